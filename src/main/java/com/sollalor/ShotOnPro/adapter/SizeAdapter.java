/*
 * Lists the size choices from Utils.getSizeItems(), read once in the constructor, and highlights
 * the row whose index matches the int saved under "size".
 */
package com.sollalor.ShotOnPro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.preference.PreferenceManager;

import com.sollalor.ShotOnPro.R;
import com.sollalor.ShotOnPro.ShotOnApp;
import com.sollalor.ShotOnPro.c.SizeItem;
import com.sollalor.ShotOnPro.d.Utils;

import java.util.ArrayList;

public final class SizeAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<SizeItem> sizes;

    public SizeAdapter(Context context) {
        this.sizes = Utils.getSizeItems();
        this.context = context;
    }

    public final int getCount() {
        return this.sizes.size();
    }

    public final Object getItem(int i) {
        return this.sizes.get(i);
    }

    public final long getItemId(int i) {
        return i;
    }

    public final View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            // Rows use the item_font layout, and every label is drawn in ShotOnApp.defaultTypeface
            // rather than a font of its own.
            view = LayoutInflater.from(this.context).inflate(R.layout.item_font, null);
        }
        AppCompatTextView appCompatTextView = (AppCompatTextView) view.findViewById(R.id.tvName);
        appCompatTextView.setText(this.sizes.get(i).name);
        appCompatTextView.setTypeface(ShotOnApp.defaultTypeface);
        // Unlike the font and position lists, the default here is 1, so with no saved size the
        // second row is highlighted; other rows are reset to transparent.
        if (i == PreferenceManager.getDefaultSharedPreferences(this.context).getInt("size", 1)) {
            view.setBackgroundColor(this.context.getResources().getColor(R.color.colorAccent));
        } else {
            view.setBackgroundColor(this.context.getResources().getColor(android.R.color.transparent));
        }
        return view;
    }
}
