/*
 * Keeps the image view square by measuring it normally and then using the measured height for both
 * sides, so its width follows the height it is given.
 */
package com.sollalor.ShotOnPro.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view as wide as it is tall.
 */
public class SquareHeightImageView extends AppCompatImageView
{
    public SquareHeightImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Must run after super.onMeasure, which settles the height; the width from the spec is
        // dropped.
        setMeasuredDimension(getMeasuredHeight(), getMeasuredHeight());
    }
}
