/*
 * Shows star details as a list of rich content items, built from JSON passed in the launch intent.
 * initData connects richModels to a RichAdapter, then hands the "json_data" string to a
 * StarsParseTask through ThreadUtils.execute. If that string is empty, it shows a failure dialog
 * that finishes the screen instead. showStars fills the title icon and name from a StarsModel and
 * passes the model on to a StarsContentTask. An entry that opens ChabaziLauncher is shown or
 * hidden on each resume, following CallbackDispatcher's answer.
 */
package com.melsarel.calendar.details.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.melsarel.calendar.module.LayoutIds;
import com.melsarel.calendar.module.DrawableRes;
import com.melsarel.calendar.module.StringIds;
import com.melsarel.calendar.module.IdRes;
import com.melsarel.calendar.module.adapter.rich.RichAdapter;
import com.melsarel.calendar.common.base.BaseActivity;
import com.melsarel.calendar.common.dialog.DialogUtils;
import com.melsarel.calendar.common.helper.CallbackDispatcher;
import com.melsarel.calendar.common.helper.ChabaziLauncher;
import com.melsarel.calendar.common.model.JZMsgBoxEntity;
import com.melsarel.calendar.common.utils.DensityUtils;
import com.melsarel.calendar.common.util.ThreadUtils;
import com.melsarel.calendar.common.spi.ITCAgent;
import com.melsarel.calendar.common.spi.JZServiceLoaderEx;
import com.melsarel.calendar.details.model.StarsModel;
import com.melsarel.calendar.details.model.rich.RichBaseModel;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/details/starsDetails")
public class StarsDetailsActivity extends BaseActivity implements View.OnClickListener {

    RelativeLayout adveLayout;

    RecyclerView recyView;

    /**
     * Final, so the list given to starsAdapter is never replaced; content has to change inside it.
     */
    final List<RichBaseModel> richModels = new ArrayList<>();

    RichAdapter starsAdapter;

    @Override
    public void initViews() {
        adveLayout = findViewById(IdRes.adve_layout);
        recyView = findViewById(IdRes.recy_view);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == IdRes.adve_layout) {
            JZServiceLoaderEx.load(ITCAgent.class).onEvent(this, "click_star_details", "open_chabazi");
            ChabaziLauncher.launch(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered on every resume, so the entry's visibility follows the latest showChabazi
        // value each time the screen comes back.
        CallbackDispatcher.observe(this, entity -> adveLayout.setVisibility(entity.showChabazi() ? View.VISIBLE : View.GONE));
    }

    @Override
    public void setListeners() {
        adveLayout.setOnClickListener(this);
    }

    /** The title bar shows; its text is set once the screen knows it. */
    @Override
    protected String getTitleText() {
        return "";
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.activity_stars_details;
    }

    @Override
    public void handleEvent(int messageCode, Object data, Object... args) { }

    @Override
    public void initData(Bundle savedInstanceState) {
        starsAdapter = new RichAdapter(this, richModels);
        recyView.setLayoutManager(new LinearLayoutManager(this));
        recyView.setAdapter(starsAdapter);

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // With no extras at all, nothing loads and no dialog shows; only a present but empty
        // json_data triggers the failure dialog.
        if (bundle != null) {
            String data = bundle.getString("json_data");
            if (TextUtils.isEmpty(data)) {
                DialogUtils.show(this,
                        new JZMsgBoxEntity(getString(StringIds.stars_info_failure), "face_0"),
                        new DialogUtils.DialogButton("确定", v -> this.finish()));
            } else {
                ThreadUtils.execute(new StarsParseTask(this, data));
            }
        }
    }


    /**
     * A null model is ignored. The avatar loads as a 19 dp square, e.g. 57 px at density 3.0, and
     * is circle-cropped, with the default star avatar as both placeholder and error image.
     */
    void showStars(StarsModel model) {
        if (model == null) {
            return;
        }
        int pxSize = DensityUtils.dp2px(this, 19.0F);
        Glide.with(this)
                .load(model.head_img)
                .override(pxSize, pxSize)
                .apply(RequestOptions.circleCropTransform())
                .apply(RequestOptions.placeholderOf(DrawableRes.icon_star_default_avatar))
                .apply(RequestOptions.errorOf(DrawableRes.icon_star_default_avatar))
                .listener(new StarAvatarListener(this))
                .dontAnimate()
                .into(titleIcon);
        titleView.setText(model.name);

        // Content building goes to StarsContentTask only after the header is set.
        ThreadUtils.execute(new StarsContentTask(this, model));
    }
}
