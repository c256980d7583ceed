/*
 * Shows a gift card screen whose data either arrives as JSON in the launching intent or is fetched
 * by posting the card id to an address from the intent. initData picks the source, and once a
 * GiftEntity is held, bindGift fills the image, text lines, number and action button. The button
 * label that bindGift sets is also the state that onClick reads: the "试试手气" label posts a claim
 * through requestGift, while "开心收下" only shows a success dialog. The gift and backgroundLayout
 * fields are package-private, so same-package classes built with this activity, such as the
 * callbacks and BindGiftTask, can reach them.
 */
package com.melsarel.calendar.home.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.melsarel.calendar.common.base.BaseActivity3;
import com.melsarel.calendar.common.dialog.DialogUtils;
import com.melsarel.calendar.common.http.HttpClient;
import com.melsarel.calendar.common.http.RequestBuilder;
import com.melsarel.calendar.common.model.JZMsgBoxEntity;
import com.melsarel.calendar.common.utils.DensityUtils;
import com.melsarel.calendar.common.utils.JsonUtils;
import com.melsarel.calendar.common.util.ThreadUtils;
import com.melsarel.calendar.common.spi.ITCAgent;
import com.melsarel.calendar.common.spi.JZServiceLoaderEx;
import com.melsarel.calendar.common.widget.JZHighlightButton;
import com.melsarel.calendar.home.HomeIds;
import com.melsarel.calendar.home.HomeLayouts;
import com.melsarel.calendar.home.DrawableRes;
import com.melsarel.calendar.home.model.GiftEntity;

import java.util.HashMap;
import java.util.Map;

@Route(path = "/home/TemplateCardImg")
public class GiftActivity extends BaseActivity3 implements View.OnClickListener {

    private ImageView foregroundImg;
    private TextView contentText;
    private JZHighlightButton actionButton;
    private LinearLayout numberLayout;
    private TextView numberView;

    RelativeLayout backgroundLayout;
    GiftEntity gift;

    /**
     * With no gift, shows the load error dialog and stops. Otherwise BindGiftTask is started
     * through ThreadUtils while the views are filled here. A positive number selects icon_gift_end
     * as both placeholder and error image, and zero or less selects icon_gift_open.
     */
    final void bindGift(){
        if (gift == null){
            showLoadError();
            return;
        }
        ThreadUtils.execute(new BindGiftTask(this));
        Glide.with(this).load(gift.getImage()).apply(RequestOptions.placeholderOf(gift.getNumber() > 0 ? DrawableRes.icon_gift_end : DrawableRes.icon_gift_open))
                .apply(RequestOptions.errorOf(gift.getNumber() > 0 ? DrawableRes.icon_gift_end : DrawableRes.icon_gift_open))
                .into(foregroundImg);
        // Each text entry is followed by a newline, so ["a", "b"] becomes "a\nb\n"; a null or
        // empty list leaves the previous text in place.
        if (gift.getText() != null && gift.getText().size() > 0){
            StringBuilder sb = new StringBuilder();
            for (String content : gift.getText()){
                sb.append(content).append("\n");
            }
            contentText.setText(sb.toString());
        }
        if (gift.getNumber() > 0){
            // An unparsable number_color is caught and logged, which leaves the text color
            // unchanged while the number is still shown.
            try {
                numberView.setTextColor(Color.parseColor(gift.getNumber_color()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            numberView.setText(String.valueOf(gift.getNumber()));
            // onClick compares the button text against these exact labels, so any change here must
            // be made there as well.
            actionButton.setText("开心收下");
            numberLayout.setVisibility(View.VISIBLE);
        } else {
            actionButton.setText("试试手气");
            numberLayout.setVisibility(View.GONE);
        }
    }

    private void requestGift(){
        // Sends the claim only when the button link method is exactly "post". This match is
        // case-sensitive, unlike the one in initData, and any other case returns without a request
        // or a message.
        if (gift != null && gift.getButton() != null && gift.getButton().getLink() != null && "post".equals(gift.getButton().getLink().getMethod())){
            showLoading();
            Map<String, Object> params = new HashMap<>();
            // card_id comes from the gift itself here, not from the intent's id extra.
            params.put("card_id", gift.getCard_id());
            HttpClient.execute(RequestBuilder.post(gift.getButton().getLink().getHref(), params), new PostGiftCallback(this));
        }
    }

    void showLoadError(){
        DialogUtils.show(this, new JZMsgBoxEntity("页面加载异常。"),
                new DialogUtils.DialogButton("确定", new LoadErrorListener(this)));
    }

    @Override
    public int getLayoutId() {
        return HomeLayouts.activity_gift;
    }

    @Override
    public void initViews() {
        backgroundLayout = findViewById(HomeIds.background_layout);
        foregroundImg = findViewById(HomeIds.foreground_img);
        contentText = findViewById(HomeIds.txt_view);
        actionButton = findViewById(HomeIds.get_btn);
        numberLayout = findViewById(HomeIds.number_layout);
        numberView = findViewById(HomeIds.number_view);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == HomeIds.get_btn){
            if (actionButton.getText().equals("试试手气")) {
                JZServiceLoaderEx.load(ITCAgent.class).onEvent(this, "click_gift_btn_get");
                requestGift();
            } else if (actionButton.getText().equals("开心收下")){
                JZServiceLoaderEx.load(ITCAgent.class).onEvent(this, "click_gift_btn_happy");
                DialogUtils.show(this, new JZMsgBoxEntity("领取成功。"),
                        new DialogUtils.DialogButton("确定", new ClaimSuccessListener(this)));
            }
        }
    }

    @Override
    public void setListeners() {
        actionButton.setOnClickListener(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Stretches the background to at least the full screen height.
        backgroundLayout.setMinimumHeight(DensityUtils.getScreenHeight(this));
        Bundle bundle = getIntent().getExtras();
        String id = bundle.getString("id");
        String href = bundle.getString("href");
        String method = bundle.getString("method");
        String json = bundle.getString("extra_data");
        // Embedded JSON takes precedence over href. A fetch needs a non-empty href and a method
        // that is empty or "post" in any case, so "POST" qualifies but "get" falls through to the
        // failure dialog.
        if (!TextUtils.isEmpty(json)) {
            gift = JsonUtils.fromJson(json, GiftEntity.class);
            bindGift();
        } else if (!TextUtils.isEmpty(href) && ("post".equalsIgnoreCase(method) || TextUtils.isEmpty(method))) {
            showLoading();
            Map<String, Object> params = new HashMap<>();
            params.put("card_id", id);
            // The response is handled by InitGiftCallback, which is given this activity.
            HttpClient.getInstance().post(href, params, new InitGiftCallback(this));
        } else {
            DialogUtils.show(this, new JZMsgBoxEntity("页面加载失败。"),
                    new DialogUtils.DialogButton("确定", new LoadFailListener(this)));
        }

    }

    @Override
    protected String getTitleText() {
        return "天降元寳";
    }

    @Override
    protected boolean showBackButton() {
        return true;
    }
}
