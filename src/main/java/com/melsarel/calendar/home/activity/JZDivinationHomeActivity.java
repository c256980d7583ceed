/*
 * Drives a step-by-step divination dialogue. Each button picked in the question view is dispatched
 * by its type to a repository load, and that load's callback repaints the sky, land and cat layers
 * of the animated surface and then shows the next question. Fields carry state from one step to
 * the next: the launch type, the request id from the tell-time step, the answer picked at next1
 * and the report made by the calculating step. So tell-time must come before the solar-time, next
 * and calculating steps, and calculating must succeed before result, pay or refresh do anything.
 * Login, the list and report screens, and payment all return through onActivityResult under
 * request codes 1, 273 and 546. A gravity sensor, registered only while the screen is resumed,
 * feeds tilt offsets to the surface, measured from the first reading after each resume.
 */
package com.melsarel.calendar.home.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bratato.payment.PaymentManager;
import com.bratato.payment.PaymentService;
import com.bratato.payment.model.PayData;
import com.melsarel.calendar.common.base.BaseActivity2;
import com.melsarel.calendar.common.payment.AppPaymentStrategy;
import com.melsarel.calendar.common.router.RoutePaths;
import com.melsarel.calendar.common.router.Router;
import com.melsarel.calendar.common.util.UserUtils;
import com.melsarel.calendar.common.utils.KeyboardUtil;
import com.melsarel.calendar.common.util.LogUtils;
import com.melsarel.calendar.common.utils.AppConfigUtils;
import com.melsarel.calendar.common.spi.ITCAgent;
import com.melsarel.calendar.common.spi.JZServiceLoaderEx;
import com.melsarel.calendar.home.HomeIds;
import com.melsarel.calendar.home.HomeLayouts;
import com.melsarel.calendar.home.repository.DivinationRepository;
import com.melsarel.calendar.home.repository.DivinationRepositoryImpl;
import com.melsarel.calendar.home.model.JZDivinationReportEntity;
import com.melsarel.calendar.home.model.question.ButtonEntity;
import com.melsarel.calendar.home.widget.JZQuestionView;
import com.melsarel.calendar.home.widget.animator.AnimatorSurfaceView;
import com.melsarel.calendar.home.widget.animator.layer.CatAnimator;
import com.melsarel.calendar.home.widget.animator.layer.LandAnimator;
import com.melsarel.calendar.home.widget.animator.layer.SkyAnimator;

import java.net.HttpURLConnection;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * 问占卜功能
 */
@Route(path = "/home/divinationMain")
public class JZDivinationHomeActivity extends BaseActivity2 implements JZQuestionView.OnChooseClickListener, View.OnClickListener, SensorEventListener {
    // 主体
    private JZQuestionView questionView;
    private AnimatorSurfaceView animatorView;
    private AppCompatImageView closeView;
    /**
     * Tapping empty space on this layout only hides the keyboard, through onClick.
     */
    private FrameLayout rootLayout;
    // data
    private DivinationRepository repository;
    /**
     * Obtained once in initData and used only by the pay branch, whose result comes back under
     * request code 546.
     */
    private PaymentService paymentService;
    /**
     * Launch mode taken from the "extra_type" extra, defaulting to "home". It picks the first
     * screen in initData, the reload after login and what exitChat does. Only "home" and "chat"
     * are handled; any other value skips those switches.
     */
    private String type = "home";
    /**
     * Null until a tell-time response arrives. After that it is passed to the solarTime, next1 to
     * next3 and calculating steps.
     */
    private String requestId;
    /**
     * Text that came with the last next1 click, kept until the calculating step hands it to
     * createReport.
     */
    private String pendingAnswer;
    /**
     * Null until createReport succeeds. The result, pay and refresh branches return at once while
     * it is null.
     */
    private JZDivinationReportEntity report;
    // Sensors
    private SensorManager sensorManager;
    /**
     * Default gravity sensor, looked up in initData, registered in onResume and unregistered in
     * onPause.
     */
    private Sensor gravitySensor;
    // 首次读数（基点）
    private final float[] gravity = new float[3];
    // 首次读数用于做“基点”，之后用读数减去基点得到偏移，从而让初始偏移为 0
    private boolean needsSensorInit = true;

