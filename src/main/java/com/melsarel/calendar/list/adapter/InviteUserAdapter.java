/*
 * Builds each invite row as a plain TextView in code and lays the rows out for a flexbox layout
 * manager. Titles and dividers take a whole line of their own, while people wrap side by side as
 * chips. The view type comes straight from each user's viewType field, so the list's owner sets
 * the sections by the values it stores. Binding reads userSelected and sAuchor, and a tap reports
 * the row's current position to the select listener, which may change the entity and refresh the
 * row.
 */
package com.melsarel.calendar.list.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayoutManager;
import com.melsarel.calendar.common.model.JZUserEntity;

import java.util.List;

/**
 * The invite screen's rows by view type: 0 a section title (its nickname), 273 a divider, 546 a
 * current member and 819 a recent contact, ticked when selected. A tap on a person goes to the
 * select listener.
 */
public class InviteUserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface SelectListener {
        void onSelect(JZUserEntity user, int position);
    }

    private final Context context;
    private final List<JZUserEntity> users;
    /**
     * When false, the person chips are kept to a single line.
     */
    private final boolean multiLine;
    private SelectListener selectListener;

    public InviteUserAdapter(Context context, List<JZUserEntity> users, boolean multiLine) {
        this.context = context;
        this.users = users;
        this.multiLine = multiLine;
    }

    public void setSelectListener(SelectListener selectListener) {
        this.selectListener = selectListener;
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    @Override
    public int getItemViewType(int position) {
        return users.get(position).viewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        float density = context.getResources().getDisplayMetrics().density;
        TextView view = new TextView(context);
        int pad = (int) (8 * density);
        FlexboxLayoutManager.LayoutParams params = new FlexboxLayoutManager.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Full width plus wrap-before force titles and dividers onto a line of their own, so each
        // section starts on a fresh line.
        if (viewType == 0 || viewType == 273) {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.setWrapBefore(true);
            view.setTextColor(0xFF999999);
            // A divider gets no bottom padding and a title gets half padding; at density 2, pad is
            // 16 px and a title has 8 px below it.
            view.setPadding(pad, pad, pad, viewType == 273 ? 0 : pad / 2);
        } else {
            params.setMargins(pad, pad / 2, 0, pad / 2);
            view.setPadding(2 * pad, pad, 2 * pad, pad);
            view.setGravity(Gravity.CENTER);
            view.setSingleLine(!multiLine);
        }
        view.setLayoutParams(params);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        JZUserEntity user = users.get(position);
        TextView view = (TextView) holder.itemView;
        // Titles and dividers clear any click listener left over from a recycled person row.
        if (user.viewType == 0 || user.viewType == 273) {
            view.setText(user.viewType == 0 ? user.nickname : "");
            view.setOnClickListener(null);
            return;
        }
        view.setText((user.userSelected ? "✓ " : "") + user.nickname + (user.sAuchor ? "（发起人）" : ""));
        view.setTextColor(user.userSelected ? 0xFFFFFFFF : 0xFF333333);
        // Members stay grey whatever their selection; contacts are orange when selected and light
        // grey otherwise.
        view.setBackgroundColor(user.viewType == 546 ? 0xFFBDBDBD : user.userSelected ? 0xFFFFA61F : 0xFFEEEEEE);
        view.setOnClickListener(v -> {
            if (selectListener != null) {
                // The position is read at click time rather than at bind time, so it follows the
                // row if items above it move.
                selectListener.onSelect(user, holder.getAdapterPosition());
            }
        });
    }
}
