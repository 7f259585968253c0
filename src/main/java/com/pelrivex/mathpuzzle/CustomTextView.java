/*
 * Has only the one-argument constructor, so it is built in code and cannot be inflated from layout
 * XML, which needs a (Context, AttributeSet) constructor.
 */
package com.pelrivex.mathpuzzle;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

/**
 * A TextView in the app's font, fonts/font.ttf from the assets. The level grid's buttons are
 * made of it.
 */
public class CustomTextView extends TextView {
    public CustomTextView(Context context) {
        super(context);
        setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/font.ttf"));
    }
}
