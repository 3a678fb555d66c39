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
public final class e {
    private final DisplayMetrics a;

    /**
     * Corner radii in px, at indices 0 to 3; l and n throw for any other index.
     */
    private float[] b = {0, 0, 0, 0};
    private boolean c = false;

    private float d = 0;
    private ColorStateList e_3 = ColorStateList.valueOf(Color.BLACK);

    private ScaleType f = ScaleType.FIT_CENTER;

    public e() {
        // System display metrics are used for every dp-to-px conversion in this builder.
        a = Resources.getSystem().getDisplayMetrics();
    }

    public e f(int color) {
        this.e_3 = ColorStateList.valueOf(color);
        return this;
    }

    public e g(ColorStateList color) {
        this.e_3 = color;
        return this;
    }

    public e h(float width) {
        this.d = width;
        return this;
    }

    /**
     * Takes dp, where h takes px; for example, 2 dp at density 2.0 is stored as 4 px.
     */
    public e i(float size) {
        this.d = TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, size, a);
        return this;
    }

    public Transformation j() {
        return new Transformation() {
            @Override
            public String key() {
                // Picasso caches results by this key, so builders with equal radii, width, color
                // and oval flag share cached bitmaps.
                return "r:" + Arrays.toString(b)
                        + "b:" + d
                        + "c:" + e_3
                        + "o:" + c;

            }

            @Override
            public Bitmap transform(Bitmap source) {
                Bitmap rounded = RoundedDrawable.fromBitmap(source)
                        .setScaleType(f)
                        .setCornerRadius(b[0],
                                b[1],
                                b[2],
                                b[3])
                        .setBorderWidth(d)
                        .setBorderColor(e_3)
                        .setOval(c)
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

    public e k(float px) {
        // Sets the same px radius on all four corners.
        Arrays.fill(b, px);
        return this;
    }

    public e l(int index, float px) {
        b[index] = px;
        return this;
    }

    public e m(float dp) {

        // For example, 8 dp at density 3.0 gives 24 px on every corner.
        float px = TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, a);

        return k(px);
    }

    public e n(int index, float dp) {

        float px = TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, a);

        return l(index, px);
    }

    public e o(boolean isOval) {
        this.c = isOval;
        return this;
    }

    public e p(ScaleType scaleType) {
        this.f = scaleType;
        return this;
    }
}
