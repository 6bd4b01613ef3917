/*
 * Robolectric tests that drive MainActivity through its lifecycle controller and through touch
 * events on the power button. After each step they check the camera's flash mode, the button and
 * background drawables, the filter overlay's visibility, the vibration, toasts and the ad text.
 * Each test builds the activity with setup(), and helpers read the torch's camera by reflection
 * and compare drawables by the resource id they were created from. One test swaps in a camera
 * shadow whose open can be made to fail.
 */
package com.eltedex.ledlamptorch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** A camera that another app holds while busy is set. */
    @Implements(Camera.class)
    public static class BusyCamera extends ShadowCamera {
        /**
         * Set before setup() so that the launch-time open throws, and cleared before the retry tap
         * so that open falls through to the normal shadow.
         */
        static boolean busy;

        @Implementation
        protected static Camera open() {
            if (busy) throw new RuntimeException("camera busy");
            return ShadowCamera.open();
        }
    }

    private final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
    private MainActivity activity;

    private Camera camera() {
        // Null when opening failed, as the busy-camera test expects.
        return ReflectionHelpers.getField(activity.mTorch, "myCamera");
    }

    private static int art(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private void touch(int action) {
        activity.buttonPower.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
        // Runs whatever the touch handling posted to the main looper, so the assertions see its
        // outcome.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Lit means flash mode "torch", the off variants of the button and background art, and a
     * visible filter; unlit means the reverse, with the filter invisible.
     */
    private void assertLit(boolean lit) {
        assertEquals(lit ? "torch" : "off", camera().getParameters().getFlashMode());
        assertEquals(lit ? R.drawable.button_off_not_press : R.drawable.button_on_not_press, art(activity.buttonPower));
        assertEquals(lit ? R.drawable.button_background_off : R.drawable.button_background_on, art(activity.backgroundPower));
        assertEquals(lit ? View.VISIBLE : View.INVISIBLE, activity.filtre.getVisibility());
    }

    @Test
    public void launchLightsTheTorchAndLoadsTheAd() {
        activity = controller.setup().get();
        assertLit(true);
        // Launch also vibrates once for 50 ms.
        assertEquals(50, shadowOf(activity.vibrator).getMilliseconds());
        assertEquals("Ad", activity.mAdViewinf.getText().toString());
    }

    @Test
    public void tapTogglesOnRelease() {
        activity = controller.setup().get();
        touch(MotionEvent.ACTION_DOWN);
        // A press only swaps in the pressed art and leaves the flash unchanged; the toggle happens
        // on release.
        assertEquals(R.drawable.button_off_press, art(activity.buttonPower));
        assertEquals("torch", camera().getParameters().getFlashMode());
        touch(MotionEvent.ACTION_UP);
        assertLit(false);
        touch(MotionEvent.ACTION_DOWN);
        assertEquals(R.drawable.button_on_press, art(activity.buttonPower));
        touch(MotionEvent.ACTION_UP);
        assertLit(true);
    }

    @Test
    @Config(shadows = BusyCamera.class)
    public void busyCameraShowsToastThenNextTapRetries() {
        BusyCamera.busy = true;
        activity = controller.setup().get();
        assertEquals("your cam is busy, certainly by another app.", ShadowToast.getTextOfLatestToast());
        assertNull(camera());
        assertEquals(R.drawable.button_on_not_press, art(activity.buttonPower));
        BusyCamera.busy = false;
        // A release with no preceding press is enough to retry opening the camera and light it.
        touch(MotionEvent.ACTION_UP);
        assertLit(true);
    }

    @Test
    public void closeReleasesTheCamera() {
        activity = controller.setup().get();
        // Captured before destroy so that its shadow can still be checked afterwards.
        Camera camera = camera();
        controller.destroy();
        assertTrue(shadowOf(camera).isReleased());
    }
}
