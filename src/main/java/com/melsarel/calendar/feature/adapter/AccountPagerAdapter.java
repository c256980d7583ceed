/*
 * ViewPager2 adapter whose pages are AccountListModel months. Each page holds its own RecyclerView
 * with a fresh RowAdapter over that month's rows, plus an empty text shown when the month has
 * none. A row is a day title or an entry, chosen by its viewType. Months are added at either end
 * through appendItem and prependItem, which notify only the inserted position.
 */
package com.melsarel.calendar.feature.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melsarel.calendar.R;
import com.melsarel.calendar.common.util.UserUtils;
import com.melsarel.calendar.list.model.AccountListModel;
import com.melsarel.calendar.list.model.AccountModel;

import java.util.List;
import java.util.Locale;

/**
 * The account list's month pages (ViewPager2). A page lists its month's rows: a day's title with
 * its totals, then that day's entries, the lit one highlighted; a page marked scrollToday opens on
 * today's row.
 */
public class AccountPagerAdapter extends RecyclerView.Adapter<AccountPagerAdapter.PageHolder> {

    private final Activity activity;
    private final List<AccountListModel> pages;

    public AccountPagerAdapter(Activity activity, List<AccountListModel> pages) {
        this.activity = activity;
        this.pages = pages;
    }

    public AccountListModel getItem(int position) {
        return pages.get(position);
    }

    /**
     * Relies on AccountListModel's equals, so what counts as a duplicate month depends on that
     * class.
     */
    public boolean containsItem(AccountListModel month) {
        return pages.contains(month);
    }

    /**
     * Notifies position size-1, the slot just filled.
     */
    public void appendItem(AccountListModel month) {
        pages.add(month);
        notifyItemInserted(pages.size() - 1);
    }

    /**
     * Inserting at 0 moves every existing page up one position, so the page at 2 is now at 3.
     */
    public void prependItem(AccountListModel month) {
        pages.add(0, month);
        notifyItemInserted(0);
    }

    @Override
    public int getItemCount() {
        return pages.size();
    }

    @NonNull
    @Override
    public PageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PageHolder(LayoutInflater.from(activity).inflate(R.layout.item_account_page, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull PageHolder holder, int position) {
        AccountListModel month = pages.get(position);
        // A new RowAdapter on every bind means a recycled page never shows the rows of its
        // previous month.
        holder.list.setAdapter(new RowAdapter(month.list));
        // A null or empty list shows the empty text; RowAdapter reports 0 rows for null.
        holder.empty.setVisibility(month.list == null || month.list.isEmpty() ? View.VISIBLE : View.GONE);
        // The jump to todayPosition happens on every bind of a flagged page, because the flag is
        // not cleared here.
        if (month.scrollToday) {
            holder.list.scrollToPosition(month.todayPosition);
        }
    }

    /**
     * Caches a page's row list and empty view.
     */
    static class PageHolder extends RecyclerView.ViewHolder {
        final RecyclerView list;
        final View empty;

        PageHolder(View page) {
            super(page);
            list = page.findViewById(R.id.account_recy);
            empty = page.findViewById(R.id.account_empty_txt);
            // The layout manager is set once per holder, since holders are reused for other
            // months.
            list.setLayoutManager(new LinearLayoutManager(page.getContext()));
        }
    }

    private static class RowAdapter extends RecyclerView.Adapter<RowHolder> {
        private final List<AccountModel> rows;

        RowAdapter(List<AccountModel> rows) {
            this.rows = rows;
        }

        @Override
        public int getItemCount() {
            // A null month list counts as zero rows.
            return rows == null ? 0 : rows.size();
        }

        @Override
        public int getItemViewType(int position) {
            // The row's own viewType becomes the adapter view type, so title rows and entry rows
            // are recycled separately.
            return rows.get(position).viewType;
        }

        @NonNull
        @Override
        public RowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // TYPE_TITLE inflates the title layout, and any other type inflates the entry layout.
            return new RowHolder(LayoutInflater.from(parent.getContext()).inflate(viewType == AccountListModel.TYPE_TITLE
                    ? R.layout.item_account_title : R.layout.item_account_row, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RowHolder holder, int position) {
            AccountModel row = rows.get(position);
            if (row.viewType == AccountListModel.TYPE_TITLE) {
                // Reads as month月day日, a space, the week value, then " 今天" on today's row; for
                // example, month 3 and day 5 on today's row gives "3月5日 " + week + " 今天".
                holder.left.setText(String.format(Locale.CHINA, "%d月%d日 %s%s", row.month, row.day, row.week, row.today ? " 今天" : ""));
                holder.right.setText(row.titleRight);
            } else {
                holder.left.setText(row.name);
                // fee is in cents. A positive fee gets "+", and zero or a negative fee gets "-",
                // before the absolute value divided by 100 is formatted; for example, -1250 gives
                // "-" followed by 12.5 as formatted by UserUtils.
                holder.right.setText((row.fee > 0 ? "+" : "-") + UserUtils.formatMoney(Math.abs(row.fee) / 100.0));
                // Set on every entry bind, so a recycled view never keeps an old highlight.
                holder.itemView.setSelected(row.light);
            }
        }
    }

    static class RowHolder extends RecyclerView.ViewHolder {
        final TextView left;
        final TextView right;

        /**
         * One holder serves both layouts, so the title and entry layouts must each contain
         * account_left_txt and account_right_txt.
         */
        RowHolder(View row) {
            super(row);
            left = row.findViewById(R.id.account_left_txt);
            right = row.findViewById(R.id.account_right_txt);
        }
    }
}
