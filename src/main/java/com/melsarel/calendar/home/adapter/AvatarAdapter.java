/*
 * Adapts a list of users to a RecyclerView whose item views are built in code: a vertical
 * LinearLayout holding an ImageView and then a TextView. Binding finds the two children by index,
 * loads the avatar with Glide cropped to a circle, and sets the nickname.
 */
package com.melsarel.calendar.home.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.melsarel.calendar.common.model.JZUserEntity;
import com.melsarel.calendar.home.DrawableRes;

import java.util.List;

/**
 * A schedule's members: each one's round avatar over the nickname (the nickname alone in
 * compact mode).
 */
public class AvatarAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    /**
     * Used as given and read directly by getItemCount and binding, so it must not be null.
     */
    private final List<JZUserEntity> users;
    private final boolean compact;

    public AvatarAdapter(Context context, List<JZUserEntity> users, boolean compact) {
        this.context = context;
        this.users = users;
        this.compact = compact;
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 36 dp converted to pixels. At density 2.0 the avatar is 72 px square and the padding is
        // a quarter of that, 18 px on each side.
        int size = (int) (36 * context.getResources().getDisplayMetrics().density);
        LinearLayout item = new LinearLayout(context);
        item.setOrientation(LinearLayout.VERTICAL);
        item.setGravity(Gravity.CENTER_HORIZONTAL);
        item.setPadding(size / 4, size / 4, size / 4, size / 4);
        ImageView avatar = new ImageView(context);
        // In compact mode the avatar keeps its width but gets zero height, so only the name takes
        // space. The view is still added so the child indexes used in binding stay the same.
        item.addView(avatar, new LinearLayout.LayoutParams(size, compact ? 0 : size));
        TextView name = new TextView(context);
        name.setTextSize(12);
        item.addView(name);
        return new RecyclerView.ViewHolder(item) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        JZUserEntity user = users.get(position);
        LinearLayout item = (LinearLayout) holder.itemView;
        // The same placeholder shows while loading and on error, so a missing or failed avatar
        // still shows the default image.
        Glide.with(context).load(user.avatar).apply(RequestOptions.circleCropTransform()
                .placeholder(DrawableRes.icon_user_placeholoder).error(DrawableRes.icon_user_placeholoder))
                .into((ImageView) item.getChildAt(0));
        ((TextView) item.getChildAt(1)).setText(user.nickname);
    }
}
