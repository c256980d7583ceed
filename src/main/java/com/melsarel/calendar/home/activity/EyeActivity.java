/*
 * Lets the user pick a time, defaulting to now, and choose an eye with a radio button; tapping the
 * time label opens EyePresenter's time picker. OK opens the "/home/image" route with an image
 * resource that EyePresenter chooses from that eye choice and the hour.
 */
package com.melsarel.calendar.home.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melsarel.calendar.common.base.BaseActivity;
import com.melsarel.calendar.common.router.Router;
import com.melsarel.calendar.common.util.UserUtils;
import com.melsarel.calendar.common.spi.ITCAgent;
import com.melsarel.calendar.common.spi.JZServiceLoaderEx;
import com.melsarel.calendar.common.widget.JZHighlightButton;
import com.melsarel.calendar.home.HomeIds;
import com.melsarel.calendar.home.HomeLayouts;
import com.melsarel.calendar.home.HomeStrings;
import com.melsarel.calendar.home.presenter.EyePresenter;

import java.util.Calendar;
import java.util.Locale;

@Route(path = "/home/eye")
public class EyeActivity extends BaseActivity implements View.OnClickListener {

    RadioButton leftEyeRdo;
    TextView timeTxt;

    /**
     * Initialized to the current time in initData and replaced by the picker callback.
     */
    private int hour;
    private int minute;
    private EyePresenter presenter;
    private JZHighlightButton okBtn;

    @Override
    public void initData(Bundle savedInstanceState) {
        this.presenter = new EyePresenter(this);
        Calendar c = Calendar.getInstance();
        hour = c.get(Calendar.HOUR_OF_DAY);
        minute = c.get(Calendar.MINUTE);
        // Shows the starting time before any pick.
        refreshTimeText();
    }

    @Override
    public void setListeners() {
        okBtn.setOnClickListener(this);
        timeTxt.setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return HomeLayouts.activity_eye;
    }

    @Override
    public void initViews() {
        leftEyeRdo = (RadioButton) findViewById(HomeIds.left_eye_rdo);
        timeTxt = (TextView) findViewById(HomeIds.time_txt);
        okBtn = (JZHighlightButton) findViewById(HomeIds.ok_btn);
    }

    @Override
    protected String getTitleText() {
        return getString(HomeStrings.eye);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == HomeIds.ok_btn) {
            ITCAgent agent = JZServiceLoaderEx.load(ITCAgent.class);
            agent.onEvent(EyeActivity.this, "click_ypt", "ok");

            Bundle bundle = new Bundle();
            // Only the eye choice and the hour pick the image; minute is used only for the label.
            bundle.putInt("res_img", presenter.getEyeImage(leftEyeRdo.isChecked(), hour));
            bundle.putString("title", "眼皮测测");
            bundle.putString("tcagent", "眼皮测测");
            Router.navigate("/home/image", bundle);
        } else if (i == HomeIds.time_txt) {
            // The lambda's minute parameter shadows the field, hence the qualified assignment.
            presenter.showTimePicker((hourOfDay, minute, time) -> {
                hour = hourOfDay;
                EyeActivity.this.minute = minute;
                refreshTimeText();
            });
        }
    }

    private void refreshTimeText() {
        String shi = UserUtils.getHourName(hour);
        // Hour 8 and minute 3 give "08:03" followed by the hour name from UserUtils and "时".
        timeTxt.setText(String.format(Locale.CHINA, "%02d:%02d %s时", hour, minute, shi));
    }

    /**
     * No events are handled here.
     */
    @Override
    public void handleEvent(int type, Object object, Object... params) {

    }

}
