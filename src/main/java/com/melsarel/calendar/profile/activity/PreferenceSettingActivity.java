/*
 * Lets the user pick the app's font style and choose which interests appear on the home screen.
 * initViews binds the views, and initData marks the stored font style in the two selection icons
 * and fills a wrapping flex list of interests from the presenter. setListeners routes clicks to
 * onClick. Tapping a font row saves the style; only when the save reports success does the screen
 * swap the selection, navigate to the home route and post a settings-changed event. Each section
 * header toggles its content, and updateInterestCount recounts the visible interests after the
 * list loads and after each item tap.
 */
package com.melsarel.calendar.profile.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.melsarel.calendar.common.base.BaseActivity;
import com.melsarel.calendar.common.event.EventBusUtils;
import com.melsarel.calendar.common.event.SettingChangedEvent;
import com.melsarel.calendar.common.router.Router;
import com.melsarel.calendar.common.spi.ITCAgent;
import com.melsarel.calendar.common.spi.JZServiceLoaderEx;
import com.melsarel.calendar.common.utils.AppConfigUtils;
import com.melsarel.calendar.profile.ProfileDrawable;
import com.melsarel.calendar.profile.ProfileId;
import com.melsarel.calendar.profile.ProfileLayout;
import com.melsarel.calendar.profile.adapter.InterestAdapter;
import com.melsarel.calendar.profile.presenter.InterestPresenter;
import com.melsarel.calendar.profile.model.InterestManagerListModel;

import java.util.List;
import java.util.Locale;

