/*
 * Counts the day's steps and keeps them per day in PedoMeterData. onResume reads today's stored
 * total and registers for the step counter sensor, or for the step detector when there is no
 * counter. Each event goes through addSteps, which moves to a new day's row when the date changes,
 * and onPause unregisters and writes the total back. show renders the steps, goal and distance,
 * reading the preferences on each call. Label texts come from the "languageSetting" JSON with
 * string-resource fallbacks, and are forwarded to the settings and report screens as extras.
 */
package com.sylarel.snappy.pocketTools.pedometer;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.sylarel.snappy.R;
import com.sylarel.snappy.customView.AppCompactView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

/**
 * The pedometer (the bridge's openPedometer): counts the day's steps from the step counter
 * sensor (or, without one, the step detector), keeps one record per day in PedoMeterData, and
 * shows the steps, the daily goal (PedometerSettingActivity's "state"/"Goalvalue", 10000 when
 * unset) and the distance in the unit of PedometerSettings. Its buttons open the settings and the
 * report. Titled with "headerTitle"; "languageSetting" is the page's labels (JSON, "pm_*" keys).
 */
public class PedometerActivity extends AppCompactView implements SensorEventListener, StepListener {
    static final int ACTIVITY_PERMISSION_REQUEST = 7001;
    /** Average step length, to turn steps into a distance. */
    static final double STEP_METRES = 0.762;
    /** The page's label keys and the texts shown when the page gives none. */
    private static final String[] LABELS = {"pm_pedemeter", "pm_date", "pm_steps", "pm_settings", "pm_daily_goal",
            "pm_km", "pm_save", "pm_ml", "pm_goal_set", "pm_distance"};
    /**
     * Parallel to LABELS, index by index. A 0 marks the entry that falls back to the headerTitle
     * extra instead of a string resource.
     */
    private static final int[] DEFAULT_LABELS = {0, R.string.screens_date, R.string.screens_steps, R.string.screens_settings,
            R.string.screens_daily_goal, R.string.screens_km, R.string.screens_save, R.string.screens_miles,
            R.string.screens_goal_set, R.string.screens_distance};

