/*
 * Runs the user's membership screen. The presenter loads member info into memberInfo, and
 * updateMemberUi redraws everything from it: status, avatar, slogans, benefits, the bound birthday
 * and the plan list. Clicks pass through onClick, which logs an analytics event and then either
 * creates an order or opens a confirmation dialog. Results from the payment and birthday screens
 * come back through onActivityResult, keyed by request code. Payment outcomes end in onPayMsg,
 * which is also an EventBus subscriber registered only between onStart and onStop.
 */
package com.melsarel.calendar.member.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bratato.payment.PaymentManager2;
import com.bratato.payment.model.PayData;
import com.melsarel.calendar.AppHolder;
import com.melsarel.calendar.common.base.BaseActivity3;
import com.melsarel.calendar.common.config.AppConfig;
import com.melsarel.calendar.common.database.entity.AddressEntity;
import com.melsarel.calendar.common.dialog.DialogUtils;
import com.melsarel.calendar.common.model.JZMsgBoxEntity;
import com.melsarel.calendar.common.model.JZUserEntity;
import com.melsarel.calendar.common.model.MemberInfoEntity;
import com.melsarel.calendar.common.span.LinkClickSpan;
import com.melsarel.calendar.common.spi.ITCAgent;
import com.melsarel.calendar.common.spi.JZServiceLoaderEx;
import com.melsarel.calendar.common.utils.DensityUtils;
import com.melsarel.calendar.common.utils.JsonUtils;
import com.melsarel.calendar.common.util.LogUtils;
import com.melsarel.calendar.common.utils.SpUtils;
import com.melsarel.calendar.common.util.UserUtils;
import com.melsarel.calendar.common.widget.JZHighlightButton;
import com.melsarel.calendar.member.widget.MemberTypeRadioLayout;
import com.melsarel.calendar.membership.R;
import com.melsarel.calendar.membership.event.PayMsgEvent;
import com.melsarel.calendar.membership.manager.BirthdayManager;
import com.melsarel.calendar.membership.presenter.MemberPresenter;

import java.util.Calendar;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registered with ARouter under this path, so other modules open the screen by route instead of by
 * class.
 */
@Route(path = "/member/myMember")
public class JZUserMemberActivity extends BaseActivity3 implements View.OnClickListener {

    private ImageView avatarView;
    private TextView nicknameView;
    private TextView memberInfoView;
    private TextView memberHintView;
    private TextView memberBenefitsView;
    private ImageView memberVipIconView;

    private TextView bindNicknameView;
    private TextView bindInfoView;
    /**
     * Its label also acts as state: the text "修改" is set only once a birthday is bound, and
     * onActivityResult reads it to choose between submitBirthday and saveBirthday.
     */
    JZHighlightButton bindInfoButton;
    private TextView userNoticeView;
    private ConstraintLayout birthdayLayout;
    private ImageView memberBgImageView;
    private JZHighlightButton tryButton;
    private JZHighlightButton commitButton;
    private MemberTypeRadioLayout memberTypeRadioLayout;
    private ImageView bindInfoHideImage;
    private TextView baziView;
    private ImageView sloganImage1;
    private ImageView sloganImage2;

    /**
     * Last result delivered by the presenter; it is null until the first load returns. Click
     * handlers and the plan listener read it without a null check, so they expect it to be loaded.
     */
    private MemberInfoEntity memberInfo;

    MemberPresenter memberPresenter;
    BirthdayManager birthdayManager;

    /**
     * Written by the plan radio listener and by the trial button, and read by the commit button
     * when it creates an order.
     */
    MemberTypeRadioLayout.MemberTypeModel selectedMemberType;

