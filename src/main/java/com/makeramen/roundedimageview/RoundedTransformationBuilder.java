/*
 * Collects corner radii, border width and color, oval and scale type through chained setters and
 * turns them into a Picasso Transformation. The Transformation that build returns keeps a
 * reference to this builder, not a snapshot. key and transform read the fields each time they run,
 * so a setter called after build changes later cache keys and later bitmaps. transform hands every
 * setting to RoundedDrawable, draws it into a new bitmap and recycles the source when a different
 * bitmap came back. Dp setters convert to px once, when called.
 */
package com.makeramen.roundedimageview;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.ImageView.ScaleType;

import com.squareup.picasso.Transformation;

import java.util.Arrays;

/**
 * Builds a {@link Transformation} that always renders a rounded corner bitmap with the specified
 * corner radius and border configuration.
 */
public final class RoundedTransformationBuilder {
    private final DisplayMetrics mDisplayMetrics;

    /**
     * Corner radii in px, at indices 0 to 3; cornerRadius and cornerRadiusDp throw for any other index.
     */
    private float[] mCornerRadii = {0, 0, 0, 0};
    private boolean mOval = false;

    /**
     * Width in px; borderWidthDp stores its converted value here as well.
     */
    private float mBorderWidth = 0;
    private ColorStateList mBorderColor = ColorStateList.valueOf(Color.BLACK);

    /**
     * Handed to RoundedDrawable on every transform; FIT_CENTER until scaleType is called.
     */
    private ScaleType mScaleType = ScaleType.FIT_CENTER;

    public RoundedTransformationBuilder() {
        // System display metrics are used for every dp-to-px conversion in this builder.
        mDisplayMetrics = Resources.getSystem().getDisplayMetrics();
    }

    public RoundedTransformationBuilder borderColor(int color) {
        this.mBorderColor = ColorStateList.valueOf(color);
        return this;
    }

    public RoundedTransformationBuilder borderColor(ColorStateList color) {
        this.mBorderColor = color;
        return this;
    }

    public RoundedTransformationBuilder borderWidth(float width) {
        this.mBorderWidth = width;
        return this;
    }

    /**
     * Takes dp, where borderWidth takes px; for example, 2 dp at density 2.0 is stored as 4 px.
     */
    public RoundedTransformationBuilder borderWidthDp(float size) {
        this.mBorderWidth = TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, size, mDisplayMetrics);
        return this;
    }

    /**
     * Each call returns a new Transformation, yet all of them share this builder's fields and
     * radii array.
     */
    public Transformation build() {
        return new Transformation() {
            // Example: radius 8 px on every corner with no border width set gives a key that
            // begins r:[8.0, 8.0, 8.0, 8.0]b:0.0c: and ends o:false.
            @Override
            public String key() {
                // Picasso caches results by this key, so builders with equal radii, width, color
                // and oval flag share cached bitmaps.
                return "r:" + Arrays.toString(mCornerRadii)
                        + "b:" + mBorderWidth
                        + "c:" + mBorderColor
                        + "o:" + mOval;

            }

            @Override
            public Bitmap transform(Bitmap source) {
                // The four radii go to setCornerRadius in index order 0 to 3.
                Bitmap rounded = RoundedDrawable.fromBitmap(source)
                        .setScaleType(mScaleType)
                        .setCornerRadius(mCornerRadii[0],
                                mCornerRadii[1],
                                mCornerRadii[2],
                                mCornerRadii[3])
                        .setBorderWidth(mBorderWidth)
                        .setBorderColor(mBorderColor)
                        .setOval(mOval)
                        .toBitmap();
                // Under Picasso's contract a replaced source must be recycled, and a source
                // returned unchanged must not be.
                if (!source.equals(rounded)) {
                    source.recycle();
                }
                return rounded;
            }
        };
    }

    public RoundedTransformationBuilder cornerRadius(float px) {
        // Sets the same px radius on all four corners.
        Arrays.fill(mCornerRadii, px);
        return this;
    }

    /**
     * Changes only the one corner; a later cornerRadius(float) overwrites it, so all-corner calls
     * must come first.
     */
    public RoundedTransformationBuilder cornerRadius(int index, float px) {
        mCornerRadii[index] = px;
        return this;
    }

    public RoundedTransformationBuilder cornerRadiusDp(float dp) {

        // For example, 8 dp at density 3.0 gives 24 px on every corner.
        float px = TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, mDisplayMetrics);

        return cornerRadius(px);
    }

    public RoundedTransformationBuilder cornerRadiusDp(int index, float dp) {

        // The same dp-to-px conversion as cornerRadiusDp(float), applied to one corner.
        float px = TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, mDisplayMetrics);

        return cornerRadius(index, px);
    }

    public RoundedTransformationBuilder oval(boolean isOval) {
        this.mOval = isOval;
        return this;
    }

    public RoundedTransformationBuilder scaleType(ScaleType scaleType) {
        this.mScaleType = scaleType;
        return this;
    }
}
