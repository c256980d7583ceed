/*
 * Shows the stored user's avatar, nickname and login bindings, and sends each tap to an action.
 * The actions are: confirmed logout, nickname update, avatar change behind a storage permission,
 * phone or WeChat binding, in-app web pages, and the account-cancellation screen. refreshBindState
 * redraws from the UserUtils copy on every resume and after UserPresenter returns a user, which
 * handleEvent merges into storage first. Avatar results come back through onActivityResult, either
 * to a background task or as a cropped image streamed to the presenter for upload. login_way
 * decides which of two layouts is visible and which binding stays open.
 */
package com.melsarel.calendar.profile.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.request.RequestOptions;
import com.melsarel.calendar.common.base.BaseActivity3;
import com.melsarel.calendar.common.dialog.DialogUtils;
import com.melsarel.calendar.common.router.Router;
import com.melsarel.calendar.common.router.RoutePaths;
import com.melsarel.calendar.common.permission.PermissionRequest;
import com.melsarel.calendar.common.model.JZMsgBoxEntity;
import com.melsarel.calendar.common.model.JZUserEntity;
import com.melsarel.calendar.common.utils.DensityUtils;
import com.melsarel.calendar.common.util.ImageSaver;
import com.melsarel.calendar.common.util.ThreadUtils;
import com.melsarel.calendar.common.util.UserUtils;
import com.melsarel.calendar.common.spi.ITCAgent;
import com.melsarel.calendar.common.spi.JZServiceLoaderEx;
import com.melsarel.calendar.common.widget.JZLinkTextView;
import com.melsarel.calendar.profile.ProfileColor;
import com.melsarel.calendar.profile.ProfileDrawable;
import com.melsarel.calendar.profile.ProfileId;
import com.melsarel.calendar.profile.ProfileLayout;
import com.melsarel.calendar.profile.ProfileMipmap;
import com.melsarel.calendar.profile.ProfileString;
import com.melsarel.calendar.profile.presenter.UserPresenter;
import com.melsarel.calendar.wxapi.WeChatLoginHelper;
import com.yalantis.ucrop.UCrop;

import java.io.FileInputStream;

@Route(path = "/profile/userInfo")
public class JZUserInfoActivity extends BaseActivity3 implements View.OnClickListener {

    /**
     * Created in initData; checkStoragePermission calls it without a null check.
     */
    private PermissionRequest permissionHelper;

    /**
     * refreshBindState shows exactly one of these for a recognised or unrecognised login_way.
     */
    private LinearLayout normalLayout;
    private LinearLayout googleLayout;

    private ImageView avatarView;
    private TextView nicknameView;

    private TextView phoneBindView;
    private TextView wechatBindView;

    private TextView logoutButton;
    private TextView logoffButton;

    /**
     * Each row shares its click branch with its bind label, and refreshBindState turns off
     * clickability on both once that method is bound.
     */
    private LinearLayout phoneLayout;
    private LinearLayout wechatLayout;

    // 用户协议、隐私政策
    private JZLinkTextView protocolView;
    private JZLinkTextView privacyView;

    /**
     * Created in initData; the nickname, avatar and binding results it produces come back through
     * handleEvent.
     */
    UserPresenter bindPresenter;

    @Override
    public int getLayoutId() {
        return ProfileLayout.activity_user_info;
    }

    @Override
    public void initViews() {
        normalLayout = findViewById(ProfileId.normal_layout);
        googleLayout = findViewById(ProfileId.google_layout);
        avatarView = findViewById(ProfileId.avatar_img);
        nicknameView = findViewById(ProfileId.nickname_view);
        phoneBindView = findViewById(ProfileId.phone_bind_txt);
        wechatBindView = findViewById(ProfileId.wechar_bind_txt);
        phoneLayout = findViewById(ProfileId.phone_layout);
        wechatLayout = findViewById(ProfileId.wechar_layout);
        logoutButton = findViewById(ProfileId.logout_btn);
        logoffButton = findViewById(ProfileId.logoff_btn);
        protocolView = findViewById(ProfileId.protocol_tv);
        privacyView = findViewById(ProfileId.privacy_policy_tv);
    }

    @Override
    protected String getTitleText() {
        return "账号设置";
    }

