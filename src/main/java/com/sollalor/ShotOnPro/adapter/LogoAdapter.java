/*
 * Backs the logo grid, where slot 0 shows the bitmap in ShotOnApp.customLogo and the other cells
 * show built-in logo resources. The cell matching the index saved under LogoFragment.PREF_KEY is
 * painted with the accent color. A tap writes that cell's index to the preference and calls
 * notifyDataSetChanged, so every visible cell checks its highlight again. Slot 0 then opens an
 * image picker, while other slots ask PreviewActivity or DashboardActivity to refresh its preview,
 * chosen by the constructor's preview flag.
 */
package com.sollalor.ShotOnPro.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.preference.PreferenceManager;

import com.sollalor.ShotOnPro.R;
import com.sollalor.ShotOnPro.ShotOnApp;
import com.sollalor.ShotOnPro.activites.DashboardActivity;
import com.sollalor.ShotOnPro.activites.PreviewActivity;
import com.sollalor.ShotOnPro.d.Utils;
import com.sollalor.ShotOnPro.textsettings.LogoFragment;
import com.sollalor.ShotOnPro.widget.SquareImageView;
import com.esafirm.imagepicker.features.ImagePicker;

/**
 * Grid of logos where position 0 is the user's custom logo slot and later positions are built-in
 * logos. The chosen position is stored under LogoFragment.PREF_KEY.
 */
public final class LogoAdapter extends BaseAdapter {
    /**
     * The image picker is created from this activity when slot 0 is tapped; context handles
     * inflation, resources and preferences.
     */
    private Activity activity;
    private Context context;
    /**
     * Holds a cell's two views and is stored as the view's tag, so recycled cells skip the
     * findViewById lookups.
     */
    public final class ViewHolder {
        SquareImageView image;
        ImageView editImage;
    }

    private int lastPosition = 0;
    /**
     * True when the grid is shown in PreviewActivity; it decides which activity's refreshPreview
     * runs after a built-in logo is picked.
     */
    private boolean preview;

    public LogoAdapter(Context context, boolean isPreview, Activity activity) {
        this.context = context;
        this.preview = isPreview;
        this.activity = activity;
    }

    public final int getCount() {
        // The count is read from Utils.getLogoItems() on every call instead of being cached, and
        // positions index that list directly.
        return Utils.getLogoItems().size();
    }

    public final Object getItem(int i) {
        return Utils.getLogoItems().get(i);
    }

    public final long getItemId(int i) {
        return i;
    }

    public final View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            view = LayoutInflater.from(this.context).inflate(R.layout.item_logo, null);
            viewHolder = new ViewHolder();
            viewHolder.image = (SquareImageView) view.findViewById(R.id.ivLogo);
            viewHolder.editImage = (ImageView) view.findViewById(R.id.imgEditImage);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // The first slot holds the user's own logo, or an "add" icon if none was picked yet
        if (i == 0) {
            if (ShotOnApp.customLogo == null) {
                viewHolder.image.setImageResource(R.drawable.ic_add_black_24dp);
                viewHolder.editImage.setVisibility(View.GONE);
            } else {
                viewHolder.image.setImageBitmap(ShotOnApp.customLogo);
                viewHolder.editImage.setVisibility(View.VISIBLE);
            }
        } else {
            viewHolder.image.setImageResource(Utils.getLogoItems().get(i).logoResId);

        }
        // The highlight is checked again on every bind, and the preference defaults to 0, so with
        // nothing saved the custom slot is highlighted.
        int selectedPosition = PreferenceManager.getDefaultSharedPreferences(this.context).getInt(LogoFragment.PREF_KEY, 0);
        CardView cardView = (CardView) view.findViewById(R.id.card_view);

        if (i == selectedPosition) {
            cardView.setCardBackgroundColor(this.context.getResources().getColor(R.color.colorAccent));
        } else {
            cardView.setCardBackgroundColor(this.context.getResources().getColor(R.color.colorPrimary));
        }

        if (i == 0) {
            // Listeners are set on every bind because a recycled cell may have held another
            // position; the final i lets each listener keep this bind's index.
            cardView.setOnClickListener(
                    new View.OnClickListener() {
                        public final void onClick(View view) {
                            PreferenceManager.getDefaultSharedPreferences(LogoAdapter.this.context).edit().putInt(LogoFragment.PREF_KEY, i).apply();
                            LogoAdapter.this.notifyDataSetChanged();

                            // Sets the app-wide ShotOnApp.pickingCustomLogo flag before the picker
                            // is created from the activity; this listener refreshes no preview
                            // itself.
                            ShotOnApp.pickingCustomLogo = true;
                            ImagePicker.create(LogoAdapter.this.activity).d().b(LogoAdapter.this.activity.getResources().getColor(R.color.white)).c().b().a(1).a();
                        }
                    });
        } else {
            cardView.setOnClickListener(
                    new View.OnClickListener() {
                        public final void onClick(View view) {
                            PreferenceManager.getDefaultSharedPreferences(LogoAdapter.this.context).edit().putInt(LogoFragment.PREF_KEY, i).apply();
                            LogoAdapter.this.notifyDataSetChanged();
                            // Only one activity is refreshed: PreviewActivity when preview is
                            // true, DashboardActivity otherwise. Any exception from the lookup or
                            // the refresh is printed and swallowed, so the stored selection
                            // stands.
                            if (LogoAdapter.this.preview) {
                                try {
                                    PreviewActivity.getInstance().refreshPreview();
                                    return;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    return;
                                }
                            }
                            try {
                                DashboardActivity.getInstance().refreshPreview();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }
        return view;
    }
}
