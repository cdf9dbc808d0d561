/*
 * Lets the user place a photo behind a chosen frame image, adjust the photo, and hand the composed
 * result back to the caller. The photo URI and the frame URL list arrive as intent extras, and
 * onCreate binds the views and loads both images with Glide. The arrow handlers step
 * currentFilterIndex through the list with a no-frame slot at each end, and record that state in
 * notUsingFrame. Reset, rotate, centre and colour buttons act only on the photo view and its
 * background colour. The Next button captures the framed area on a worker thread, then on the UI
 * thread returns the images and frame list through setResult and finishes.
 */
package com.zensanor.tenant_app.features.imageFrames;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.jsibbold.zoomage.ZoomageView;
import com.zensanor.R;
import com.zensanor.utilities.BitmapUtils;

public class ImageFrameActivity extends AppCompatActivity {


    /**
     * Frame image URLs from EXTRA_FILTER_SET. The list must hold at least one entry, since
     * loadFrame reads index 0 during onCreate.
     */
    String[] filterUrls;
    Uri userImageUri;
    /**
     * Position in filterUrls, kept between -1 and filterUrls.length inclusive, and both ends are
     * the no-frame slot. With 3 frames the possible values are -1, 0, 1, 2 and 3.
     */
    int currentFilterIndex = 0;
    /**
     * True while the no-frame slot is shown, and toFilterActivity then reports "None" instead of a
     * URL.
     */
    boolean notUsingFrame = false;
    /**
     * Background painted behind the photo. resetUserImage restores this same starting colour, and
     * the colour picker replaces it on OK.
     */
    int userBackgroundColor = Color.rgb(228, 162, 50);

    @BindView(R.id.filter_image_view)
    ImageView ivFilter;
    @BindView(R.id.base_image_view)
    ZoomageView ivUserPhoto;
    @BindView(R.id.filterProgress)
    ProgressBar filterProgress;
    @BindView(R.id.bitmapView)
    ConstraintLayout bitmapView;
    @BindView(R.id.imageView)
    ImageView btnPreviousFrame;
    @BindView(R.id.imageView2)
    ImageView btnNextFrame;

    static {
        // Runs once when the class is initialised, before any instance exists. If the native
        // library cannot be found, class initialisation fails with UnsatisfiedLinkError.
        System.loadLibrary("NativeImageProcessor");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because window features cannot be requested once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_image_frame);
        Answers.getInstance().logCustom(new CustomEvent("Started Photo Frame Activity"));

        filterUrls = getIntent().getStringArrayExtra("EXTRA_FILTER_SET");
        // The extra must be present. Only its path part is used later, both for loading and for
        // the returned EXTRA_USER_IMAGE_ORIGINAL.
        userImageUri = Uri.parse(getIntent().getStringExtra("EXTRA_USER_IMAGE_ORIGINAL"));

        // Binding must follow setContentView so the views exist, and every view field used below
        // is null until this call.
        ButterKnife.bind(this);

        // Tints the spinner by multiplying its drawable with the given opaque ARGB colour.
        filterProgress.getIndeterminateDrawable().setColorFilter(0xFFFF0000, PorterDuff.Mode.MULTIPLY);

        ivUserPhoto.setBackgroundColor(userBackgroundColor);

