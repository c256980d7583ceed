/*
 * Shows one month of account records per page in a ViewPager2, with income, outlay and balance for
 * the selected page shown above it. A load starts either with no base month or from a given year
 * and month. Each load builds a fresh adapter holding the month the presenter returns plus the
 * month before it, and opens on the later one. When a swipe settles on a new page, toggleItem asks
 * the presenter for the neighbouring month in that direction and appends or prepends it, so the
 * pager grows one month at a time. currentPage is shared by the load methods, the page listener
 * and toggleItem, and must keep matching the pager's index of the month on screen.
 */
package com.melsarel.calendar.list.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melsarel.calendar.feature.DrawableIds;
import com.melsarel.calendar.feature.LayoutIds;
import com.melsarel.calendar.feature.ResId;
import com.melsarel.calendar.feature.adapter.AccountPagerAdapter;
import com.melsarel.calendar.feature.presenter.AccountListPresenter;
import com.melsarel.calendar.common.base.BaseActivity;
import com.melsarel.calendar.common.dialog.DialogUtils;
import com.melsarel.calendar.common.router.Router;
import com.melsarel.calendar.common.model.JZMsgBoxEntity;
import com.melsarel.calendar.common.utils.DensityUtils;
import com.melsarel.calendar.common.utils.SpUtils;
import com.melsarel.calendar.common.util.UserUtils;
import com.melsarel.calendar.common.spi.ITCAgent;
import com.melsarel.calendar.common.spi.JZServiceLoaderEx;
import com.melsarel.calendar.common.widget.JZCenterHighlightButton;
import com.melsarel.calendar.list.model.AccountListModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@Route(path = "/list/accountList")
public class AccountListActivity extends BaseActivity implements View.OnClickListener {

    ImageView popImage;
    ImageView catImage;
    TextView residueText;
    TextView expenditureText;
    TextView incomeText;
    TextView monthText;
    ImageView todayImage;
    ViewPager2 viewPager;
    AccountPagerAdapter pagerAdapter;
    /**
     * Created in initData; every load, click and picker path calls into it, so initData must run
     * before any of them.
     */
    public AccountListPresenter presenter;
    int pendingPage;
    /**
     * Index of the page last seen as settled. The page listener compares it with the pager to tell
     * which way a swipe went.
     */
    int currentPage = 0;
    private JZCenterHighlightButton okButton;
    private LinearLayout monthLayout;

    public AccountListActivity() {
        pendingPage = currentPage;
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.activity_account_list;
    }

    @Override
    public void initViews() {
        popImage = findViewById(ResId.pop_img);
        catImage = findViewById(ResId.cat_img);
        viewPager = findViewById(ResId.view_pager2);
        todayImage = findViewById(ResId.today_img);

        residueText = findViewById(ResId.residue_txt);
        expenditureText = findViewById(ResId.expenditure_txt);
        incomeText = findViewById(ResId.income_txt);
        monthText = findViewById(ResId.month_txt);

        okButton = findViewById(ResId.ok_btn);
        monthLayout = findViewById(ResId.month_layout);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null) {
            return;
        }

        if (requestCode == 273) {
            String accountId = data.getStringExtra("account_id");
            int year = data.getIntExtra("year", -1);
            int month = data.getIntExtra("month", -1);
            if (year != -1 && month != -1) {
                loadMonth(year, month, accountId);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResId.ok_btn) {
            JZServiceLoaderEx.load(ITCAgent.class).onEvent(this, "click_account_list", "ok");
            Router.navigate(this, "/home/addAccount", null, 273);
        } else if (id == ResId.month_layout) {
            // The picker is seeded from the header: the tag holds the year and the text holds the
            // month, both written by bindSummary. This branch therefore relies on a summary having
            // been bound first.
            presenter.showMonthPicker((int) monthText.getTag(),
                    Integer.parseInt(monthText.getText().toString()), (year, month, day, text) -> {
                        loadMonth(year, month, null);
                    });
        } else if (id == ResId.today_img) {
            // Reloads the same way as an intent without year and month: no base month and no
            // highlighted id.
            loadAccountList((String) null);
        }
    }

    @Override
    protected void onDestroy() {
        // The callback is removed before the base teardown, so no page event reaches bindSummary
        // or toggleItem afterwards.
        viewPager.unregisterOnPageChangeCallback(pageListener);
        viewPager.removeAllViews();
        super.onDestroy();
    }

