/*
 * Shows divination report rows through a ListAdapter, which diffs each submitted list with the
 * item callback below. Rows match by id, and a matched row is rebound when equals reports changed
 * content. Each bind sets the title and the date line and installs two click listeners. The
 * listeners read the callback fields at click time, so callbacks set after binding still take
 * effect.
 */
package com.melsarel.calendar.feature.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.melsarel.calendar.R;
import com.melsarel.calendar.common.callback.ResultCallback;
import com.melsarel.calendar.list.model.JZDivinationReportListEntity;

/**
 * The divination reports: the hexagram, the question, the date and whether it is unlocked. A tap
 * hands the report to the result callback; the delete button behind a swipe asks the callback.
 */
public class ReportAdapter extends ListAdapter<JZDivinationReportListEntity, ReportAdapter.Holder> {

    /**
     * Lets the screen confirm a delete before anything is removed; the adapter itself never
     * removes rows.
     */
    public interface Callback {
        void confirmDelete(JZDivinationReportListEntity report);
    }

    private final Context context;
    /**
     * May stay null, in which case taps on a row do nothing.
     */
    private ResultCallback<JZDivinationReportListEntity> resultCallback;
    private Callback callback;

    public ReportAdapter(Context context) {
        super(new DiffUtil.ItemCallback<JZDivinationReportListEntity>() {
            @Override
            public boolean areItemsTheSame(@NonNull JZDivinationReportListEntity a, @NonNull JZDivinationReportListEntity b) {
                // A null id never matches, so a report without an id counts as removed and
                // re-added on every submit instead of being updated in place.
                return a.id != null && a.id.equals(b.id);
            }

            @Override
            public boolean areContentsTheSame(@NonNull JZDivinationReportListEntity a, @NonNull JZDivinationReportListEntity b) {
                // Content equality is whatever the entity's equals defines; when it reports a
                // difference, the row is rebound.
                return a.equals(b);
            }
        });
        this.context = context;
    }

    public void setResultCallback(ResultCallback<JZDivinationReportListEntity> resultCallback) {
        this.resultCallback = resultCallback;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against parent without attaching, so the layout's own params apply.
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_divination_report, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        JZDivinationReportListEntity report = getItem(position);
        // Paid reports show only g_name_0; unpaid ones get the "未解锁" suffix after two spaces.
        holder.title.setText(report.g_name_0 + (report.pay ? "" : "  未解锁"));
        holder.desc.setText(report.date + "  " + report.name);
        // Listeners are replaced on every bind, so a recycled holder always acts on the report it
        // now shows, never on an earlier one.
        holder.content.setOnClickListener(v -> {
            if (resultCallback != null) {
                resultCallback.onResult(report);
            }
        });
        // The delete view only asks the callback; the row stays until a new list is submitted.
        holder.delete.setOnClickListener(v -> {
            if (callback != null) {
                callback.confirmDelete(report);
            }
        });
    }

    /**
     * Looks up the four views once per inflation, so binding does no findViewById calls.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final View content;
        final TextView title;
        final TextView desc;
        final View delete;

        Holder(View view) {
            super(view);
            content = view.findViewById(R.id.report_content);
            title = view.findViewById(R.id.report_title);
            desc = view.findViewById(R.id.report_desc);
            delete = view.findViewById(R.id.report_delete);
        }
    }
}
