/*
 * A RecyclerView adapter whose rows are built in code rather than inflated. Each row holds an
 * avatar, a name and a remove label, and binding fills them from the member at the row's position.
 * The author and editable flags, set before binding, decide whether the extra invite row exists
 * and whether remove labels show. Taps go to the optional item listener; remove taps go to the
 * remove listener with the member's id.
 */
package com.melsarel.calendar.module.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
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
 * A schedule's members on its details screen: avatar and nickname of each. For the author of an
 * editable schedule every other member has a 移除 button, and a last "+ 邀请" row invites more
 * (it reaches the item listener with a null member).
 */
public class MemberAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnRemoveListener {
        void onRemove(String userId);
    }

    public interface OnItemClickListener {
        void onItemClick(JZUserEntity member);
    }

    private final Context context;
    private final List<JZUserEntity> members;
    private boolean author;
    private boolean editable;
    private OnRemoveListener removeListener;
    private OnItemClickListener itemClickListener;

    public MemberAdapter(Context context, List<JZUserEntity> members) {
        this.context = context;
        this.members = members;
    }

    public void setAuthor(boolean author) {
        this.author = author;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public void setOnRemoveListener(OnRemoveListener removeListener) {
        this.removeListener = removeListener;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        // The invite row exists only when both flags are set. For example, 3 members with the
        // author editing give 4 rows, and position 3 is the invite row.
        return members.size() + (author && editable ? 1 : 0);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Sizes are written in dp and converted with the screen density. At a density of 3.0, the
        // 36 dp avatar is 108 px and the 6 dp padding is 18 px.
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(0, (int) (6 * density), 0, (int) (6 * density));
        row.addView(new ImageView(context), new LinearLayout.LayoutParams((int) (36 * density), (int) (36 * density)));
        TextView name = new TextView(context);
        name.setPadding((int) (12 * density), 0, 0, 0);
        // A width of 0 with weight 1 makes the name fill the space between the avatar and the
        // remove label.
        row.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView remove = new TextView(context);
        remove.setText("移除");
        remove.setTextColor(0xFFE53935);
        row.addView(remove);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // onBindViewHolder relies on the child order set in onCreateViewHolder: avatar at 0, name
        // at 1, remove at 2.
        LinearLayout row = (LinearLayout) holder.itemView;
        ImageView avatar = (ImageView) row.getChildAt(0);
        TextView name = (TextView) row.getChildAt(1);
        TextView remove = (TextView) row.getChildAt(2);
        // A position past the member list can only be the invite row, so member is null there.
        JZUserEntity member = position < members.size() ? members.get(position) : null;
        if (member == null) {
            avatar.setImageResource(DrawableRes.icon_user_placeholoder);
            name.setText("+ 邀请");
            remove.setVisibility(View.GONE);
        } else {
            Glide.with(context).load(member.avatar).apply(RequestOptions.circleCropTransform()
                    .placeholder(DrawableRes.icon_user_placeholoder).error(DrawableRes.icon_user_placeholoder)).into(avatar);
            // The first member is treated as the initiator and gets a suffix on the name.
            name.setText(position == 0 ? member.nickname + "（发起人）" : member.nickname);
            // The first member never gets a remove label, even for the author.
            remove.setVisibility(author && editable && position > 0 ? View.VISIBLE : View.GONE);
            remove.setOnClickListener(v -> removeListener.onRemove(member.id));
        }
        // The click listener is set on every bind because holders are recycled; the invite row
        // passes a null member to the item listener.
        row.setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(member);
            }
        });
    }
}
