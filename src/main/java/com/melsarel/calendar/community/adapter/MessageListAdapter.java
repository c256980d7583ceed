/*
 * Adapter for the message centre's mixed list: MessageModule items get view type 1 and the
 * item_message layout. Any other object gets type 0 and the header layout, which is never bound. A
 * conversation row shows its icon, name, content, time and unread count. Tapping it routes to
 * "/social/messageDetails" with the message id.
 */
package com.melsarel.calendar.community.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melsarel.calendar.common.router.Router;
import com.melsarel.calendar.community.R;
import com.melsarel.calendar.social.model.MessageModule;
import com.melsarel.calendar.social.widget.ImageTextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The message centre: row 0 (the Integer 273) is its big header, the others its conversations,
 * each with its icon, name, newest text, time and unread count; a tap opens the conversation.
 */
public class MessageListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Activity activity;
    private final List<Object> items;

    public MessageListAdapter(Activity activity, List<Object> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getItemViewType(int position) {
        // The view type follows the item's class, not its position, so headers may appear
        // anywhere.
        return items.get(position) instanceof MessageModule ? 1 : 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = activity.getLayoutInflater().inflate(viewType == 1 ? R.layout.item_message : R.layout.item_message_header, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Non-message items use the static header layout and need no binding.
        if (!(items.get(position) instanceof MessageModule)) {
            return;
        }
        MessageModule message = (MessageModule) items.get(position);
        View view = holder.itemView;
        ImageTextView icon = view.findViewById(R.id.message_icon);
        icon.setText(message.getIcon());
        // Color.parseColor throws IllegalArgumentException for strings it cannot parse, so
        // icon_color must be a colour string such as "#RRGGBB".
        icon.setBgColor(Color.parseColor(message.getIcon_color()));
        ((TextView) view.findViewById(R.id.message_name)).setText(message.getName());
        ((TextView) view.findViewById(R.id.message_content)).setText(message.getContent());
        ((TextView) view.findViewById(R.id.message_time)).setText(new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(message.getTimestamp() * 1000)));
        TextView count = view.findViewById(R.id.message_count);
        count.setText(String.valueOf(message.getCount()));
        // The badge hides at zero or below, e.g. a count of 3 shows "3" and 0 hides it.
        count.setVisibility(message.getCount() > 0 ? View.VISIBLE : View.GONE);
        // Set on every bind because holders are recycled; the lambda captures this row's message.
        view.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putString("id", message.getId());
            // The detail route reads the conversation id under the key "id".
            Router.navigate(activity, "/social/messageDetails", bundle);
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
