/*
 * Pages a list of record lists, one per tab. Each page inflates item_record_page with its own
 * inner RecyclerView, and binding fills it with a fresh RecordAdapter whose click opens the
 * record's report through BaZiAdapter.
 */
package com.melsarel.calendar.listmodule.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melsarel.calendar.R;
import com.melsarel.calendar.details.adapter.RecordAdapter;
import com.melsarel.calendar.home.adapter.BaZiAdapter;
import com.melsarel.calendar.home.model.bazi.RecordModel;

import java.util.List;

/** The record library's pages (all, locked, unlocked): each lists its records, a click opens one. */
public class TabPagerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Activity activity;
    private final List<List<RecordModel>> tabs;

    public TabPagerAdapter(Activity activity, List<List<RecordModel>> tabs) {
        this.activity = activity;
        this.tabs = tabs;
    }

    @Override
    public int getItemCount() {
        return tabs.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View page = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_record_page, parent, false);
        ((RecyclerView) page.findViewById(R.id.recy_view)).setLayoutManager(new LinearLayoutManager(activity));
        return new RecyclerView.ViewHolder(page) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        List<RecordModel> records = tabs.get(position);
        // A new RecordAdapter is made on each bind, so a reused page never shows the previous
        // tab's records.
        RecordAdapter adapter = new RecordAdapter(records);
        adapter.setOnItemClickListener(record -> BaZiAdapter.openReport(record.report_id, record.author));
        ((RecyclerView) holder.itemView.findViewById(R.id.recy_view)).setAdapter(adapter);
        // txt_view shows only when the tab has no records.
        holder.itemView.findViewById(R.id.txt_view).setVisibility(records.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
