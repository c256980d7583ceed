/*
 * Shows the home feed built by the activity's presenter, which calls showFeed to fill the list and
 * redraw the date strip from the feed's navigation list. The strip and the list stay in step
 * through currentTab. A tab tap scrolls the list to that day's first row, and scrolling selects
 * the last day whose first row is at or above the top visible row. Row taps are routed by base
 * type, and cards go to an element service chosen by their type text; the next and request
 * services then ask the presenter for new data. The fragment attaches to the presenter once its
 * view exists and clears the binding when the view goes, so late callbacks check for it.
 */
package com.melsarel.calendar.home.fragment;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melsarel.calendar.common.activity.HostActivity;
import com.melsarel.calendar.common.callback.ImageCallback;
import com.melsarel.calendar.common.config.AppConfig;
import com.melsarel.calendar.common.database.annotation.TypeHome;
import com.melsarel.calendar.common.database.biz.KvBiz;
import com.melsarel.calendar.common.database.entity.home.BaseHome;
import com.melsarel.calendar.common.database.entity.home.CardListModule;
import com.melsarel.calendar.common.database.entity.home.ExpandEntity;
import com.melsarel.calendar.common.database.entity.home.GroupModule;
import com.melsarel.calendar.common.database.entity.home.Navigation;
import com.melsarel.calendar.common.database.entity.home.ScheduleEntity;
import com.melsarel.calendar.common.database.entity.home.WeatherAQIEntity;
import com.melsarel.calendar.common.database.entity.home.WeatherEntity;
import com.melsarel.calendar.common.database.entity.kv.KvType;
import com.melsarel.calendar.common.dialog.DialogUtils;
import com.melsarel.calendar.common.element.biz.service.DialogService;
import com.melsarel.calendar.common.element.biz.service.NextService;
import com.melsarel.calendar.common.element.biz.service.OpenService;
import com.melsarel.calendar.common.element.biz.service.RequestService;
import com.melsarel.calendar.common.element.biz.service.ShareService;
import com.melsarel.calendar.common.element.biz.service.WebViewService;
import com.melsarel.calendar.common.element.biz.service.listener.NextListener;
import com.melsarel.calendar.common.element.biz.service.listener.RequestListener;
import com.melsarel.calendar.common.model.JZMsgBoxEntity;
import com.melsarel.calendar.common.router.RoutePaths;
import com.melsarel.calendar.common.router.Router;
import com.melsarel.calendar.common.util.ThreadUtils;
import com.melsarel.calendar.common.util.UserUtils;
import com.melsarel.calendar.common.utils.AppConfigUtils;
import com.melsarel.calendar.common.utils.JsonUtils;
import com.melsarel.calendar.home.HomeLayouts;
import com.melsarel.calendar.home.activity.HomeActivity;
import com.melsarel.calendar.home.activity.view.JZHomeBarrageView;
import com.melsarel.calendar.home.activity.view.JZHomeNavView;
import com.melsarel.calendar.home.activity.view.JZHomePopView;
import com.melsarel.calendar.home.adapter.HomeAdapter;
import com.melsarel.calendar.home.databinding.HomeFragmentBinding;
import com.melsarel.calendar.home.presenter.HomePresenter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The home feed: the date strip (one tab per day of the feed, the selected one is currentTab) above
 * the list of the feed's items. Tapping a tab scrolls the list to that day; scrolling the list
 * selects the day shown. Cards act through the element services by their type.
 */
public class HomeFragment extends Fragment {

    /**
     * Index into navList of the selected day; showFeed keeps it in range when the feed changes.
     */
    public int currentTab;
    /**
     * The activity's presenter, set in onViewCreated and null before it, which refresh checks.
     */
    public HomePresenter fragmentPresenter;

