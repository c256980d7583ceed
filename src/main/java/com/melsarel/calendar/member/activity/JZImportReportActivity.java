/*
 * Lets the user pick from two report pages, locked and unlocked, shown in a ViewPager2 beside a
 * matching radio group. initData loads both data sets one after the other and only then installs
 * the adapter. The radio buttons drive the pager through selectPage, and the page-change callback
 * registered in initData is removed in onDestroy. On finish, a set birthday is returned as JSON to
 * the caller started through launch.
 */
package com.melsarel.calendar.member.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.viewpager2.widget.ViewPager2;

import com.melsarel.calendar.report.IdRes;
import com.melsarel.calendar.report.LayoutRes;
import com.melsarel.calendar.report.adapter.PageAdapter;
import com.melsarel.calendar.report.loader.DataLoader;
import com.melsarel.calendar.report.page.PageBuilder;
import com.melsarel.calendar.common.base.BaseActivity3;
import com.melsarel.calendar.common.model.MemberInfoEntity;
import com.melsarel.calendar.common.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

public class JZImportReportActivity extends BaseActivity3 implements View.OnClickListener {

    private RadioGroup menuGroup;
    private ViewPager2 viewPager;
    private RadioButton lockRadio;
    private RadioButton unlockRadio;
    public DataLoader presenter;
    /**
     * When non-null at finish it is sent back as the result; while null, finish sets no result
     * data.
     */
    public MemberInfoEntity.BirthdayEntity birthday;

    private final ViewPager2.OnPageChangeCallback pageListener = new PageChangeListener(this);

    @Override
    public int getLayoutId() {
        return LayoutRes.activity_import_report;
    }

    @Override
    public void initViews() {
        menuGroup = findViewById(IdRes.menu_rg);
        viewPager = findViewById(IdRes.view_pager2);
        lockRadio = findViewById(IdRes.lock_rb);
        unlockRadio = findViewById(IdRes.unlock_rb);
    }

    @Override
    public void finish() {
        if (birthday != null){
            Intent resultData = new Intent();
            // Blank the identifiers before serializing so the returned JSON carries empty id and
            // user_id; this changes the held object itself.
            birthday.id = "";
            birthday.user_id = "";
            resultData.putExtra("resultData", JsonUtils.toJson(birthday));
            setResult(RESULT_OK, resultData);
        }
        super.finish();
    }

    @Override
    public void setListeners() {
        lockRadio.setOnClickListener(this);
        unlockRadio.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == IdRes.lock_rb){
            selectPage(0);
        }else if (id == IdRes.unlock_rb){
            selectPage(1);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        viewPager.unregisterOnPageChangeCallback(pageListener);
    }

    /**
     * Uses startActivityForResult so the caller's onActivityResult receives the "resultData" extra
     * set in finish.
     */
    public static void launch(Activity activity, int requestCode){
        Intent intent = new Intent(activity, JZImportReportActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected String getTitleText() {
        return "选择报告";
    }

    @Override
    protected boolean showBackButton() {
        return true;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        presenter = new DataLoader(this);
        // viewPager must already be bound by initViews, and this registration is undone in
        // onDestroy.
        viewPager.registerOnPageChangeCallback(pageListener);
        List pages = new ArrayList<>();
        showLoading();
        // The unlocked load starts only after the locked one reports, so pages holds the locked
        // page at index 0 and the unlocked page at index 1, matching the indices selectPage uses.
        presenter.load(true, data -> {
            pages.add(PageBuilder.build(data));
            presenter.load(false, unlockData -> {
                // This inner callback is the only place hideLoading is called, so the indicator
                // stays up until both loads report.
                hideLoading();
                pages.add(PageBuilder.build(unlockData));
                if (viewPager != null) {
                    viewPager.setAdapter(new PageAdapter(this, pages));
                }
            });
        });
    }

    /**
     * 选择范围指定页
     */
    void selectPage(int page){
        // Values other than 0 and 1 skip the radio update but still reach the bounds check below.
        switch (page){
            case 0:
                if (menuGroup.getCheckedRadioButtonId() != IdRes.lock_rb) {
                    menuGroup.check(IdRes.lock_rb);
                }
                break;

            case 1:
                if (menuGroup.getCheckedRadioButtonId() != IdRes.unlock_rb) {
                    menuGroup.check(IdRes.unlock_rb);
                }
                break;
        }
        // The pager is left unchanged when there is no adapter yet, the index is out of range, or
        // the page is already shown. For example, tapping unlock before both loads finish checks
        // the radio button but cannot move the pager.
        if (viewPager.getAdapter() != null && page >= 0
                && page < viewPager.getAdapter().getItemCount()
                && page != viewPager.getCurrentItem()) {
            viewPager.setCurrentItem(page);
        }
    }
}