    @Override
    public void setListeners() {
        okButton.setOnClickListener(this);
        monthLayout.setOnClickListener(this);
        todayImage.setOnClickListener(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        moreButton.setVisibility(View.GONE);

        actionIcon.setImageResource(DrawableIds.icon_account_action);
        // The icon is sized to 24 dp converted to pixels for both width and height.
        actionIcon.getLayoutParams().width = DensityUtils.dp2px((Context) this, 24.0F);
        actionIcon.getLayoutParams().height = DensityUtils.dp2px((Context) this, 24.0F);
        actionIcon.setVisibility(View.VISIBLE);

        presenter = new AccountListPresenter(this);

        viewPager.registerOnPageChangeCallback(pageListener);
        viewPager.setOffscreenPageLimit(1);

        // With no extras nothing is loaded. When both year and month are -1 the list loads from no
        // base month; otherwise loadMonth runs, even if only one of the two was supplied.
        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            int year = bundle.getInt("year", -1);
            int month = bundle.getInt("month", -1);

            String lightId = bundle.getString("lightId", "");

            if (year == -1 && month == -1) {
                loadAccountList(lightId);
            } else {
                loadMonth(year, month, lightId);
            }
        }

        // 延迟2s触发引导框的弹出
        viewPager.postDelayed(() -> {
            // The flag defaults to true and is stored as false right after the first showing, so
            // the guide appears at most once while the stored preference survives.
            boolean showGuider = (boolean) SpUtils.get(AccountListActivity.this, "account_show_pop", true);
            if (showGuider) {
                presenter.showGuidePop(popImage);
                SpUtils.put(AccountListActivity.this, "account_show_pop", false);
            }
        }, 2000);
    }

    /**
     * Queries the month with no base and marks it scrollToday, then queries the month before it.
     * The shared dataList ends as [previous, current], and the pager opens on index 1 with the
     * summary of the current month, not the previous one.
     */
    private void loadAccountList(String lightId) {
        List<AccountListModel> dataList = new ArrayList<>();
        presenter.queryMonth(null, lightId, false, calendar -> {

            calendar.scrollToday = true;

            dataList.add(calendar);

            // A returned month of year 1900, month 12 stops the chain. No earlier month is
            // requested, and the pager holds this single page at index 0.
            if (calendar.year == 1900 && calendar.month == 12) {
                pendingPage = 0;
                currentPage = 0;

                pagerAdapter = new AccountPagerAdapter(this, dataList);
                viewPager.setAdapter(pagerAdapter);
                viewPager.setCurrentItem(currentPage, false);
                bindSummary(calendar);

                return;
            }

            // Passing false asks for the month before the one given, matching how toggleItem uses
            // the flag.
            presenter.queryMonth(calendar, lightId, false, preCalendar -> {
                pendingPage = 1;
                currentPage = 1;
                // 查上个月的数据
                dataList.add(0, preCalendar);

                pagerAdapter = new AccountPagerAdapter(this, dataList);
                viewPager.setAdapter(pagerAdapter);
                viewPager.setCurrentItem(currentPage, false);
                bindSummary(calendar);
            });
        });
    }

    /**
     * Uses the same two-step load as loadAccountList, except that the first query starts from the
     * given month with true as the flag and does not set scrollToday. Example: a month argument of
     * 3 reaches the presenter as 2.
     */
    private void loadMonth(int year, int month, String lightId) {
        AccountListModel dateInfo = new AccountListModel();
        dateInfo.year = year;
        // 语义就是从0开始，跟Calendar的定义一样
        dateInfo.month = month - 1;

        List<AccountListModel> dataList = new ArrayList<>();
        presenter.queryMonth(dateInfo, lightId, true, calendar -> {

            dataList.add(calendar);

            if (calendar.year == 1900 && calendar.month == 12) {
                pendingPage = 0;
                currentPage = 0;

                pagerAdapter = new AccountPagerAdapter(this, dataList);
                viewPager.setAdapter(pagerAdapter);
                viewPager.setCurrentItem(currentPage, false);
                bindSummary(calendar);

                return;
            }

            presenter.queryMonth(calendar, lightId, false, preCalendar -> {
                pendingPage = 1;
                currentPage = 1;
                // 查上个月的数据
                dataList.add(0, preCalendar);

                pagerAdapter = new AccountPagerAdapter(this, dataList);
                viewPager.setAdapter(pagerAdapter);
                viewPager.setCurrentItem(currentPage, false);
                bindSummary(calendar);
            });
        });
    }