    @Override
    public void setListeners() {
        // The root layout and close view both route to onClick, where the view id tells them
        // apart.
        rootLayout.setOnClickListener(this);
        closeView.setOnClickListener(this);
        questionView.setOnChooseClickListener(this);
        // The countdown listener reacts only to two exact tags: the computing tag loads the
        // computing step and the silent-thought tag loads the wait hint. Empty or other tags are
        // only logged.
        questionView.setOnCountDownFinishListener(tag -> {
            LogUtils.debug("自动:" + tag);
            if (!TextUtils.isEmpty(tag)) {
                if (tag.equals("正在起卦中")) {
                    repository.loadComputing(questionView::showQuestion);
                } else if (tag.equals("现在，默想你的问题")) {
                    repository.loadWaitHint(questionView::showQuestion);
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return HomeLayouts.activity_divination_home;
    }

    @Override
    public void initViews() {
        // These views are used without null checks by setListeners, initData and every callback,
        // so they must be bound before those run.
        questionView = findViewById(HomeIds.choose_question_view);
        animatorView = findViewById(HomeIds.animator_surfaceview);
        closeView = findViewById(HomeIds.close_view);
        rootLayout = findViewById(HomeIds.root_layout);
    }

    @Override
    public void finish() {
        // Stops drawing before the activity finishes, so closing through the close view or
        // exitChat halts the animation at once instead of waiting for onDestroy.
        animatorView.stop();
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are dropped for all three request codes.
        if (resultCode != RESULT_OK) return;
        // Request code 1 comes from the "login" button. The screen reloads only if a token now
        // exists, choosing the home or chat start by launch type; other launch types reload
        // nothing.
        if (requestCode == 1) {
            if (!TextUtils.isEmpty(UserUtils.getToken(this))) {
                switch (type) {
                    case "home":
                        repository.loadHomeAfterLogin(questionView::showQuestion);
                        break;
                    case "chat":
                        repository.loadChatHome(questionView::showQuestion);
                        break;
                }
            }
        } else if (requestCode == 273) {
            // Request code 273 returns from the divination list or the report screen. With no data
            // intent there is nothing to handle.
            if (data == null) return;
            String msg = data.getStringExtra("error_msg");
            String button = data.getStringExtra("error_btn");
            // This local shadows the launch-type field, which is left unchanged.
            String type = data.getStringExtra("error_type");
            // 处理返回
            if (!TextUtils.isEmpty(msg) && msg.equals("首页")) {
                // A message equal to "首页" brings back the close view and the home question.
                // Otherwise an error model is shown only when message, button label and button
                // type are all non-empty; if any one is empty, nothing changes.
                closeView.setVisibility(View.VISIBLE);
                repository.loadHome(questionView::showQuestion);
            } else if (!TextUtils.isEmpty(msg) && !TextUtils.isEmpty(button) && !TextUtils.isEmpty(type)) {
                questionView.showQuestion(repository.buildErrorModel(msg, button, type));
            }
        } else if (requestCode == 546) {// 占卜支付
            // Request code 546 is the payment started by the "pay" branch under the same code.
            if (data == null) return;
            PayData.Result result = (PayData.Result) data.getSerializableExtra("payResult");
            if (result == null) return;
            // Code 1 re-queries the report, code 0 does nothing, and any other code loads the
            // pay-error step. For example, a result code of 2 goes to loadPayError.
            if (result.code == 1) {
                // The report is read without a null check here. The pay branch starts a payment
                // only after report is set.
                repository.queryReport(report.id, report.is_author, (code, model) -> {
                    if (code == HttpURLConnection.HTTP_OK && model != null) {
                        // A complete report shows the completed step. A pending one rebuilds all
                        // three layers before its question is shown, and it shows the question
                        // even when the pending model is null.
                        if (model.complete) {
                            repository.loadReportComplete(questionView::showQuestion);
                        } else {
                            repository.loadReportPending(model1 -> {
                                if (model1 != null) {
                                    // Uses the same layer keys, sky, land and CAT, as every other
                                    // branch that repaints the scene.
                                    animatorView.addLayer("sky", new SkyAnimator(this, model1.sky, model1.mount));
                                    LandAnimator land = new LandAnimator(this, model1.grass);
                                    // Every LandAnimator built in this class is set to mode 1
                                    // before it is added.
                                    land.setMode(1);
                                    animatorView.addLayer("land", land);
                                    animatorView.addLayer("CAT", new CatAnimator(this, model1.cat));
                                    animatorView.markDirty();
                                }
                                questionView.showQuestion(model1);
                            });
                        }
                    }
                });
            } else if (result.code != 0) {
                repository.loadPayError(model -> {
                    // Only the sky layer is rebuilt, and only when the error model carries one;
                    // land and cat stay as they were.
                    if (model.sky != null) {
                        animatorView.addLayer("sky", new SkyAnimator(this, model.sky, model.mount)).markDirty();
                    }
                    questionView.showQuestion(model);
                });
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The close view finishes the activity, which also stops the animation through the finish
        // override.
        if (id == HomeIds.close_view) {// close
            finish();
        } else if (id == HomeIds.root_layout) {// 隐藏键盘
            // A tap outside the inputs hides the soft keyboard anchored on the root layout.
            KeyboardUtil.hideKeyboard(rootLayout);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // This local shadows the launch-type field. Only gravity events are handled.
        final int type = event.sensor.getType();
        if (type == Sensor.TYPE_GRAVITY) {
            final float alpha = 0.8f;
            // The first reading after each resume becomes the baseline, so the scene starts with
            // zero tilt however the device is held.
            if (needsSensorInit) {
                gravity[0] = event.values[0];
                gravity[1] = event.values[1];
                gravity[2] = event.values[2];
                needsSensorInit = false;
            }
            // 读数减去基点得到偏移
            float[] offset = new float[3];
            // The offset array is new and zeroed on each call, so each component comes out as 0.2
            // times the difference from the baseline. For example, with a baseline of 9.8 and a
            // reading of 9.3 on one axis, the offset is 0.2 × (−0.5) = −0.1.
            offset[0] = alpha * offset[0] + (1 - alpha) * (event.values[0] - gravity[0]);
            offset[1] = alpha * offset[1] + (1 - alpha) * (event.values[1] - gravity[1]);
            offset[2] = alpha * offset[2] + (1 - alpha) * (event.values[2] - gravity[2]);
            // 设置到渲染器
            animatorView.setOffset(offset[0], offset[1], offset[2]);
            // Logs the three offsets on every gravity event.
            LogUtils.debug("gravity: " + Arrays.toString(offset));
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        // 传感器精度变化时可按需处理
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the surface again for destruction paths that do not go through finish.
        animatorView.stop();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The animation is paused and the sensor released while in the background, so no frames or
        // sensor events are handled off screen.
        animatorView.pause();
        sensorManager.unregisterListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        animatorView.resume();
        // Needs sensorManager and gravitySensor from initData to have been set before this runs.
        sensorManager.registerListener(this, gravitySensor, SensorManager.SENSOR_DELAY_NORMAL);
        // Re-arming the flag makes the first reading after a return the new baseline, so tilt is
        // measured from how the device is held now.
        needsSensorInit = true;
    }

    // ========= data =========
    @Override
    public void initData(Bundle savedInstanceState) {
        // Created first because the posted start-up load and every click branch call it.
        repository = new DivinationRepositoryImpl(this);
        if (getIntent().getExtras() != null) {
            String stringExtra = getIntent().getExtras().getString("extra_type");
            // Only a non-empty extra replaces the default "home".
            if (!TextUtils.isEmpty(stringExtra)) {
                this.type = stringExtra;
            }
        }
        paymentService = PaymentManager.getService();
        Typeface tf = AppConfigUtils.getTypeface();
        // The typeface is applied before any question is shown.
        questionView.setTypeFace(tf);// 设置字体

        // 获取传感器管理者
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        // Looked up once here; onResume registers whatever this returns.
        gravitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY);

        // Posted to the surface's queue so it runs after initData returns. The close view is shown
        // after the switch even for an unknown launch type, which loads no question.
        animatorView.post(() -> {
            switch (type) {
                case "home":
                    repository.loadHome(model -> {
                        LandAnimator land = new LandAnimator(this, model.grass);
                        land.setMode(1);
                        // The start-up chain adds all three layers, then starts the surface and
                        // marks it dirty so the first frame draws them.
                        animatorView.addLayer("sky", new SkyAnimator(this, model.sky, model.mount))
                                .addLayer("land", land)
                                .addLayer("CAT", new CatAnimator(this, model.cat))
                                .start()
                                .markDirty();
                        questionView.showQuestion(model);
                    });
                    break;
                case "chat":
                    repository.loadChatHome(model -> {
                        LandAnimator land = new LandAnimator(this, model.grass);
                        land.setMode(1);
                        animatorView.addLayer("sky", new SkyAnimator(this, model.sky, model.mount))
                                .addLayer("land", land)
                                .addLayer("CAT", new CatAnimator(this, model.cat))
                                .start()
                                .markDirty();
                        questionView.showQuestion(model);
                    });
                    break;
            }
            closeView.setVisibility(View.VISIBLE);
        });
    }

    @Override
    public void onChooseClick(View view, ButtonEntity entity, String string) {
        // Clicks are ignored while the question view reports itself busy, so a new step cannot
        // start over one still playing.
        if (questionView.isBusy()) return;
        if (entity == null) return;
        // Entries with an empty type are ignored entirely, including the analytics event.
        if (!TextUtils.isEmpty(entity.type)) {
            // Every typed click is logged with its content before it is dispatched.
            JZServiceLoaderEx.load(ITCAgent.class).onEvent(this, "divination_chat", entity.content);
            switch (entity.type) {
                case "home":// 首页
                    // Going home brings back the close view hidden by the chat and tell-time
                    // steps.
                    closeView.setVisibility(View.VISIBLE);
                    repository.loadHome(questionView::showQuestion);
                    break;
                case "chatHome":// 问卜首页
                    // Unlike plain home, the chat home rebuilds the three layers and restarts the
                    // surface before showing its question.
                    closeView.setVisibility(View.VISIBLE);
                    repository.loadChatHome(model -> {
                        LandAnimator land = new LandAnimator(this, model.grass);
                        land.setMode(1);
                        animatorView.addLayer("sky", new SkyAnimator(this, model.sky, model.mount))
                                .addLayer("land", land)
                                .addLayer("CAT", new CatAnimator(this, model.cat))
                                .start()
                                .markDirty();
                        questionView.showQuestion(model);
                    });
                    break;
                case "list":// 卦象列表
                    // Most steps share this guard: with no token, they show the login-required
                    // step instead of loading. Home, chatHome, login, refresh and exitChat skip
                    // it.
                    if (TextUtils.isEmpty(UserUtils.getToken(this))) {
                        repository.loadLoginRequired(questionView::showQuestion);
                        return;
                    }
                    // Opened with request code 273, so a message or error returned from the list
                    // is handled in onActivityResult.
                    Router.navigate(this, "/list/divinationList", null, 273);
                    break;
                case "chatList":// 问卜列表
                case "retryChatList":// 重试 问卜列表
                    // Logged before the login check, so the event fires even when logged out.
                    JZServiceLoaderEx.load(ITCAgent.class).onEvent(this, "click_box_kaigua_chat");
                    if (TextUtils.isEmpty(UserUtils.getToken(this))) {
                        repository.loadLoginRequired(questionView::showQuestion);
                        return;
                    }
                    // Both the list and retry variants only reload the chat home question here.
                    repository.loadChatHome(questionView::showQuestion);
                    break;
                case "chat":// 问卜
                case "retryChat":// 重试 问卜
                    // The close view is hidden before the login check, so it stays hidden even
                    // when the login-required step is shown.
                    closeView.setVisibility(View.GONE);
                    if (TextUtils.isEmpty(UserUtils.getToken(this))) {
                        repository.loadLoginRequired(questionView::showQuestion);
                        return;
                    }
                    // The entry's tag is passed as is to choose which chat to load.
                    repository.loadChat(entity.tag, questionView::showQuestion);
                    break;
                case "retryTellTime":// 重试 告知时辰
                case "tellTime":// 告知时辰
                    // Only the first attempt logs the event; the retry variant does not.
                    if (entity.type.equals("tellTime")) {
                        JZServiceLoaderEx.load(ITCAgent.class).onEvent(this, "btn_iwanttoqiyigua");
                    }
                    if (TextUtils.isEmpty(UserUtils.getToken(this))) {
                        repository.loadLoginRequired(questionView::showQuestion);
                        return;
                    }
                    closeView.setVisibility(View.GONE);
                    if (TextUtils.isEmpty(UserUtils.getToken(this))) {
                        repository.loadLoginRequired(questionView::showQuestion);
                        return;
                    }
                    // Stores the request id from this response. The solar-time, next and
                    // calculating steps depend on it, and they receive null if this step never
                    // loaded.
                    repository.loadTellTime(model -> {
                        requestId = model.request_id;
                        questionView.setRequest_id(requestId);
                        questionView.showQuestion(model);
                    });
                    break;
                case "question":// 告知问题
                    if (TextUtils.isEmpty(UserUtils.getToken(this))) {
                        repository.loadLoginRequired(questionView::showQuestion);
                        return;
                    }
                    repository.loadQuestion(model -> {
                        // Sky and cat are replaced only when present. The land layer is never
                        // touched by this step.
                        if (model.sky != null) {
                            animatorView.addLayer("sky", new SkyAnimator(this, model.sky, model.mount));
                        }
                        if (model.cat != null) {
                            animatorView.addLayer("CAT", new CatAnimator(this, model.cat));
                        }
                        animatorView.markDirty();
                        questionView.showQuestion(model);
                    });
                    break;
                case "solarTime":
                    if (TextUtils.isEmpty(UserUtils.getToken(this))) {
                        repository.loadLoginRequired(questionView::showQuestion);
                        return;
                    }
                    // Sends the stored request id. The cat layer is repainted only when the
                    // response carries one.
                    repository.loadSolarTime(requestId, model -> {
                        if (model.cat != null) {
                            animatorView.addLayer("CAT", new CatAnimator(this, model.cat));
                            animatorView.markDirty();
                        }
                        questionView.showQuestion(model);
                    });
                    break;
                case "compute":// 计算起卦
                    if (TextUtils.isEmpty(UserUtils.getToken(this))) {
                        repository.loadLoginRequired(questionView::showQuestion);
                        return;
                    }
                    repository.loadComputing(model -> {
                        // Only the sky layer can change at this step.
                        if (model.sky != null) {
                            animatorView.addLayer("sky", new SkyAnimator(this, model.sky, model.mount));
                            animatorView.markDirty();
                        }
                        questionView.showQuestion(model);
                    });
                    break;
                case "retryNext1":
                    if (TextUtils.isEmpty(UserUtils.getToken(this))) {
                        repository.loadLoginRequired(questionView::showQuestion);
                        return;
                    }
                    // Same load and repaint as next1, but it keeps the pendingAnswer from the
                    // earlier next1 click.
                    repository.loadNext1(requestId, model -> {
                        animatorView.addLayer("sky", new SkyAnimator(this, model.sky, model.mount));
                        LandAnimator land = new LandAnimator(this, model.grass);
                        land.setMode(1);
                        animatorView.addLayer("land", land);
                        animatorView.addLayer("CAT", new CatAnimator(this, model.cat));
                        animatorView.markDirty();
                        questionView.showQuestion(model);
                    });
                    break;
                case "next1":
                    if (TextUtils.isEmpty(UserUtils.getToken(this))) {
                        repository.loadLoginRequired(questionView::showQuestion);
                        return;
                    }
                    // The answer string is stored before loading, so the calculating step can send
                    // it to createReport later.
                    this.pendingAnswer = string;
                    repository.loadNext1(requestId, model -> {
                        animatorView.addLayer("sky", new SkyAnimator(this, model.sky, model.mount));
                        LandAnimator land = new LandAnimator(this, model.grass);
                        land.setMode(1);
                        animatorView.addLayer("land", land);
                        animatorView.addLayer("CAT", new CatAnimator(this, model.cat));
                        animatorView.markDirty();
                        questionView.showQuestion(model);
                    });
                    break;
                case "retryNext2":// 重试 继续起卦
                case "next2":// 继续起卦
                    if (TextUtils.isEmpty(UserUtils.getToken(this))) {
                        repository.loadLoginRequired(questionView::showQuestion);
                        return;
                    }
                    // next2 and its retry share one path. All three layers are rebuilt
                    // unconditionally from the response.
                    repository.loadNext2(requestId, model -> {
                        animatorView.addLayer("sky", new SkyAnimator(this, model.sky, model.mount));
                        LandAnimator land = new LandAnimator(this, model.grass);
                        land.setMode(1);
                        animatorView.addLayer("land", land);
                        animatorView.addLayer("CAT", new CatAnimator(this, model.cat));
                        animatorView.markDirty();
                        questionView.showQuestion(model);
                    });
                    break;
                case "retryNext3":
                case "next3":
                    if (TextUtils.isEmpty(UserUtils.getToken(this))) {
                        repository.loadLoginRequired(questionView::showQuestion);
                        return;
                    }
                    // next3 follows the same pattern as next2 with its own load.
                    repository.loadNext3(requestId, model -> {
                        animatorView.addLayer("sky", new SkyAnimator(this, model.sky, model.mount));
                        LandAnimator land = new LandAnimator(this, model.grass);
                        land.setMode(1);
                        animatorView.addLayer("land", land);
                        animatorView.addLayer("CAT", new CatAnimator(this, model.cat));
                        animatorView.markDirty();
                        questionView.showQuestion(model);
                    });
                    break;
                case "startCalculating":// 开始起卦
                    if (TextUtils.isEmpty(UserUtils.getToken(this))) {
                        repository.loadLoginRequired(questionView::showQuestion);
                        return;
                    }
                    // Layers come from the first response, each only when present. The question
                    // shown comes from a second call to the same load.
                    repository.loadStartCalculating(model -> {
                        if (model.sky != null) {
                            animatorView.addLayer("sky", new SkyAnimator(this, model.sky, model.mount));
                        }
                        if (model.grass != null) {
                            LandAnimator land = new LandAnimator(this, model.grass);
                            land.setMode(1);
                            animatorView.addLayer("land", land);
                        }
                        if (model.cat != null) {
                            animatorView.addLayer("CAT", new CatAnimator(this, model.cat));
                        }
                        animatorView.markDirty();
                        repository.loadStartCalculating(questionView::showQuestion);
                    });
                    break;
                case "calculating":
                    if (TextUtils.isEmpty(UserUtils.getToken(this))) {
                        repository.loadLoginRequired(questionView::showQuestion);
                        return;
                    }
                    // The calculating question is shown at once, and the report is created
                    // afterwards from the stored request id and the answer from next1.
                    repository.loadCalculating(model -> {
                        if (model.sky != null) {
                            animatorView.addLayer("sky", new SkyAnimator(this, model.sky, model.mount));
                            animatorView.markDirty();
                        }
                        questionView.showQuestion(model);
                        repository.createReport(requestId, pendingAnswer, report -> {
                            if (report == null) {
                                // On a null report, an error step whose button type is
                                // "calculating" is shown.
                                questionView.showQuestion(repository.buildErrorModel("诶？网络似乎断开了。", "再试一次", "calculating"));
                                return;
                            }
                            // report is set only after a successful createReport. result, pay and
                            // refresh return early while it is still null.
                            this.report = report;
                        });
                    });
                    break;
                case "wait":
                    if (TextUtils.isEmpty(UserUtils.getToken(this))) {
                        repository.loadLoginRequired(questionView::showQuestion);
                        return;
                    }
                    repository.loadWait(model -> {
                        if (model.sky != null) {
                            animatorView.addLayer("sky", new SkyAnimator(this, model.sky, model.mount));
                        }
                        if (model.cat != null) {
                            animatorView.addLayer("CAT", new CatAnimator(this, model.cat));
                        }
                        animatorView.markDirty();
                        questionView.showQuestion(model);
                    });
                    break;
                case "waitHint":
                    if (TextUtils.isEmpty(UserUtils.getToken(this))) {
                        repository.loadLoginRequired(questionView::showQuestion);
                        return;
                    }
                    repository.loadWaitHint(model -> {
                        if (model.sky != null) {
                            animatorView.addLayer("sky", new SkyAnimator(this, model.sky, model.mount)).markDirty();
                        }
                        questionView.showQuestion(model);
                    });
                    break;
                case "result":// 结果
                    // Logged before the login check, like the other analytics events.
                    JZServiceLoaderEx.load(ITCAgent.class).onEvent(this, "btn_lijikaigua");
                    if (TextUtils.isEmpty(UserUtils.getToken(this))) {
                        repository.loadLoginRequired(questionView::showQuestion);
                        return;
                    }
                    // The click does nothing until the calculating step has produced a report.
                    if (report == null) return;
                    Bundle bundle = new Bundle();
                    bundle.putString("report_id", report.id);
                    bundle.putBoolean("author", report.is_author);
                    // The report screen gets the report id and author flag. Whatever it returns
                    // arrives under request code 273.
                    Router.navigate(this, "/home/divinationReport", bundle, 273);
                    break;
                case "login":// 登录
                    // Opened with request code 1, so a successful login reloads the start question
                    // in onActivityResult.
                    Router.navigate(this, RoutePaths.LOGIN, null, 1);
                    break;
                case "pay":// 支付
                    JZServiceLoaderEx.load(ITCAgent.class).onEvent(this, "btn_dashang");
                    if (TextUtils.isEmpty(UserUtils.getToken(this))) {
                        repository.loadLoginRequired(questionView::showQuestion);
                        return;
                    }
                    // The pay button does nothing until a report exists, which is what allows the
                    // report read in the 546 handler.
                    if (report == null) return;
                    // The order carries the report id, report type and author flag, so the payment
                    // is tied to this report.
                    Map<String, Object> order = new HashMap<>();
                    order.put("report_id", report.id);
                    order.put("report_type", report.report_type);
                    order.put("author", report.is_author);
                    PayData.Param param = new PayData.Param();
                    // The amount is fixed at 6 for every report.
                    param.money = 6;
                    param.order = order;
                    param.paymentStrategy = new AppPaymentStrategy();
                    // The payment result comes back to onActivityResult under request code 546.
                    paymentService.pay(this, param, 546);
                    break;
                case "refresh":// 刷新
                    // Refresh has no login check. It needs only a report, and it handles the query
                    // like a successful payment.
                    if (report == null) return;
                    repository.queryReport(report.id, report.is_author, (code, model) -> {
                        if (code == HttpURLConnection.HTTP_OK && model != null) {
                            if (model.complete) {
                                repository.loadReportComplete(questionView::showQuestion);
                            } else {
                                repository.loadReportPending(model1 -> {
                                    if (model1 != null) {
                                        animatorView.addLayer("sky", new SkyAnimator(this, model1.sky, model1.mount));
                                        LandAnimator land = new LandAnimator(this, model1.grass);
                                        land.setMode(1);
                                        animatorView.addLayer("land", land);
                                        animatorView.addLayer("CAT", new CatAnimator(this, model1.cat));
                                        animatorView.markDirty();
                                    }
                                    questionView.showQuestion(model1);
                                });

                            }
                        }
                    });
                    break;
                case "exitChat":
                    // How the chat is left depends on the launch type: a home launch goes back to
                    // the home question, a chat launch closes the screen, and any other type does
                    // nothing.
                    switch (type) {
                        case "home":
                            closeView.setVisibility(View.VISIBLE);
                            repository.loadHome(questionView::showQuestion);
                            break;
                        case "chat":
                            finish();
                            break;
                    }
                    break;
            }
        }
    }
}
