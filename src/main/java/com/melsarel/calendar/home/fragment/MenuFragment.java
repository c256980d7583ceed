/*
 * Builds and shows the home screen's left drawer as a RecyclerView list. refresh turns the static
 * ROWS table into row models: a user row first, then one row per route, with a divider wherever
 * the route is null. bind then draws each recycled item view from its model and sets its click.
 * The fragment calls refresh when its view is created and again on each resume, so login,
 * nickname, avatar and membership state follow the user's current state.
 */
package com.melsarel.calendar.home.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.melsarel.calendar.common.config.AppConfig;
import com.melsarel.calendar.common.model.JZUserEntity;
import com.melsarel.calendar.common.router.RoutePaths;
import com.melsarel.calendar.common.router.Router;
import com.melsarel.calendar.common.util.UserUtils;
import com.melsarel.calendar.home.HomeLayouts;
import com.melsarel.calendar.home.R;
import com.melsarel.calendar.home.databinding.HomeMenuBinding;
import com.melsarel.calendar.home.model.menu.BaseMenuModel;
import com.melsarel.calendar.home.model.menu.HomeMenuDividerModel;
import com.melsarel.calendar.home.model.menu.HomeMenuModel;
import com.melsarel.calendar.home.model.menu.HomeMenuUserinfoModel;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The home screen's left drawer: the user (or a login row), then the app's pages, each row opening
 * its route. Rows of a user's own data send a logged-out user to the login screen.
 */
public class MenuFragment extends Fragment {

    /** Row title -> route; groups are separated by a null route. */
    private static final Map<String, String> ROWS = new LinkedHashMap<>();
    /**
     * One constant serves as a key in ROWS, as an entry in LOGIN_ROWS and as the test that picks
     * the row showing membership status, which keeps all three matched.
     */
    private static final String MEMBER = "我的会员";

    static {
        // LinkedHashMap keeps insertion order, and that order is the drawer's order. Keys must
        // differ, so each divider gets its own placeholder key ("-1", "-2", "-3") with a null
        // route.
        ROWS.put("月历", "/home/jzCalendar");
        ROWS.put("我的日程", "/list/mySchedule");
        ROWS.put("日程回收站", "/list/scheduleRecycleList");
        ROWS.put("-1", null);
        ROWS.put("查八字", "/home/chabazi");
        ROWS.put("八字记录", "/list/baziList");
        ROWS.put("查合盘", "/home/chahepan");
        ROWS.put("问占卜", "/home/divinationMain");
        ROWS.put("眼皮测测", "/home/eye");
        ROWS.put("记账", "/list/accountList");
        ROWS.put("壁纸", "/list/wallpaperList");
        ROWS.put("-2", null);
        ROWS.put(MEMBER, "/member/myMember");
        ROWS.put("我的钱包", "/profile/Wallet");
        ROWS.put("我的订单", "/list/orderList");
        ROWS.put("消息", "/social/messageList");
        ROWS.put("-3", null);
        ROWS.put("设置", "/profile/setting_");
        ROWS.put("意见反馈", "/profile/feedback");
        ROWS.put("关于", "/profile/about");
    }

    /**
     * Rows are matched by title text, so renaming a title in ROWS means renaming it here as well,
     * or the row stops asking for a login.
     */
    private static final List<String> LOGIN_ROWS = java.util.Arrays.asList("我的日程", "日程回收站", "八字记录", MEMBER, "我的钱包", "我的订单", "消息");

    /**
     * refresh clears and refills this list, and the adapter reads it by position.
     */
    private final List<BaseMenuModel> rows = new ArrayList<>();
    private RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        HomeMenuBinding binding = new HomeMenuBinding(null, inflater.inflate(HomeLayouts.fragment_home_menu, container, false));
        binding.menuRecy.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(HomeLayouts.home_item, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                // Every row uses the same item layout, so bind alone decides which parts show.
                bind(holder.itemView, rows.get(position));
            }

