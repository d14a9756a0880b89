package com.tech.dairycattle.activity;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.tech.dairycattle.utils.PhotoSelector;

import java.io.File;
import java.util.Collections;

/**
 * Reads a barcode or QR code: the device's camera app takes a picture, and ZXing decodes the code
 * in it. Finishes with RESULT_OK and the text in the "barcode_result" extra, or with
 * RESULT_CANCELED when the camera is cancelled or no code is found.
 */
public class ScannerActivity extends AppCompatActivity {
    private static final int REQUEST_PICTURE = 1;
    private static final int REQUEST_PERMISSION = 2;

    private File pictureFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            pictureFile = (File) savedInstanceState.getSerializable("picture");
            return;
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            startCamera();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_PERMISSION);
        }
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("picture", pictureFile);
    }

    private void startCamera() {
        File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        pictureFile = new File(dir != null ? dir : getCacheDir(), "scan_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera app can't open this app's folders by path, so it is handed a content Uri with
        // permission to write it.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, PhotoSelector.FILE_PROVIDER, pictureFile));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivityForResult(intent, REQUEST_PICTURE);
        } catch (ActivityNotFoundException e) {
            finishWith(null);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startCamera();
        } else {
            finishWith(null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String text = null;
        if (resultCode == RESULT_OK && pictureFile != null) {
            text = decode(pictureFile.getPath());
        }
        if (pictureFile != null) {
            pictureFile.delete();
        }
        finishWith(text);
    }

    private void finishWith(String text) {
        if (text != null) {
            setResult(RESULT_OK, new Intent().putExtra("barcode_result", text));
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    /** The text of the first barcode or QR code found in the picture, or null. */
    private static String decode(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // Large photos are read at a reduced size, at most about 2048 pixels a side.
        options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / 2048);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
        try {
            return new MultiFormatReader().decode(image, Collections.singletonMap(DecodeHintType.TRY_HARDER, Boolean.TRUE)).getText();
        } catch (NotFoundException e) {
            return null;
        }
    }
}
