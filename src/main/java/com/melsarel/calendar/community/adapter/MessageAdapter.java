/*
 * Adapter for one conversation: each entry of message.getData() is bound into an
 * item_message_detail row showing its time, title and content, with a single view type.
 */
package com.melsarel.calendar.community.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melsarel.calendar.community.R;
import com.melsarel.calendar.social.model.MessageModule;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** One conversation's messages, oldest first: each with its time, title and text. */
public class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Activity activity;
    private final MessageModule message;

    public MessageAdapter(Activity activity, MessageModule message) {
        this.activity = activity;
        this.message = message;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // ViewHolder is abstract, hence the empty anonymous subclass; it caches no views, so every
        // bind calls findViewById.
        return new RecyclerView.ViewHolder(activity.getLayoutInflater().inflate(R.layout.item_message_detail, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Reads message.getData() live; when that list changes the adapter must be notified.
        MessageModule item = message.getData().get(position);
        // The timestamp is multiplied by 1000 because Date takes milliseconds. Locale.CHINA fixes
        // the digit format regardless of the device locale.
        View view = holder.itemView;
        ((TextView) view.findViewById(R.id.message_time)).setText(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(item.getTimestamp() * 1000)));
        ((TextView) view.findViewById(R.id.message_name)).setText(item.getTitle());
        ((TextView) view.findViewById(R.id.message_content)).setText(item.getContent());
    }

    @Override
    public int getItemCount() {
        // Row count is the same data list's size, so binding and count stay in step.
        return message.getData().size();
    }
}
