package com.talvonia.bundle.scan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** Plays a scan: opens the scan page a caller started and picks, in the album it opens, a picture of a QR code (needs native graphics). */
public final class ScanPictures {

    private ScanPictures() {
    }

    /** A PNG of a QR code holding text, as a file uri. */
    public static Uri picture(String text) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 360, 360, Map.of(EncodeHintType.CHARACTER_SET, "UTF-8"));
        Bitmap bitmap = Bitmap.createBitmap(matrix.getWidth(), matrix.getHeight(), Bitmap.Config.ARGB_8888);
        for (int x = 0; x < matrix.getWidth(); x++) {
            for (int y = 0; y < matrix.getHeight(); y++) {
                bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        File file = File.createTempFile("scan-qr", ".png", RuntimeEnvironment.getApplication().getCacheDir());
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    /** Opens the scan page (the intent its caller started) and answers its album with the QR picture; returns the finished page. */
    public static ShadowActivity scan(Intent page, String text) throws Exception {
        ShadowActivity shadow = shadowOf(Robolectric.buildActivity(ScanCaptureActivity.class, page).setup().get());
        Intent album = shadow.getNextStartedActivity();
        shadow.receiveResult(album, Activity.RESULT_OK, new Intent().setData(picture(text)));
        return shadow;
    }
}
