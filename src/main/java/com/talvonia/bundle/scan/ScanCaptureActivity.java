/*
 * Gets a picture from the camera app, or from the album when no usable camera exists, then scales
 * it down, decodes its QR codes with ZXing and returns the chosen text to the caller. onCreate
 * reads the extras and starts the camera once. Both picking paths end in onActivityResult, which
 * loads the bitmap, decodes it and passes the texts to onDecoded. One text is returned at once and
 * several are offered in a dialog. When none is found a toast appears and the page stays open for
 * another try.
 */
package com.talvonia.bundle.scan;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.baseframework.util.StringUtil;
import com.app.baseframework.view.toast.ToastTools;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.multi.qrcode.QRCodeMultiReader;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * 扫码页面（smgtextemp://smglocal/scan/capture）
 * 从拍照或相册的图片中识别二维码，结果以 SCAN_RESULT_CODE + SCAN_CONTENT 返回给 IScanResultManager.onActivityResult。
 * 参数：tips 提示文本；hideAlbum "1" 隐藏相册入口；style "1" 多码识别（图片中有多个码时由用户选择）；
 * showFlash 由系统相机自己处理闪光灯。没有相机的设备直接使用相册。
 */
@Route(path = "/scan/capture")
public class ScanCaptureActivity extends Activity
{
    /** The result code IScanResultManager.onActivityResult and the JS scanCode handlers accept. */
    public static final int SCAN_RESULT_CODE = 36866;
    public static final String SCAN_CONTENT = "SCAN_CONTENT";
    /**
     * Request codes that tell onActivityResult whether to read the cache file or the album Uri; a
     * result with any other code finds no picture and does nothing.
     */
    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_ALBUM = 2;
    /** Longest side a picture is decoded at; camera pictures are scaled down to it. */
    private static final int MAX_SIDE = 2048;

