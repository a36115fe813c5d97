/*
 * Callback contract with one no-argument method, onStep, that implementers override.
 */
package com.sylarel.snappy.pocketTools.pedometer;

public interface StepListener {
    void onStep();
}
