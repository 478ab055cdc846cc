/*
 * Lists the placement options from Utils.getPositionItems(), each with a label and an icon. It
 * highlights the row whose index equals the int saved under "position" in the default shared
 * preferences. The list is read once in the constructor, while the saved index is read again on
 * every bind.
 */
package com.sollalor.ShotOnPro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.preference.PreferenceManager;

import com.sollalor.ShotOnPro.R;
import com.sollalor.ShotOnPro.c.PositionItem;
import com.sollalor.ShotOnPro.d.Utils;

import java.util.ArrayList;

public final class PositionAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<PositionItem> positions;

    public PositionAdapter(Context context) {
        this.positions = Utils.getPositionItems();
        this.context = context;
    }

    public final int getCount() {
        return this.positions.size();
    }

    public final Object getItem(int i) {
        return this.positions.get(i);
    }

    public final long getItemId(int i) {
        return i;
    }

    public final View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(this.context).inflate(R.layout.item_position, null);
        }
        ((TextView) view.findViewById(R.id.tvName)).setText(this.positions.get(i).name);
        ((AppCompatImageView) view.findViewById(R.id.ivIcon)).setImageResource(this.positions.get(i).iconResId);
        // The default of 0 highlights the first option when nothing is saved. Every other row,
        // recycled ones included, is reset to transparent so an old highlight does not carry over.
        if (i == PreferenceManager.getDefaultSharedPreferences(this.context).getInt("position", 0)) {
            view.setBackgroundColor(this.context.getResources().getColor(R.color.colorAccent));
        } else {
            view.setBackgroundColor(this.context.getResources().getColor(android.R.color.transparent));
        }
        return view;
    }
}
