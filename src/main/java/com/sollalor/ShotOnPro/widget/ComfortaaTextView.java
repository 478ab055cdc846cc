package com.sollalor.ShotOnPro.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.sollalor.ShotOnPro.ShotOnApp;

/**
 * A text view drawn in the Comfortaa typeface that ShotOnApp loads at start.
 */
public class ComfortaaTextView extends AppCompatTextView
{
    public ComfortaaTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setTypeface(ShotOnApp.defaultTypeface);
    }
}
