/*
 * Stand-in for the Zoomage library's ZoomageView (com.jsibbold:zoomage): an ImageView whose image
 * pans with a drag and zooms with a pinch, through the image matrix. The image starts placed as its
 * scaleType says (centerCrop, or fitted and centred for any other type); reset() returns it there.
 */
package com.jsibbold.zoomage;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * Pans the image with a drag and zooms it with a pinch through the image matrix; unlike the
 * Zoomage library, which zooms in on a double tap by default, this stub has no double-tap zoom.
 */
public class ZoomageView extends AppCompatImageView {

    private static final float MIN_SCALE = 0.6f;
    /**
     * The scale limits are fixed here and no XML attributes are read, whereas the library lets the
     * zoomage_minScale and zoomage_maxScale attributes set them.
     */
    private static final float MAX_SCALE = 8f;

    /** Where the image sits before any gesture: computed from the start scale type. */
    private final Matrix baseMatrix = new Matrix();
    /** The gestures' pan and zoom, applied after baseMatrix in view coordinates. */
    private final Matrix userMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final ScaleType startScaleType;
    private final ScaleGestureDetector scaleDetector;
    private ValueAnimator resetAnimator;
    private float lastFocusX;
    private float lastFocusY;

    public ZoomageView(Context context) {
        this(context, null);
    }

    public ZoomageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZoomageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        startScaleType = getScaleType() == ScaleType.MATRIX ? ScaleType.FIT_CENTER : getScaleType();
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float current = userScale();
                float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, current * detector.getScaleFactor()));
                float factor = target / current;
                userMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
    }

    /** Puts the image back where it started, at once. */
    public void reset() {
        reset(false);
    }

    /** Puts the image back where it started; with animate, over a short animation. */
    public void reset(boolean animate) {
        cancelResetAnimation();
        if (!animate || userMatrix.isIdentity()) {
            userMatrix.reset();
            applyMatrix();
            return;
        }
        final float[] from = new float[9];
        final float[] to = new float[9];
        final float[] now = new float[9];
        userMatrix.getValues(from);
        new Matrix().getValues(to);
        resetAnimator = ValueAnimator.ofFloat(0f, 1f);
        resetAnimator.setDuration(200);
        resetAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float t = (float) animation.getAnimatedValue();
                for (int i = 0; i < 9; i++) {
                    now[i] = from[i] + (to[i] - from[i]) * t;
                }
                userMatrix.setValues(now);
                applyMatrix();
            }
        });
        resetAnimator.start();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Runs from ImageView's constructor too, before this class's fields exist.
        if (userMatrix == null) {
            return;
        }
        cancelResetAnimation();
        userMatrix.reset();
        updateBaseMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateBaseMatrix();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);

        // Pan follows the centre of the fingers still down, so a two-finger pinch also drags.
        int action = event.getActionMasked();
        int skip = action == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
        float sumX = 0;
        float sumY = 0;
        int count = 0;
        for (int i = 0; i < event.getPointerCount(); i++) {
            if (i != skip) {
                sumX += event.getX(i);
                sumY += event.getY(i);
                count++;
            }
        }
        float focusX = count > 0 ? sumX / count : lastFocusX;
        float focusY = count > 0 ? sumY / count : lastFocusY;

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                cancelResetAnimation();
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                userMatrix.postTranslate(focusX - lastFocusX, focusY - lastFocusY);
                applyMatrix();
                break;
            default:
                break;
        }
        lastFocusX = focusX;
        lastFocusY = focusY;
        return true;
    }

    private void cancelResetAnimation() {
        if (resetAnimator != null) {
            resetAnimator.cancel();
            resetAnimator = null;
        }
    }

    private float userScale() {
        float[] values = new float[9];
        userMatrix.getValues(values);
        return (float) Math.hypot(values[Matrix.MSCALE_X], values[Matrix.MSKEW_Y]);
    }

    private void updateBaseMatrix() {
        baseMatrix.reset();
        Drawable drawable = getDrawable();
        int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0
                && viewWidth > 0 && viewHeight > 0) {
            float dw = drawable.getIntrinsicWidth();
            float dh = drawable.getIntrinsicHeight();
            float scale = startScaleType == ScaleType.CENTER_CROP
                    ? Math.max(viewWidth / dw, viewHeight / dh)
                    : Math.min(viewWidth / dw, viewHeight / dh);
            baseMatrix.setScale(scale, scale);
            baseMatrix.postTranslate((viewWidth - dw * scale) / 2f, (viewHeight - dh * scale) / 2f);
        }
        applyMatrix();
    }

    private void applyMatrix() {
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(userMatrix);
        setImageMatrix(drawMatrix);
    }
}
