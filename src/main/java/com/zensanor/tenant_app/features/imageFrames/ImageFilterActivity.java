/*
 * Lets the user pick one of four colour-matrix filters for a framed photo and writes the filtered
 * copy to storage. onCreate decodes the framed photo from its URI path, builds the matrices and a
 * row of thumbnail previews, then selects the first. selectFilter updates the large preview and
 * the highlight, and applyFilter redraws the full-size bitmap through the chosen matrix before
 * saving. The result extras use the same keys as the incoming intent.
 */
package com.zensanor.tenant_app.features.imageFrames;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zensanor.R;
import com.zensanor.utilities.BitmapUtils;

/**
 * Second photo step, after the frames: the framed photo (EXTRA_USER_IMAGE_MODIFIED) is shown with a
 * row of colour filters. Next saves the photo with the chosen filter and answers RESULT_OK with its
 * path in EXTRA_USER_IMAGE_MODIFIED. Back answers RESULT_BACK_TO_FRAMES with the original photo and
 * the frame set, so the caller can reopen ImageFrameActivity.
 */
public class ImageFilterActivity extends AppCompatActivity {

    /** Result code that sends the user back to the frames (AppActivity, request 9). */
    public static final int RESULT_BACK_TO_FRAMES = 999;

    /**
     * Labels in the order createFilters returns its matrices; both arrays must stay the same
     * length, since showFilterChoices indexes them with one counter.
     */
    private static final String[] FILTER_NAMES = {"Original", "Mono", "Sepia", "Vivid"};
    /**
     * Longest thumbnail edge in pixels; larger photos are scaled down to it for the previews.
     */
    private static final int THUMBNAIL_SIZE = 160;

    /**
     * Kept only to hand back, with filterUrls, when the user returns to the frames.
     */
    String originalImagePath;
    String[] filterUrls;
    Bitmap framedPhoto;
    ColorMatrix[] filters;
    /**
     * Index into filters that applyFilter reads; it starts at 0, the untouched original.
     */
    int selectedFilter = 0;