        // Both loads are asynchronous, so onCreate returns before either image appears.
        loadUserImage();
        loadFrame();

    }

    private void loadUserImage() {
        RequestOptions requestOptions = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);

        // Glide receives the URI's path string, not the Uri object itself.
        Glide.with(this).load(userImageUri.getPath()).apply(requestOptions).into(ivUserPhoto);
    }

    /**
     * Shows the frame at currentFilterIndex. The spinner stays visible until the frame has loaded
     * or failed to load.
     */
    private void loadFrame() {

        filterProgress.setVisibility(View.VISIBLE);

        RequestOptions requestOptions = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);

        // Both listener callbacks return false, so Glide still finishes the request itself and
        // sets the drawable on success.
        Glide.with(this)
                .load(filterUrls[currentFilterIndex])
                .apply(requestOptions).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                filterProgress.setVisibility(View.INVISIBLE);
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                ivFilter.getLayoutParams().height = ivFilter.getLayoutParams().height;
                ivFilter.getLayoutParams().width = ivFilter.getLayoutParams().width;
                // Asks for a fresh layout pass once the frame drawable has arrived.
                ivFilter.requestLayout();
                filterProgress.setVisibility(View.INVISIBLE);
                return false;
            }
        })
                .into(ivFilter);
    }

    /**
     * Returns the zoomable photo to its default placement. Any exception from reset is printed and
     * swallowed, so the centre button cannot end the screen.
     */
    public void onCenterUserImage() {
        try {
            ivUserPhoto.reset();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Capture runs off the UI thread, but every view change before and after it happens on the UI
     * thread.
     */
    @OnClick(R.id.btnNext)
    public void toFilterActivity() {

        // Requests layout for the frame, the photo and their container before the capture starts.
        ivFilter.requestLayout();
        ivUserPhoto.requestLayout();
        bitmapView.requestLayout();

        // The spinner stays visible until the worker posts back.
        filterProgress.setVisibility(View.VISIBLE);
        // Hidden here, on the UI thread, so they are gone before the worker draws bitmapView.
        btnPreviousFrame.setVisibility(View.INVISIBLE);
        btnNextFrame.setVisibility(View.INVISIBLE);

        // The chosen frame is read here, on the UI thread, where the frame arrows change it.
        final String frameUrl = notUsingFrame ? "None" : filterUrls[currentFilterIndex];
        Runnable saveImageRunnable = new Runnable() {
            @Override
            public void run() {

                Answers.getInstance().logCustom(new CustomEvent("Photo Frame Selected")
                        .putCustomAttribute("FrameURL", frameUrl));

                // Blocks this worker thread, not the UI, while the container is captured. The
                // returned string is passed on unchanged as EXTRA_USER_IMAGE_MODIFIED.
                String userPhotoUri = captureUserImage();

                // Hiding the spinner and finishing must run on the UI thread, so that part is
                // posted back there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        filterProgress.setVisibility(View.INVISIBLE);

                        // The intent names ImageFilterActivity but is only handed back as the
                        // result, and the caller decides what to do with it.
                        Intent filterIntent = new Intent(ImageFrameActivity.this, ImageFilterActivity.class);
                        // Sends the path string, matching what loadUserImage loaded.
                        filterIntent.putExtra("EXTRA_USER_IMAGE_ORIGINAL", userImageUri.getPath());
                        filterIntent.putExtra("EXTRA_USER_IMAGE_MODIFIED", userPhotoUri);
                        // The whole frame list is returned unchanged, not just the chosen frame.
                        filterIntent.putExtra("EXTRA_FILTER_SET", filterUrls);
                        setResult(RESULT_OK, filterIntent);
                        finish();
                    }
                });
            }
        };

        Thread saverThread = new Thread(saveImageRunnable);
        saverThread.start();
    }

    /**
     * Asks before discarding. Only YES ends the activity, with RESULT_CANCELED and no data.
     */
    @OnClick(R.id.btnBack)
    public void cancelUpload() {

        SweetAlertDialog dialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
        dialog.setTitleText("Wait!").setContentText("Are you sure you would like to discard your photo?")
                .setConfirmText("YES")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                        setResult(RESULT_CANCELED);
                        finish();
                    }
                })
                .setCancelText("NO")
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        // NO only closes the dialog and leaves the editing state as it was.
                        sweetAlertDialog.dismiss();
                    }
                }).show();

    }

    /**
     * Captures bitmapView (the frame arrows are already hidden by toFilterActivity) and returns the
     * value from BitmapUtils.
     */
    private String captureUserImage() {
        return BitmapUtils.captureUserPhoto(bitmapView);
    }

    /**
     * Steps back one slot. With 3 frames, index 0 goes to -1, which hides the frame view and loads
     * nothing. Index -1 goes to -2, which wraps to 2.
     */
    @OnClick(R.id.imageView)
    public void previousFrame() {

        filterProgress.setVisibility(View.VISIBLE);
        currentFilterIndex -= 1;

        try {
            // Each frame change also resets the photo's zoom and position, and a failure there is
            // printed and ignored.
            ivUserPhoto.reset(true);
        }catch (Exception e){
            e.printStackTrace();
        }

        // Index -1 means "no frame"; stepping past it wraps to the last frame
        if (currentFilterIndex == -1) {
            filterProgress.setVisibility(View.INVISIBLE);
            ivFilter.setVisibility(View.INVISIBLE);
            notUsingFrame = true;
            return;
        } else if (currentFilterIndex < -1) {
            currentFilterIndex = filterUrls.length - 1;
        }

        // Leaving the no-frame slot clears the flag and shows the frame view again before the new
        // frame loads.
        notUsingFrame = false;
        ivFilter.setVisibility(View.VISIBLE);

        RequestOptions requestOptions = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);

        // Same load as loadFrame but without the layout request. Both callbacks hide the spinner,
        // so it cannot stay up after a failed load.
        Glide.with(this)
                .load(filterUrls[currentFilterIndex])
                .apply(requestOptions).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                filterProgress.setVisibility(View.INVISIBLE);
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                filterProgress.setVisibility(View.INVISIBLE);
                return false;
            }
        })
                .into(ivFilter);

    }

    /**
     * Steps forward one slot. With 3 frames, index 2 goes to 3, the no-frame slot. Index 3 goes to
     * 4, which wraps to 0.
     */
    @OnClick(R.id.imageView2)
    public void nextFrame() {

        filterProgress.setVisibility(View.VISIBLE);
        currentFilterIndex += 1;

        try {
            ivUserPhoto.reset(true);
        }catch (Exception e){
            e.printStackTrace();
        }

        // Index == length means "no frame"; stepping past it wraps to the first frame
        if (currentFilterIndex == filterUrls.length) {
            // No image load starts for the no-frame slot, so the spinner is hidden here directly.
            ivFilter.setVisibility(View.INVISIBLE);
            filterProgress.setVisibility(View.INVISIBLE);
            notUsingFrame = true;
            return;
        } else if (currentFilterIndex > filterUrls.length) {
            currentFilterIndex = 0;
        }

        notUsingFrame = false;
        ivFilter.setVisibility(View.VISIBLE);

        RequestOptions requestOptions = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);

        Glide.with(this)
                .load(filterUrls[currentFilterIndex])
                .apply(requestOptions).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                filterProgress.setVisibility(View.INVISIBLE);
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                filterProgress.setVisibility(View.INVISIBLE);
                return false;
            }
        })
                .into(ivFilter);
    }

    /**
     * Undoes colour, rotation and zoom changes. The chosen frame and currentFilterIndex stay as
     * they are.
     */
    @OnClick(R.id.btnReset)
    public void resetUserImage() {
        userBackgroundColor = Color.rgb(228, 162, 50);
        ivUserPhoto.setBackgroundColor(userBackgroundColor);
        ivUserPhoto.setRotation(0f);
        try {
            ivUserPhoto.reset(true);
        }catch (Exception e){
            e.printStackTrace();
        }
        Toast.makeText(this, "Changes Reset", Toast.LENGTH_SHORT).show();
    }

    @OnClick(R.id.btnRotate)
    public void onRotate(){
        // Rotation keeps growing by 90 per tap (90, 180, 270, 360, ...) rather than wrapping, and
        // resetUserImage sets it back to 0.
        ivUserPhoto.setRotation(ivUserPhoto.getRotation() + 90f);
    }

    /**
     * Opens a colour wheel that starts at the current background. The colour only changes when OK
     * is pressed.
     */
    @OnClick(R.id.btnColorPicker)
    public void showColorPicker(){

        ColorPickerDialogBuilder
                .with(this)
                .setTitle("Select Photo Background Color")
                .initialColor(userBackgroundColor)
                .wheelType(ColorPickerView.WHEEL_TYPE.CIRCLE)
                .density(12)
                .setOnColorSelectedListener(new OnColorSelectedListener() {
                    @Override
                    public void onColorSelected(int selectedColor) {
                    }
                })
                .setPositiveButton("OK", new ColorPickerClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                        // Storing the colour in the field makes it the picker's starting colour
                        // next time.
                        userBackgroundColor = selectedColor;
                        ivUserPhoto.setBackgroundColor(selectedColor);
                    }
                })
                .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .build()
                .show();
    }

    /**
     * Same action as onCenterUserImage, wired to the centre button.
     */
    @OnClick(R.id.btnCenter)
    public void centerUserImage(){
        onCenterUserImage();
    }

    /**
     * Any pause ends the screen, for example when the app goes to the background. If no result was
     * set yet, the caller receives RESULT_CANCELED, the Android default.
     */
    @Override
    protected void onPause() {
        finish();
        super.onPause();
    }

}