    @Override
    protected boolean showBackButton() {
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK or RESULT_CANCELED with a non-null Intent continues; any other result
        // code, or missing data, is dropped silently.
        if ((resultCode != RESULT_OK && resultCode != RESULT_CANCELED) || data == null) {
            return;
        }

        // Request 100 hands the returned data to a background task
        if (requestCode == 100) {
            ThreadUtils.execute(new CropResultTask(this, data));
        } else if (requestCode == UCrop.REQUEST_CROP) {
            try {
                // UCrop.getOutput reads the cropped image's Uri from the result Intent. A null Uri
                // and any exception while opening or uploading both end in the same failure
                // dialog.
                Uri resultUri = UCrop.getOutput(data);
                if (resultUri != null) {
                    FileInputStream fis = ImageSaver.openInputStream(this, resultUri);
                    bindPresenter.uploadAvatar(fis);
                } else {
                    JZMsgBoxEntity msgBoxEntity = new JZMsgBoxEntity("修改失败！", "face_0");
                    DialogUtils.show(getActivity(), msgBoxEntity);
                }
            } catch (Exception e) {
                e.printStackTrace();
                JZMsgBoxEntity msgBoxEntity = new JZMsgBoxEntity("修改失败！", "face_0");
                DialogUtils.show(getActivity(), msgBoxEntity);
            }
        } else if (requestCode == UCrop.RESULT_ERROR) {
            JZMsgBoxEntity msgBoxEntity = new JZMsgBoxEntity("修改失败！", "face_0");
            DialogUtils.show(getActivity(), msgBoxEntity);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The logout confirmation appears only when a token exists; without one the tap does
        // nothing.
        if (id == ProfileId.logout_btn) {
            String token = UserUtils.getToken(this);
            if (!TextUtils.isEmpty(token)) {
                DialogUtils.show(this,
                        new JZMsgBoxEntity(getString(ProfileString.logout_hint), "face_5"),
                        new DialogUtils.DialogButton("确定", new LogoutAction(this)),
                        new DialogUtils.DialogButton("取消", null));
            }
        } else if (id == ProfileId.nickname_view) {
            String token = UserUtils.getToken(this);
            if (TextUtils.isEmpty(token)) {
                Router.navigate(RoutePaths.LOGIN);
                return;
            }
            // Sends the text currently displayed in the nickname view to the presenter.
            bindPresenter.updateNickname(nicknameView.getText().toString());
        } else if (id == ProfileId.avatar_img) {
            String token = UserUtils.getToken(this);
            if (TextUtils.isEmpty(token)) {
                Router.navigate(RoutePaths.LOGIN);
                return;
            }
            // An avatar change needs a token and then READ_EXTERNAL_STORAGE, whose outcome is
            // handled by StoragePermissionCallback.
            checkStoragePermission();
        } else if (id == ProfileId.phone_layout || id == ProfileId.phone_bind_txt) {
            // Label and row share this branch; the analytics event is logged before
            // JZBindPhoneActivity.start, which repeats the token check itself.
            ITCAgent itcAgent = JZServiceLoaderEx.load(ITCAgent.class);
            itcAgent.onEvent(this, "click_account_info", "bind_phone");
            JZBindPhoneActivity.start(this);
        } else if (id == ProfileId.wechar_layout || id == ProfileId.wechar_bind_txt) {
            // The WeChat authorization outcome is delivered to WeChatBindCallback rather than back
            // through onClick.
            ITCAgent itcAgent = JZServiceLoaderEx.load(ITCAgent.class);
            itcAgent.onEvent(this, "click_account_info", "bind_wechat");
            WeChatLoginHelper.getInstance().authorize(this, new WeChatBindCallback(this));
        } else if (id == ProfileId.protocol_tv) {
            // Both web entries pass a "url" and a "title" in a Bundle to the shared "/common/web"
            // route.
            Bundle bundle = new Bundle();
            bundle.putString("url", "https://site.example/protocol.html");
            bundle.putString("title", "用户协议");
            Router.navigateWithExtras("/common/web", bundle);
        } else if (id == ProfileId.privacy_policy_tv) {
            Bundle bundle = new Bundle();
            bundle.putString("url", "https://site.example/web/v4/privacyPolicyADCa.html");
            bundle.putString("title", "隐私政策");
            Router.navigateWithExtras("/common/web", bundle);
        } else if (id == ProfileId.logoff_btn) {
            // The same path that JZLogoffActivity declares in its @Route annotation.
            Router.launch("/profile/logoff");
        }
    }

    private void checkStoragePermission() {
        permissionHelper.request(new StoragePermissionCallback(this), Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @Override
    public void handleEvent(int requestCode, Object response, Object... parameter) {
        super.handleEvent(requestCode, response, parameter);
        // Uses the same merge as JZBindPhoneActivity: non-empty strings and a non-null msg_box
        // replace stored values, while gender and bind always overwrite. The result is saved
        // before refreshBindState reads it back.
        if (response instanceof JZUserEntity) {
            JZUserEntity newUserEntity = (JZUserEntity) response;
            JZUserEntity oldUserEntity = UserUtils.getUser(this);
            JZUserEntity mergeUserEntity;
            if (oldUserEntity != null) {
                if (!TextUtils.isEmpty(newUserEntity.token)) {
                    oldUserEntity.token = newUserEntity.token;
                }
                if (!TextUtils.isEmpty(newUserEntity.avatar)) {
                    oldUserEntity.avatar = newUserEntity.avatar;
                }
                if (newUserEntity.msg_box != null) {
                    oldUserEntity.msg_box = newUserEntity.msg_box;
                }
                if (!TextUtils.isEmpty(newUserEntity.nickname)) {
                    oldUserEntity.nickname = newUserEntity.nickname;
                }
                if (!TextUtils.isEmpty(newUserEntity.login_way)) {
                    oldUserEntity.login_way = newUserEntity.login_way;
                }
                oldUserEntity.gender = newUserEntity.gender;
                if (!TextUtils.isEmpty(newUserEntity.phone)) {
                    oldUserEntity.phone = newUserEntity.phone;
                }
                oldUserEntity.bind = newUserEntity.bind;
                mergeUserEntity = oldUserEntity;
            } else {
                mergeUserEntity = newUserEntity;
            }
            UserUtils.saveUser(mergeUserEntity);
            refreshBindState();
        } else if (requestCode == 1110) {
            // Request 1110 carries the message box as the first extra parameter
            DialogUtils.show(this, (JZMsgBoxEntity) parameter[0],
                    new DialogUtils.DialogButton("确定", new ResultConfirmAction(this)));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing here picks up users saved by other screens, for example after
        // JZBindPhoneActivity stores a bound phone and finishes.
        refreshBindState();
    }

    final void refreshBindState() {
        JZUserEntity user = UserUtils.getUser(this);
        // With no stored user, the views keep whatever the layout defined.
        if (user == null) return;
        // The same pixel size is used for width and height, so the request is square.
        // skipMemoryCache(true) makes Glide reload instead of reusing its in-memory copy. The
        // default icon is both placeholder and error image.
        int size = DensityUtils.dp2px(this, 62f);
        RequestOptions options = new RequestOptions().centerCrop().skipMemoryCache(true).override(size, size)
                .placeholder(ProfileMipmap.avatar_icon_default)
                .error(ProfileMipmap.avatar_icon_default);
        options = options.circleCrop();
        com.bumptech.glide.Glide.with(this).load(user.avatar).apply(options).into(avatarView);
        nicknameView.setText(user.nickname);

        // The method the user signed in with is always shown as bound, and the other one depends
        // on user.bind. For example, login_way "wechat" with bind false shows WeChat as bound and
        // a clickable bind label with bind_bg for the phone, which leads to JZBindPhoneActivity.
        if (user.login_way.equals("phone")) {
            normalLayout.setVisibility(View.VISIBLE);
            googleLayout.setVisibility(View.GONE);
            phoneBindView.setTextColor(getResources().getColor(ProfileColor.co_80));
            phoneBindView.setText(ProfileString.bound);
            phoneBindView.setBackground(null);
            // setOnClickListener makes a view clickable again, so these setClickable(false) calls
            // only take effect when refreshBindState runs after setListeners.
            phoneBindView.setClickable(false);
            phoneLayout.setClickable(false);

            if (user.bind) {
                wechatBindView.setTextColor(getResources().getColor(ProfileColor.co_80));
                wechatBindView.setText(ProfileString.bound);
                wechatBindView.setBackground(null);
                wechatBindView.setClickable(false);
                wechatLayout.setClickable(false);
            } else {
                wechatBindView.setTextColor(getResources().getColor(ProfileColor.co_ed3a40));
                wechatBindView.setText(ProfileString.bind);
                wechatBindView.setBackgroundResource(ProfileDrawable.bind_bg);
                wechatBindView.setClickable(true);
                wechatLayout.setClickable(true);
            }
        } else if (user.login_way.equals("wechat")) {
            normalLayout.setVisibility(View.VISIBLE);
            googleLayout.setVisibility(View.GONE);
            wechatBindView.setTextColor(getResources().getColor(ProfileColor.co_80));
            wechatBindView.setText(ProfileString.bound);
            wechatBindView.setBackground(null);
            wechatBindView.setClickable(false);
            wechatLayout.setClickable(false);

            if (user.bind) {
                phoneBindView.setTextColor(getResources().getColor(ProfileColor.co_80));
                phoneBindView.setText(ProfileString.bound);
                phoneBindView.setBackground(null);
                phoneBindView.setClickable(false);
                phoneLayout.setClickable(false);
            } else {
                phoneBindView.setTextColor(getResources().getColor(ProfileColor.co_ed3a40));
                phoneBindView.setText(ProfileString.bind);
                phoneBindView.setBackgroundResource(ProfileDrawable.bind_bg);
                phoneBindView.setClickable(true);
                phoneLayout.setClickable(true);
            }
        } else {
            // Any other login_way hides both binding rows and shows googleLayout instead.
            normalLayout.setVisibility(View.GONE);
            googleLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        bindPresenter = new UserPresenter(this);
        // Both must exist before the first click, because onClick and checkStoragePermission use
        // them without null checks.
        permissionHelper = new PermissionRequest(this);
    }

    @Override
    public void setListeners() {
        // Every listener is this activity, and onClick dispatches on the view id.
        nicknameView.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        phoneBindView.setOnClickListener(this);
        wechatBindView.setOnClickListener(this);
        phoneLayout.setOnClickListener(this);
        wechatLayout.setOnClickListener(this);
        logoutButton.setOnClickListener(this);
        logoffButton.setOnClickListener(this);
        protocolView.setOnClickListener(this);
        privacyView.setOnClickListener(this);
    }


}
