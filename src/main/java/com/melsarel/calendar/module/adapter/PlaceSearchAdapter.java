/*
 * A RecyclerView adapter for a list of places. setData replaces the list and redraws every row.
 * Binding shows each place's name and its built description, and a tap hands that place to the
 * optional callback.
 */
package com.melsarel.calendar.module.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melsarel.calendar.R;
import com.melsarel.calendar.common.callback.ResultCallback;
import com.melsarel.calendar.home.model.SearchAddressBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Places found by a place search (or picked before): each row shows the name and the place's
 * country, state and city; a tap hands the place to the listener.
 */
public class PlaceSearchAdapter extends RecyclerView.Adapter<PlaceSearchAdapter.Holder> {

    private final Context context;
    /**
     * Starts as an empty list, so the count is 0 before any data arrives.
     */
    private List<SearchAddressBean> places = new ArrayList<>();
    private ResultCallback<SearchAddressBean> listener;

    public PlaceSearchAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<SearchAddressBean> places) {
        // The given list is kept by reference, and notifyDataSetChanged rebinds every row.
        this.places = places;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(ResultCallback<SearchAddressBean> listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return places.size();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_place, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        SearchAddressBean place = places.get(position);
        holder.name.setText(place.name);
        holder.desc.setText(place.buildDesc());
        // The listener is checked at tap time, so taps before setOnItemClickListener are ignored.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onResult(place);
            }
        });
    }

    /**
     * Finds the name and description views once per row, so binding does not search the view tree
     * again.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView desc;

        Holder(View row) {
            super(row);
            name = row.findViewById(R.id.place_name_txt);
            desc = row.findViewById(R.id.place_desc_txt);
        }
    }
}
