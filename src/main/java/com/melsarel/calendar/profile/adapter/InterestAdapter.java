/*
 * Shows each group as a tag in a Flexbox flow. submitList copies the models into the adapter's own
 * list, but the models themselves are shared. A tap that flips a model's hide flag is therefore
 * seen by the caller, by getInterestList and by the listener, which gets the model after the flip.
 */
package com.melsarel.calendar.profile.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayoutManager;
import com.melsarel.calendar.R;
import com.melsarel.calendar.profile.model.InterestManagerListModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The home-card groups as tags, chosen (shown on home) unless hidden; a tap switches its group
 * between shown and hidden, then tells the listener.
 */
public class InterestAdapter extends RecyclerView.Adapter<InterestAdapter.TagHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, InterestManagerListModel model);
    }

    private final Context context;
    private final List<InterestManagerListModel> interests = new ArrayList<>();
    private OnItemClickListener listener;

    public InterestAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * A null list just empties the adapter.
     */
    public void submitList(List<InterestManagerListModel> list) {
        interests.clear();
        if (list != null) {
            interests.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * The live list, not a copy, with any hide flags that taps have flipped.
     */
    public List<InterestManagerListModel> getInterestList() {
        return interests;
    }

    @NonNull
    @Override
    public TagHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView tag = new TextView(context);
        // 8 dp in pixels, truncated: at density 2.0 pad is 16, so tags get 32 px side padding, 16
        // px top and bottom, and 8 px margins.
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        tag.setPadding(pad * 2, pad, pad * 2, pad);
        tag.setBackgroundResource(R.drawable.profile_tag_bg);
        tag.setTextColor(context.getResources().getColorStateList(R.color.profile_tag_text));
        FlexboxLayoutManager.LayoutParams params = new FlexboxLayoutManager.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(pad / 2, pad / 2, pad / 2, pad / 2);
        tag.setLayoutParams(params);
        return new TagHolder(tag);
    }

    @Override
    public void onBindViewHolder(@NonNull TagHolder holder, int position) {
        InterestManagerListModel model = interests.get(position);
        holder.tag.setText(model.getName());
        // Selected stands for shown on home, the inverse of hide.
        holder.tag.setSelected(!model.isHide());
        holder.tag.setOnClickListener(v -> {
            // The model flips first, so the view state and the listener both read the new value.
            model.setHide(!model.isHide());
            v.setSelected(!model.isHide());
            // With no listener set, the flip still happens but is not reported.
            if (listener != null) {
                listener.onItemClick(v, model);
            }
        });
    }

    @Override
    public int getItemCount() {
        return interests.size();
    }

    static class TagHolder extends RecyclerView.ViewHolder {
        final TextView tag;

        TagHolder(TextView tag) {
            super(tag);
            this.tag = tag;
        }
    }
}
