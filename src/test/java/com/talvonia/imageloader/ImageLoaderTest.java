/*
 * Loads a 40x40 solid red PNG from the cache directory through ImageLoader into an 80x80
 * ImageView, then waits for a decoded bitmap to appear in the view. The wait sleeps and idles the
 * main looper, because the view only gets its drawable once the load's result is delivered there.
 * Native graphics mode makes the PNG encoding and decoding real.
 */
package com.talvonia.imageloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageLoaderTest {

    @Test
    public void localFileIsShownInTheImageViewThroughGlide() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File file = new File(context.getCacheDir(), "red.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap red = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
            red.eraseColor(Color.RED);
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageView imageView = new ImageView(context);
        // Fixed 80x80 layout params give the load a target size; centerCrop is then expected to
        // scale the 40x40 source up to 80 wide.
        imageView.setLayoutParams(new ViewGroup.LayoutParams(80, 80));

        ImageLoader.getInstance().load(file).centerCrop().dontAnimate().into(imageView);

        Drawable drawable = null;
        // Up to 500 rounds of 10 ms; the loop ends as soon as the drawable is a BitmapDrawable, so
        // a null or other drawable keeps it waiting.
        for (int i = 0; i < 500 && !(drawable instanceof BitmapDrawable); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            drawable = imageView.getDrawable();
        }
        assertTrue(String.valueOf(drawable), drawable instanceof BitmapDrawable);
        Bitmap shown = ((BitmapDrawable) drawable).getBitmap();
        assertEquals(80, shown.getWidth());
        // A solid source keeps the centre pixel exactly red even after scaling.
        assertEquals(Color.RED, shown.getPixel(40, 40));
    }
}
