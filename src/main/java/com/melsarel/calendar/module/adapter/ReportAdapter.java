/*
 * A RecyclerView adapter that shows a report as three kinds of rows, chosen by model class. Page
 * images are loaded with Glide. Catalog and trend items share one list layout, whose inner list is
 * cleared and refilled with catalog-style text rows on every bind. Catalog rows and the trend
 * title report taps to their listeners when set, and setShowHead hides or shows the catalog block.
 */
package com.melsarel.calendar.module.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.melsarel.calendar.R;
import com.melsarel.calendar.details.model.BaseReportImageModel;
import com.melsarel.calendar.details.model.MapModel;
import com.melsarel.calendar.details.model.ReportImageModel;
import com.melsarel.calendar.details.model.ReportIndexModel;
import com.melsarel.calendar.details.model.ReportOldTrendModel;

import java.util.List;
import java.util.Locale;

/**
 * The report's pages: page images, the catalog block (shown with the report's head) and the
 * past years' trends.
 */
public class ReportAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View types: PAGE covers every model that is neither a catalog nor a trend.
     */
    private static final int PAGE = 0, INDEX = 1, TREND = 2;
    private final Activity activity;
    private final List<BaseReportImageModel> items;
    /**
     * Affects only catalog rows, and only when they are next bound.
     */
    private boolean showHead = true;
    private OnIndexClickListener onIndexClickListener;
    private OnTrendClickListener onTrendClickListener;

    public ReportAdapter(Activity activity, List<BaseReportImageModel> items) {
        this.activity = activity;
        this.items = items;
    }

    public void setShowHead(boolean showHead) {
        this.showHead = showHead;
    }

    public void setOnIndexClickListener(OnIndexClickListener listener) {
        this.onIndexClickListener = listener;
    }

    public void setOnTrendClickListener(OnTrendClickListener listener) {
        this.onTrendClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        BaseReportImageModel item = items.get(position);
        return item instanceof ReportIndexModel ? INDEX : item instanceof ReportOldTrendModel ? TREND : PAGE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // INDEX and TREND share one layout, because both fill its list_layout with text rows.
        int layout = viewType == PAGE ? R.layout.item_report_page : R.layout.item_report_index;
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BaseReportImageModel item = items.get(position);
        View view = holder.itemView;
        if (item instanceof ReportImageModel) {
            // A page row loads its image from the model's URL into img_view.
            Glide.with(activity).load(((ReportImageModel) item).url).into((ImageView) view.findViewById(R.id.img_view));
        } else if (item instanceof ReportOldTrendModel) {
            ReportOldTrendModel trend = (ReportOldTrendModel) item;
            LinearLayout list = view.findViewById(R.id.list_layout);
            // Rows are cleared before refilling, so a recycled holder does not keep an earlier
            // item's entries.
            list.removeAllViews();
            // The title is formatted with a fixed locale; for example, year 2021 gives "2021 年运势
            // >".
            TextView title = row(list, String.format(Locale.CHINA, "%d 年运势 >", trend.getYear()));
            title.setOnClickListener(v -> {
                if (onTrendClickListener != null) {
                    // isFound is true only when the report URL is non-null and non-empty, so the
                    // listener can tell an existing trend report from a missing one.
                    onTrendClickListener.onTrendClick(trend.getReport_url() != null && !trend.getReport_url().isEmpty(), trend);
                }
            });
        } else {
            LinearLayout list = view.findViewById(R.id.list_layout);
            list.removeAllViews();
            // The whole catalog block is hidden when the head is off; its rows are still rebuilt.
            view.setVisibility(showHead ? View.VISIBLE : View.GONE);
            for (MapModel entry : ((ReportIndexModel) item).getIndexList()) {
                // Each catalog row passes its own map entry, so the listener learns which chapter
                // was tapped.
                row(list, entry.value).setOnClickListener(v -> {
                    if (onIndexClickListener != null) {
                        onIndexClickListener.onIndexClick(entry);
                    }
                });
            }
        }
    }

    /**
     * Inflates a catalog-style text row into the given list, adds it, and returns it so the caller
     * can attach a click listener.
     */
    private TextView row(LinearLayout list, String text) {
        TextView row = (TextView) LayoutInflater.from(activity).inflate(R.layout.item_report_catalog, list, false);
        row.setText(text);
        list.addView(row);
        return row;
    }

    public interface OnIndexClickListener {
        void onIndexClick(MapModel model);
    }

    public interface OnTrendClickListener {
        /**
         * isFound tells whether the trend item has a report URL.
         */
        void onTrendClick(boolean isFound, ReportOldTrendModel model);
    }
}
