package com.google.android.material.theme.a;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;

import androidx.appcompat.view.ContextThemeWrapper;

import com.google.android.material.R;

public class a {
    private static final int[] a_4 = {
            android.R.attr.theme,
            R.attr.theme
    };

    private static final int[] b = {
            R.attr.materialThemeOverlay
    };

    private a() {
    }

    @StyleRes
    private static int a(@NonNull Context context,
                         AttributeSet attributeSet) {
        // Values come back by position in a_4, so index 0 is android:theme and index 1 the second
        // attribute; reordering a_4 swaps them.
        TypedArray ta = context.obtainStyledAttributes(attributeSet, a_4);
        int theme = ta.getResourceId(0, 0);
        int themeOverlay = ta.getResourceId(1, 0);

        // Both ids are read before recycling, because a TypedArray must not be used after recycle.
        ta.recycle();

        if (theme != 0) {
            // android:theme takes precedence over the overlay attribute.
            return theme;
        }

        return themeOverlay;
    }

    @StyleRes
    private static int b(@NonNull Context context, @Nullable AttributeSet attributeSet,
                         @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
        TypedArray ta =
                context.obtainStyledAttributes(attributeSet, b, defStyleAttr, defStyleRes);

        // 0 means no style was found in the attributes, defStyleAttr or defStyleRes.
        int style = ta.getResourceId(0, 0);

        ta.recycle();

        return style;
    }

    @NonNull
    public static Context c(@NonNull Context context, @Nullable AttributeSet attributeSet,
                            @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
        int style = b(context, attributeSet, defStyleAttr, defStyleRes);
        boolean themeEqualsStyle =
                context instanceof ContextThemeWrapper
                        && ((ContextThemeWrapper) context).getThemeResId() == style;
        if (!(style == 0 || themeEqualsStyle)) {
            // Wrap the context only if there is a style to apply and the context isn't
            // already wrapped with that style.
            Context wrapped = new ContextThemeWrapper(context, style);

            // The overlay is read from the original attributes, not the wrapped context.
            int themeOverlay = a(context, attributeSet);

            if (themeOverlay != 0) {
                // force is true, so the overlay's values replace any the style already set.
                wrapped.getTheme().applyStyle(themeOverlay, true);
            }

            return wrapped;
        }

        return context;
    }
}
