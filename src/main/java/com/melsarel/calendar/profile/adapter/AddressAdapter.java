/*
 * Lists saved places from a list the caller owns, which this class never alters. A row tap or its
 * delete button only writes to the database through AddressBiz, inside ThreadUtils.execute, and
 * then runs reload. The shown rows therefore change only when the owner refreshes the list and
 * notifies the adapter.
 */
package com.melsarel.calendar.profile.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melsarel.calendar.R;
import com.melsarel.calendar.common.database.biz.AddressBiz;
import com.melsarel.calendar.common.database.entity.AddressEntity;
import com.melsarel.calendar.common.util.ThreadUtils;

import java.util.List;

/**
 * The saved places, the selected one first and marked. A tap makes a place the selected one, its
 * delete button removes it; either then runs reload.
 */
public class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.Holder> {

    /**
     * Kept by reference, not copied, so the owner's later changes to it are what this adapter
     * shows once notified.
     */
    private final List<AddressEntity> addresses;
    private final Runnable reload;

    public AddressAdapter(List<AddressEntity> addresses, Runnable reload) {
        this.addresses = addresses;
        this.reload = reload;
    }

    @Override
    public int getItemCount() {
        return addresses.size();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_address, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        AddressEntity address = addresses.get(position);
        // The city stands in for a name that is null or empty, so an unnamed place is titled by
        // its city.
        holder.name.setText(address.getName() != null && !address.getName().isEmpty() ? address.getName() : address.getCity());
        holder.desc.setText(address.getCountry() + address.getState() + address.getCity() + address.getOther());
        holder.selected.setVisibility(address.isSelected() ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(v -> ThreadUtils.execute(() -> {
            // All flags are cleared before this one is set, so at most one place stays selected;
            // in the reverse order none would be.
            AddressBiz.updateAllSelected(false);
            AddressBiz.updateSelected(true, address);
            reload.run();
        }));
        holder.delete.setOnClickListener(v -> ThreadUtils.execute(() -> {
            // The row stays on screen until reload refreshes the list.
            AddressBiz.deleteByKey(address.getId());
            reload.run();
        }));
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView desc;
        final View selected;
        final View delete;

        Holder(View row) {
            super(row);
            name = row.findViewById(R.id.address_name_txt);
            desc = row.findViewById(R.id.address_desc_txt);
            selected = row.findViewById(R.id.address_selected_txt);
            delete = row.findViewById(R.id.address_delete_txt);
        }
    }
}
