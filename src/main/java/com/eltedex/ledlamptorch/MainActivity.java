/*
 * Drives a one-button torch screen: onCreate sets up views and the Torch helper, attaches a touch
 * listener to the power image, and calls Flash once so the torch toggles at start. Each finger
 * release calls Flash again, which claims the camera and toggles the flash, then redraws the
 * button, background and filter overlay from isFlashOn. The camera stays held between presses and
 * is released in onDestroy.
 */
package com.eltedex.ledlamptorch;

import android.os.Bundle;
import android.os.Vibrator;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class MainActivity extends AppCompatActivity {

    FrameLayout filtre;
    ImageView buttonPower;
    ImageView backgroundPower;
    AdRequest adRequest;
    AdView mAdViewinf;
    Vibrator vibrator;
    /**
     * Holds the value last returned by StartFlash; it is left unchanged when the camera can't be
     * acquired.
     */
    boolean isFlashOn = false;
    Torch mTorch;

    @Override
	protected void onCreate(Bundle savedInstanceState)
	{

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Init runs first because ButtonPower and Flash use the views and mTorch it assigns.
		Init();
        ButtonPower();
        Flash();
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        mTorch.releaseCamera();
    }

    private void Init(){
        mTorch = new Torch();
        vibrator = (Vibrator)getSystemService(VIBRATOR_SERVICE);
        filtre = findViewById(R.id.filtre);
        buttonPower = findViewById(R.id.button_power);
        backgroundPower = findViewById(R.id.button_background);
        adRequest = new AdRequest.Builder().build();
        mAdViewinf = findViewById(R.id.adViewInf);
        mAdViewinf.loadAd(new AdRequest.Builder().build());
    }

    private void ButtonPower(){
        buttonPower.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                boolean ret = false;
                switch(event.getAction() ) {
                    // Returning true on ACTION_DOWN keeps the matching ACTION_UP coming; other
                    // actions return false.
                    case MotionEvent.ACTION_DOWN:
                        if(isFlashOn == false){
                            buttonPower.setImageResource(R.drawable.button_on_press);
                        }else{
                            buttonPower.setImageResource(R.drawable.button_off_press);
                        }
                        ret = true; // indicate event was handled
                        break;
                    case MotionEvent.ACTION_UP:
                        Flash();
                        ret = true; // indicate event was handled
                        break;
                }
                return ret;
            }
        });
    }

    public void Flash(){

        if(mTorch.acquireCamera())
        {
            // StartFlash only queues the toggle, so true here means the pending run will turn the
            // torch on.
            isFlashOn = mTorch.StartFlash();
        }
        else
            Toast.makeText(getApplicationContext(), "your cam is busy, certainly by another app.", Toast.LENGTH_LONG).show();

        // False shows the "on" artwork and hides the overlay; true shows the "off" artwork and the
        // overlay.
        if(!isFlashOn){
            buttonPower.setImageResource(R.drawable.button_on_not_press);
            backgroundPower.setImageResource(R.drawable.button_background_on);
            filtre.setVisibility(View.INVISIBLE);
        } else {
            buttonPower.setImageResource(R.drawable.button_off_not_press);
            backgroundPower.setImageResource(R.drawable.button_background_off);
            filtre.setVisibility(View.VISIBLE);
        }

        try{
            // Any exception from the 50 ms buzz is swallowed so the redraw above still stands.
            vibrator.vibrate(50);
        }
        catch (Exception e){}
    }
}
