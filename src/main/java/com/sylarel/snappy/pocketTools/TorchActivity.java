/*
 * Uses a camera's flash as a torch through CameraManager.setTorchMode. onCreate picks the first
 * camera that reports a flash, and disables the screen when none is found or the platform is below
 * API 23. Otherwise each button press flips torchOn through setTorch, and show redraws the status
 * and button text from that field. onDestroy turns a lit torch off before the screen goes.
 */
package com.sylarel.snappy.pocketTools;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sylarel.snappy.R;
import com.sylarel.snappy.customView.AppCompactView;

/**
 * The torch (the bridge's openTorch): a button switches the flash of the first camera that has
 * one on and off with CameraManager.setTorchMode; it is switched off when the screen closes.
 * Titled with "headerTitle".
 */
public class TorchActivity extends AppCompactView {
    private CameraManager cameraManager;
    private String cameraId;
    private boolean torchOn;
    private Button torchButton;
    private TextView torchStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutView(R.layout.activity_torch);
        setTitle(getIntent().getStringExtra("headerTitle"));
        torchButton = findViewById(R.id.torchButton);
        torchStatus = findViewById(R.id.torchStatus);
        cameraManager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
        cameraId = flashCamera(cameraManager);
        // the torch is switched through CameraManager.setTorchMode, which API 23 brought
        if (cameraId == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            torchStatus.setText(R.string.screens_torch_unavailable);
            torchButton.setEnabled(false);
            return;
        }
        torchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTorch(!torchOn);
            }
        });
        show();
    }

    /** The id of the first camera with a flash, or null. */
    static String flashCamera(CameraManager manager) {
        try {
            // Walks the ids in the order the system lists them. FLASH_INFO_AVAILABLE is a boxed
            // Boolean that may be absent, hence the null check.
            for (String id : manager.getCameraIdList()) {
                Boolean flash = manager.getCameraCharacteristics(id).get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
                if (flash != null && flash) {
                    return id;
                }
            }
        } catch (Exception e) {
            Log.e("TorchActivity", "no camera list: " + e);
        }
        return null;
    }

    void setTorch(boolean on) {
        try {
            cameraManager.setTorchMode(cameraId, on);
            // torchOn changes only after setTorchMode succeeded, so it follows the flash state
            // this screen last set.
            torchOn = on;
        } catch (CameraAccessException e) {
            Log.e("TorchActivity", "torch not switched: " + e);
            // On failure the button label stays as it was and the status shows the torch as
            // unavailable.
            torchStatus.setText(R.string.screens_torch_unavailable);
            return;
        }
        show();
    }

    private void show() {
        torchStatus.setText(torchOn ? R.string.screens_torch_on : R.string.screens_torch_off);
        torchButton.setText(torchOn ? R.string.screens_torch_turn_off : R.string.screens_torch_turn_on);
    }

    @Override
    protected void onDestroy() {
        // A lit torch is switched off before super.onDestroy, while cameraManager and the views
        // that setTorch uses are still in place.
        if (torchOn) {
            setTorch(false);
        }
        super.onDestroy();
    }
}
