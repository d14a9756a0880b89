package com.tech.dairycattle.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.tech.dairycattle.R;

import java.io.File;

/**
 * Gets a photo from the device's camera or gallery app. The camera writes to a new file in the
 * app's pictures folder, passed as a FileProvider content Uri; results come back to the activity's
 * onActivityResult with REQUEST_CAMERA or SELECT_FILE.
 */
public class PhotoSelector {
    public static final int REQUEST_CAMERA = 100;
    public static final int SELECT_FILE = 101;
    // The manifest's FileProvider, which hands the camera app its picture.
    public static final String FILE_PROVIDER = "com.tech.dairycattle.fileprovider";

    private final Activity activity;
    // Static so the Uri survives the activity being recreated while the camera app is open.
    private static Uri cameraUri;

    public PhotoSelector(Context activity) {
        this.activity = (Activity) activity;
    }

    /**
     * True when camera and storage are granted. Otherwise both are requested with request code 1
     * and false is returned.
     */
    public boolean isPermissionGranted(Context context) {
        String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, permissions, 1);
                return false;
            }
        }
        return true;
    }

    public void cameraIntent(ImageView imageView) {
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = activity.getCacheDir();
        }
        // The camera app can't open this app's folders by path, so it is handed a content Uri with
        // permission to write it.
        cameraUri = FileProvider.getUriForFile(activity, FILE_PROVIDER, new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg"));
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivityForResult(intent, REQUEST_CAMERA);
    }

    public void selectImage(final ImageView imageView) {
        String[] items = {"Take Photo", "Choose from Gallery"};
        new AlertDialog.Builder(activity)
                .setItems(items, (dialog, which) -> {
                    if (which == 0) {
                        cameraIntent(imageView);
                    } else {
                        galleryIntent();
                    }
                })
                .setNegativeButton(R.string.btn_cancel, null)
                .show();
    }

    private void galleryIntent() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        activity.startActivityForResult(Intent.createChooser(intent, "Select File"), SELECT_FILE);
    }

    public Uri onCaptureImageResult() {
        return cameraUri;
    }

    public Uri onSelectFromGalleryResult(Intent data) {
        return data != null ? data.getData() : null;
    }
}
