package com.esafirm.imagepicker.features;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for the image picker library, which no package registry serves. It keeps the member
 * names that LogoAdapter and DashboardActivity call and hands the pick on to the system's image
 * picker, so the picked image comes back to the activity's onActivityResult as the data Uri.
 */
public class ImagePicker
{
    private static final int REQUEST_CODE = 553;

    private final Activity activity;
    private int limit = 1;

    private ImagePicker(Activity activity)
    {
        this.activity = activity;
    }

    public static ImagePicker create(Activity activity)
    {
        return new ImagePicker(activity);
    }

    /*
     * d(), b(int color), c() and b() set up the library's own picker screen, its mode and toolbar
     * colour; the system's picker draws its own, so here they only pass the builder on.
     */
    public ImagePicker d()
    {
        return this;
    }

    public ImagePicker b(int color)
    {
        return this;
    }

    public ImagePicker c()
    {
        return this;
    }

    public ImagePicker b()
    {
        return this;
    }

    /** The most images that may be picked. */
    public ImagePicker a(int limit)
    {
        this.limit = limit;
        return this;
    }

    /** Opens the picker. */
    public void a()
    {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, limit > 1);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