    @Override
    public void handleEvent(int requestCode, Object data, Object... params) {
        // Only event code -1 carrying a JZMsgBoxEntity is handled. params[0] and params[1] must be
        // the year and a 1-based month; they are read through toString, so numbers or strings both
        // parse. Confirming the dialog reloads that month.
        if (requestCode != -1 || !(data instanceof JZMsgBoxEntity)) {
            return;
        }
        JZMsgBoxEntity boxEntity = (JZMsgBoxEntity) data;
        int year = Integer.parseInt(params[0].toString());
        int month = Integer.parseInt(params[1].toString());
        DialogUtils.show(this, boxEntity, new DialogUtils.DialogButton("确定", v -> {
            loadMonth(year, month, null);
        }));
    }

    private final ViewPager2.OnPageChangeCallback pageListener = new ViewPager2.OnPageChangeCallback() {
        private int newState;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            if (pagerAdapter != null) {
                bindSummary(pagerAdapter.getItem(position));
            }
        }

        // A neighbouring month is loaded only once a scroll settles on a page other than
        // currentPage. currentPage is updated only then, after the check: a scroll started by
        // setCurrentItem already makes its target current while it settles.
        @Override
        public void onPageScrollStateChanged(int state) {
            newState = state;
            // 滚动完毕
            if (newState == ViewPager2.SCROLL_STATE_IDLE) {

                // 滚到到当前页，不操作
                if (currentPage == viewPager.getCurrentItem()) {
                    return;
                }

                if (currentPage < viewPager.getCurrentItem()) {
                    toggleItem(viewPager.getCurrentItem(), true);
                } else if (currentPage > viewPager.getCurrentItem()) {
                    toggleItem(viewPager.getCurrentItem(), false);
                }
                currentPage = viewPager.getCurrentItem();
            }
        }
    };

    /**
     * Asks the presenter for the month after (isNext) or before the page at cPage and adds it at
     * the matching end of the adapter. A null result, or a month the adapter already holds, adds
     * nothing. The change is posted so it runs after the current callback returns.
     */
    private void toggleItem(int cPage, boolean isNext) {
        if (pagerAdapter == null) {
            return;
        }
        AccountListModel calendar = pagerAdapter.getItem(cPage);
        presenter.queryMonth(calendar, null, isNext, resultCalendar -> {
            if (resultCalendar != null && !pagerAdapter.containsItem(resultCalendar)) {
                viewPager.post(() -> {
                    if (isNext) {
                        pagerAdapter.appendItem(resultCalendar);
                    } else {
                        // Prepending shifts every page up by one, so currentPage and the pager
                        // both move to index 1 to keep the same month on screen. currentPage is
                        // raised first, so when the listener later sees the pager at 1 there is
                        // nothing to load. Example: settling on index 0 sets currentPage to 0;
                        // after the prepend it becomes 1 and the pager jumps to 1 without
                        // animation.
                        pagerAdapter.prependItem(resultCalendar);
                        currentPage += 1;
                        viewPager.setCurrentItem(1, false);
                    }
                });
            }
        });
    }

    @SuppressLint("SetTextI18n")
    private void bindSummary(AccountListModel calendar) {
        if (calendar == null) {
            return;
        }

        // The month is shown as stored in the model. The tag keeps the year for the month picker
        // in onClick.
        monthText.setText(String.valueOf(calendar.month));
        monthText.setTag(calendar.year);

        incomeText.setText(calendar.income == 0 ? "0.00" : UserUtils.formatMoney(calendar.income / 100.0));

        expenditureText.setText(calendar.outlay == 0 ? "0.00" : UserUtils.formatMoney(Math.abs(calendar.outlay / 100.0)));

        long residue = calendar.income + calendar.outlay;
        if (residue == 0) {
            residueText.setText("0.00");
        } else if (residue > 0) {
            residueText.setText(String.format(Locale.CHINA, "+%s", UserUtils.formatMoney(residue / 100.0)));
        } else {
            residueText.setText(UserUtils.formatMoney(residue / 100.0));
        }

        // 根据 list 与 data 的数量差设置猫图透明度
        if (calendar.list == null || calendar.data == null) {
            return;
        }
        // rest values 0 to 4 map to falling opacity. Any other value, including a negative one,
        // drops to 0.03. Example: 6 list items and 4 data items give rest 2 and alpha 0.7.
        int rest = calendar.list.size() - calendar.data.size();
        switch (rest) {
            case 0:
                catImage.setAlpha(1.0f);
                break;
            case 1:
                catImage.setAlpha(0.9f);
                break;
            case 2:
                catImage.setAlpha(0.7f);
                break;
            case 3:
                catImage.setAlpha(0.4f);
                break;
            case 4:
                catImage.setAlpha(0.1f);
                break;
            default:
                catImage.setAlpha(0.03f);
        }
    }
}
