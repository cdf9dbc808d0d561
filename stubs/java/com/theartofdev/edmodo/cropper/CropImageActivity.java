/*
 * Stand-in for the Android Image Cropper library's CropImageActivity: asks the system picker for an
 * image, crops it to the largest centred square, saves the square as a JPEG in the cache dir and
 * answers RESULT_OK with its Uri (CropImage.getActivityResult), or
 * CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE with the error. There is no interactive crop window.
 */
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Unlike the library's activity, whose picker is a chooser that also lists camera apps, this stub
 * asks only the system content picker for an existing image.
 */
public class CropImageActivity extends Activity {

    static final int PICK_IMAGE_REQUEST_CODE = 200;
    /** Longest side decoded from the picked image; larger images are sub-sampled while decoding. */
    private static final int MAX_DECODE_SIZE = 2048;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
            pick.setType("image/*");
            pick.addCategory(Intent.CATEGORY_OPENABLE);
            try {
                startActivityForResult(pick, PICK_IMAGE_REQUEST_CODE);
            } catch (android.content.ActivityNotFoundException e) {
                finishWithError(e);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICK_IMAGE_REQUEST_CODE) {
            return;
        }
        if (resultCode != RESULT_OK || data == null || data.getData() == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        try {
            Uri cropped = cropToSquare(data.getData());
            Intent result = new Intent();
            result.putExtra(CropImage.CROP_IMAGE_EXTRA_RESULT, new CropImage.ActivityResult(cropped, null));
            setResult(RESULT_OK, result);
            finish();
        } catch (Exception e) {
            finishWithError(e);
        }
    }

    private void finishWithError(Exception e) {
        Intent result = new Intent();
        result.putExtra(CropImage.CROP_IMAGE_EXTRA_RESULT, new CropImage.ActivityResult(null, e));
        setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, result);
        finish();
    }

    private Uri cropToSquare(Uri source) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        try (InputStream in = open(source)) {
            BitmapFactory.decodeStream(in, null, bounds);
        }
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            throw new IOException("Not a readable image: " + source);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > MAX_DECODE_SIZE) {
            options.inSampleSize *= 2;
        }
        Bitmap picked;
        try (InputStream in = open(source)) {
            // This decode ignores any EXIF orientation, so a photo stored sideways is cropped and
            // saved as stored, whereas the library turns it upright by its EXIF data.
            picked = BitmapFactory.decodeStream(in, null, options);
        }
        if (picked == null) {
            throw new IOException("Could not decode image: " + source);
        }

        int side = Math.min(picked.getWidth(), picked.getHeight());
        Bitmap square = Bitmap.createBitmap(picked, (picked.getWidth() - side) / 2, (picked.getHeight() - side) / 2, side, side);

        File out = File.createTempFile("cropped_", ".jpg", getCacheDir());
        try (OutputStream os = new FileOutputStream(out)) {
            if (!square.compress(Bitmap.CompressFormat.JPEG, 90, os)) {
                throw new IOException("Could not write " + out);
            }
        }
        if (square != picked) {
            square.recycle();
        }
        picked.recycle();
        return Uri.fromFile(out);
    }

    private InputStream open(Uri uri) throws FileNotFoundException {
        InputStream in = getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new FileNotFoundException(uri.toString());
        }
        return in;
    }
}
