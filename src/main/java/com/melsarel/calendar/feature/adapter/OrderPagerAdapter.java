/*
 * Builds one page per inner list. Each page is a vertical RecyclerView with its own WalletAdapter,
 * created once per holder in onCreateViewHolder and refilled in onBindViewHolder with the rows at
 * that position. An empty inner list is shown as a single EMPTY row rather than a blank page. The
 * page count follows the outer list, which is held by reference as passed in.
 */
package com.melsarel.calendar.feature.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melsarel.calendar.profile.adapter.WalletAdapter;
import com.melsarel.calendar.profile.model.MultiViewType;

import java.util.ArrayList;
import java.util.List;

/** The order list's pages: one list of orders each, or the empty row. */
public class OrderPagerAdapter extends RecyclerView.Adapter<OrderPagerAdapter.PageHolder> {
    private final FragmentActivity activity;
    private final List<List<? extends MultiViewType>> pages;

    /**
     * The raw List is stored unchecked, so every element must be a list of MultiViewType rows;
     * anything else fails with a ClassCastException only when that page is bound.
     */
    @SuppressWarnings("unchecked")
    public OrderPagerAdapter(FragmentActivity activity, List pages) {
        this.activity = activity;
        this.pages = pages;
    }

    @NonNull
    @Override
    public PageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each holder gets its own RecyclerView and WalletAdapter, so pages never share row state
        // and binding only swaps the adapter's items.
        RecyclerView page = new RecyclerView(activity);
        page.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        page.setLayoutManager(new LinearLayoutManager(activity));
        page.setAdapter(new WalletAdapter(activity));
        return new PageHolder(page);
    }

    @Override
    public void onBindViewHolder(@NonNull PageHolder holder, int position) {
        // The rows are copied first, so adding the EMPTY row never changes the caller's list.
        List<MultiViewType> rows = new ArrayList<>(pages.get(position));
        if (rows.isEmpty()) {
            rows.add(new MultiViewType(MultiViewType.EMPTY));
        }
        ((WalletAdapter) ((RecyclerView) holder.itemView).getAdapter()).setItems(rows);
    }

    @Override
    public int getItemCount() {
        return pages.size();
    }

    static class PageHolder extends RecyclerView.ViewHolder {
        PageHolder(RecyclerView page) {
            super(page);
        }
    }
}
