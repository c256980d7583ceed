/*
 * Turns the home feed into list rows that all share one layout of icon, title, text and extra
 * lines. Each item's base type chooses which of its fields fill those four parts, and sometimes
 * the row's background. submitList flattens the feed and places an expanded row's group items
 * right after it, so adapter positions are those of the flattened list, not of the list passed in.
 * Any row tap goes to the callback given at construction, with that row's item. Empty parts hide
 * their view, and a row with no title collapses to a thin line.
 */
package com.melsarel.calendar.home.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.melsarel.calendar.common.callback.ResultCallback;
import com.melsarel.calendar.common.database.annotation.TypeHome;
import com.melsarel.calendar.common.database.entity.home.BaseHome;
import com.melsarel.calendar.common.database.entity.home.CardListModule;
import com.melsarel.calendar.common.database.entity.home.ExpandEntity;
import com.melsarel.calendar.common.database.entity.home.JZHomeVIPTrendEntity;
import com.melsarel.calendar.common.database.entity.home.JieQiEntity;
import com.melsarel.calendar.common.database.entity.home.ScheduleEntity;
import com.melsarel.calendar.common.database.entity.home.TrendEntity;
import com.melsarel.calendar.common.database.entity.home.TrendVipTypeEntity;
import com.melsarel.calendar.common.database.entity.home.WeatherAQIEntity;
import com.melsarel.calendar.common.database.entity.home.WeatherEntity;
import com.melsarel.calendar.home.HomeLayouts;
import com.melsarel.calendar.home.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The home feed: one row per item, shown by its TypeHome base type - day and slot headers,
 * weather and air quality, solar terms, schedules, cards, member content and offers, the expand
 * row of a slot's further items (which follow it while expanded), dividers and the foot.
 */
public class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.Holder> {

    /**
     * The flattened rows actually shown; adapter positions index this list.
     */
    private final List<BaseHome> items = new ArrayList<>();
    private final ResultCallback<BaseHome> onClick;

    public HomeAdapter(ResultCallback<BaseHome> onClick) {
        this.onClick = onClick;
    }

    /** Shows list; the groups of expanded rows are shown after them. */
    public void submitList(List<BaseHome> list) {
        items.clear();
        for (BaseHome item : list) {
            items.add(item);
            // Only expanded groups are spliced in; a folded expand row keeps its items out, so
            // folding or expanding takes a new submitList.
            if (item instanceof ExpandEntity && ((ExpandEntity) item).isGroupListEnabled()) {
                items.addAll(((ExpandEntity) item).getGroupList());
            }
        }
        // The whole list is refreshed because splicing can shift every position after an expand
        // row.
        notifyDataSetChanged();
    }

