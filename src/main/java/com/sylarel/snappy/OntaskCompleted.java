/*
 * Declares one callback that receives a response string.
 */
package com.sylarel.snappy;

public interface OntaskCompleted {
    void SyntaskResult(String response);
}
