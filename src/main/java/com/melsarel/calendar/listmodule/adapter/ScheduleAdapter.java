/*
 * Keeps its own list of BaseHome rows, which submitList replaces wholesale, plus an optional
 * footer row while loading, so positions past the data get view type 1. Binding reads each
 * ScheduleEntity and wires the row's taps to three optional collaborators set through setters:
 * ItemListener and OnScheduleActionListener for the two menu buttons, and LoadCallback for
 * entering edit mode. Tick state lives on the entities themselves, so a caller reads selections
 * back through getItems.
 */
package com.melsarel.calendar.listmodule.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melsarel.calendar.common.database.entity.home.BaseHome;
import com.melsarel.calendar.common.database.entity.home.ScheduleEntity;
import com.melsarel.calendar.common.router.Router;
import com.melsarel.calendar.common.util.UserUtils;
import com.melsarel.calendar.listmodule.LayoutIds;
import com.melsarel.calendar.listmodule.ResId;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of a schedule list (my schedules, the recycle bin, the month calendar's day): time, title
 * and date of each schedule, a tick box for the user's own schedules in edit mode, and a swipe
 * menu when a listener takes its actions. Tapping a row opens the schedule (request 273); a long
 * press starts edit mode where a load callback is set.
 */
public class ScheduleAdapter extends RecyclerView.Adapter<ScheduleAdapter.Holder> {
    /**
     * ACTION_RESTORE is passed to ItemListener by the first menu button, and ACTION_DELETE by the
     * second.
     */
    public static final int ACTION_RESTORE = 1;
    public static final int ACTION_DELETE = 2;

    /**
     * A swipe-menu action on the month calendar's day list: content is the schedule, pic its row,
     * state its status, id the status asked for (-1 to delete it), opt its position, date its day
     * and scope its hour (-1 all day).
     */
    public interface OnScheduleActionListener {
        void onAction(ScheduleEntity content, View pic, int state, int id, int opt, String date, int scope);
    }

    /** A swipe-menu action on the recycle bin: ACTION_RESTORE or ACTION_DELETE. */
    public interface ItemListener {
        void onItemAction(ScheduleEntity schedule, int action);
    }

    /** Told when a long press starts edit mode. */
    public interface LoadCallback {
        void onEditable();
    }

    private final Context context;
    /**
     * getItems returns this list itself, not a copy, so the checked flags seen there are the ones
     * the rows toggle.
     */
    private final List<BaseHome> items = new ArrayList<>();
    private boolean editable;
    private boolean loading;
    private OnScheduleActionListener actionListener;
    private ItemListener listener;
    private LoadCallback loadCallback;

    public ScheduleAdapter(Context context) {
        this.context = context;
    }

    public void setOnScheduleActionListener(OnScheduleActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setListener(ItemListener listener) {
        this.listener = listener;
    }

    public void setLoadCallback(LoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    /**
     * Rebinds every row, since edit mode decides each row's check box visibility and what a tap
     * does.
     */
    public void setEditable(boolean editable) {
        this.editable = editable;
        notifyDataSetChanged();
    }

    /** While loading, the list ends in a "加载中…" row. */
    public void setLoading(boolean loading) {
        this.loading = loading;
        notifyDataSetChanged();
    }

    public List<BaseHome> getItems() {
        return items;
    }

    public void submitList(List<BaseHome> list) {
        items.clear();
        // A null list leaves the adapter empty.
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // With 5 items and loading on, this gives 6, and position 5 is the footer.
        return items.size() + (loading ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return position < items.size() ? 0 : 1;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            TextView footer = new TextView(context);
            footer.setText("加载中…");
            // These padding values are in pixels, not dp.
            footer.setPadding(0, 24, 0, 24);
            footer.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            return new Holder(footer);
        }
        return new Holder(LayoutInflater.from(context).inflate(LayoutIds.item_schedule, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // Footer positions, and items that are not a ScheduleEntity, get nothing bound.
        if (position >= items.size() || !(items.get(position) instanceof ScheduleEntity)) {
            return;
        }
        ScheduleEntity schedule = (ScheduleEntity) items.get(position);
        // An empty or null title falls back to the schedule's info text.
        holder.title.setText(TextUtils.isEmpty(schedule.getTitle()) ? schedule.getInfo() : schedule.getTitle());
        String clock = schedule.getClock() == null ? "" : schedule.getClock().trim();
        // Null, blank, "-1:-1" or "-01:-01" show 全天; otherwise the trimmed clock is shown, so "
        // 09:30 " shows "09:30".
        holder.clock.setText(clock.isEmpty() || clock.equals("-1:-1") || clock.equals("-01:-01") ? "全天" : clock);
        String state = schedule.getStatus() == 2 ? " · 已完成" : schedule.getStatus() == 3 ? " · 已删除" : "";
        holder.date.setText(schedule.getDate() + " " + UserUtils.getWeekday(schedule.getDate()) + state);
        // The strike-through flag is cleared first because holders are reused; it is added back
        // only for status 2 or 3.
        int flags = holder.title.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG;
        holder.title.setPaintFlags(schedule.getStatus() == 2 || schedule.getStatus() == 3 ? flags | Paint.STRIKE_THRU_TEXT_FLAG : flags);
        holder.check.setVisibility(editable && schedule.isIs_author() ? View.VISIBLE : View.GONE);
        // Checked is set even when the box is hidden, so it matches the entity once edit mode
        // turns on.
        holder.check.setChecked(schedule.isChecked());
        holder.content.setOnClickListener(v -> {
            // In edit mode a tap toggles the entity's own flag and non-authors' rows ignore taps;
            // outside edit mode, only an Activity context opens the details.
            if (editable) {
                if (schedule.isIs_author()) {
                    schedule.setChecked(!schedule.isChecked());
                    holder.check.setChecked(schedule.isChecked());
                }
            } else if (context instanceof Activity) {
                Bundle bundle = new Bundle();
                bundle.putString("id", schedule.getId());
                Router.navigate(context, "/details/scheduleDetails", bundle, 273);
            }
        });
        holder.content.setOnLongClickListener(v -> {
            // Returning false leaves the long press unconsumed when there is no callback or edit
            // mode is already on.
            if (loadCallback == null || editable) {
                return false;
            }
            setEditable(true);
            loadCallback.onEditable();
            return true;
        });
        // Either listener shows both buttons; ItemListener wins when both are set, for the first
        // button's text and for both clicks.
        boolean menu = actionListener != null || listener != null;
        holder.first.setVisibility(menu ? View.VISIBLE : View.GONE);
        holder.second.setVisibility(menu ? View.VISIBLE : View.GONE);
        holder.first.setText(listener != null ? "恢复" : schedule.getStatus() == 2 ? "取消完成" : "完成");
        holder.first.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemAction(schedule, ACTION_RESTORE);
            } else if (actionListener != null) {
                // A completed schedule (status 2) asks for status 1, and any other asks for 2. The
                // position is read at click time, so it follows rows that have moved since
                // binding.
                actionListener.onAction(schedule, holder.itemView, schedule.getStatus(), schedule.getStatus() == 2 ? 1 : 2,
                        holder.getAdapterPosition(), schedule.getDayKey(), schedule.getHourKey());
            }
        });
        holder.second.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemAction(schedule, ACTION_DELETE);
            } else if (actionListener != null) {
                actionListener.onAction(schedule, holder.itemView, schedule.getStatus(), -1,
                        holder.getAdapterPosition(), schedule.getDayKey(), schedule.getHourKey());
            }
        });
    }

    static class Holder extends RecyclerView.ViewHolder {
        View content;
        CheckBox check;
        TextView clock;
        TextView title;
        TextView date;
        TextView first;
        TextView second;

        /**
         * For the footer TextView none of these ids exist, so every field is null;
         * onBindViewHolder returns before touching them.
         */
        Holder(View view) {
            super(view);
            content = view.findViewById(ResId.schedule_content);
            check = view.findViewById(ResId.check_box);
            clock = view.findViewById(ResId.clock_tv);
            title = view.findViewById(ResId.title_tv);
            date = view.findViewById(ResId.date_tv);
            first = view.findViewById(ResId.first_btn);
            second = view.findViewById(ResId.second_btn);
        }
    }
}
