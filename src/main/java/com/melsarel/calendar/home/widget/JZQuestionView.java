/*
 * Shows one question at a time at the bottom of the screen: a title over up to four answer
 * buttons, with an optional free-text field, on a black-to-transparent gradient. onMeasure fixes
 * the size from the screen, and showQuestion needs that size to have been measured before it
 * builds anything. The title frame, the answers container and their slide-in animation are built
 * once and reused, while buttons and the input field are rebuilt for every question. A tap or
 * finished button progress passes the input check and, when text was typed, a server submission
 * before OnChooseClickListener hears of the choice. isBusy reports countdown, title and slide-in
 * activity.
 */
package com.melsarel.calendar.home.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.melsarel.calendar.common.callback.ResultCallback;
import com.melsarel.calendar.common.config.ApiUrls;
import com.melsarel.calendar.common.http.HttpClient;
import com.melsarel.calendar.common.http.RequestBuilder;
import com.melsarel.calendar.common.utils.DensityUtils;
import com.bratato.sdk.common.widget.AnimatorTextView;
import com.melsarel.calendar.home.model.question.ButtonEntity;
import com.melsarel.calendar.home.model.question.QuestionModel;

import java.util.HashMap;
import java.util.Map;

@SuppressLint("ViewConstructor")
public class JZQuestionView extends LinearLayoutCompat {
    private int viewWidth = 0;
    private int viewHeight = 0;
    /**
     * questionWidthRatio scales the screen height in onMeasure, not the width; answerHeightRatio
     * is the share of that measured height given to the answers container.
     */
    private final float questionWidthRatio = 0.55f;
    private final float answerHeightRatio = 0.48f;

    AnimatorTextView titleView = null;
    private AnimatorSet animatorSet;
    /**
     * Set true by showQuestion when a question has a countdown, and read by isBusy.
     */
    boolean countingDown;
    /**
     * False only after a tap while the input field is empty; while false, the title's animation
     * callback does not replay the answers slide-in.
     */
    boolean answerValid;
    OnCountDownFinishListener countDownFinishListener;
    private OnChooseClickListener chooseListener;
    private int padding;
    LinearLayoutCompat answersContainer = null;
    private int answerHeight = 0;
    private int answerTextSize = 17;
    private String requestId;

    public void setOnChooseClickListener(final OnChooseClickListener clickListener) {
        chooseListener = clickListener;
    }

    public interface OnChooseClickListener {
        void onChooseClick(View view, ButtonEntity entity, String input);
    }

    public void setOnCountDownFinishListener(final OnCountDownFinishListener countDownFinishListener) {
        this.countDownFinishListener = countDownFinishListener;
    }

    public void setRequest_id(final String request_id) {
        this.requestId = request_id;
    }

    public interface OnCountDownFinishListener {
        void onCountDownFinish(String value);
    }

    public JZQuestionView(Context context) {
        super(context);
        answerValid = true;
        initView();
    }

    private TextView hintView;
    private Typeface typeface;

