/*
 * Exercises, under Robolectric, three library behaviours the app relies on and asserts only on
 * their outputs: a Picasso rounding transformation, Material's theme-overlay wrapping of a
 * context, and AdBannerHelper placing a banner in the main screen. Each test builds its own input,
 * so tests share no state.
 */
package com.media.videoplayer;

import static org.junit.Assert.*;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.FrameLayout;

import androidx.appcompat.view.ContextThemeWrapper;

import com.google.android.gms.ads.AdView;
import com.google.android.material.theme.overlay.MaterialThemeOverlay;
import com.makeramen.roundedimageview.RoundedTransformationBuilder;
import com.media.hd.videoplayer.R;
import com.media.videoplayer.activity.MainActivity;
import com.media.videoplayer.util.AdBannerHelper;
import com.squareup.picasso.Transformation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class LibraryTest {

    /**
     * Opaque red everywhere, so an untouched pixel reads exactly Color.RED and a cleared one reads
     * alpha 0.
     */
    private static Bitmap red() {
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        return bitmap;
    }

    /**
     * Native graphics mode makes Robolectric actually rasterise canvas drawing; otherwise the
     * pixels read below would show neither corners nor border.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void roundedTransformationRoundsCornersDrawsTheBorderAndKeysBySettings() {
        Transformation rounded = new RoundedTransformationBuilder().cornerRadius(10).build();
        Bitmap source = red();
        Bitmap out = rounded.transform(source);
        // With radius 10, the corner pixel (0,0) lies outside the arc and is cleared, while the
        // centre (20,20) keeps the source colour.
        assertEquals(0, Color.alpha(out.getPixel(0, 0)));
        assertEquals(Color.RED, out.getPixel(20, 20));
        // Picasso's Transformation contract has a transform that returns a new bitmap recycle its
        // source, so callers must not reuse it.
        assertTrue(source.isRecycled());

        Transformation bordered = new RoundedTransformationBuilder().cornerRadius(0).borderWidth(4).borderColor(Color.BLUE).build();
        Bitmap square = bordered.transform(red());
        assertEquals(Color.BLUE, square.getPixel(0, 0));
        assertEquals(Color.RED, square.getPixel(20, 20));
        // Picasso builds its cache key from key(), so different settings need different keys or
        // one cached result would be shown for the other.
        assertNotEquals(rounded.key(), bordered.key());
    }

    @Test
    public void themeOverlayWrapsOnlyWhenAnOverlayIsSetAndAppliesAndroidThemeOnTop() {
        Context context = RuntimeEnvironment.getApplication();
        // With no attributes and both style arguments 0 there is no overlay to apply, so the very
        // same context comes back.
        assertSame(context, MaterialThemeOverlay.wrap(context, null, 0, 0));

        AttributeSet dark = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.materialThemeOverlay, "@style/ThemeOverlay.AppCompat.Dark").build();
        Context wrapped = MaterialThemeOverlay.wrap(context, dark, 0, 0);
        assertEquals(R.style.ThemeOverlay_AppCompat_Dark, ((ContextThemeWrapper) wrapped).getThemeResId());
        assertSame(wrapped, MaterialThemeOverlay.wrap(wrapped, dark, 0, 0));
        TypedValue light = new TypedValue();
        wrapped.getTheme().resolveAttribute(R.attr.isLightTheme, light, true);
        assertEquals(0, light.data);

        AttributeSet darkThenLight = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.materialThemeOverlay, "@style/ThemeOverlay.AppCompat.Dark")
                .addAttribute(android.R.attr.theme, "@style/ThemeOverlay.AppCompat.Light").build();
        // android:theme is layered over the material overlay, so the light theme wins and
        // isLightTheme resolves to a non-zero (true) value.
        MaterialThemeOverlay.wrap(context, darkThenLight, 0, 0).getTheme().resolveAttribute(R.attr.isLightTheme, light, true);
        assertNotEquals(0, light.data);
    }

    /**
     * At w411dp and xxhdpi (density 3) the screen is 1233 px wide, and 1233 / 3 gives the 411 dp
     * width the ad size must carry.
     */
    @Test
    @Config(qualifiers = "w411dp-h800dp-xxhdpi")
    public void bannerHelperAddsALoadedAdViewWithTheUnitIdAndTheScreenWidthInDp() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        FrameLayout container = activity.findViewById(R.id.admob_banner);

        AdBannerHelper.initialize(activity);
        AdBannerHelper.showBanner(activity, "unit-1", container);

        assertEquals(1, container.getChildCount());
        AdView ad = (AdView) container.getChildAt(0);
        assertEquals("unit-1", ad.getAdUnitId());
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        assertEquals(411, ad.getAdSize().getWidth());
        assertEquals((int) (metrics.widthPixels / metrics.density), ad.getAdSize().getWidth());
        // The stub AdView only stores what loadAd receives, so a non-null request proves loadAd
        // was called.
        assertNotNull(ad.getRequest());
    }
}