    private SensorManager sensorManager;
    private Sensor sensor;
    private PedoMeterData data;
    /**
     * Holds "lastCounter", the step counter's previous reading, across app runs, so steps walked
     * while the screen was closed are still counted at the next reading.
     */
    private SharedPreferences counterPrefs;
    private JSONObject labels = new JSONObject();
    private int steps;
    /**
     * The dd-MM-yyyy key of the day whose total is held in steps; null until the first onResume.
     */
    private String today;
    private TextView stepsCount, goalText, distanceText, sensorStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutView(R.layout.activity_pedometer);
        setTitle(getIntent().getStringExtra("headerTitle"));
        // A missing or malformed extra leaves labels empty, so every text uses its fallback.
        try {
            labels = new JSONObject(getIntent().getStringExtra("languageSetting"));
        } catch (Exception e) {
            labels = new JSONObject();
        }
        stepsCount = findViewById(R.id.stepsCount);
        goalText = findViewById(R.id.goalText);
        distanceText = findViewById(R.id.distanceText);
        sensorStatus = findViewById(R.id.sensorStatus);
        ((TextView) findViewById(R.id.stepsLabel)).setText(label("pm_steps", R.string.screens_steps));
        Button settings = findViewById(R.id.pedometerSettings);
        settings.setText(label("pm_settings", R.string.screens_settings));
        settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(withLabels(new Intent(PedometerActivity.this, PedometerSettingActivity.class)));
            }
        });
        Button report = findViewById(R.id.pedometerReport);
        report.setText(R.string.screens_pedometer_report);
        report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writes the running total first, so the report includes today's latest count.
                saveSteps();
                startActivity(withLabels(new Intent(PedometerActivity.this, PedometerReportActivity.class)));
            }
        });

        data = new PedoMeterData(this);
        counterPrefs = getSharedPreferences("PedometerCounter", MODE_PRIVATE);
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        // Falls back to the step detector, which reports one event per step instead of a running
        // total.
        if (sensor == null) {
            sensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR);
        }
        if (sensor == null) {
            sensorStatus.setVisibility(View.VISIBLE);
            sensorStatus.setText(R.string.screens_no_step_sensor);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && ContextCompat.checkSelfPermission(this, Manifest.permission.ACTIVITY_RECOGNITION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACTIVITY_RECOGNITION}, ACTIVITY_PERMISSION_REQUEST);
        }
    }

    private String label(String key, int fallback) {
        String value = labels.optString(key);
        // optString gives an empty string for a missing key, so missing and empty labels both use
        // the resource.
        return value.length() > 0 ? value : getString(fallback);
    }

    /** The page's labels, as the extras the settings and report screens read (defaults for those it lacks). */
    private Intent withLabels(Intent intent) {
        for (int i = 0; i < LABELS.length; i++) {
            String value = labels.optString(LABELS[i]);
            if (value.length() == 0) {
                value = DEFAULT_LABELS[i] == 0 ? getIntent().getStringExtra("headerTitle") : getString(DEFAULT_LABELS[i]);
            }
            intent.putExtra(LABELS[i], value);
        }
        return intent;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on each resume, so the shown total matches storage and the current day.
        today = new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(new Date());
        steps = data.getSteps(today);
        show();
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (sensor != null) {
            sensorManager.unregisterListener(this);
        }
        saveSteps();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == ACTIVITY_PERMISSION_REQUEST && sensor != null) {
            // Registered again so the sensor starts delivering once the permission is there.
            sensorManager.unregisterListener(this);
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_STEP_DETECTOR) {
            onStep();
            return;
        }
        // The counter counts steps since boot: the steps since its last reading are added to the
        // day (a smaller reading means the device restarted).
        long counter = (long) event.values[0];
        long last = counterPrefs.getLong("lastCounter", -1);
        // -1 marks no earlier reading, so the first event only sets the baseline. For example,
        // last 1200 and reading 1250 adds 50; after a restart, last 5000 and reading 30 adds the
        // 30 counted since boot.
        if (last >= 0) {
            addSteps((int) (counter >= last ? counter - last : counter));
        }
        // Saved on every event, so the next difference starts from this reading even after the app
        // is restarted.
        counterPrefs.edit().putLong("lastCounter", counter).apply();
    }

    @Override
    public void onStep() {
        addSteps(1);
    }

    void addSteps(int count) {
        String date = new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(new Date());
        // Crossing midnight saves the total under the previous day before loading the new day's
        // stored count, so steps are added to the current day's row.
        if (!date.equals(today)) {
            saveSteps();
            today = date;
            steps = data.getSteps(today);
        }
        steps += count;
        show();
        // Saves when the total lands on a multiple of 50, for example at the step from 999 to 1000
        // with the detector. A counter event that adds several steps can pass over a multiple, and
        // then onPause or a later multiple does the write.
        if (count > 0 && steps % 50 == 0) {
            saveSteps();
        }
    }

    private void saveSteps() {
        // Nothing is saved before the first onResume has set today.
        if (today != null) {
            data.saveSteps(today, steps);
        }
    }

    private void show() {
        // The goal is read on every redraw, so a value saved in the settings screen shows up when
        // this screen resumes. An empty or unset value falls back to 10000.
        String goal = getSharedPreferences("state", MODE_PRIVATE).getString("Goalvalue", "");
        if (goal == null || goal.length() == 0) {
            goal = "10000";
        }
        stepsCount.setText(String.valueOf(steps));
        goalText.setText(label("pm_daily_goal", R.string.screens_daily_goal) + ": " + goal);
        // Only the exact "Kilometer" value, after trimming, selects kilometres; anything else,
        // unset included, gives miles.
        boolean kilometre = new PedometerSettings(getSharedPreferences("Pedometerpreference", MODE_PRIVATE)).getpreferencevalue().trim().equals("Kilometer");
        double metres = steps * STEP_METRES;
        String distance = kilometre
                ? String.format(Locale.US, "%.2f %s", metres / 1000, label("pm_km", R.string.screens_km))
                : String.format(Locale.US, "%.2f %s", metres / 1609.344, label("pm_ml", R.string.screens_miles));
        distanceText.setText(label("pm_distance", R.string.screens_distance) + ": " + distance);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    protected void onDestroy() {
        // Closes the database helper; onPause has already written the total.
        data.close();
        super.onDestroy();
    }
}
