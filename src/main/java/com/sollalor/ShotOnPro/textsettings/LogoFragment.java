/*
 * Fills a GridViewWithHeaderAndFooter with logo choices from LogoAdapter and prepares the user's
 * own logo. Once the host activity exists, it reads the "image_logo" path from the default
 * SharedPreferences and passes it to cropLogo, then builds the adapter with the "isPreview"
 * argument and the host activity. cropLogo is static, so it can run with any path without a
 * fragment. onResume makes the adapter redraw its items.
 */
package com.sollalor.ShotOnPro.textsettings;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;

import com.sollalor.ShotOnPro.R;
import com.sollalor.ShotOnPro.ShotOnApp;
import com.sollalor.ShotOnPro.adapter.LogoAdapter;

import in.srain.cube.views.GridViewWithHeaderAndFooter;

/**
 * Grid of logo choices; it also crops the saved "image_logo" file into a round bitmap in
 * ShotOnApp.customLogo.
 */
public class LogoFragment extends Fragment
{
    private final String tag = LogoFragment.class.getSimpleName();
    String imagePath;
    public static String PREF_KEY = "logo";

    private LogoAdapter adapter;
    private GridViewWithHeaderAndFooter gridView;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_logo, null);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        gridView = (GridViewWithHeaderAndFooter) view.findViewById(R.id.gridview);
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // getArguments must be non-null: the fragment has to be created with an arguments bundle,
        // or this throws.
        boolean isPreview = getArguments().getBoolean("isPreview", false);
        // An unset preference gives an empty path, which cropLogo skips, leaving
        // ShotOnApp.customLogo as it was.
        imagePath = PreferenceManager.getDefaultSharedPreferences(getContext()).getString("image_logo", "");

        cropLogo(imagePath);

        adapter = new LogoAdapter(getContext(), isPreview, getActivity());
        gridView.setAdapter(adapter);
    }

    /**
     * Crops the picked logo file into a round bitmap in ShotOnApp.customLogo.
     */
    public static void cropLogo(String imagePath)
    {
        // crop the saved logo image into a circle
        if (imagePath != "" && imagePath != null && BitmapFactory.decodeFile(imagePath) != null) {
            Bitmap bm = BitmapFactory.decodeFile(imagePath);
            // Side of the largest centred square, e.g. a 1200x800 image gives 800.
            int dim = Math.min(bm.getWidth(), bm.getHeight());
            // extractThumbnail scales and centre-crops to dim by dim, so the 1200x800 image
            // becomes its 800x800 middle square.
            final Bitmap bitmap = ThumbnailUtils.extractThumbnail(bm, dim, dim);
            // ARGB_8888 keeps an alpha channel, so pixels outside the circle can stay fully
            // transparent.
            Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);
            Paint paint = new Paint();
            Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            RectF rectF = new RectF(rect);
            paint.setAntiAlias(true);
            paint.setDither(true);
            paint.setFilterBitmap(true);
            // Clears the new bitmap to transparent before the mask is drawn.
            canvas.drawARGB(0, 0, 0, 0);
            paint.setColor(Color.RED);
            // The oval fills the square, so it is a circle; its colour only marks which pixels are
            // kept and does not appear in the result.
            canvas.drawOval(rectF, paint);
            paint.setColor(Color.BLUE);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(4);
            // SRC_IN keeps the image only where the circle was drawn, taking alpha from it, so the
            // corners end up transparent.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(bitmap, rect, rect, paint);
            ShotOnApp.customLogo = output;
        }
    }

    @Override
    public final void onResume()
    {
        super.onResume();
        // Skips the refresh if the view or the adapter has not been set up yet.
        if (gridView != null && adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
