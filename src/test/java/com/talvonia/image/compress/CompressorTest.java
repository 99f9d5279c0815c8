/*
 * Exercises the Compressor builder on images made in the test: an in-memory bitmap compressed
 * synchronously with execute, and a file and a Uri compressed through enqueue with a callback.
 * Each source is random noise with a solid red top-left quarter, so JPEG cannot shrink it cheaply
 * and the red block shows where the picture ended up after scaling or rotation. Result collects
 * the callback outcome and polls, idling the main looper, until a value or error arrives. Native
 * graphics mode makes bitmap encoding and decoding real.
 */
package com.talvonia.image.compress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Looper;
import android.util.Base64;

import org.robolectric.RuntimeEnvironment;

import com.talvonia.image.compress.model.Base64Wrap;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CompressorTest {

    /**
     * Robolectric's application; its cache directory holds both the source files and the
     * compressed output.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /** Random pixels (so JPEG cannot squeeze them) with a solid red block in the top-left quarter. */
    private static Bitmap noisy(int w, int h) {
        // The fixed seed 7 makes the noise, and so the compressed sizes, the same on every run.
        Random random = new Random(7);
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // The red block is x < w/2 and y < h/2: for 1200x800 that is the 600x400 top-left
                // corner.
                pixels[y * w + x] = x < w / 2 && y < h / 2 ? Color.RED : 0xFF000000 | random.nextInt(0xFFFFFF);
            }
        }
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }

    private File jpeg(String name, int w, int h, int exifOrientation) throws Exception {
        File file = new File(context.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 100 keeps the noise intact, so the source is large and the byte limits force
            // real compression.
            noisy(w, h).compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        // The orientation tag is added after encoding because Bitmap.compress writes no EXIF data;
        // saveAttributes rewrites the file in place.
        ExifInterface exif = new ExifInterface(file.getAbsolutePath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(exifOrientation));
        exif.saveAttributes();
        return file;
    }

    /**
     * Loose thresholds, since JPEG shifts a pure red pixel slightly; a random noise pixel rarely
     * passes all three.
     */
    private static boolean isRed(int color) {
        return Color.red(color) > 200 && Color.green(color) < 60 && Color.blue(color) < 60;
    }

    /**
     * Holds one outcome of a CompressCallBack; value and error stay null until the callback fires.
     */
    private static class Result<T> implements CompressCallBack<T> {
        T value;
        Throwable error;

        public void onStart() {
        }

        public void onSuccess(T result) {
            value = result;
        }

        public void onError(Throwable throwable) {
            error = throwable;
        }

        Result<T> await() throws InterruptedException {
            // Up to 1000 rounds of 10 ms, about ten seconds; each round idles the main looper so
            // callbacks posted there run. On timeout it still returns, with both fields null, and
            // the caller's assertNotNull then fails.
            for (int i = 0; i < 1000 && value == null && error == null; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            return this;
        }
    }

    @Test
    public void bitmapIsScaledIntoTheBoxAndSqueezedUnderTheByteLimit() {
        // the quality search must end on a quality that fits, whichever way its probes go
        for (int limit = 20 * 1024; limit <= 60 * 1024; limit += 5 * 1024) {
            // 1000x2000 into a 400x400 box with SCALE_LARGER: the larger side 2000 goes to 400, a
            // factor of 0.2, giving the 200x400 checked below.
            byte[] bytes = Compressor.with(context).load(noisy(1000, 2000))
                    .maxWidth(400).maxHeight(400).scaleMode(ScaleMode.SCALE_LARGER)
                    .format(Bitmap.CompressFormat.JPEG).maxByteSize(limit).execute();

            assertNotNull(bytes);
            // Every limit from 20 KB to 60 KB in 5 KB steps, nine in all, must be met exactly or
            // under.
            assertTrue("size " + bytes.length + " > " + limit, bytes.length > 0 && bytes.length <= limit);
            Bitmap out = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            assertEquals(200, out.getWidth());
            assertEquals(400, out.getHeight());
        }
        // a smaller source is scaled up to fit (mode 0) or cover (mode 1) the box, keeping its aspect
        for (int[] mode : new int[][]{{ScaleMode.SCALE_LARGER, 200, 400}, {ScaleMode.SCALE_SMALLER, 400, 800}}) {
            // ignoreIfSmaller(false) lets the 100x200 source grow: fitting 400x400 scales it by 2
            // to 200x400, covering scales it by 4 to 400x800; no byte limit or format is set here.
            byte[] bytes = Compressor.with(context).load(noisy(100, 200)).maxWidth(400).maxHeight(400)
                    .scaleMode(mode[0]).ignoreIfSmaller(false).execute();
            Bitmap out = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            assertEquals(mode[1] + "x" + mode[2], out.getWidth() + "x" + out.getHeight());
        }
    }

    @Test
    public void fileIsTurnedUprightByItsExifOrientation() throws Exception {
        // Stored 1200x800, EXIF says "rotate 90° clockwise"
        File source = jpeg("exif.jpg", 1200, 800, ExifInterface.ORIENTATION_ROTATE_90);

        Result<File> result = new Result<>();
        // asFile makes the callback deliver a File written under targetDir, here the cache
        // directory.
        Compressor.with(context).load(source.getAbsolutePath())
                .maxWidth(600).maxHeight(400).maxByteSize(30 * 1024)
                .targetDir(context.getCacheDir().getAbsolutePath())
                .asFile().enqueue(result);

        // The error's text is used as the assertion message, so a failed compression shows its
        // cause.
        File out = result.await().value;
        assertNotNull(String.valueOf(result.error), out);
        assertTrue("size " + out.length(), out.length() <= 30 * 1024);
        Bitmap bitmap = BitmapFactory.decodeFile(out.getAbsolutePath());
        // upright 800x1200 covers the 600x400 box (scale mode 1) at 600x900
        assertEquals(600, bitmap.getWidth());
        assertEquals(900, bitmap.getHeight());
        // the red top-left quarter is now the top-right one
        assertTrue(isRed(bitmap.getPixel(450, 100)));
        // The top-left pixel must not be red, which rules out a result that was scaled but never
        // rotated.
        assertTrue(!isRed(bitmap.getPixel(100, 100)));
    }

    @Test
    public void uriIsCompressedToBase64() throws Exception {
        File source = jpeg("plain.jpg", 800, 600, ExifInterface.ORIENTATION_NORMAL);

        Result<Base64Wrap> result = new Result<>();
        // 800x600 into a 400x300 box has the same aspect, so either scale mode gives exactly
        // 400x300.
        Compressor.with(context).load(Uri.fromFile(source))
                .inPreferredConfig(Bitmap.Config.RGB_565).maxWidth(400).maxHeight(300)
                .maxByteSize(15 * 1024).asBase64().enqueue(result);

        Base64Wrap out = result.await().value;
        assertNotNull(String.valueOf(result.error), out);
        // The Base64 string is decoded back to the image bytes, and those bytes are what the 15 KB
        // limit is checked on.
        byte[] bytes = Base64.decode(out.getBase64Str(), Base64.NO_WRAP);
        assertTrue("size " + bytes.length, bytes.length <= 15 * 1024);
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        assertEquals(400, bitmap.getWidth());
        assertEquals(300, bitmap.getHeight());
        // (100, 75) is the middle of the 200x150 red quarter after halving, confirming
        // ORIENTATION_NORMAL leaves the picture unturned.
        assertTrue(isRed(bitmap.getPixel(100, 75)));
    }

    @Test
    public void missingSourceFailsThroughTheCallback() throws Exception {
        // The file is never written, so every load from it must fail.
        File missing = new File(context.getCacheDir(), "missing.jpg");

        Result<File> fromFile = new Result<>();
        Compressor.with(context).load(missing).asFile().enqueue(fromFile);
        Result<byte[]> fromUri = new Result<>();
        // Without asFile or asBase64 the request delivers byte[], as the Result type here
        // requires.
        Compressor.with(context).load(Uri.fromFile(missing)).enqueue(fromUri);

        // Each failure must come through onError, with no value delivered alongside it.
        assertNotNull(fromFile.await().error);
        assertNull(fromFile.value);
        assertNotNull(fromUri.await().error);
        assertNull(fromUri.value);
    }
}
