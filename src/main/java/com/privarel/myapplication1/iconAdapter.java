/*
 * Supplies rows showing the icon and label of each icons.Pac entry, read directly from the array
 * given at construction. getView inflates R.layout.layout only when no recycled row is passed in.
 * It caches the row's two child views in a viewholder stored as the row's tag, and rebinds them by
 * position on every call. The row count is simply the array length.
 */
package com.privarel.myapplication1;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class iconAdapter extends BaseAdapter {
    Context ctx;
    LayoutInflater li;
    icons.Pac[] pacsForAdapter;

    /**
     * Kept as the row tag so a recycled row skips both findViewById lookups and only needs its
     * image and text replaced.
     */
    static class viewholder {
        ImageView icon;
        TextView label;
    }

    iconAdapter(icons.Pac[] p, Context c) {
        this.pacsForAdapter = p;
        this.ctx = c;
        this.li = LayoutInflater.from(this.ctx);
    }

    @Override
    public int getCount() {
        return this.pacsForAdapter.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0L;
    }

    @Override
    public View getView(int position, View row, ViewGroup parent) {
        viewholder vh;
        if (row == null) {
            row = this.li.inflate(R.layout.layout, null);
            vh = new viewholder();
            vh.label = row.findViewById(R.id.label);
            vh.icon = row.findViewById(R.id.icon);
            row.setTag(vh);
        } else {
            vh = (viewholder) row.getTag();
        }
        vh.icon.setImageDrawable(this.pacsForAdapter[position].icon);
        vh.label.setText(this.pacsForAdapter[position].label);
        return row;
    }
}
