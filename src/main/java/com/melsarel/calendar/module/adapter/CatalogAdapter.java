/*
 * A list adapter that shows one text row per catalog entry. Each row's text is the entry's value,
 * and the entry's key is stored as the view tag.
 */
package com.melsarel.calendar.module.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melsarel.calendar.R;
import com.melsarel.calendar.details.model.MapModel;

import java.util.List;

/** The report's catalog: one row per chapter title, tagged with its page number. */
public class CatalogAdapter extends BaseAdapter {
    private final Context context;
    private final List<MapModel> catalog;

    public CatalogAdapter(Context context, List<MapModel> catalog) {
        this.context = context;
        this.catalog = catalog;
    }

    @Override
    public int getCount() {
        return catalog.size();
    }

    @Override
    public Object getItem(int position) {
        return catalog.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so the ids are only stable while the list is not reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is; a new row is inflated from item_report_catalog, whose
        // root must be a TextView for this cast to work.
        TextView view = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_report_catalog, parent, false));
        view.setText(catalog.get(position).value);
        // Listeners can read the entry's key back from the tag without looking up the list.
        view.setTag(catalog.get(position).key);
        return view;
    }
}
