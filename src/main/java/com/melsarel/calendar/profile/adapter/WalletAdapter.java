/*
 * Mixes three row kinds in one list: getItemViewType picks a kind, onCreateViewHolder picks a
 * layout for it, and onBindViewHolder fills the row by the item's class. One Holder serves every
 * layout, so any field whose id the layout lacks is null. Each kind's bind touches only its own
 * fields, and the empty row binds nothing.
 */
package com.melsarel.calendar.profile.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melsarel.calendar.R;
import com.melsarel.calendar.profile.model.HeadOneEntity;
import com.melsarel.calendar.profile.model.MultiViewType;
import com.melsarel.calendar.profile.model.OrderEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Rows of the wallet and of the order pages: the balance header (HeadOneEntity, in fen), an order
 * (OrderEntity: name, time, fee in its colour) or the empty row.
 */
public class WalletAdapter extends RecyclerView.Adapter<WalletAdapter.Holder> {
    private final LayoutInflater inflater;
    private final List<MultiViewType> items = new ArrayList<>();

    public WalletAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    /**
     * Copies the items, so later changes to the passed list are not shown until the next call.
     */
    public void setItems(List<? extends MultiViewType> list) {
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        MultiViewType item = items.get(position);
        // An OrderEntity is a body row whatever its getType says; other items choose by getType.
        return item instanceof OrderEntity ? MultiViewType.BODY : item.getType();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // HEAD_1 and BODY have layouts of their own; any other type, the empty row among them,
        // gets the empty layout.
        int layout = viewType == MultiViewType.HEAD_1 ? R.layout.item_wallet_head
                : viewType == MultiViewType.BODY ? R.layout.item_wallet_order : R.layout.item_wallet_empty;
        return new Holder(inflater.inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        MultiViewType item = items.get(position);
        if (item instanceof HeadOneEntity) {
            // Fen become whole yuan by integer division, truncated: 12345 shows 123.
            holder.name.setText(String.format(Locale.CHINA, "%d", ((HeadOneEntity) item).balanceCount / 100));
        } else if (item instanceof OrderEntity) {
            OrderEntity order = (OrderEntity) item;
            holder.name.setText(order.name);
            holder.time.setText(order.time);
            holder.fee.setText(order.fee);
            try {
                // parseColor throws for a malformed or null colour string, and both are caught
                // here, so a bad fee_color falls back to opaque dark grey.
                holder.fee.setTextColor(Color.parseColor(order.fee_color));
            } catch (RuntimeException e) {
                holder.fee.setTextColor(0xFF333333);
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView time;
        final TextView fee;

        Holder(View view) {
            super(view);
            name = view.findViewById(R.id.wallet_name);
            time = view.findViewById(R.id.wallet_time);
            fee = view.findViewById(R.id.wallet_fee);
        }
    }
}
