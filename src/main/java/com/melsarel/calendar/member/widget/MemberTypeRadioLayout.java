/*
 * Horizontal RecyclerView that shows member type options as a single-choice row. Callers fill it
 * by chaining add or clear and then calling build, because those two methods only change the
 * shared list and never notify the adapter. The layout and its private adapter hold the same list
 * object, so the adapter sees those changes directly. Only the adapter tracks the selected index,
 * which starts at 0. It reports the selection through the listener both when a row is tapped and
 * whenever the selected row is bound.
 */
package com.melsarel.calendar.member.widget;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class MemberTypeRadioLayout extends RecyclerView {

    private Context mContext;

    /**
     * Shared by reference with the adapter; add and clear mutate it in place, so the adapter reads
     * the current contents on the next refresh.
     */
    private final List<MemberTypeModel> mList = new ArrayList<>();
    private MemberTypeRadioRecyclerAdapter mAdapter;

    public MemberTypeRadioLayout(Context context) {
        super(context);
        init(context);
    }

    public MemberTypeRadioLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MemberTypeRadioLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Runs from every constructor, so the adapter, horizontal layout manager and shared list are
     * wired up before any add call; the null check keeps a repeat call from replacing the adapter.
     */
    private void init(Context context) {
        mContext = context;
        if (mAdapter == null) {
            mAdapter = new MemberTypeRadioRecyclerAdapter(mContext, mList);
            setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            setAdapter(mAdapter);
        }
    }

    public MemberTypeRadioLayout add(MemberTypeModel model) {
        mList.add(model);
        return this;
    }

    /**
     * Redraws every row after add or clear; the else branch creates the adapter and layout manager
     * if none exists yet.
     */
    public void build() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        } else {
            mAdapter = new MemberTypeRadioRecyclerAdapter(getContext(), mList);
            setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            setAdapter(mAdapter);
        }
    }

    public MemberTypeRadioLayout clear() {
        mList.clear();
        return this;
    }

    /**
     * Returns the model at the adapter's selected index, which is 0 until a row is tapped; on an
     * empty list the get call throws IndexOutOfBoundsException.
     */
    public MemberTypeModel getSelected() {
        final int position = mAdapter.getSelectedPosition();
        return mList.get(position);
    }

    /**
     * Forwards the listener to the adapter; a listener set after the selected row was already
     * bound only hears later taps and rebinds.
     */
    public MemberTypeRadioLayout setOnSelectedListener(OnMemberSelectedChangeListener listener) {
        mAdapter.setOnSelectedListener(listener);
        return this;
    }

    public interface OnMemberSelectedChangeListener {
        void onSelected(int position, MemberTypeModel model);
    }

    private static class MemberTypeRadioRecyclerAdapter extends RecyclerView.Adapter<MemberTypeRadioRecyclerAdapter.MemberTypeHolder> {

        private final LayoutInflater mInflater;
        private final List<MemberTypeModel> mList;

        /**
         * Starts at the first item and changes only on a tap; clear does not reset it, so after
         * clearing it can point past the end of the list.
         */
        private int mSelectedPosition = 0;
        private OnMemberSelectedChangeListener mSelectedListener;

        public MemberTypeRadioRecyclerAdapter(Context context, List<MemberTypeModel> list) {
            this.mList = list;
            mInflater = LayoutInflater.from(context);
        }

        private void setOnSelectedListener(OnMemberSelectedChangeListener listener) {
            mSelectedListener = listener;
        }

        @Override
        public int getItemCount() {
            return mList == null ? 0 : mList.size();
        }

        public int getSelectedPosition() {
            return mSelectedPosition;
        }

        @Override
        public void onBindViewHolder(@NonNull MemberTypeHolder holder, final int position) {
            final MemberTypeModel model = mList.get(position);
            // Selection state is set on every bind, so a recycled view does not keep an old
            // highlight.
            holder.mRootLayout.setSelected(mSelectedPosition == position);

            // Because the listener is called here, it fires each time the selected row is bound,
            // including the first layout, not only when the user taps.
            if (mSelectedPosition == position && mSelectedListener != null) {
                mSelectedListener.onSelected(position, mList.get(position));
            }

            // A tap stores the index and calls the listener directly. notifyDataSetChanged then
            // rebinds every row, which moves the highlight and also runs the bind-time callback
            // above, so one tap reaches the listener more than once.
            holder.mRootLayout.setOnClickListener((view) -> {
                mSelectedPosition = position;
                notifyDataSetChanged();
                if (mSelectedListener != null) {
                    mSelectedListener.onSelected(position, mList.get(position));
                }
            });

            holder.mTypeView.setText(model.type);
            holder.mMoneyView.setText(String.valueOf(model.money));

            // Empty or null fields are set to an empty string rather than skipped, so a recycled
            // row does not show the previous item's text.
            if (!TextUtils.isEmpty(model.cny2)) {
                holder.cny2View.setText(model.cny2);
            } else {
                holder.cny2View.setText("");
            }

            if (!TextUtils.isEmpty(model.details)) {
                holder.detailsView.setText(model.details);
            } else {
                holder.detailsView.setText("");
            }

            // give takes priority when both give and tag are set. With neither, the give group
            // becomes INVISIBLE and keeps its space in the layout, while the tag view is GONE.
            if (!TextUtils.isEmpty(model.give)) {
                holder.mGiveGroup.setVisibility(View.VISIBLE);
                holder.mTagView.setVisibility(View.GONE);
                holder.mGiveView.setText(model.give);
            } else if (!TextUtils.isEmpty(model.tag)) {
                holder.mGiveGroup.setVisibility(View.GONE);
                holder.mTagView.setVisibility(View.VISIBLE);
                holder.mTagView.setText(model.tag);
            } else {
                holder.mGiveGroup.setVisibility(View.INVISIBLE);
                holder.mTagView.setVisibility(View.GONE);
            }

            // Only a money value of exactly 118 gets letter spacing of -0.1. Every other value
            // resets it to 0, so a recycled view does not carry the tighter spacing over.
            // setLetterSpacing needs API 21.
            if (model.money == 118) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    holder.mMoneyView.setLetterSpacing(-0.1f);
                }
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    holder.mMoneyView.setLetterSpacing(0f);
                }
            }
        }

        @NonNull
        @Override
        public MemberTypeHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            return new MemberTypeHolder(mInflater.inflate(com.melsarel.calendar.resources.LayoutRes.item_member_type_radio, viewGroup, false));
        }

        static class MemberTypeHolder extends RecyclerView.ViewHolder {
            private final ConstraintLayout mRootLayout;
            private final TextView mTypeView;
            private final TextView mMoneyView;
            private final TextView mTagView;
            private final TextView mGiveView;
            private final Group mGiveGroup;
            private final TextView cny2View;
            private final TextView detailsView;

            public MemberTypeHolder(@NonNull View itemView) {
                super(itemView);

                mRootLayout = itemView.findViewById(com.melsarel.calendar.resources.IdRes.root_layout);
                mTypeView = itemView.findViewById(com.melsarel.calendar.resources.IdRes.type_content_tv);
                mMoneyView = itemView.findViewById(com.melsarel.calendar.resources.IdRes.money_tv);
                mTagView = itemView.findViewById(com.melsarel.calendar.resources.IdRes.tag_content_tv);
                mGiveView = itemView.findViewById(com.melsarel.calendar.resources.IdRes.give_right_view);
                mGiveGroup = itemView.findViewById(com.melsarel.calendar.resources.IdRes.give_group);
                cny2View = itemView.findViewById(com.melsarel.calendar.resources.IdRes.cny_tv2);
                detailsView = itemView.findViewById(com.melsarel.calendar.resources.IdRes.details_txt);
            }
        }
    }

    /**
     * The adapter reads these public fields directly. type and money are always displayed; cny2,
     * details, give and tag may be null or empty; subId is not read by this view.
     */
    public static class MemberTypeModel {
        public String type;
        public int money;
        public String give;
        public String tag;
        public int subId;
        public String cny2;
        public String details;

        public MemberTypeModel(String type, int money, String give, String tag, int subId, String cny2, String details) {
            this.type = type;
            this.money = money;
            this.give = give;
            this.tag = tag;
            this.subId = subId;
            this.cny2 = cny2;
            this.details = details;
        }
    }
}
