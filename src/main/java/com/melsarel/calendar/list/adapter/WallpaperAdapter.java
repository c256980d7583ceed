/*
 * Shows a list of JZWallpaperEntity rows in a RecyclerView: ListAdapter diffs each submitted list
 * with the callback below, and onCreateViewHolder inflates item_wallpaper into a Holder that finds
 * its four views once. onBindViewHolder fills those views and hands both pictures to bind, which
 * loads the thumbnail and sends a tap to the matching non-thumbnail url.
 */
package com.melsarel.calendar.list.adapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.melsarel.calendar.R;
import com.melsarel.calendar.common.router.Router;
import com.melsarel.calendar.list.model.JZWallpaperEntity;

/**
 * The wallpapers, each with its title, a NEW tag when new, and the lock-screen and desktop
 * pictures; a picture opens in the wallpaper page.
 */
public class WallpaperAdapter extends ListAdapter<JZWallpaperEntity, WallpaperAdapter.Holder> {

    public WallpaperAdapter() {
        super(new DiffUtil.ItemCallback<JZWallpaperEntity>() {
            @Override
            public boolean areItemsTheSame(@NonNull JZWallpaperEntity a, @NonNull JZWallpaperEntity b) {
                // Both checks use equals, so an edited wallpaper that is no longer equal counts as
                // a different item and is animated as a removal plus an insertion rather than as a
                // change.
                return a.equals(b);
            }

            @Override
            public boolean areContentsTheSame(@NonNull JZWallpaperEntity a, @NonNull JZWallpaperEntity b) {
                return a.equals(b);
            }
        });
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wallpaper, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        JZWallpaperEntity wallpaper = getItem(position);
        holder.title.setText(wallpaper.title);
        // GONE rather than INVISIBLE, so the tag takes no space on rows that are not new.
        holder.newTag.setVisibility(wallpaper.new_status ? View.VISIBLE : View.GONE);
        bind(holder.locked, wallpaper.locked_thumb, wallpaper.locked);
        bind(holder.desktop, wallpaper.desktop_thumb, wallpaper.desktop);
    }

    private static void bind(ImageView view, String thumb, String url) {
        // Glide drops any earlier load into this view, so a recycled holder does not keep the
        // previous row's picture.
        Glide.with(view).load(thumb).into(view);
        // The listener is set anew on each bind, so a tap always carries the url of the row now
        // shown.
        view.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            Router.navigate("/details/wallpaper", bundle);
        });
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView title;
        final View newTag;
        final ImageView locked;
        final ImageView desktop;

        Holder(View view) {
            super(view);
            title = view.findViewById(R.id.wallpaper_title);
            newTag = view.findViewById(R.id.wallpaper_new);
            locked = view.findViewById(R.id.wallpaper_locked);
            desktop = view.findViewById(R.id.wallpaper_desktop);
        }
    }
}
