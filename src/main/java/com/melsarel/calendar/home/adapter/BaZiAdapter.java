/*
 * Drives the bazi list from BaseEmptyModel items, mapping each item's class to one of five view
 * types and four layouts. Item 0 is taken to be the BaZiModel header: its inputs write straight
 * into that model, and the date picker and lunar box refresh position 0. Subclasses can replace
 * the header layout, header binding, presenter and unlock step, and pass a report type that
 * changes the empty text and the library's type. Record rows are bound by a static method that can
 * be called with or without an unlock action.
 */
package com.melsarel.calendar.home.adapter;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.melsarel.calendar.R;
import com.melsarel.calendar.common.base.BaseActivity;
import com.melsarel.calendar.common.router.RoutePaths;
import com.melsarel.calendar.common.router.Router;
import com.melsarel.calendar.home.activity.ChaBaZiActivity;
import com.melsarel.calendar.home.presenter.BaZiPresenter;
import com.melsarel.calendar.home.model.BaseEmptyModel;
import com.melsarel.calendar.home.model.bazi.BaZiImgModel;
import com.melsarel.calendar.home.model.bazi.BaZiModel;
import com.melsarel.calendar.home.model.bazi.BaZiMoreModel;
import com.melsarel.calendar.home.model.bazi.NoContentModel;
import com.melsarel.calendar.home.model.bazi.RecordModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The bazi screen's list: the birth data header, the user's records (or a placeholder), the "more"
 * row that opens the record library, and image rows. Lists are diffed on submit.
 */