@Route(path = "/profile/preferenceSetting")
public class PreferenceSettingActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout fontsLayout;

    private LinearLayout systemFontLayout;

    private LinearLayout mediumFontLayout;

    private LinearLayout interestLayout;

    /**
     * Set in initData. updateInterestCount returns early while this is still null.
     */
    private InterestAdapter interestAdapter;
    TextView interestCountView;
    RecyclerView interestRecycler;
    LinearLayout interestContentLayout;
    ImageView interestIcon;
    TextView mediumFontHint;
    ImageView mediumFontIcon;
    ImageView systemFontIcon;
    ImageView fontsIcon;
    LinearLayout fontListLayout;
    private InterestPresenter presenter;


    @Override
    public int getLayoutId() {
        return ProfileLayout.activity_preference_setting;
    }

    @Override
    public void initViews() {
        interestCountView = findViewById(ProfileId.interest_count_view);
        interestRecycler = findViewById(ProfileId.interest_recy);
        interestContentLayout = findViewById(ProfileId.interest_content_layout);
        interestIcon = findViewById(ProfileId.interest_view);
        mediumFontHint = findViewById(ProfileId.medium_font_hint);
        mediumFontIcon = findViewById(ProfileId.medium_font_iv);
        systemFontIcon = findViewById(ProfileId.system_font_iv);
        fontsIcon = findViewById(ProfileId.fonts_view);
        fontListLayout = findViewById(ProfileId.font_list_layout);
        fontsLayout = findViewById(ProfileId.fonts_layout);
        systemFontLayout = findViewById(ProfileId.system_font_layout);
        mediumFontLayout = findViewById(ProfileId.medium_font_layout);
        interestLayout = findViewById(ProfileId.interest_layout);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        loadingView.setVisibility(View.GONE);
        presenter = new InterestPresenter(this);
        // Any stored style other than "medium" counts as the system font, so exactly one of the
        // two icons starts selected.
        if (AppConfigUtils.getFontStyle().equals("medium")) {
            systemFontIcon.setSelected(false);
            mediumFontIcon.setSelected(true);
        } else {
            systemFontIcon.setSelected(true);
            mediumFontIcon.setSelected(false);
        }
        // Previews the medium style by drawing its hint in the bundled medium font asset.
        mediumFontHint.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/SourceHanSerifCN-Medium.otf"));
        // Row direction with wrapping places interest items left to right and starts a new line
        // when the width fills.
        FlexboxLayoutManager manager = new FlexboxLayoutManager(this);
        manager.setFlexDirection(FlexDirection.ROW);
        manager.setFlexWrap(FlexWrap.WRAP);
        interestAdapter = new InterestAdapter(this);
        interestRecycler.setLayoutManager(manager);
        interestRecycler.setAdapter(interestAdapter);
        // The update's result callback is empty, so the count is taken from the adapter's current
        // list right after the request rather than from the result.
        interestAdapter.setOnItemClickListener((view, model) -> {
            presenter.updateInterest(model, result -> {});
            updateInterestCount();
        });
        // The loaded list goes to the adapter first because updateInterestCount reads the
        // interests back from the adapter.
        presenter.loadInterests(data -> {
            interestAdapter.submitList(data);
            updateInterestCount();
        });
    }

    @Override
    public void setListeners() {
        fontsLayout.setOnClickListener(this);
        systemFontLayout.setOnClickListener(this);
        mediumFontLayout.setOnClickListener(this);
        interestLayout.setOnClickListener(this);
    }

    @Override
    public void handleEvent(int t, Object what, Object... args) {
    }

    @Override
    public void onClick(View v) {
        // The font and interest headers flip their section between GONE and VISIBLE and set the
        // matching arrow icon. Any state other than GONE, such as INVISIBLE, is treated as open
        // and is closed.
        if (v.getId() == ProfileId.fonts_layout) {
            if (fontListLayout.getVisibility() == View.GONE) {
                fontListLayout.setVisibility(View.VISIBLE);
                fontsIcon.setImageResource(ProfileDrawable.icon_item_switch_open);
            } else {
                fontListLayout.setVisibility(View.GONE);
                fontsIcon.setImageResource(ProfileDrawable.icon_item_switch_close);
            }
        } else if (v.getId() == ProfileId.system_font_layout) {
            JZServiceLoaderEx.load(ITCAgent.class).onEvent(this, "click_set_preference","使用系统字体");
            // The icons, navigation and event change only if setFontStyle returns true; a failed
            // save leaves the screen unchanged.
            if (AppConfigUtils.setFontStyle("default")) {
                systemFontIcon.setSelected(true);
                mediumFontIcon.setSelected(false);
                Router.navigate("/home/main");
                EventBusUtils.post(new SettingChangedEvent());
            }
        } else if (v.getId() == ProfileId.medium_font_layout) {
            JZServiceLoaderEx.load(ITCAgent.class).onEvent(this, "click_set_preference","使用思源宋体");
            if (AppConfigUtils.setFontStyle("medium")) {
                systemFontIcon.setSelected(false);
                mediumFontIcon.setSelected(true);
                Router.navigate("/home/main");
                EventBusUtils.post(new SettingChangedEvent());
            }
        } else if (v.getId() == ProfileId.interest_layout) {
            if (interestContentLayout.getVisibility() == View.GONE) {
                interestContentLayout.setVisibility(View.VISIBLE);
                interestIcon.setImageResource(ProfileDrawable.icon_item_switch_open);
            } else {
                interestContentLayout.setVisibility(View.GONE);
                interestIcon.setImageResource(ProfileDrawable.icon_item_switch_close);
            }
        }
    }

    /**
     * Counts interests whose isHide() is false, and a null list gives 0. For example, three
     * interests with one hidden show 2.
     */
    private void updateInterestCount() {
        if (interestAdapter == null) {
            return;
        }
        int count = 0;
        List<InterestManagerListModel> modelList = interestAdapter.getInterestList();
        if (modelList != null) {
            for (InterestManagerListModel model : modelList) {
                if (!model.isHide()) {
                    count++;
                }
            }
        }
        // The int count goes through %s under the China locale into the label text.
        interestCountView.setText(String.format(Locale.CHINA, "已选 %s 个， 将展示到首页", count));
    }
}
