/*
 * Shows orders on two pages of a ViewPager2, each tied to one of two radio buttons, and keeps the
 * checked button and the shown page in step in both directions. The presenter loads orders once
 * initialisation is done. handleEvent with code 0 receives them in params[0], builds the pager
 * adapter and only then registers the page listener. Clicks and page changes both go through
 * selectTab, whose guards stop the two sides from setting each other off in a loop.
 */
package com.melsarel.calendar.list.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melsarel.calendar.feature.LayoutIds;
import com.melsarel.calendar.feature.ResId;
import com.melsarel.calendar.feature.adapter.OrderPagerAdapter;
import com.melsarel.calendar.feature.presenter.OrderListPresenter;
import com.melsarel.calendar.feature.presenter.OrderPresenterImpl;
import com.melsarel.calendar.common.base.BaseActivity3;

import java.util.List;

@Route(path = "/list/orderList")
public class JZOrderListActivity extends BaseActivity3 implements View.OnClickListener {

    private ViewPager2 viewPager;
    private RadioGroup menuGroup;
    private RadioButton payListButton;
    private RadioButton coinListButton;
    private OrderListPresenter listPresenter;

    @Override
    public void setListeners() {
        payListButton.setOnClickListener(this);
        coinListButton.setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.activity_order_list;
    }

    @Override
    public void initViews() {
        menuGroup = findViewById(ResId.menu_rg);
        viewPager = findViewById(ResId.view_pager2);
        payListButton = findViewById(ResId.pay_list_rb);
        coinListButton = findViewById(ResId.coin_list_rb);
    }

    @Override
    protected String getTitleText() {
        return "订单记录";
    }

    @Override
    protected boolean showBackButton() {
        return true;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResId.pay_list_rb) {
            selectTab(0);
        } else if (id == ResId.coin_list_rb) {
            selectTab(1);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        viewPager.unregisterOnPageChangeCallback(pageListener);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        listPresenter = new OrderPresenterImpl(this);
        // Posting defers the load until the current initialisation pass on the main thread has
        // finished.
        viewPager.post(() -> listPresenter.loadOrders());
    }

    @Override
    public void handleEvent(int code, Object data, Object... params) {
        super.handleEvent(code, data, params);
        // Only code 0 is acted on, and params[0] must hold the order list. Each such event
        // replaces the adapter and registers pageListener again.
        if (code != 0) {
            return;
        }
        List data0 = (List) params[0];
        OrderPagerAdapter pagerAdapter = new OrderPagerAdapter(this, data0);
        viewPager.setAdapter(pagerAdapter);
        viewPager.registerOnPageChangeCallback(pageListener);
    }

    private final ViewPager2.OnPageChangeCallback pageListener = new ViewPager2.OnPageChangeCallback() {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Swipes check the matching button. The later current-item test in selectTab stops
            // this from moving the pager again.
            selectTab(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * Example: clicking the second button calls selectTab(1). The button is already checked, so
     * only setCurrentItem(1) runs, which fires onPageSelected(1) and selectTab(1) again, and that
     * call stops at the current-item check. Before the adapter exists only the radio group
     * changes. An index other than 0 or 1 leaves the group alone, and the pager too if it is
     * outside the adapter's range.
     */
    private void selectTab(int index) {

        switch (index) {
            case 0:
                if (menuGroup.getCheckedRadioButtonId() != ResId.pay_list_rb) {
                    menuGroup.check(ResId.pay_list_rb);
                }
                break;
            case 1:
                if (menuGroup.getCheckedRadioButtonId() != ResId.coin_list_rb) {
                    menuGroup.check(ResId.coin_list_rb);
                }
                break;
        }

        if (viewPager.getAdapter() == null) {
            return;
        }

        if (index < 0 || index >= viewPager.getAdapter().getItemCount()) {
            return;
        }

        if (index == viewPager.getCurrentItem()) {
            return;
        }

        viewPager.setCurrentItem(index);
    }
}