public class BaZiAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type codes. HEADER is also the fallback for any item class not matched in
     * getItemViewType.
     */
    private static final int HEADER = 0, RECORD = 1, NONE = 2, MORE = 3, IMAGE = 4;
    protected final BaseActivity activity;
    /**
     * 0 from the public constructor. It picks the empty-list text and is passed as "type" to the
     * record library.
     */
    private final int reportType;
    private List<BaseEmptyModel> items = new ArrayList<>();

    public BaZiAdapter(ChaBaZiActivity activity) {
        this(activity, 0);
    }

    protected BaZiAdapter(BaseActivity activity, int reportType) {
        this.activity = activity;
        this.reportType = reportType;
    }

    /**
     * Returns the live list, not a copy, so changes made through it skip the diff and notify
     * nothing.
     */
    public List<BaseEmptyModel> getItems() {
        return items;
    }

    public void submitList(List<BaseEmptyModel> list) {
        // The old list is captured before the swap so the diff can compare both. Submitting the
        // same list object again compares it with itself and dispatches no change.
        final List<BaseEmptyModel> old = items;
        items = list;
        DiffUtil.calculateDiff(new DiffUtil.Callback() {
            @Override
            public int getOldListSize() {
                return old.size();
            }

            @Override
            public int getNewListSize() {
                return list.size();
            }

            @Override
            public boolean areItemsTheSame(int oldPosition, int newPosition) {
                // Items match by class alone, so a record replaced by another record at the same
                // position counts as one changed item and is rebound rather than removed and
                // inserted.
                return old.get(oldPosition).getClass() == list.get(newPosition).getClass();
            }

            @Override
            public boolean areContentsTheSame(int oldPosition, int newPosition) {
                // Contents rely on each model's own equals.
                return old.get(oldPosition).equals(list.get(newPosition));
            }
        }).dispatchUpdatesTo(this);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        BaseEmptyModel item = items.get(position);
        // Any class not listed here, including the header model, maps to HEADER.
        return item instanceof RecordModel ? RECORD : item instanceof NoContentModel ? NONE
                : item instanceof BaZiMoreModel ? MORE : item instanceof BaZiImgModel ? IMAGE : HEADER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // NONE and MORE share the text layout; binding tells them apart by the item's class.
        int layout = viewType == HEADER ? headerLayout() : viewType == RECORD ? R.layout.item_bazi_record
                : viewType == IMAGE ? R.layout.item_bazi_image : R.layout.item_bazi_text;
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        // Header listeners are set once for each created view, not at each bind, so rebinding does
        // not stack them.
        if (viewType == HEADER) {
            createHeader(view);
        }
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        View view = holder.itemView;
        BaseEmptyModel item = items.get(position);
        if (item instanceof RecordModel) {
            bindRecord(view, (RecordModel) item, this::unlock);
        } else if (item instanceof NoContentModel) {
            ((TextView) view.findViewById(R.id.txt_view)).setText(reportType == 0 ? "还没有八字记录，填写上方信息开始排盘。" : "还没有合盘记录，选择两份八字开始合盘。");
            // Clears the listener a recycled text row may still hold from a MORE row, which uses
            // the same layout.
            view.setOnClickListener(null);
        } else if (item instanceof BaZiMoreModel) {
            ((TextView) view.findViewById(R.id.txt_view)).setText(String.format(Locale.CHINA, "查看全部 %d 份 >", ((BaZiMoreModel) item).count));
            view.setOnClickListener(v -> {
                Bundle bundle = new Bundle();
                bundle.putInt("type", reportType);
                // The library gets the same report type as this adapter.
                Router.navigate("/list/baziList", bundle);
            });
        } else if (item instanceof BaZiImgModel) {
            ImageView image = view.findViewById(R.id.img_view);
            int img = ((BaZiImgModel) item).img;
            // A resource id of zero or less hides the image instead of loading it.
            image.setVisibility(img > 0 ? View.VISIBLE : View.GONE);
            if (img > 0) {
                image.setImageResource(img);
            }
        } else {
            bindHeader(view, item);
        }
    }

    protected int headerLayout() {
        return R.layout.item_bazi_header;
    }

    /** Wires the header's inputs to the header model (item 0) once. */
    protected void createHeader(View view) {
        ((EditText) view.findViewById(R.id.name_edit)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each listener looks up header() when its event fires, so it writes to whatever
                // model is at position 0 at that moment.
                header().name = s.toString();
            }
        });
        ((RadioGroup) view.findViewById(R.id.sex_rg)).setOnCheckedChangeListener((group, id) -> header().sex = id == R.id.woman_rb ? "女" : "男");
        view.findViewById(R.id.lunar_cb).setOnClickListener(v -> {
            header().hasLunar = ((CheckBox) v).isChecked();
            // Only the lunar box refreshes the row, because the date text's 公历 or 农历 prefix
            // depends on it.
            notifyItemChanged(0);
        });
        view.findViewById(R.id.daylight_cb).setOnClickListener(v -> header().daylight_time = ((CheckBox) v).isChecked());
        view.findViewById(R.id.date_tv).setOnClickListener(v -> pickDate());
        // The picked place comes back to the activity's result handler under request code 123, not
        // to this adapter.
        view.findViewById(R.id.place_tv).setOnClickListener(v -> Router.navigateForResult(activity, RoutePaths.LOCATION_PICKER, null, 123));
        // createReport gets the header model itself, with whatever fields have been set so far.
        view.findViewById(R.id.ok_btn).setOnClickListener(v -> ((BaZiPresenter) presenter()).createReport(header()));
    }

    /**
     * A year below 0 shows the date prompt. Otherwise, for example, solar 1990, month 5, day 3,
     * 08:05 shows "公历 1990-05-03 08:05", and hour -1 ends the text with 时辰未知.
     */
    protected void bindHeader(View view, BaseEmptyModel item) {
        BaZiModel model = (BaZiModel) item;
        // The default is written into the model itself, so later reads see 男 too.
        if (model.sex == null) {
            model.sex = "男";
        }
        EditText name = view.findViewById(R.id.name_edit);
        // The text is set only when it differs, so a rebind after each keystroke does not reset
        // the cursor or fire the watcher again.
        if (!name.getText().toString().equals(model.name == null ? "" : model.name)) {
            name.setText(model.name);
        }
        ((RadioGroup) view.findViewById(R.id.sex_rg)).check("女".equals(model.sex) ? R.id.woman_rb : R.id.man_rb);
        ((CheckBox) view.findViewById(R.id.lunar_cb)).setChecked(model.hasLunar);
        ((CheckBox) view.findViewById(R.id.daylight_cb)).setChecked(model.daylight_time);
        ((TextView) view.findViewById(R.id.date_tv)).setText(model.year < 0 ? "出生日期" : String.format(Locale.CHINA, "%s %d-%02d-%02d %s",
                model.hasLunar ? "农历" : "公历", model.year, model.month, model.day,
                model.hour < 0 ? "时辰未知" : String.format(Locale.CHINA, "%02d:%02d", model.hour, model.minute)));
        ((TextView) view.findViewById(R.id.place_tv)).setText(model.location == null ? "出生地点"
                : BaZiPresenter.placeName(model.location.getState(), model.location.getCity(), model.location.getOther()));
    }

    /** Birth date, then the hour (cancelled: hour unknown). */
    private void pickDate() {
        // The model is read once, so both dialogs write to the header that was at position 0 when
        // the picker opened.
        BaZiModel model = header();
        // With no year yet, the picker starts at 1 January 1990; otherwise it starts at the stored
        // date, with the month turned back to 0-based.
        new DatePickerDialog(activity, (picker, year, month, day) -> {
            model.year = year;
            // The picker's months are 0-based and the model stores 1 to 12: picking May gives 4,
            // stored as 5.
            model.month = month + 1;
            model.day = day;
            // Each date pick resets hour and minute to -1, so if the time dialog that follows is
            // cancelled, the hour stays unknown.
            model.hour = -1;
            model.minute = -1;
            notifyItemChanged(0);
            // The time dialog opens at 12:00 in 24-hour form.
            new TimePickerDialog(activity, (timePicker, hour, minute) -> {
                model.hour = hour;
                model.minute = minute;
                notifyItemChanged(0);
            }, 12, 0, true).show();
        }, model.year < 0 ? 1990 : model.year, model.year < 0 ? 0 : model.month - 1, model.year < 0 ? 1 : model.day).show();
    }

    private BaZiModel header() {
        // Assumes item 0 is a BaZiModel; any other item there throws ClassCastException.
        return (BaZiModel) items.get(0);
    }

    protected Object presenter() {
        // The cast fails for an activity that is not a ChaBaZiActivity unless a subclass overrides
        // this.
        return ((ChaBaZiActivity) activity).presenter;
    }

    protected void unlock(RecordModel record) {
        ((BaZiPresenter) presenter()).unlock(record);
    }

    /** A record row: its colour, name, birth date and lock state; a click opens its report. */
    public static void bindRecord(View view, RecordModel record, UnlockAction unlock) {
        // A new oval is made at each bind, filled with the record's colour.
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(record.getIcon_color());
        view.findViewById(R.id.icon_view).setBackground(dot);
        ((TextView) view.findViewById(R.id.name_tv)).setText(record.name);
        ((TextView) view.findViewById(R.id.date_tv)).setText(record.date);
        TextView state = view.findViewById(R.id.state_tv);
        // Paid rows show 已过期 when expired and 已解锁 otherwise. Unpaid rows show 解锁 when an unlock
        // action is given and 未解锁 otherwise.
        state.setText(record.pay ? (record.expire ? "已过期" : "已解锁") : unlock == null ? "未解锁" : "解锁");
        // The state only acts on unpaid rows that have an action. Otherwise it is disabled and its
        // listener is cleared, so a recycled row keeps no old handler.
        state.setEnabled(!record.pay && unlock != null);
        state.setOnClickListener(record.pay || unlock == null ? null : v -> unlock.unlock(record));
        // The whole row opens the report whether it is locked or not.
        view.setOnClickListener(v -> openReport(record.report_id, record.author));
    }

    /**
     * Sends the id and author flag to the report detail route.
     */
    public static void openReport(String reportId, boolean author) {
        Bundle bundle = new Bundle();
        bundle.putString("reportId", reportId);
        bundle.putBoolean("author", author);
        Router.navigate("/details/baziReport", bundle);
    }

    /** The unlock of a locked record's row. */
    public interface UnlockAction {
        void unlock(RecordModel record);
    }
}
