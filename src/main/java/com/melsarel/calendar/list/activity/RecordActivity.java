/*
 * Record screen with pages, showing one of two data sets chosen by the "type" extra. initData
 * reads that extra into tabType, sets the title, registers the page listener and loads through
 * RecordPresenter; loadTab runs again on every onResume. The presenter answers through handleEvent
 * with what == 0 and a tab list that becomes the pager's adapter. Three radio buttons select pages
 * 0 to 2 through selectTab, which keeps the radio group and the pager in step. onActivityResult
 * turns a payment result into a success or failure dialog.
 */
package com.melsarel.calendar.list.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bratato.payment.model.PayData;
import com.melsarel.calendar.listmodule.LayoutIds;
import com.melsarel.calendar.listmodule.ResId;
import com.melsarel.calendar.listmodule.ResString;
import com.melsarel.calendar.listmodule.adapter.TabPagerAdapter;
import com.melsarel.calendar.listmodule.presenter.RecordPresenter;
import com.melsarel.calendar.common.base.BaseActivity;
import com.melsarel.calendar.common.dialog.DialogUtils;
import com.melsarel.calendar.common.model.JZMsgBoxEntity;
import com.melsarel.calendar.common.utils.JsonUtils;

import java.util.List;

/**
 * ARouter registers the screen under this path.
 */
@Route(path = "/list/baziList")
public class RecordActivity extends BaseActivity implements View.OnClickListener {

    RadioGroup menuGroup;
    ViewPager2 viewPager;
    public RecordPresenter dataManager;
    /**
     * Registered in initData and removed in onDestroy, so the pager keeps no reference to it once
     * the screen is gone.
     */
    private final ViewPager2.OnPageChangeCallback pageListener = new PageChangeListener(this);
    /**
     * 0 when there are no extras or no "type" key. Only 0 and 1 load data or set a title; any
     * other value leaves both untouched.
     */
    private int tabType;

    private RadioButton allRadio;
    private RadioButton lockRadio;
    private RadioButton unlockRadio;

    @Override
    public void setListeners() {
        allRadio.setOnClickListener(this);
        lockRadio.setOnClickListener(this);
        unlockRadio.setOnClickListener(this);
    }

    /** The title bar shows; its text is set once the screen knows it. */
    @Override
    protected String getTitleText() {
        return "";
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.activity_record;
    }

    @Override
    public void initViews() {
        //导航按钮组
        menuGroup = findViewById(ResId.menu_rg);
        viewPager = findViewById(ResId.view_pager2);
        allRadio = findViewById(ResId.all_rb);
        lockRadio = findViewById(ResId.lock_rb);
        unlockRadio = findViewById(ResId.unlock_rb);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 支付结果
        if (requestCode == -1638) {
            if (resultCode == Activity.RESULT_OK) {
                if (data == null) return;
                PayData.Result payResult = (PayData.Result) data.getSerializableExtra("payResult");
                if (payResult == null) return;
                // Code 1 parses msgbox into the dialog content; if parsing throws, a default
                // unlock_success message is used. The OK button hands the result to
                // PayResultListener.
                if (payResult.code == 1) {
                    JZMsgBoxEntity jzMsgBoxEntity;
                    try {
                        jzMsgBoxEntity = JsonUtils.fromJson(payResult.msgbox, JZMsgBoxEntity.class);
                    } catch (Exception e) {
                        jzMsgBoxEntity = new JZMsgBoxEntity(getString(ResString.unlock_success), "face_1");
                    }
                    DialogUtils.show(this, jzMsgBoxEntity,
                            new DialogUtils.DialogButton("确定", new PayResultListener(this, payResult)));
                } else if (payResult.code != 0) {
                    JZMsgBoxEntity jzMsgBoxEntity = JsonUtils.fromJson(payResult.msgbox, JZMsgBoxEntity.class);
                    if (jzMsgBoxEntity == null) {
                        jzMsgBoxEntity = new JZMsgBoxEntity(getString(ResString.unlock_fail), "face_5");
                    }
                    DialogUtils.show(this, jzMsgBoxEntity);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        // Maps the three radio ids to page indices 0, 1 and 2.
        if (id == ResId.all_rb) {
            selectTab(0);

        } else if (id == ResId.lock_rb) {
            selectTab(1);

        } else if (id == ResId.unlock_rb) {
            selectTab(2);

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        viewPager.unregisterOnPageChangeCallback(pageListener);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reloads every time the screen comes back to the foreground, so returning from another
        // screen, such as payment, shows current data.
        loadTab();
    }


    /**
     * 根据页面刷新数据
     */
    private void loadTab() {
        // tabType picks the loader: 0 calls loadBazi and 1 calls loadHepan.
        if (tabType == 0) {
            dataManager.loadBazi();
        } else if (tabType == 1) {
            dataManager.loadHepan();
        }
    }


    @Override
    public void initData(Bundle savedInstanceState) {
        dataManager = new RecordPresenter(this);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            tabType = extras.getInt("type", 0);
        }
        // The title is set here once tabType is known.
        if (tabType == 0) titleView.setText("八字库");
        else if (tabType == 1) titleView.setText("合盘库");

        // Registered before loading, so the listener is in place when the presenter's pages
        // arrive.
        viewPager.registerOnPageChangeCallback(pageListener);
        loadTab();
    }

    @Override
    public void handleEvent(int what, Object result, Object... args) {

        switch (what) {
            case 0:
                // The result is used as a raw list of tabs. Each event builds a new adapter that
                // replaces the previous pages.
                List tabs = (List) result;
                //加载Pager
                TabPagerAdapter pagerAdapter = new TabPagerAdapter(this, tabs);
                viewPager.setAdapter(pagerAdapter);
                break;
        }
    }

    /**
     * 选择页签
     *
     * @param index 页签位置
     */
    void selectTab(int index) {

        switch (index) {
            case 0:
                // check is called only when the button is not already selected, so no redundant
                // check change fires.
                if (menuGroup.getCheckedRadioButtonId() != ResId.all_rb) {
                    menuGroup.check(ResId.all_rb);
                }
                break;
            case 1:
                if (menuGroup.getCheckedRadioButtonId() != ResId.lock_rb) {
                    menuGroup.check(ResId.lock_rb);
                }
                break;
            case 2:
                if (menuGroup.getCheckedRadioButtonId() != ResId.unlock_rb) {
                    menuGroup.check(ResId.unlock_rb);
                }
                break;
        }
        // The page moves only when an adapter exists, the index is in range and it is not already
        // current. With 2 pages, index 2 updates the radio group but leaves the pager as it is.
        if (viewPager.getAdapter() != null && index >= 0 && index < viewPager.getAdapter().getItemCount()) {
            if (index != viewPager.getCurrentItem()) {
                viewPager.setCurrentItem(index);
            }
        }
    }


}
