/*
 * Lists the fonts from Utils.getFontItems() as rows, each name drawn in its own typeface loaded
 * from the app assets. It highlights the row whose index matches the int saved under "font" in the
 * default shared preferences. The font list is read once in the constructor, but the saved index
 * is read again on every getView call, so calling notifyDataSetChanged after the preference
 * changes moves the highlight.
 */
package com.sollalor.ShotOnPro.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.preference.PreferenceManager;

import com.sollalor.ShotOnPro.R;
import com.sollalor.ShotOnPro.c.FontItem;
import com.sollalor.ShotOnPro.d.Utils;

import java.util.ArrayList;

public final class FontAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<FontItem> fonts;

    public FontAdapter(Context context) {
        this.fonts = Utils.getFontItems();
        this.context = context;
    }

    public final int getCount() {
        return this.fonts.size();
    }

    public final Object getItem(int i) {
        return this.fonts.get(i);
    }

    public final long getItemId(int i) {
        return i;
    }

    public final View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(this.context).inflate(R.layout.item_font, null);
        }
        // The saved index defaults to 0 when nothing is stored. If "font" holds 2, only the third
        // row gets the accent color, and every other row, recycled ones included, is reset to
        // transparent.
        if (i == PreferenceManager.getDefaultSharedPreferences(this.context).getInt("font", 0)) {
            view.setBackgroundColor(this.context.getResources().getColor(R.color.colorAccent));
        } else {
            view.setBackgroundColor(this.context.getResources().getColor(android.R.color.transparent));
        }
        AppCompatTextView appCompatTextView = (AppCompatTextView) view.findViewById(R.id.tvName);
        appCompatTextView.setText(this.fonts.get(i).name);
        appCompatTextView.setTypeface(Typeface.createFromAsset(this.context.getAssets(), this.fonts.get(i).fontPath));
        return view;
    }
}
