/*
 * Checks LandSignatureFragment inside a host activity that receives the result through
 * OnSignatureCallback. Native graphics mode makes the pad draw real pixels, so inked can count
 * non-white pixels to tell whether a stroke was drawn or cleared. The test submits before drawing,
 * then draws and clears, then draws again and submits. It expects a PNG in the files directory
 * scaled to the height passed to newInstance.
 */
package cn.com.talvonia.signature.signature.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import androidx.fragment.app.FragmentActivity;

import cn.com.talvonia.signature.R;
import cn.com.talvonia.signature.signature.OnSignatureCallback;
import cn.com.talvonia.signature.view.SignatureView;

import com.app.baseframework.base.BaseApplication;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LandSignatureFragmentTest {

    /** Stands in for hebei's SignatureUploadActivity, which hosts the pad. */
    public static class Host extends FragmentActivity implements OnSignatureCallback {
        /**
         * Set by onCompleted, and it stays null while nothing has been submitted.
         */
        String path;

        @Override
        public void onCompleted(String imgPath) {
            path = imgPath;
        }

        @Override
        public void onCancel() {
        }
    }

    private static void stroke(SignatureView pad) {
        // All events share one down time t, and their event times step by 1 ms so they arrive in
        // order.
        long t = SystemClock.uptimeMillis();
        float[][] points = {{20, 20}, {60, 50}, {110, 90}, {160, 60}};
        for (int i = 0; i < points.length; i++) {
            // The first point is ACTION_DOWN and the other three are ACTION_MOVE, which gives
            // three joined segments before the closing ACTION_UP at the last point.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t + i, action, points[i][0], points[i][1], 0));
        }
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 9, MotionEvent.ACTION_UP, 160, 60, 0));
    }

    private static int inked(SignatureView pad) {
        Bitmap bitmap = pad.getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        int count = 0;
        // Any pixel other than opaque white counts as ink, so a cleared pad gives 0.
        for (int pixel : pixels) if (pixel != 0xFFFFFFFF) count++;
        return count;
    }

    @Test
    public void strokesClearAndSubmit() {
        Host host = Robolectric.setupActivity(Host.class);
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, LandSignatureFragment.newInstance(90)).commitNow();
        // Idling lets the fragment's view be created and laid out before the pad is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        SignatureView pad = host.findViewById(R.id.signatureview);

        // submit before any stroke does nothing
        host.findViewById(R.id.btnSubmit).performClick();
        assertNull(host.path);

        stroke(pad);
        assertTrue(inked(pad) > 0);
        host.findViewById(R.id.btnClear).performClick();
        assertEquals(0, inked(pad));

        stroke(pad);
        host.findViewById(R.id.btnSubmit).performClick();
        File file = new File(host.getFilesDir(), "sign.png");
        assertEquals(file.getAbsolutePath(), host.path);
        Bitmap saved = BitmapFactory.decodeFile(host.path);
        assertEquals(90, saved.getHeight());
        // The width keeps the pad's aspect ratio using integer division. For example, a pad 400
        // wide and 200 high saves as 400 * 90 / 200 = 180 by 90.
        assertEquals(pad.getWidth() * 90 / pad.getHeight(), saved.getWidth());
    }
}
