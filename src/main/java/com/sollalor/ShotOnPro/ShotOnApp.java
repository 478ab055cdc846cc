package com.sollalor.ShotOnPro;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Typeface;

/**
 * Holds the state the screens share: the bitmaps of the stamp job, the custom logo, the last date
 * and time texts, and the Comfortaa typeface loaded at start.
 */
public class ShotOnApp extends Application
{
    public static Bitmap sourceBitmap;
    public static Bitmap stampBitmap;
    public static Bitmap resultBitmap;
    public static Bitmap customLogo;
    public static String dateText;
    public static String timeText;
    public static boolean pickingCustomLogo = false;
    public static Typeface defaultTypeface;

    @Override
    public void onCreate()
    {
        super.onCreate();
        defaultTypeface = Typeface.createFromAsset(getAssets(), "fonts/Comfortaa.ttf");
    }
}