    private void initView() {
        // 30dp, reused as the bottom padding, the title side margins and the input field margins.
        padding = DensityUtils.dp2px(getContext(), 30);
        setPadding(0, 0, 0, padding);
        setOrientation(VERTICAL);
        setGravity(Gravity.BOTTOM);
        // Opaque black at the bottom, 90% black above it, fading to transparent at the top.
        setBackground(new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[]{0xff000000, 0xff000000, 0xE6000000, 0x00000000}));
    }

    public void setTypeFace(final Typeface typeface) {
        this.typeface = typeface;
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        viewWidth = DensityUtils.getScreenWidth(getContext());
        // The parent's measure specs are ignored: width is the screen width and height is the
        // screen height times 0.55, e.g. 1920px high gives ceil(1056.0) = 1056.
        viewHeight = (int) Math.ceil(DensityUtils.getScreenHeight(getContext()) * questionWidthRatio);
        super.onMeasure(MeasureSpec.makeMeasureSpec(viewWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(viewHeight, MeasureSpec.EXACTLY));
    }

    public void showQuestion(final QuestionModel questionModel) {
        // Before the first measure both sizes are 0, so such a call is dropped and nothing is
        // queued for later.
        if (questionModel != null && viewWidth != 0 && viewHeight != 0) {
            post(() -> {
                if (titleView == null) {
                    final LinearLayoutCompat.LayoutParams layoutParams = new LinearLayoutCompat.LayoutParams(-2, -2);
                    final FrameLayout linearLayoutCompat = new FrameLayout(getContext());
                    FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(-1, -2);
                    layoutParams2.leftMargin = layoutParams2.rightMargin = padding;
                    hintView = new TextView(getContext());
                    // Text size scales with width from 15sp at 720px, e.g. 1080px gives 22.5sp.
                    // The hint is invisible but still laid out, so holding the full title keeps
                    // the frame as tall as the complete text.
                    hintView.setTextSize((float) (viewWidth / 720. * 15));
                    hintView.setVisibility(View.INVISIBLE);
                    linearLayoutCompat.addView(hintView, layoutParams2);
                    layoutParams2 = new FrameLayout.LayoutParams(-1, -2);
                    layoutParams2.leftMargin = layoutParams2.rightMargin = padding;
                    titleView = new AnimatorTextView(getContext());
                    titleView.setTypeface(typeface);
                    try {
                        // The title color and typeface come from the first question only; later
                        // questions reuse this view unchanged. An invalid or missing color keeps
                        // the default.
                        titleView.setTextColor(Color.parseColor(questionModel.font_color));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    titleView.setTextSize((float) (viewWidth / 720. * 15));
                    // Cancelling before starting makes the slide-in and fade of the answers begin
                    // again from the start.
                    titleView.setTextAnimationListener(() -> {
                        if (!answerValid) return;
                        if (answersContainer != null && animatorSet != null) {
                            animatorSet.cancel();
                            animatorSet.start();
                        }
                    });
                    linearLayoutCompat.addView(titleView, layoutParams2);
                    addView(linearLayoutCompat, layoutParams);
                }
                if (countDownTimer != null) {
                    // Stops the previous question's countdown so it cannot act on the new one.
                    countDownTimer.cancel();
                }
                countingDown = false;
                if (questionModel.countdownSecond > 0) {
                    countingDown = true;
                    hintView.setText(questionModel.title);
                    // Total time is countdownSecond * 1000 ms with one tick per second, e.g. 5
                    // gives 5000 ms; in this branch the title is not set here, only the hint.
                    countDownTimer = new QuestionCountdownTimer(this, questionModel.countdownSecond * 1000, 1000L, questionModel).start();
                } else {
                    hintView.setText(questionModel.title);
                    titleView.setTextString(questionModel.title).startFadeInAnimation();
                }
                if (answersContainer == null) {
                    // E.g. height 1056 gives ceil(506.88) = 507px for the container, and a quarter
                    // of that, 126px, for each answer row.
                    final int currentHeight = (int) Math.ceil(viewHeight * answerHeightRatio);
                    final LinearLayoutCompat.LayoutParams layoutParams = new LinearLayoutCompat.LayoutParams(-1, currentHeight);
                    answersContainer = new LinearLayoutCompat(getContext());
                    answersContainer.setOrientation(VERTICAL);
                    answersContainer.setGravity(Gravity.CENTER_VERTICAL);
                    answersContainer.setMotionEventSplittingEnabled(false);
                    addView(answersContainer, layoutParams);

                    answerHeight = currentHeight / 4;

                    // Truncated to whole sp, e.g. 1080px wide gives 16.5, so 16.
                    answerTextSize = (int) (viewWidth / 720. * 11);

                    if (animatorSet == null) {
                        animatorSet = new AnimatorSet();
                        // Built once with the width at that time: slides in from one screen width
                        // to the left while fading in over 500 ms.
                        ObjectAnimator animator1 = ObjectAnimator.ofFloat(answersContainer, "translationX", -viewWidth, 0);
                        ObjectAnimator animator2 = ObjectAnimator.ofFloat(answersContainer, "alpha", 0, 1);
                        animatorSet.setDuration(500);
                        animatorSet.playTogether(animator1, animator2);
                    }
                }
                // Cleared for every question, so a question without answers leaves no earlier
                // buttons, nor an input field that they would check.
                answersContainer.removeAllViews();
                inputView = null;
                if (questionModel.answers != null && questionModel.answers.size() > 0) {
                    // Hidden until the animator fades it in.
                    answersContainer.setAlpha(0);
                    // With an input field only the first answer is shown as a button
                    int length = 1;
                    if (!TextUtils.isEmpty(questionModel.inputHintText)) {
                        // The field plus its margins fill three answer rows, leaving one row for
                        // the button, e.g. answerHeight 126 and padding 90 give 378 - 90 - 45 =
                        // 243px high.
                        ViewGroup.MarginLayoutParams inputParams = new LinearLayoutCompat.LayoutParams(-1, answerHeight * 3 - padding - padding / 2);
                        inputParams.leftMargin = padding;
                        inputParams.rightMargin = padding;
                        inputParams.topMargin = padding;
                        inputParams.bottomMargin = padding / 2;
                        answersContainer.addView(createInputView(questionModel.inputHintText), inputParams);
                    } else {
                        length = questionModel.answers.size();
                    }

                    // Four rows of answerHeight fill the container, so extra answers are not
                    // shown.
                    if (length > 4) length = 4;

                    for (int i = 0; i < length; i++) {
                        final ButtonEntity entity = questionModel.answers.get(i);
                        answersContainer.addView(createAnswerButton(entity), new LinearLayoutCompat.LayoutParams(-1, answerHeight));
                    }
                }
            });
        }
    }

    /**
     * Busy while a countdown runs, the title is still being typed or the answers slide in.
     */
    public boolean isBusy() {
        return countingDown || (titleView != null && titleView.isRunning()) || (animatorSet != null && animatorSet.isRunning());
    }

    public JZQuestionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        answerValid = true;
        initView();
    }

    public JZQuestionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        answerValid = true;
        initView();
    }

    /**
     * Set by createInputView and cleared for each question; buttons read it when tapped, not when
     * they are created.
     */
    private EditText inputView;

    private AnswerButton createAnswerButton(final ButtonEntity entity) {
        final AnswerButton button = new AnswerButton(getContext());
        if (entity != null) {
            button.setVelocity(entity.velocity);
            button.setText(entity.content);
            try {
                // All three colors share one try block, so one bad color string skips the colors
                // after it.
                if (!TextUtils.isEmpty(entity.color)) button.setBackgroundColor(Color.parseColor(entity.color));
                if (!TextUtils.isEmpty(entity.progress_color))
                    button.setProgressColor(Color.parseColor(entity.progress_color));
                if (!TextUtils.isEmpty(entity.font_color)) button.setTextColor(Color.parseColor(entity.font_color));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        button.setTextSize(answerTextSize);
        button.setGravity(Gravity.CENTER);
        button.setAllCaps(false);
        button.setTypeface(typeface);

        button.setRadius(8);
        // With an empty field the prompt replaces the title and no choice is reported. With text,
        // the choice waits for the server; with no field, it is reported at once with an empty
        // string.
        button.setOnClickListener(view -> {
            if (chooseListener != null) {
                if (inputView != null && TextUtils.isEmpty(inputView.getText())) {
                    answerValid = false;
                    titleView.setTextString("空白？但是，一定要写出来哦。").startFadeInAnimation();
                } else if (inputView != null && !TextUtils.isEmpty(inputView.getText())) {
                    submitInput(inputView.getText().toString(), aBoolean -> {
                        // Only a true result reports the choice; the text is read again at that
                        // point and is empty if a newer question has cleared the field.
                        if (aBoolean) {
                            answerValid = true;
                            chooseListener.onChooseClick(button, entity, inputView == null ? "" : inputView.getText().toString());
                        }
                    });
                } else {
                    answerValid = true;
                    chooseListener.onChooseClick(button, entity, inputView == null ? "" : inputView.getText().toString());
                }
            }
        });
        // Finished button progress runs the same check as a tap.
        button.setOnProgressCompileListener(view -> {
            if (chooseListener != null) {
                if (inputView != null && TextUtils.isEmpty(inputView.getText())) {
                    answerValid = false;
                    titleView.setTextString("空白？但是，一定要写出来哦。").startFadeInAnimation();
                } else if (inputView != null && !TextUtils.isEmpty(inputView.getText())) {
                    submitInput(inputView.getText().toString(), aBoolean -> {
                        if (aBoolean) {
                            answerValid = true;
                            chooseListener.onChooseClick(button, entity, inputView == null ? "" : inputView.getText().toString());
                        }
                    });
                } else {
                    answerValid = true;
                    chooseListener.onChooseClick(button, entity, inputView == null ? "" : inputView.getText().toString());
                }
            }
        });
        return button;
    }

    public EditText createInputView(final String hint) {
        // Also stores the field in inputView, so the answer buttons created afterwards check it.
        inputView = new EditText(getContext());
        // Hint and text colors are set only when a hint is given; otherwise the field keeps its
        // default colors.
        if (!TextUtils.isEmpty(hint)) {
            try {
                if (!TextUtils.isEmpty(hint)) {
                    inputView.setHint(hint);
                    inputView.setHintTextColor(0xFFC1C1C1);
                }
                inputView.setTextColor(0xFF000000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Padding and corner radius are raw pixels, not dp.
        inputView.setPadding(20, 20, 20, 20);
        inputView.setTextSize(answerTextSize);
        inputView.setTypeface(typeface);
        inputView.setGravity(Gravity.TOP);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(8);
        drawable.setColor(0xFFFFFFFF);
        inputView.setBackground(drawable);
        return inputView;
    }

    private CountDownTimer countDownTimer;

    private void submitInput(final String value, ResultCallback<Boolean> callback) {
        final Map<String, Object> param = new HashMap<>();
        param.put("name", value);
        // requestId is null unless setRequest_id was called first.
        param.put("request_id", requestId);
        // AnswerSubmitCallback gets this view and the caller's callback.
        HttpClient.enqueue(RequestBuilder.create(ApiUrls.SUBMIT_INPUT, param), new AnswerSubmitCallback(this, callback));
    }


}