            @Override
            public int getItemCount() {
                return rows.size();
            }
        };
        binding.menuRecy.setAdapter(adapter);
        // The adapter is set just above, so this first refresh passes the null guard and fills the
        // list before the view is returned.
        refresh();
        return binding.getRoot();
    }

    /** Back from a screen the drawer opened (login, the member page): the user as they are now. */
    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    /** Builds the rows for the user as they are now. */
    public void refresh() {
        // Before onCreateView there is no adapter, so a call from outside does nothing until the
        // view exists.
        if (adapter == null) {
            return;
        }
        rows.clear();
        HomeMenuUserinfoModel user = new HomeMenuUserinfoModel();
        // An empty token counts as logged out: the user row then holds null, and bind draws it as
        // the login row.
        user.setUserEntity(TextUtils.isEmpty(UserUtils.getToken(getContext())) ? null : UserUtils.getLoginUser(getContext()));
        rows.add(user);
        // With the user row, the table gives 21 rows: user, 3 rows, divider, 7 rows, divider, 4
        // rows, divider, 3 rows.
        for (Map.Entry<String, String> row : ROWS.entrySet()) {
            if (row.getValue() == null) {
                rows.add(new HomeMenuDividerModel());
                continue;
            }
            HomeMenuModel model = new HomeMenuModel(row.getKey());
            if (MEMBER.equals(row.getKey())) {
                // Membership state is read from AppConfig only here, so a change shows after the
                // next refresh, such as on resuming from the member page.
                model.setContent(AppConfig.isVip ? "已开通" : "未开通");
                model.setContentTextColor(AppConfig.isVip ? 0xFFFFA61F : 0xFF999999);
            }
            rows.add(model);
        }
        adapter.notifyDataSetChanged();
    }

    private void bind(View view, BaseMenuModel model) {
        ImageView icon = view.findViewById(R.id.icon_view);
        TextView title = view.findViewById(R.id.title_view);
        TextView extra = view.findViewById(R.id.extra_view);
        // Item views are recycled, so every part is reset first. Without this, a divider's grey
        // background or an avatar could stay on a reused row.
        icon.setVisibility(View.GONE);
        extra.setVisibility(View.GONE);
        title.setVisibility(View.VISIBLE);
        view.setMinimumHeight(0);
        view.setBackgroundColor(0xFFFFFFFF);
        view.setOnClickListener(null);
        if (model instanceof HomeMenuUserinfoModel) {
            JZUserEntity user = ((HomeMenuUserinfoModel) model).getUserEntity();
            // A null user gives the login text, a user with an empty nickname gives "我", and any
            // other user gives their nickname.
            title.setText(user == null ? "登录 / 注册" : TextUtils.isEmpty(user.nickname) ? "我" : user.nickname);
            if (user != null && !TextUtils.isEmpty(user.avatar)) {
                icon.setVisibility(View.VISIBLE);
                Glide.with(icon).load(user.avatar).circleCrop().into(icon);
            }
            // The user row is made twice the system app-icon size tall; other rows were reset to
            // no minimum above.
            view.setMinimumHeight(getResources().getDimensionPixelSize(android.R.dimen.app_icon_size) * 2);
            view.setOnClickListener(v -> Router.navigate(getActivity(), user == null ? RoutePaths.LOGIN : "/profile/userInfo", null));
        } else if (model instanceof HomeMenuModel) {
            HomeMenuModel row = (HomeMenuModel) model;
            title.setText(row.getTitle());
            if (!TextUtils.isEmpty(row.getContent())) {
                extra.setVisibility(View.VISIBLE);
                extra.setText(row.getContent());
                extra.setTextColor(row.getContentTextColor());
            }
            // The route is found by title, which works because each title is a key in ROWS.
            String route = ROWS.get(row.getTitle());
            // Login state is read when the row is bound, not when it is clicked. The refresh in
            // onResume rebinds the rows after the login screen returns.
            boolean needsLogin = LOGIN_ROWS.contains(row.getTitle()) && TextUtils.isEmpty(UserUtils.getToken(getContext()));
            view.setOnClickListener(v -> Router.navigate(getActivity(), needsLogin ? RoutePaths.LOGIN : route, null));
        } else {
            title.setVisibility(View.GONE);
            view.setBackgroundColor(0xFFEEEEEE);
        }
    }
}
