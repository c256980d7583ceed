/*
 * Fills each page of the report import's pager from a PageBuilder.Page. Binding rebuilds that
 * page's rows as views in a LinearLayout, each with a dot in its record's colour. Tapping a row
 * stores its record on the activity and finishes the activity.
 */
package com.melsarel.calendar.report.adapter;

import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melsarel.calendar.R;
import com.melsarel.calendar.member.activity.JZImportReportActivity;
import com.melsarel.calendar.report.page.PageBuilder;

import java.util.List;

/** The report import's pages (locked, unlocked); picking a row returns its birth data. */
public class PageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final JZImportReportActivity activity;
    private final List<PageBuilder.Page> pages;

    public PageAdapter(JZImportReportActivity activity, List<PageBuilder.Page> pages) {
        this.activity = activity;
        this.pages = pages;
    }

    @Override
    public int getItemCount() {
        return pages.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // An anonymous subclass, since RecyclerView.ViewHolder is abstract; the views are found by
        // id at bind time.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_import_page, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PageBuilder.Page page = pages.get(position);
        LinearLayout list = holder.itemView.findViewById(R.id.list_layout);
        // Holders are reused, so old rows are cleared first; otherwise a rebound page would stack
        // new rows under the old ones.
        list.removeAllViews();
        for (PageBuilder.Row row : page.rows) {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_bazi_record, list, false);
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(row.birthday.getIcon_color());
            view.findViewById(R.id.icon_view).setBackground(dot);
            ((TextView) view.findViewById(R.id.name_tv)).setText(row.title);
            ((TextView) view.findViewById(R.id.date_tv)).setText(row.detail);
            view.setOnClickListener(v -> {
                // The pick is set before finish(), so it is already on the activity by the time it
                // closes.
                activity.birthday = row.birthday;
                activity.finish();
            });
            list.addView(view);
        }
        // The empty text shows only when the page has no rows.
        holder.itemView.findViewById(R.id.txt_view).setVisibility(page.rows.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