    public List<BaseHome> getItems() {
        // This is the live list, so callers see positions that match the adapter's; changes made
        // to it outside submitList are not announced to the view.
        return items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every view type inflates the same layout, and rows differ only in what onBindViewHolder
        // fills and hides, so viewType plays no part here.
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(HomeLayouts.home_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        BaseHome item = items.get(position);
        // The listener is set again on every bind, so a recycled view reports the item it now
        // shows and not one it showed before.
        holder.itemView.setOnClickListener(v -> onClick.onResult(item));
        // Background and minimum height are reset first because views are recycled across types;
        // some cases below then replace the background.
        holder.itemView.setBackgroundColor(item.isNow() ? 0xFFFFF4D6 : Color.WHITE);
        holder.itemView.setMinimumHeight(0);
        // Each case sets only some of these four values; any left null hides its view, and a null
        // title also turns the row into a thin line.
        String title = null, text = null, extra = null, icon = null;
        switch (item.getBaseType()) {
            case TypeHome.STATE_DAY: {
                TrendEntity day = (TrendEntity) item;
                // A date D, weekday W and lunar L show as "D 周W  农历L".
                title = day.getDate() + " 周" + day.getWeekday() + "  农历" + day.getLunar();
                text = join(day.getBazi(), day.getDay_name(), day.getInfo());
                extra = day.getLuck();
                // Day headers replace the now highlight set above with their own fixed background.
                holder.itemView.setBackgroundColor(0xFFECEFF1);
                break;
            }
            case TypeHome.STATE_HOUR:
            case TypeHome.STATE_HOUR_IMG: {
                TrendEntity slot = (TrendEntity) item;
                // The slot title is the two bazi parts, then 时, two spaces and the clock.
                title = slot.getBazi_t() + slot.getBazi_d() + "时  " + slot.getClock();
                text = join(slot.getInfo(), slot.getHotNews() == null ? null : "热搜：" + slot.getHotNews().getTitle());
                // The marker reads 当前 for the current slot, or 马上 for the next one, and comes
                // before the luck text; join drops it when it is null.
                extra = join(item.isNow() ? "当前" : item.isNext() ? "马上" : null, slot.getLuck());
                break;
            }
            case TypeHome.STATE_SCHEDULE: {
                ScheduleEntity note = (ScheduleEntity) item;
                // A schedule without a title uses its info text as the title.
                title = TextUtils.isEmpty(note.getTitle()) ? note.getInfo() : note.getTitle();
                text = join(note.getDate(), note.getClock(), note.getContent());
                extra = note.getCountdown_str();
                break;
            }
            case TypeHome.STATE_DAY_WEATHER:
            case TypeHome.STATE_WEATHER: {
                WeatherEntity weather = (WeatherEntity) item;
                title = join(weather.getWeather_description(), weather.getText());
                icon = weather.getIcon_url();
                break;
            }
            case TypeHome.STATE_WEATHER_AQI: {
                WeatherAQIEntity aqi = (WeatherAQIEntity) item;
                title = aqi.text;
                icon = aqi.icon;
                break;
            }
            case TypeHome.STATE_JIE_QI_IMG:
            case TypeHome.STATE_JIE_QI_TEXT: {
                JieQiEntity jieQi = (JieQiEntity) item;
                title = jieQi.getName();
                text = join(jieQi.getDate(), jieQi.getClock(), jieQi.getText());
                break;
            }
            case TypeHome.STATE_CARD:
            case TypeHome.STATE_CARD_IMG: {
                CardListModule card = (CardListModule) item;
                // A null text or icon object leaves that part empty instead of throwing.
                title = card.getText() == null ? null : card.getText().getValue();
                extra = card.getCountdown_str();
                icon = card.getLeft_icon() == null ? null : card.getLeft_icon().getUrl();
                // The card's own color is used when it parses; an empty or unreadable value falls
                // back to the default.
                holder.itemView.setBackgroundColor(parseColor(card.getBackground_color(), 0xFFFFF8E1));
                break;
            }
            case TypeHome.STATE_TREND_VIP: {
                JZHomeVIPTrendEntity.TrendVipContent content = (JZHomeVIPTrendEntity.TrendVipContent) item;
                title = join(content.dateStr, content.title);
                text = content.content;
                icon = content.icon;
                break;
            }
            case TypeHome.STATE_TREND_VIP_TYPE:
                // Type 2 shows the computing notice; any other type shows the membership offer.
                title = ((TrendVipTypeEntity) item).type == 2 ? "专属运势计算中…" : "开通会员，查看每个时辰的专属运势";
                break;
            case TypeHome.STATE_EXPANDABLE: {
                ExpandEntity expand = (ExpandEntity) item;
                // An expanded row reads 收起; a folded one shows its item count, so three items give
                // "展开更多（3）".
                title = expand.isGroupListEnabled() ? "收起" : "展开更多（" + expand.getGroupList().size() + "）";
                break;
            }
            case TypeHome.STATE_OMIT:
                title = "……";
                break;
            case TypeHome.STATE_FOOT:
                title = "— 没有更多了 —";
                break;
            default:
                // dividers and empty items: a thin line
                holder.itemView.setBackgroundColor(0xFFDDDDDD);
                break;
        }
        holder.title.setText(title);
        holder.title.setVisibility(title == null ? View.GONE : View.VISIBLE);
        show(holder.text, text);
        show(holder.extra, extra);
        // Rows without a title get 1 px of top padding and none at the bottom, so a divider is a 1
        // px strip of its background. Titled rows take half the item's top padding: a value of 32
        // gives 16 at the top, and a left padding of 24 gives 12 at the bottom.
        holder.itemView.setPadding(holder.itemView.getPaddingLeft(), title == null ? 1 : item.getPaddingTop() / 2,
                holder.itemView.getPaddingRight(), title == null ? 0 : holder.itemView.getPaddingLeft() / 2);
        holder.icon.setVisibility(icon == null ? View.GONE : View.VISIBLE);
        if (icon != null) {
            // Glide ties the load to this view, so a later load into the same recycled view
            // replaces the earlier one.
            Glide.with(holder.icon).load(icon).into(holder.icon);
        }
    }

    private static void show(TextView view, String text) {
        view.setText(text);
        // Null or empty text hides the view, so a row takes up only the lines it has.
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    /**
     * Joins the non-empty parts with two spaces and skips nulls and empties, so ("a", null, "",
     * "b") gives "a  b". When no part is left it returns null rather than "", so callers hide the
     * view.
     */
    private static String join(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            if (!TextUtils.isEmpty(part)) {
                sb.append(sb.length() > 0 ? "  " : "").append(part);
            }
        }
        return sb.length() == 0 ? null : sb.toString();
    }

    private static int parseColor(String color, int fallback) {
        try {
            // Color.parseColor throws IllegalArgumentException on text it cannot read; that case
            // and empty input both give the fallback.
            return TextUtils.isEmpty(color) ? fallback : Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return fallback;
        }
    }

    /**
     * Finds the four views once per inflated row, so binding does not search the view tree each
     * time.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView title;
        final TextView text;
        final TextView extra;

        Holder(View view) {
            super(view);
            icon = view.findViewById(R.id.icon_view);
            title = view.findViewById(R.id.title_view);
            text = view.findViewById(R.id.text_view);
            extra = view.findViewById(R.id.extra_view);
        }
    }
}