    /**
     * Used both to set the commit label and to detect it in onClick, so renew versus
     * open-membership analytics depend on the two staying equal.
     */
    private final String renewText = "我要续费";

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_member;
    }

    @Override
    public void initViews() {
        // setListeners dereferences four of these views, so binding has to happen before listeners
        // are attached.
        avatarView = findViewById(R.id.avatar_img);
        nicknameView = findViewById(R.id.nickname_view);
        bindNicknameView = findViewById(R.id.bind_nickname_view);
        bindInfoView = findViewById(R.id.bind_info_view);
        bindInfoButton = findViewById(R.id.bind_info_btn);
        userNoticeView = findViewById(R.id.user_notice_view);
        memberInfoView = findViewById(R.id.member_info_view);
        memberVipIconView = findViewById(R.id.member_vip_ico_view);
        memberBenefitsView = findViewById(R.id.member_benefits_info_view);
        birthdayLayout = findViewById(R.id.birthday_layout);
        memberBgImageView = findViewById(R.id.member_bg_img_View);
        tryButton = findViewById(R.id.try_btn);
        commitButton = findViewById(R.id.commit_btn);
        memberTypeRadioLayout = findViewById(R.id.member_type_radio_layout);
        memberHintView = findViewById(R.id.member_hint_view);
        bindInfoHideImage = findViewById(R.id.bind_info_hide_img);
        baziView = findViewById(R.id.bind_bazi_view);
        sloganImage1 = findViewById(R.id.slogan_img1);
        sloganImage2 = findViewById(R.id.slogan_img2);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void initData(Bundle bundle) {
        // Both helpers must exist before loadMemberInfo at the end of this method, and before any
        // activity result arrives.
        memberPresenter = new MemberPresenter(this);
        birthdayManager = new BirthdayManager(this);

        // The config arrives asynchronously. The notice is built only when the notes list is
        // non-null: a bold heading, then each note on its own line.
        AppConfig.fetch(appConfigModel -> {
            if (appConfigModel != null && appConfigModel.user_notes_android != null) {
                SpannableStringBuilder sb = new SpannableStringBuilder();
                sb.append("用户须知");
                sb.setSpan(new StyleSpan(Typeface.BOLD), 0, sb.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                for (String s : appConfigModel.user_notes_android) {
                    if (s.contains("《会员服务协议》")) {
                        // the agreement title is highlighted and made clickable
                        String pre = s.substring(0, s.indexOf("《"));
                        sb.append("\n").append(pre);
                        // For the note "请阅读《会员服务协议》", pre is the three characters before the first
                        // "《". start1 then marks where the eight-character bracketed tail begins,
                        // and that tail gets both the color and the click span. Because indexOf
                        // finds the first "《", an earlier bracket would move the span's start.
                        int start1 = sb.length();
                        sb.append(s.substring(s.indexOf("《")));
                        sb.setSpan(new ForegroundColorSpan(0xFFE0A812), start1, sb.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        sb.setSpan(new LinkClickSpan(new AgreementLinkListener(this)), start1, sb.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    } else {
                        sb.append("\n").append(s);
                    }
                }
                userNoticeView.setText(sb);
                // Without LinkMovementMethod, taps on the TextView would never reach the
                // LinkClickSpan.
                userNoticeView.setMovementMethod(LinkMovementMethod.getInstance());
            }
        });

        // With expire_time 0 (never a member), each plan shows its price. Otherwise paid plans
        // show renewText. A money value outside 12, 30, 118 and 0 leaves the label unchanged, and
        // a null model only clears selectedMemberType.
        memberTypeRadioLayout.setOnSelectedListener((v, model) -> {
            selectedMemberType = model;
            if (model != null) {
                if (memberInfo.getExpire_time() == 0) {
                    switch (model.money) {
                        case 12:
                            commitButton.setText("立即开通：12 元");
                            break;
                        case 30:
                            commitButton.setText("立即开通：30 元");
                            break;
                        case 118:
                            commitButton.setText("立即开通：118 元");
                            break;
                        case 0:
                            commitButton.setText("免费体验：3 天");
                            break;
                    }
                } else {
                    switch (model.money) {
                        case 12:
                        case 30:
                        case 118:
                            commitButton.setText(renewText);
                            break;
                        case 0:
                            commitButton.setText("免费体验：3 天");
                            break;
                    }
                }
            }
        });

        loadMemberInfo();
    }

    @Override
    public void handleEvent(int what, Object obj, Object... args) {
        super.handleEvent(what, obj, args);
        if (what == 0) {
            JZMsgBoxEntity msgBoxEntity = (JZMsgBoxEntity) obj;
            DialogUtils.showMessage(this, msgBoxEntity, new DialogUtils.DialogButton("确定", new DialogOkListener(this)));
        }
    }

    final void loadMemberInfo() {
        // The callback overwrites memberInfo before redrawing. A null result therefore clears it,
        // and updateMemberUi then returns without changes.
        memberPresenter.getMemberInfo(result -> {
            memberInfo = result;
            updateMemberUi();
        });
    }

    final void updateMemberUi() {
        if (memberInfo == null)
            return;

        // Seeds the birthday manager with the server's birthday, so later edits from requests 66
        // and 67 start from it.
        birthdayManager.setBirthday(memberInfo.getInfo());

        // Converts 50dp to pixels so Glide decodes the avatar at display size. skipMemoryCache
        // makes each load bypass the memory cache.
        int logoSize = DensityUtils.dp2px(this, 50.0F);
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .skipMemoryCache(true)
                .override(logoSize, logoSize)
                .placeholder(R.drawable.avatar_icon_default)
                .error(R.drawable.avatar_icon_default)
                .circleCrop();
        Glide.with(this)
                .load(memberInfo.getAvatar())
                .apply(options)
                .into(avatarView);

        nicknameView.setText(memberInfo.getNickname());

        // expire_time is in seconds. 0 means never a member, a past instant means expired, and the
        // remaining case means active. Multiplying by 1000L forces long arithmetic; in int, a
        // seconds value such as 1700000000 times 1000 would overflow.
        if (memberInfo.getExpire_time() == 0) {
            memberHintView.setText("加入会员吧！");
            memberHintView.setTextColor(0xFFFF2A00);
            memberInfoView.setText("暂未开通会员");
            memberInfoView.setTextColor(0xFF666666);
            memberVipIconView.setImageResource(R.drawable.ico_member_nickname_tag);
            memberBgImageView.setImageResource(R.drawable.icon_member_banner_bg);
            // Non-members get the first slogan image in sloganImage2, while active members use
            // sloganImage1. Neither view is hidden again on a later refresh.
            if (memberInfo.getSlogan_img() != null && memberInfo.getSlogan_img().size() > 0) {
                sloganImage2.setVisibility(View.VISIBLE);
                Glide.with(this).load(memberInfo.getSlogan_img().get(0)).into(sloganImage2);
            }
        } else if (memberInfo.getExpire_time() * 1000L < System.currentTimeMillis()) {
            memberHintView.setText("加入会员吧！");
            memberHintView.setTextColor(0xFFFF2A00);
            memberInfoView.setText("会员已过期");
            memberInfoView.setTextColor(0xFF666666);
            memberVipIconView.setImageResource(R.drawable.ico_member_nickname_tag);
            memberBgImageView.setImageResource(R.drawable.icon_member_banner_bg);
            if (memberInfo.getSlogan_img() != null && memberInfo.getSlogan_img().size() > 0) {
                sloganImage2.setVisibility(View.VISIBLE);
                Glide.with(this).load(memberInfo.getSlogan_img().get(0)).into(sloganImage2);
            }
        } else if (memberInfo.getExpire_time() * 1000L >= System.currentTimeMillis()) {
            memberHintView.setText("已加入会员。");
            memberHintView.setTextColor(0xFF000000);
            memberInfoView.setTextColor(0xFFA89A8E);
            // A trial membership shows a trial label instead of an expiry date.
            if (memberInfo.getTrial() == 1) {
                memberInfoView.setText("会员试用中");
            } else {
                // The date is computed in GMT+8 whatever the device zone is. An instant at 23:30
                // UTC therefore shows the next day. MONTH is zero-based, hence the +1.
                long localMills = memberInfo.getExpire_time() * 1000L;
                Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8:00"));
                calendar.clear();
                calendar.setTimeInMillis(localMills);

                LogUtils.d("时间戳测试： " + calendar.getTimeInMillis() + "\t" + calendar.getTimeZone().getID() + "\t" + calendar.get(Calendar.HOUR_OF_DAY));

                memberInfoView.setText(String.format(Locale.CHINA, "%d-%02d-%02d 到期", calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH)));
            }
            memberVipIconView.setImageResource(R.drawable.ico_member_nickname_tag_vip);
            memberBgImageView.setImageResource(R.drawable.icon_member_banner_bg_vip);
            if (memberInfo.getSlogan_img() != null && memberInfo.getSlogan_img().size() > 0) {
                sloganImage1.setVisibility(View.VISIBLE);
                Glide.with(this).load(memberInfo.getSlogan_img().get(0)).into(sloganImage1);
            }
        }

        // The birthday section stays hidden only for never-members; expired members still see it.
        // The nickname starts as the logged-in user's name and is replaced by the birthday's name
        // when a birthday is bound.
        if (memberInfo.getExpire_time() == 0) {
            birthdayLayout.setVisibility(View.GONE);
        } else {
            JZUserEntity user = UserUtils.getUser(this);
            if (user != null)
                bindNicknameView.setText(user.nickname);
            birthdayLayout.setVisibility(View.VISIBLE);
            bindInfoHideImage.setVisibility(View.GONE);
            // A year of 0 counts as no birthday bound. In that case the hide toggle stays gone and
            // the button keeps its original label and background.
            if (memberInfo.getInfo() != null && memberInfo.getInfo().year != 0) {
                MemberInfoEntity.BirthdayEntity entity = memberInfo.getInfo();
                bindNicknameView.setText(entity.name);
                updateBirthdayDisplay();
                bindInfoButton.setBackground(null);
                bindInfoButton.setText("修改");
            }
        }

        // Each slogan line is followed by a newline, including the last one.
        if (memberInfo.getSlogan_text() != null && memberInfo.getSlogan_text().size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (String s : memberInfo.getSlogan_text()) {
                sb.append(s);
                sb.append("\n");
            }
            memberBenefitsView.setText(sb.toString());
        }

        // Only users whose trial flag is 0 see the free-trial button.
        if (memberInfo.getTrial() == 0) {
            tryButton.setVisibility(View.VISIBLE);
        } else {
            tryButton.setVisibility(View.GONE);
        }

        // The plan list is cleared and rebuilt on every refresh, so repeated loads don't duplicate
        // entries. Its three paid amounts match the cases in the selection listener; the
        // zero-money plan comes only from the trial button.
        memberTypeRadioLayout.clear()
                .add(new MemberTypeRadioLayout.MemberTypeModel("月 度 会 员", 12, null, null, 20, "/月", null))
                .add(new MemberTypeRadioLayout.MemberTypeModel("季 度 会 员", 30, "×12", null, 21, "/季", "折合￥10/月"))
                .add(new MemberTypeRadioLayout.MemberTypeModel("年 度 会 员", 118, "×60", null, 22, "/年", "折合￥9.9/月"))
                .build();
    }

    private void updateBirthdayDisplay() {
        // Shows the hide toggle before the checks below, so it is visible even if no birthday can
        // be drawn.
        bindInfoHideImage.setVisibility(View.VISIBLE);
        if (memberInfo != null && memberInfo.getInfo() != null) {
            // The preference defaults to false, and the null check covers a missing Boolean. The
            // toggle's selected state mirrors it and chooses masked or full text.
            Boolean hide = SpUtils.get(this, "hideBirthday", false);
            bindInfoHideImage.setSelected(hide != null && hide);
            StringBuilder sb = new StringBuilder();
            if (bindInfoHideImage.isSelected()) {
                bindInfoHideImage.setImageResource(R.drawable.ico_info_hide);
                // Any value other than 1 is labelled female.
                sb.append(memberInfo.getInfo().male == 1 ? "男，" : "女，");
                sb.append("****-**-**-**");
                baziView.setText("我的八字：** ** ** **");
            } else {
                bindInfoHideImage.setImageResource(R.drawable.ico_info_show);
                // Example: male 1, date 1990-3-7, hour 8, minute -1, no address gives
                // "男，1990-03-07 08". A value of -1 leaves out that hour or minute part, and
                // address parts are joined without separators.
                sb.append(memberInfo.getInfo().male == 1 ? "男，" : "女，");
                sb.append(memberInfo.getInfo().year);
                sb.append(String.format(Locale.CHINA, "-%02d", memberInfo.getInfo().month));
                sb.append(String.format(Locale.CHINA, "-%02d", memberInfo.getInfo().day));
                if (memberInfo.getInfo().hour != -1) {
                    sb.append(String.format(Locale.CHINA, " %02d", memberInfo.getInfo().hour));
                }
                if (memberInfo.getInfo().minute != -1) {
                    sb.append(String.format(Locale.CHINA, ":%02d", memberInfo.getInfo().minute));
                }
                if (memberInfo.getInfo().address != null) {
                    sb.append(" ");
                    sb.append(memberInfo.getInfo().address.getState());
                    sb.append(memberInfo.getInfo().address.getCity());
                    sb.append(memberInfo.getInfo().address.getOther());
                }
                baziView.setText(String.format(Locale.CHINA, "我的八字：%s", memberInfo.getInfo().bazi));
            }
            bindInfoView.setText(sb.toString());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For both payment codes, result code 1 is treated as success, 0 shows nothing, and any
        // other code, or a missing params map on request 2, goes to the failure path. A null
        // payResult returns without any message.
        if (requestCode == 1) {
            // membership payment result
            PaymentManager2.getInstance().getConfig().setSuffix("_calendar");
            if (data != null) {
                PayData.Result payResult = (PayData.Result) data.getSerializableExtra("payResult");
                if (payResult == null) return;
                switch (payResult.code) {
                    case 1:
                        onPayMsg(new PayMsgEvent(1));
                        break;
                    case 0:
                        break;
                    default:
                        onPayMsg(new PayMsgEvent(0));
                        break;
                }
            }
        } else if (requestCode == 2) {
            // payment result for a birthday change
            PaymentManager2.getInstance().getConfig().setSuffix("_calendar");
            if (data != null) {
                PayData.Result payResult = (PayData.Result) data.getSerializableExtra("payResult");
                if (payResult == null) return;
                switch (payResult.code) {
                    case 1:
                        Map<String, Object> params = payResult.params;
                        if (params != null) {
                            // A successful birthday-change payment returns the new birthday id in
                            // params, and the presenter binds it.
                            String bid = (String) params.get("birthday_id");
                            memberPresenter.bindBirthdayId(bid);
                        } else {
                            onPayMsg(new PayMsgEvent(0));
                        }
                        break;
                    case 0:
                        break;
                    default:
                        onPayMsg(new PayMsgEvent(0));
                        break;
                }
            }
        } else if (requestCode == 66) {
            // address returned for the birthday entry
            if (data != null) {
                // The parsed address is attached to the manager's current birthday. If the manager
                // has none, the address is dropped, but withBirthday still runs.
                String addrJson = data.getStringExtra("address");
                if (!TextUtils.isEmpty(addrJson)) {
                    MemberInfoEntity.BirthdayEntity birthdayEntity = birthdayManager.getBirthday();
                    if (birthdayEntity != null) {
                        birthdayEntity.address = JsonUtils.fromJson(addrJson, AddressEntity.class);
                    }
                    birthdayManager.withBirthday(birthdayEntity1 -> {
                        // A bound birthday ("修改" label) goes through submitBirthday, which may
                        // charge a fee. Otherwise it is saved directly.
                        if (bindInfoButton.getText().equals("修改")) {
                            submitBirthday(birthdayEntity1);
                        } else {
                            memberPresenter.saveBirthday(birthdayEntity1);
                        }
                    });
                }
            }
        } else if (requestCode == 67) {
            // birthday data returned as JSON
            if (data != null) {
                String birthdayJson = data.getStringExtra("resultData");
                if (!TextUtils.isEmpty(birthdayJson)) {
                    // Unlike request 66, this replaces the manager's whole birthday with the
                    // returned entity.
                    MemberInfoEntity.BirthdayEntity birthdayEntity = JsonUtils.fromJson(birthdayJson, MemberInfoEntity.BirthdayEntity.class);
                    birthdayManager.setBirthday(birthdayEntity);
                    birthdayManager.withBirthday(birthdayEntity1 -> {
                        if (bindInfoButton.getText().equals("修改")) {
                            submitBirthday(birthdayEntity1);
                        } else {
                            memberPresenter.saveBirthday(birthdayEntity1);
                        }
                    });
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Every click first logs an analytics event and then acts on the view id.
        int id = v.getId();
        if (id == R.id.try_btn) {
            JZServiceLoaderEx.load(ITCAgent.class).onEvent(this, "click_vip_free");
            // The trial builds its own zero-money plan and orders it at once, bypassing the radio
            // list and overwriting selectedMemberType.
            selectedMemberType = new MemberTypeRadioLayout.MemberTypeModel("体验版会员", 0, null, "3天免费体验", 19, null, null);
            memberPresenter.createOrder(selectedMemberType);
        } else if (id == R.id.commit_btn) {
            if (commitButton.getText().equals(renewText)) {
                JZServiceLoaderEx.load(ITCAgent.class).onEvent(this, "click_vip_btn_xufei");
            } else {
                JZServiceLoaderEx.load(ITCAgent.class).onEvent(this, "click_vip_btn_kaitong");
            }

            // An active member who picked a zero-money plan is asked to confirm a three-day
            // extension first. Every other case orders the selected plan directly.
            if (memberInfo.getExpire_time() * 1000L >= System.currentTimeMillis() && selectedMemberType.money == 0) {
                DialogUtils.showMessage(this, new JZMsgBoxEntity("已经是会员了哦，点击确定会为你延长会员有效期 3 天。"), new DialogUtils.DialogButton("确定", new ConfirmPayListener(this)), new DialogUtils.DialogButton("取消", null));
            } else {
                memberPresenter.createOrder(selectedMemberType);
            }
        } else if (id == R.id.bind_info_btn) {
            JZServiceLoaderEx.load(ITCAgent.class).onEvent(this, "click_vip_btn_bind");

            // expire_time 0 becomes 0 ms, which is always in the past, so never-members get the
            // same "open membership first" message as expired ones.
            if (memberInfo.getExpire_time() * 1000L < System.currentTimeMillis()) {
                DialogUtils.showMessage(this, new JZMsgBoxEntity("请先开通会员！"));
            } else {
                DialogUtils.showMessage(this, new JZMsgBoxEntity("请仔细输入并核对出生日期等信息，一旦生效后，若再修改将需要消耗元宝。", "face_0"), new DialogUtils.DialogButton("好的", new ConfirmBindListener(this)));
            }
        } else if (id == R.id.bind_info_hide_img) {
            // Stores the inverse of the current toggle state and then redraws. The stored
            // preference, not the view, decides what updateBirthdayDisplay shows.
            SpUtils.put(this, "hideBirthday", !bindInfoHideImage.isSelected());
            updateBirthdayDisplay();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayMsg(PayMsgEvent msg) {
        LogUtils.i("onPayMsg");
        // Also called directly from onActivityResult, so it runs whether or not the EventBus
        // delivers the event.
        if (msg.resultCode == 1) {
            loadMemberInfo();
            Runnable task = () -> {
                // Reads memberInfo when the delayed task runs, and by then loadMemberInfo may
                // already have replaced it. An expire_time still at 0 gives the welcome dialog.
                // Otherwise info is fetched again so the renewal dialog shows the new expiry in
                // GMT+8.
                if (memberInfo != null && memberInfo.getExpire_time() == 0) {
                    DialogUtils.showMessage(this, new JZMsgBoxEntity("恭喜！已开通会员。绑定出生信息即可计算个人运势哦~", "face_19"), new DialogUtils.DialogButton("好", new VipWelcomeListener(this)));
                } else {
                    memberPresenter.getMemberInfo(result -> {
                        memberInfo = result;

                        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8:00"));
                        calendar.clear();
                        calendar.setTimeInMillis(memberInfo.getExpire_time() * 1000L);
                        DialogUtils.showMessage(this, new JZMsgBoxEntity("恭喜！续费成功。会员有效期延长至 " + String.format(Locale.CHINA, "%d-%02d-%02d。", calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH)), "face_19"), new DialogUtils.DialogButton("好", new RenewSuccessListener(this)));
                    });
                }
            };
            // Posting on the view runs the task on the main thread, after 0 ms in debug builds and
            // 1000 ms otherwise.
            commitButton.postDelayed(task, AppHolder.AppContext.isDebug() ? 0 : 1000);
        } else {
            DialogUtils.showMessage(this, new JZMsgBoxEntity("支付失败！", "face_0"));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Pairing registration with onStart and onStop delivers pay events only while the screen
        // is visible.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    final void submitBirthday(MemberInfoEntity.BirthdayEntity birthdayEntity) {
        // The presenter checks whether the edit changes the bazi chart. If it does, a fee dialog
        // is shown, with the fee taken from the fetched config and the check result passed to the
        // pay listener. Otherwise a free confirmation is shown. A server-supplied message box
        // takes priority over the built-in text.
        memberPresenter.checkBirthday(birthdayEntity, saveResult -> {
            if (saveResult.isIs_change()) {
                AppConfig.fetch(config -> {
                    JZMsgBoxEntity msgBoxEntity = new JZMsgBoxEntity("这次修改涉及八字排盘变动，需支付 6 元宝以重新计算生成。", "face_0");
                    DialogUtils.showMessage(this, saveResult.getMsg_box() != null ? saveResult.getMsg_box() : msgBoxEntity,
                            new DialogUtils.DialogButton(String.format(Locale.CHINA, "支付 %s  元宝", config.app.change_birthday_fee), new SubmitPayListener(this, saveResult)),
                            new DialogUtils.DialogButton("取消", null));
                });
            } else {
                JZMsgBoxEntity msgBoxEntity = new JZMsgBoxEntity("这次修改不影响八字排盘（仍在同一时辰），免费直接生效。", "face_0");
                DialogUtils.showMessage(this, saveResult.getMsg_box() != null ? saveResult.getMsg_box() : msgBoxEntity, new DialogUtils.DialogButton("好的", new ConfirmInfoListener(this)));
            }
        });
    }

    @Override
    protected boolean showToolbar() {
        return true;
    }

    @Override
    protected String getTitleText() {
        return "我的会员";
    }

    @Override
    public void setListeners() {
        // Only these four views route clicks to onClick; every other view in the layout gets no
        // listener here.
        bindInfoButton.setOnClickListener(this);
        tryButton.setOnClickListener(this);
        commitButton.setOnClickListener(this);
        bindInfoHideImage.setOnClickListener(this);
    }
}