    @BindView(R.id.filtered_image_view)
    ImageView ivPhoto;
    @BindView(R.id.filter_list)
    LinearLayout filterList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_filter);
        ButterKnife.bind(this);

        originalImagePath = getIntent().getStringExtra("EXTRA_USER_IMAGE_ORIGINAL");
        filterUrls = getIntent().getStringArrayExtra("EXTRA_FILTER_SET");
        String modified = getIntent().getStringExtra("EXTRA_USER_IMAGE_MODIFIED");
        // The extra holds a URI string and only its path part is decoded, so a missing extra or an
        // unreadable file leaves framedPhoto null and the screen cancels.
        framedPhoto = modified == null ? null : BitmapFactory.decodeFile(Uri.parse(modified).getPath());
        if (framedPhoto == null) {
            Toast.makeText(this, "The photo could not be opened", Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
            finish();
            return;
        }

        filters = createFilters();
        ivPhoto.setImageBitmap(framedPhoto);
        showFilterChoices();
        selectFilter(0);
    }

    /**
     * Builds identity, greyscale, sepia and saturation-boosted matrices in FILTER_NAMES order.
     * Sepia is greyscale first, then R, G and B scaled by 1, 0.89 and 0.71, so a grey of 200
     * becomes about 200, 178, 142; vivid's saturation of 1.6 pushes colours 60% further from grey.
     */
    private static ColorMatrix[] createFilters() {
        ColorMatrix mono = new ColorMatrix();
        mono.setSaturation(0f);

        ColorMatrix sepia = new ColorMatrix();
        sepia.setSaturation(0f);
        ColorMatrix tint = new ColorMatrix();
        tint.setScale(1f, 0.89f, 0.71f, 1f);
        sepia.postConcat(tint);

        ColorMatrix vivid = new ColorMatrix();
        vivid.setSaturation(1.6f);

        return new ColorMatrix[]{new ColorMatrix(), mono, sepia, vivid};
    }

    /** One small preview of the photo per filter, with the filter's name under it. */
    private void showFilterChoices() {
        float density = getResources().getDisplayMetrics().density;
        int side = Math.round(72 * density);
        int margin = Math.round(4 * density);
        // Ratio from the longest side, e.g. a 3200x2400 photo gives 160/3200 = 0.05 and a 160x120
        // thumbnail; a photo no larger than 160 on either side reuses the full bitmap, and
        // Math.max(1, ...) keeps a very thin photo from scaling to zero.
        float scale = (float) THUMBNAIL_SIZE / Math.max(framedPhoto.getWidth(), framedPhoto.getHeight());
        Bitmap thumbnail = scale < 1f
                ? Bitmap.createScaledBitmap(framedPhoto, Math.max(1, Math.round(framedPhoto.getWidth() * scale)),
                Math.max(1, Math.round(framedPhoto.getHeight() * scale)), true)
                : framedPhoto;

        // Each filter gets a column of thumbnail and label; all previews share one thumbnail
        // bitmap and are tinted by their own view colour filter, so the bitmap itself stays
        // unchanged.
        for (int i = 0; i < filters.length; i++) {
            final int index = i;
            LinearLayout item = new LinearLayout(this);
            item.setOrientation(LinearLayout.VERTICAL);
            item.setGravity(Gravity.CENTER_HORIZONTAL);
            item.setPadding(margin, margin, margin, margin);

            ImageView preview = new ImageView(this);
            preview.setScaleType(ImageView.ScaleType.CENTER_CROP);
            preview.setImageBitmap(thumbnail);
            preview.setColorFilter(new ColorMatrixColorFilter(filters[i]));
            item.addView(preview, new LinearLayout.LayoutParams(side, side));

            TextView label = new TextView(this);
            label.setText(FILTER_NAMES[i]);
            label.setGravity(Gravity.CENTER);
            item.addView(label);

            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectFilter(index);
                }
            });
            filterList.addView(item);
        }
    }

    void selectFilter(int index) {
        selectedFilter = index;
        ivPhoto.setColorFilter(new ColorMatrixColorFilter(filters[index]));
        // Child i of filterList is filter i, because showFilterChoices adds one child per filter
        // in order; the chosen one gets a light grey background.
        for (int i = 0; i < filterList.getChildCount(); i++) {
            filterList.getChildAt(i).setBackgroundColor(i == index ? Color.LTGRAY : Color.TRANSPARENT);
        }
    }

    /**
     * Saves the photo with the chosen filter and answers RESULT_OK with its path.
     */
    @OnClick(R.id.btnNext)
    public void applyFilter() {
        // The preview only tints the view, so the filter is applied here by drawing the full-size
        // photo through a Paint carrying the matrix onto a new ARGB_8888 bitmap of the same size.
        Bitmap filtered = Bitmap.createBitmap(framedPhoto.getWidth(), framedPhoto.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setColorFilter(new ColorMatrixColorFilter(filters[selectedFilter]));
        new Canvas(filtered).drawBitmap(framedPhoto, 0f, 0f, paint);
        String path = BitmapUtils.saveBitmap(this, filtered);
        // Only the saved file is needed after this, so the filtered bitmap's memory is released at
        // once.
        filtered.recycle();

        // A failed save keeps the screen open with the chosen filter, so the user can press Next
        // again.
        if (path == null) {
            Toast.makeText(this, "The photo could not be saved", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent result = new Intent();
        result.putExtra("EXTRA_USER_IMAGE_MODIFIED", path);
        setResult(RESULT_OK, result);
        finish();
    }

    /**
     * Answers RESULT_BACK_TO_FRAMES with the original photo and the frame set.
     */
    @OnClick(R.id.btnBack)
    public void backToFrames() {
        // The original photo and the frame set go back so the caller can restart the frames step
        // from the unframed photo.
        Intent back = new Intent();
        back.putExtra("EXTRA_USER_IMAGE_ORIGINAL", originalImagePath);
        back.putExtra("EXTRA_FILTER_SET", filterUrls);
        setResult(RESULT_BACK_TO_FRAMES, back);
        finish();
    }

    /**
     * System Back acts like the back button: it returns to the frames with RESULT_BACK_TO_FRAMES
     * instead of cancelling.
     */
    @Override
    public void onBackPressed() {
        backToFrames();
    }
}
