/*
 * Shows the given tags as text chips built in code, one chip per list entry. A tap is reported to
 * the listener with the view, the chip's current position, the tag's name and the tag itself. The
 * list is kept as passed in, so changes to it show only after the adapter is notified.
 */
package com.melsarel.calendar.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melsarel.calendar.common.database.entity.TagEntity;
import com.melsarel.calendar.home.DrawableRes;
import com.melsarel.calendar.home.HomeColors;

import java.util.List;

/**
 * The quick tags under a schedule's title; a tap hands on the tag's name.
 */
public class TagAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, int position, String item, TagEntity tag);
    }

    private final Context context;
    private final List<TagEntity> tags;
    /**
     * Optional; taps do nothing while it is unset.
     */
    private OnItemClickListener listener;

    public TagAdapter(Context context, List<TagEntity> tags) {
        this.context = context;
        this.tags = tags;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return tags.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView chip = new TextView(context);
        // Converts 8 dp to pixels, so a density of 2 gives 16 px. Chips get 16 dp of side padding,
        // 4 dp of top and bottom padding, and an 8 dp gap on the right.
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        chip.setPadding(2 * pad, pad / 2, 2 * pad, pad / 2);
        chip.setTextColor(context.getResources().getColor(HomeColors.co_333));
        chip.setBackgroundResource(DrawableRes.bg_schedule_tag);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.rightMargin = pad;
        chip.setLayoutParams(params);
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the chip.
        return new RecyclerView.ViewHolder(chip) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TagEntity tag = tags.get(position);
        ((TextView) holder.itemView).setText(tag.getName());
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                // The position is read when the tap happens rather than at bind time, so it stays
                // right after items move.
                listener.onItemClick(v, holder.getAdapterPosition(), tag.getName(), tag);
            }
        });
    }
}
