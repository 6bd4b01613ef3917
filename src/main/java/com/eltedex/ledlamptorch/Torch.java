/*
 * Switches the camera flash between torch and off from a Handler-posted runnable whose mStateOn
 * flag alternates each run. Callers acquire the camera, queue toggles with StartFlash, and release
 * it at the end.
 */
package com.eltedex.ledlamptorch;

import android.hardware.Camera;
import android.os.Handler;

public class Torch {



    //Camera instance and handler to communicate with the UI
    private Camera myCamera = null;
    private Handler mHandler = new Handler();
    /**
     * True means the next mStrober run lights the torch.
     */
    private boolean mStateOn = true;

    //Runnable that switches the torch on or off, alternating on each run
    private final Runnable mStrober = new Runnable() {
        public void run() {
            if(mStateOn) {
                toggleTorch(myCamera, true);
                mStateOn = false;
            }
            else{
                toggleTorch(myCamera, false);
                mStateOn = true;
            }
        }
    };

    public boolean acquireCamera() {
        if (myCamera == null) {
            try {
                myCamera = Camera.open();
                myCamera.startPreview();
            } catch(Exception e) {
            }
        }
        // An open camera is reused; a failed open leaves null and returns false.
        return (myCamera != null);
    }

    public void releaseCamera() {
        try {
            myCamera.stopPreview();
            myCamera.release();
        } catch(Exception e) {
        }
    }

    public void toggleTorch(Camera camera, boolean on) {
        setFlashMode(camera, on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
    }

    private void setFlashMode(Camera camera, String mode) {
        Camera.Parameters params = camera.getParameters();
        params.setFlashMode(mode);
        camera.setParameters(params);
    }

    public boolean StartFlash(){
        this.mHandler.post(mStrober);
        // Post defers the run, so this returns the flag before it flips: first call returns true,
        // then the run lights the torch.
        return mStateOn;
    }
}
