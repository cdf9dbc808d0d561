package com.zensanor.utilities;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * A rectangle filled with one colour, with a text (e.g. initials) centred on it and an optional
 * border, drawn in a darker shade of the fill, inside its edge. It has no intrinsic size: it fills
 * whatever bounds it gets, and the text is sized to half the shorter side.
 * Built with {@code TextDrawable.builder().beginConfig()...endConfig().buildRect(text, color)}.
 */
public class TextDrawable extends Drawable {

    private final String mText;
    private final Paint mFillPaint;
    private final Paint mTextPaint;
    private final Paint mBorderPaint;
    private final int mBorderWidth;

    private TextDrawable(Builder builder, String text, int color) {
        mText = text == null ? "" : text;
        mBorderWidth = builder.borderWidth;

        mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mFillPaint.setStyle(Paint.Style.FILL);
        mFillPaint.setColor(color);

        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setColor(builder.textColor);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL));

        mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(mBorderWidth);
        mBorderPaint.setColor(darker(color));
    }

    public static Builder builder() {
        return new Builder();
    }

    private static int darker(int color) {
        float factor = 0.85f;
        return Color.argb(Color.alpha(color),
                (int) (Color.red(color) * factor),
                (int) (Color.green(color) * factor),
                (int) (Color.blue(color) * factor));
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        canvas.drawRect(bounds, mFillPaint);

        if (mBorderWidth > 0) {
            // The stroke is centred on its path, so inset by half the width to keep it inside.
            float half = mBorderWidth / 2f;
            canvas.drawRect(bounds.left + half, bounds.top + half,
                    bounds.right - half, bounds.bottom - half, mBorderPaint);
        }

        int shorterSide = Math.min(bounds.width(), bounds.height());
        if (shorterSide <= 0 || mText.isEmpty()) {
            return;
        }
        mTextPaint.setTextSize(shorterSide / 2f);
        // Baseline that puts the middle of the glyphs on the centre of the bounds.
        float baseline = bounds.exactCenterY() - (mTextPaint.descent() + mTextPaint.ascent()) / 2f;
        canvas.drawText(mText, bounds.exactCenterX(), baseline, mTextPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        mFillPaint.setAlpha(alpha);
        mTextPaint.setAlpha(alpha);
        mBorderPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mFillPaint.setColorFilter(colorFilter);
        mTextPaint.setColorFilter(colorFilter);
        mBorderPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    /**
     * Configuration for a TextDrawable. beginConfig() and endConfig() only mark the configuration
     * part of the chain; every step returns the same builder.
     */
    public static class Builder {
        private int textColor = Color.WHITE;
        private int borderWidth = 0;

        private Builder() {
        }

        public Builder beginConfig() {
            return this;
        }

        public Builder textColor(int color) {
            textColor = color;
            return this;
        }

        /**
         * Border width in pixels.
         */
        public Builder withBorder(int thickness) {
            borderWidth = thickness;
            return this;
        }

        public Builder endConfig() {
            return this;
        }

        public TextDrawable buildRect(String text, int color) {
            return new TextDrawable(this, text, color);
        }
    }
}
