/*
 * Wraps a view's Context so the style named by materialThemeOverlay becomes its theme, then lays
 * any android:theme or app theme value from the same attributes over it. wrap drives both private
 * readers: obtainMaterialThemeOverlayId resolves the style through the attribute set, defStyleAttr
 * and defStyleRes. Only when a new wrapper is built does obtainAndroidThemeOverlayId read the
 * theme attributes. With no style, or with a context whose theme resource already is that style,
 * the caller's context comes back untouched, so wrapping the same context twice adds no second
 * layer.
 */
package com.google.android.material.theme.overlay;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;

import androidx.appcompat.view.ContextThemeWrapper;

import com.google.android.material.R;

public class MaterialThemeOverlay {
    private static final int[] ANDROID_THEME_OVERLAY_ATTRS = {
            android.R.attr.theme,
            R.attr.theme
    };

    private static final int[] MATERIAL_THEME_OVERLAY_ATTR = {
            R.attr.materialThemeOverlay
    };

    /**
     * Private, so the class is used only through its static wrap.
     */
    private MaterialThemeOverlay() {
    }

    @StyleRes
    private static int obtainAndroidThemeOverlayId(@NonNull Context context,
                         AttributeSet attributeSet) {
        // Values come back by position in ANDROID_THEME_OVERLAY_ATTRS, so index 0 is android:theme and index 1 the second
        // attribute; reordering ANDROID_THEME_OVERLAY_ATTRS swaps them.
        TypedArray ta = context.obtainStyledAttributes(attributeSet, ANDROID_THEME_OVERLAY_ATTRS);
        int theme = ta.getResourceId(0, 0);
        int themeOverlay = ta.getResourceId(1, 0);

        // Both ids are read before recycling, because a TypedArray must not be used after recycle.
        ta.recycle();

        if (theme != 0) {
            // android:theme takes precedence over the overlay attribute.
            return theme;
        }

        // 0 when neither attribute is set, which wrap treats as nothing to apply.
        return themeOverlay;
    }

    @StyleRes
    private static int obtainMaterialThemeOverlayId(@NonNull Context context, @Nullable AttributeSet attributeSet,
                         @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
        // Resolution follows the usual order: a value in the attribute set wins, then the style
        // that defStyleAttr names in the theme, then defStyleRes.
        TypedArray ta =
                context.obtainStyledAttributes(attributeSet, MATERIAL_THEME_OVERLAY_ATTR, defStyleAttr, defStyleRes);

        // 0 means no style was found in the attributes, defStyleAttr or defStyleRes.
        int style = ta.getResourceId(0, 0);

        ta.recycle();

        return style;
    }

    @NonNull
    public static Context wrap(@NonNull Context context, @Nullable AttributeSet attributeSet,
                            @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
        int style = obtainMaterialThemeOverlayId(context, attributeSet, defStyleAttr, defStyleRes);
        // Only an androidx ContextThemeWrapper, or a subclass, is compared; any other context with
        // a nonzero style always gets a new wrapper.
        boolean themeEqualsStyle =
                context instanceof ContextThemeWrapper
                        && ((ContextThemeWrapper) context).getThemeResId() == style;
        if (!(style == 0 || themeEqualsStyle)) {
            // Wrap the context only if there is a style to apply and the context isn't
            // already wrapped with that style.
            Context wrapped = new ContextThemeWrapper(context, style);

            // The overlay is read from the original attributes, not the wrapped context.
            int themeOverlay = obtainAndroidThemeOverlayId(context, attributeSet);

            if (themeOverlay != 0) {
                // force is true, so the overlay's values replace any the style already set.
                wrapped.getTheme().applyStyle(themeOverlay, true);
            }

            return wrapped;
        }

        return context;
    }
}
