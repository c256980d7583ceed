/*
 * RecyclerView adapter for the match picker. Each row is inflated from item_bazi_record and filled
 * by BaZiAdapter.bindRecord, and a tap passes that row's RecordModel to the registered listener.
 */
package com.melsarel.calendar.details.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.melsarel.calendar.R;
import com.melsarel.calendar.home.adapter.BaZiAdapter;
import com.melsarel.calendar.home.model.bazi.RecordModel;

import java.util.List;

/** The match picker's records; a click picks one. */
public class RecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Must not be null, since getItemCount calls size on it.
     */
    private List<RecordModel> data;
    private OnItemClickListener onItemClickListener;

    public RecordAdapter(List<RecordModel> data) {
        this.data = data;
    }

    /**
     * Only swaps the reference; the caller has to notify the adapter afterwards for the rows to
     * change.
     */
    public void setData(List<RecordModel> data) {
        this.data = data;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // An empty anonymous subclass, because ViewHolder is abstract and these rows need no
        // cached views.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bazi_record, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RecordModel record = data.get(position);
        BaZiAdapter.bindRecord(holder.itemView, record, null);
        // The record is captured at bind time, but the listener is read at click time, so one set
        // after binding still gets clicks; with no listener a tap does nothing.
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(record);
            }
        });
    }

    /**
     * Receives the RecordModel bound to the tapped row.
     */
    public interface OnItemClickListener {
        void onItemClick(RecordModel model);
    }
}