    /**
     * Read from the style extra on every onCreate, so it is set again after the page is recreated.
     */
    private boolean isMultiple;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_capture);
        Intent intent = getIntent();
        isMultiple = "1".equals(intent.getStringExtra("style"));
        String tips = intent.getStringExtra("tips");
        if (StringUtil.isNotEmpty(tips))
        {
            ((TextView) findViewById(R.id.tv_scan_capture_tips)).setText(tips);
        }
        View album = findViewById(R.id.btn_scan_capture_album);
        album.setVisibility("1".equals(intent.getStringExtra("hideAlbum")) ? View.GONE : View.VISIBLE);
        album.setOnClickListener(v -> openAlbum());
        findViewById(R.id.btn_scan_capture_camera).setOnClickListener(v -> openCamera());
        // Only on first creation: after recreation, the picker started earlier still delivers its
        // result, and starting it again would open a second picker.
        if (savedInstanceState == null)
        {
            openCamera();
        }
    }

    private File cameraFile()
    {
        // A fixed file in the app cache, so each capture overwrites the last one, and
        // onActivityResult reads it back from the same path.
        return new File(getCacheDir(), "scan_capture.jpg");
    }

    /**
     * 拍照识别；没有相机（或相机不可用）时改用相册
     */
    private void openCamera()
    {
        Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Without a camera feature, or without an app that handles the capture intent, the album
        // is used instead.
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY) || camera.resolveActivity(getPackageManager()) == null)
        {
            openAlbum();
            return;
        }
        try
        {
            // The camera app writes into the cache file through this content Uri. getUriForFile
            // throws if no FileProvider with this authority covers the file, and that falls
            // through to the album.
            Uri output = FileProvider.getUriForFile(this, getPackageName() + ".fileProvider", cameraFile());
            camera.putExtra(MediaStore.EXTRA_OUTPUT, output);
            // Lets the camera app write the picture through the Uri; without the write grant it
            // could not store the picture.
            camera.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivityForResult(camera, REQUEST_CAMERA);
        }
        catch (RuntimeException e)
        {
            // camera permission missing or the camera app refused
            openAlbum();
        }
    }

    private void openAlbum()
    {
        Intent album = new Intent(Intent.ACTION_GET_CONTENT);
        album.setType("image/*");
        startActivityForResult(album, REQUEST_ALBUM);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancel from either picker closes the page without calling setResult, so the caller
        // gets the default cancelled code, not SCAN_RESULT_CODE.
        if (resultCode != RESULT_OK)
        {
            finish();
            return;
        }
        Uri picture = null;
        if (requestCode == REQUEST_CAMERA)
        {
            // The picture is read back from the file passed as EXTRA_OUTPUT, not from data.
            picture = Uri.fromFile(cameraFile());
        }
        else if (requestCode == REQUEST_ALBUM && data != null)
        {
            picture = data.getData();
        }
        if (picture != null)
        {
            onDecoded(decode(loadBitmap(picture), isMultiple));
        }
    }

    private void onDecoded(List<String> texts)
    {
        // A picture that cannot be read, or that holds no QR code, arrives here as an empty list;
        // the camera and album buttons stay available.
        if (texts.isEmpty())
        {
            ToastTools.showToast(getString(R.string.scan_capture_none));
        }
        else if (texts.size() == 1)
        {
            returnContent(texts.get(0));
        }
        else
        {
            // Texts are not de-duplicated here. Dismissing the dialog without a choice leaves the
            // page open.
            String[] items = texts.toArray(new String[0]);
            new AlertDialog.Builder(this).setTitle(R.string.scan_capture_choose)
                    .setItems(items, (dialog, which) -> returnContent(items[which])).show();
        }
    }

    private void returnContent(String content)
    {
        // The result code is SCAN_RESULT_CODE rather than RESULT_OK, and the text goes in the
        // SCAN_CONTENT extra.
        setResult(SCAN_RESULT_CODE, new Intent().putExtra(SCAN_CONTENT, content));
        finish();
    }

    /**
     * 读取图片，最长边缩小到 MAX_SIDE 以内；读不出时返回 null
     */
    private Bitmap loadBitmap(Uri uri)
    {
        try
        {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the size and allocates no pixels. A second stream is
            // opened below because this one has been read.
            options.inJustDecodeBounds = true;
            try (InputStream in = getContentResolver().openInputStream(uri))
            {
                BitmapFactory.decodeStream(in, null, options);
            }
            options.inSampleSize = 1;
            // Doubles the sample size until the longest side fits. For example, 4000x3000 gives
            // 4000 > 2048, then 4000/2 = 2000, so inSampleSize is 2 and the result is about
            // 2000x1500. If the size could not be read, it is not positive and the loop stops at
            // 1.
            while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE)
            {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            try (InputStream in = getContentResolver().openInputStream(uri))
            {
                return BitmapFactory.decodeStream(in, null, options);
            }
        }
        catch (Exception e)
        {
            // A missing file, an unreadable stream or a decode error all give null, which decode
            // turns into an empty list.
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 识别图片中的二维码
     *
     * @param multiple true 识别图片中的全部二维码
     * @return 识别出的文本，没有时为空列表
     */
    private static List<String> decode(Bitmap bitmap, boolean multiple)
    {
        List<String> texts = new ArrayList<>();
        if (bitmap == null)
        {
            return texts;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // One ARGB int per pixel; at the 2048x2048 limit that is about 4.2 million ints, roughly
        // 16 MB.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        BinaryBitmap binary = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // TRY_HARDER makes ZXing search more thoroughly. CHARACTER_SET makes it read byte-mode
        // text as UTF-8.
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        try
        {
            if (multiple)
            {
                // When no code is found, decodeMultiple throws NotFoundException, which is a
                // ReaderException. The catch below then leaves the list empty.
                for (Result result : new QRCodeMultiReader().decodeMultiple(binary, hints))
                {
                    texts.add(result.getText());
                }
            }
            else
            {
                // Single mode keeps one code even when the picture holds several.
                texts.add(new QRCodeReader().decode(binary, hints).getText());
            }
        }
        catch (ReaderException e)
        {
            // no QR code in the picture
        }
        return texts;
    }
}