    private HomeFragmentBinding binding;
    private HomeAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Starts empty, so scrolling, tab taps and adding a schedule all work before the first feed
     * arrives.
     */
    private List<Navigation> navList = new ArrayList<>();
    private JZHomeBarrageView barrageView;
    /**
     * The token the server data was last fetched for. It is null until the first resume, so that
     * resume always fetches.
     */
    private String fetchedFor;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = new HomeFragmentBinding(null, inflater.inflate(HomeLayouts.fragment_home, container, false));
        adapter = new HomeAdapter(this::onItemClick);
        layoutManager = new LinearLayoutManager(getContext());
        binding.recyView.setLayoutManager(layoutManager);
        binding.recyView.setAdapter(adapter);
        binding.recyView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Keeps the last day whose first row is at or above the top visible row. With days
                // starting at positions 0, 5 and 12 and row 7 on top, day 1 is chosen.
                int first = layoutManager.findFirstVisibleItemPosition();
                int tab = 0;
                for (int i = 0; i < navList.size(); i++) {
                    if (position(navList.get(i).listIndex) <= first) {
                        tab = i;
                    }
                }
                // The strip is redrawn only when the day changes, not on every scroll step.
                if (tab != currentTab) {
                    currentTab = tab;
                    showTabs();
                }
            }
        });
        binding.appbar.actionbar.menuView.setOnClickListener(v -> ((HomeActivity) requireActivity()).toggleDrawer());
        binding.appbar.actionbar.todayView.setOnClickListener(v -> selectTab(0));
        binding.floating.addScheduleView.setOnClickListener(v -> addSchedule());
        new JZHomePopView().showScheduleHintPop(getContext(), binding.floating.popView);
        barrageView = new JZHomeBarrageView(getContext());
        barrageView.getSurprise(new ImageCallback() {
            @Override
            public void onSuccess() {
                // The surprise loads asynchronously. The binding check skips the bubble if the
                // view is gone when it arrives, and without surprise texts no bubble is added.
                if (binding != null && AppConfig.surpriseTexts != null && !AppConfig.surpriseTexts.isEmpty()) {
                    binding.floating.surpriseLayout.addView(barrageView.generateSurpriseView());
                }
            }

            @Override
            public void onFailure() {
            }
        });
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        // The presenter is shared with the activity. Attaching after the view exists lets its
        // later showFeed calls find the binding, and reload then fills the feed.
        fragmentPresenter = ((HomeActivity) requireActivity()).presenter;
        fragmentPresenter.attach(this);
        fragmentPresenter.reload();
    }

    /** Fetches the server's data on the first show, and again for another user. */
    @Override
    public void onResume() {
        super.onResume();
        // String.valueOf turns a missing token into the text "null", so logging out also counts as
        // a change of user and fetches again.
        String token = String.valueOf(UserUtils.getToken(getContext()));
        if (!token.equals(fetchedFor)) {
            fetchedFor = token;
            fragmentPresenter.notifyUpdate();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so that callbacks arriving after the view is gone, such as showFeed and the
        // surprise, can tell and stop.
        binding = null;
    }

    /** Shows the feed the presenter built. */
    public void showFeed(GroupModule group) {
        if (binding == null) {
            return;
        }
        // The feed's navigation list replaces the old one, and its first two days are relabeled 今
        // and 明 in place.
        navList = group.navList;
        for (int i = 0; i < navList.size() && i < 2; i++) {
            navList.get(i).day = i == 0 ? "今" : "明";
        }
        // The adapter flattens the list, and position() maps the days' list indexes onto that
        // flattened list.
        adapter.submitList(group.list);
        // The selection is kept but held within the new day count: tab 5 with 3 days becomes tab
        // 2, and no days gives tab 0.
        currentTab = Math.min(currentTab, Math.max(navList.size() - 1, 0));
        showTabs();
    }

    private void showTabs() {
        // The strip is rebuilt from scratch each time, and the nav view draws the selected day
        // differently.
        binding.appbar.nav.tabLayout.removeAllViews();
        JZHomeNavView navView = new JZHomeNavView(getContext());
        Typeface typeface = AppConfigUtils.getTypeface();
        for (int i = 0; i < navList.size(); i++) {
            Navigation navigation = navList.get(i);
            View tab = navView.getTabDayView(navigation, i == currentTab, typeface);
            int index = i;
            // The tap selects by the captured index, the day's place in navList.
            tab.setOnClickListener(v -> selectTab(index));
            binding.appbar.nav.tabLayout.addView(tab);
        }
        // The title shows the selected day's date, or nothing while there are no days.
        binding.appbar.actionbar.titleView.setText(navList.isEmpty() ? null : navList.get(currentTab).date);
    }

    /**
     * A new all-day schedule on the day selected on the date strip (today before the feed is in);
     * to login without a user.
     */
    private void addSchedule() {
        // Without a token the login screen opens and nothing else happens.
        if (TextUtils.isEmpty(UserUtils.getToken(getContext()))) {
            Router.navigate(getActivity(), RoutePaths.LOGIN, null);
            return;
        }
        Calendar day = Calendar.getInstance();
        // The selected date is split on dashes into year, month and day, so it must be numbers in
        // that order or parseInt throws.
        String[] date = navList.isEmpty() ? null : navList.get(currentTab).date.split("-");
        Bundle bundle = new Bundle();
        bundle.putInt("year", date == null ? day.get(Calendar.YEAR) : Integer.parseInt(date[0]));
        // Calendar months count from 0, so one is added to today's month to match the 1-based
        // month of the date text.
        bundle.putInt("month", date == null ? day.get(Calendar.MONTH) + 1 : Integer.parseInt(date[1]));
        bundle.putInt("day", date == null ? day.get(Calendar.DAY_OF_MONTH) : Integer.parseInt(date[2]));
        Router.navigate(getActivity(), "/home/addSchedule", bundle);
    }

    private void selectTab(int tab) {
        // A tab index with no day does nothing; this covers the today button and back before the
        // feed arrives.
        if (tab >= navList.size()) {
            return;
        }
        currentTab = tab;
        // Puts the day's first row at the top. The scroll listener then lands on the same tab, so
        // it does not redraw the strip again.
        layoutManager.scrollToPositionWithOffset(position(navList.get(tab).listIndex), 0);
        showTabs();
    }

    /** The adapter position of an index in the feed's list, which counts no expanded group items. */
    private int position(int listIndex) {
        List<BaseHome> shown = adapter.getItems();
        int index = 0;
        // i walks the shown rows and index walks the feed's rows; an expanded row's group items
        // move only i. With an expanded row at index 1 holding 2 items, feed index 2 is shown at
        // position 4.
        for (int i = 0; i < shown.size(); i++, index++) {
            if (index == listIndex) {
                return i;
            }
            if (shown.get(i) instanceof ExpandEntity && ((ExpandEntity) shown.get(i)).isGroupListEnabled()) {
                i += ((ExpandEntity) shown.get(i)).getGroupList().size();
            }
        }
        // An index past the end maps to the top row.
        return 0;
    }

    public boolean canHandleBack() {
        // Back is taken while another day is selected or the list is scrolled past its first row.
        return currentTab != 0 || layoutManager.findFirstVisibleItemPosition() > 0;
    }

    /** Back while away from today: the feed goes back to today. */
    public void handleBack() {
        selectTab(0);
    }

    public void refresh() {
        // refresh can arrive before onViewCreated has set the presenter; in that case it does
        // nothing.
        if (fragmentPresenter != null) {
            fragmentPresenter.reload();
        }
    }

    private void onItemClick(BaseHome item) {
        switch (item.getBaseType()) {
            case TypeHome.STATE_CARD:
            case TypeHome.STATE_CARD_IMG:
                onCardClick((CardListModule) item);
                break;
            case TypeHome.STATE_EXPANDABLE:
                toggle((ExpandEntity) item);
                break;
            case TypeHome.STATE_TREND_VIP_TYPE:
                Router.navigateWithCheck("/member/myMember");
                break;
            case TypeHome.STATE_DAY_WEATHER:
            case TypeHome.STATE_WEATHER:
                showText(((WeatherEntity) item).getMsgbox_text());
                break;
            case TypeHome.STATE_WEATHER_AQI:
                showText(((WeatherAQIEntity) item).msgbox_text);
                break;
            case TypeHome.STATE_SCHEDULE: {
                Bundle bundle = new Bundle();
                bundle.putString("id", ((ScheduleEntity) item).getId());
                Router.navigate(getActivity(), "/details/scheduleDetails", bundle);
                break;
            }
            // Other types, such as day and slot headers, do nothing on tap.
            default:
                break;
        }
    }

    private void showText(String text) {
        if (!TextUtils.isEmpty(text)) {
            DialogUtils.showMsgBox(getActivity(), new JZMsgBoxEntity(text, "face_1"));
        }
    }

    /** Expands or folds a slot's further items, and keeps that choice for the day and slot. */
    private void toggle(ExpandEntity expand) {
        // The flag flips on the shown entity at once, but the list changes only once reload
        // rebuilds the feed.
        expand.setGroupListEnabled(!expand.isGroupListEnabled());
        ThreadUtils.runOnBackground(() -> {
            // The saved map is keyed by the row's day key and then its slot key, so each choice is
            // kept per day and slot; the store work runs off the main thread.
            String json = KvBiz.getUnique(KvType.HOME_EXPAND_ENABLED);
            Map<String, Map<String, Boolean>> enabled = json == null ? null : JsonUtils.fromJson(json,
                    new com.google.gson.reflect.TypeToken<Map<String, Map<String, Boolean>>>() {
                    }.getType());
            // A missing or unreadable record starts a new map.
            if (enabled == null) {
                enabled = new HashMap<>();
            }
            if (!enabled.containsKey(expand.getDayKey())) {
                enabled.put(expand.getDayKey(), new HashMap<>());
            }
            enabled.get(expand.getDayKey()).put(expand.getHourKey(), expand.isGroupListEnabled());
            KvBiz.replace(KvType.HOME_EXPAND_ENABLED, null, JsonUtils.toJson(enabled));
            // Reload is asked only after saving, so the rebuilt feed reads the new choice.
            fragmentPresenter.reload();
        });
    }

    private void onCardClick(CardListModule card) {
        HostActivity host = (HostActivity) requireActivity();
        // String.valueOf turns a null type into "null", which matches no case, so such a card does
        // nothing.
        switch (String.valueOf(card.getType())) {
            case "open":
                new OpenService(host, card).invoke();
                break;
            case "dialog":
                new DialogService(host, card).invoke();
                break;
            case "webview":
                new WebViewService(host, card).invoke();
                break;
            case "next":
                // Once the next step is done, the presenter fetches the server data again.
                new NextService(host, card).setListener((NextListener) () -> fragmentPresenter.notifyUpdate()).invoke();
                break;
            case "request":
                // The card id is sent with the request. On success a message box shows when the
                // response has text, and then the feed is fetched again; a failure shows nothing.
                new RequestService(host, card).put("card_id", card.getCard_id()).setListener(new RequestListener() {
                    @Override
                    public void onSuccess(String response) {
                        JZMsgBoxEntity box = JsonUtils.fromJson(response, JZMsgBoxEntity.class);
                        if (box != null && !TextUtils.isEmpty(box.text)) {
                            DialogUtils.showMsgBox(getActivity(), box);
                        }
                        fragmentPresenter.notifyUpdate();
                    }

                    @Override
                    public void onFailure(int statusCode, Object message) {
                    }
                }).invoke();
                break;
            case "share":
                // The shared image is the card's row drawn now, and it is null when the row is not
                // on screen.
                new ShareService(host, card).setData(snapshot(card))
                        .setText(card.getText() == null ? null : card.getText().getValue())
                        .setTraceText(card.getCard_id()).invoke();
                break;
            case "gift": {
                Bundle bundle = new Bundle();
                bundle.putString("id", card.getCard_id());
                // The link's address and method are added only when the card has a link.
                if (card.getLink() != null) {
                    bundle.putString("href", card.getLink().getHref());
                    bundle.putString("method", card.getLink().getMethod());
                }
                Router.navigate(getActivity(), "/home/TemplateCardImg", bundle);
                break;
            }
            default:
                break;
        }
    }

    /** The card's row as an image, to share. */
    private Bitmap snapshot(CardListModule card) {
        // indexOf searches the flattened list, whose positions match the adapter's; a row that is
        // off screen has no holder.
        RecyclerView.ViewHolder holder = binding.recyView.findViewHolderForAdapterPosition(adapter.getItems().indexOf(card));
        // A width of 0 means the row is not laid out yet, and Bitmap.createBitmap throws on a zero
        // size.
        if (holder == null || holder.itemView.getWidth() == 0) {
            return null;
        }
        View view = holder.itemView;
        // The bitmap is the row's exact size in pixels, and ARGB_8888 keeps any transparency.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
