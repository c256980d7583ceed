/*
 * Shows an about screen whose Weibo account and customer-service contact can each be copied to the
 * clipboard, and whose user agreement and privacy policy links open in the shared web route.
 * initViews fills the view fields, and setListeners, initData and onClick then use them, so
 * initViews has to run first. Every click from the four registered views lands in the single
 * onClick, which picks its branch by view id.
 */
package com.melsarel.calendar.profile.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melsarel.calendar.common.base.BaseActivity;
import com.melsarel.calendar.common.config.AppConfig;
import com.melsarel.calendar.common.dialog.DialogUtils;
import com.melsarel.calendar.common.router.Router;
import com.melsarel.calendar.common.model.JZMsgBoxEntity;
import com.melsarel.calendar.common.widget.JZLinkTextView;
import com.melsarel.calendar.profile.ProfileId;
import com.melsarel.calendar.profile.ProfileLayout;
import com.melsarel.calendar.profile.ProfileString;

@Route(path = "/profile/about")
public class AboutActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The copy handler trims this text and drops its first character, so after trimming it must
     * hold at least one character.
     */
    TextView weiboText;
    TextView kefuText;
    private ImageView copyWeiboButton;
    private ImageView copyKefuButton;
    private JZLinkTextView protocolView;
    private JZLinkTextView privacyPolicyView;

    @Override
    public void initData(Bundle bundle) {
        // The customer-service text is replaced when the init entity is delivered to this
        // callback. Until then it shows whatever the layout holds.
        AppConfig.loadInitEntity(initEntity -> kefuText.setText(initEntity.feedback.getText()));
    }

    @Override
    public void setListeners() {
        // All four views share this activity as listener, so adding a clickable view means adding
        // both a registration here and a branch in onClick.
        copyWeiboButton.setOnClickListener(this);
        copyKefuButton.setOnClickListener(this);
        protocolView.setOnClickListener(this);
        privacyPolicyView.setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return ProfileLayout.activity_about;
    }

    /**
     * No events are acted on; every call is ignored.
     */
    @Override
    public void handleEvent(int eventId, Object data, Object... ext) {
    }

    @Override
    public void initViews() {
        // Must run before setListeners and initData, which dereference these fields without null
        // checks.
        weiboText = findViewById(ProfileId.weibo_val_txt);
        kefuText = findViewById(ProfileId.kefu_val_txt);
        copyWeiboButton = findViewById(ProfileId.copy_weibo);
        copyKefuButton = findViewById(ProfileId.copy_kefu);
        protocolView = findViewById(ProfileId.protocol_tv);
        privacyPolicyView = findViewById(ProfileId.privacy_policy_tv);
    }

    @Override
    protected String getTitleText() {
        // The title is a fixed literal rather than a string resource, so it is not localized.
        return "关于示例应用";
    }

    @Override
    public void onClick(View v) {
        // A view id that matches none of the four branches does nothing.
        final int id = v.getId();
        // Both copy buttons put plain text with a null label on the clipboard and then show the
        // same success dialog.
        if (id == ProfileId.copy_weibo) {
            // skip the leading character shown before the account name
            final String value = weiboText.getText().toString().trim().substring(1);
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            // Each click replaces the whole primary clip, so only the last copied value remains.
            clipboard.setPrimaryClip(ClipData.newPlainText(null, value));
            DialogUtils.show(this, new JZMsgBoxEntity(getString(ProfileString.copy_success), "face_3"));
        } else if (id == ProfileId.copy_kefu) {
            // Unlike the Weibo value, the full trimmed text is copied, which is whatever initData
            // last set or the layout text if the init entity has not arrived yet.
            final String value = kefuText.getText().toString().trim();
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText(null, value));
            DialogUtils.show(this, new JZMsgBoxEntity(getString(ProfileString.copy_success), "face_3"));
        } else if (id == ProfileId.protocol_tv) {
            // Both document links go to the /common/web route and pass "url" and "title" in the
            // bundle.
            Bundle bundle = new Bundle();
            bundle.putString("url", "https://web.almanac.example/protocol.html");
            bundle.putString("title", "用户协议");
            Router.navigate("/common/web", bundle);
        } else if (id == ProfileId.privacy_policy_tv) {
            Bundle bundle = new Bundle();
            bundle.putString("url", "https://web.almanac.example/web/v4/privacyPolicyADCa.html");
            bundle.putString("title", "隐私政策");
            Router.navigate("/common/web", bundle);
        }
    }
}
