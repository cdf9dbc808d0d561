package com.zensanor.utilities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.constraint.ConstraintLayout;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Turns what the photo screens show into image files in the cache dir, for the upload.
 */
public class BitmapUtils {

    private static final String TAG = "BitmapUtils";

    /**
     * Draws the view (the user's photo with its frame and background) into a bitmap and saves it.
     *
     * @return the absolute path of the saved JPEG (Uri.parse(path).getPath() gives it back), or null
     * when it could not be written.
     */
    public static String captureUserPhoto(ConstraintLayout view) {
        int width = view.getWidth() > 0 ? view.getWidth() : Math.max(1, view.getMeasuredWidth());
        int height = view.getHeight() > 0 ? view.getHeight() : Math.max(1, view.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // JPEG has no transparency: whatever the view leaves uncovered comes out white, not black.
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        String path = saveBitmap(view.getContext(), bitmap);
        bitmap.recycle();
        return path;
    }

    /**
     * Saves the bitmap as a JPEG under a new name in the cache dir.
     *
     * @return the file's absolute path, or null when it could not be written.
     */
    public static String saveBitmap(Context context, Bitmap bitmap) {
        try {
            File file = File.createTempFile("photo_", ".jpg", context.getCacheDir());
            try (OutputStream out = new FileOutputStream(file)) {
                if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out)) {
                    throw new IOException("Could not encode " + file);
                }
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            Log.e(TAG, "saveBitmap: " + e.getMessage(), e);
            return null;
        }
    }
}
