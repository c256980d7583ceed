package com.melsarel.calendar.home.widget;

import android.os.CountDownTimer;
import android.text.InputFilter;

import com.melsarel.calendar.home.model.question.QuestionModel;

/**
 * The countdown of a question: the title with the seconds left under it; at the end the view is
 * no longer counting down and its listener gets the question's title as the tag.
 */
class QuestionCountdownTimer extends CountDownTimer {
    private final JZQuestionView view;
    private final QuestionModel model;

    QuestionCountdownTimer(JZQuestionView view, long millis, long interval, QuestionModel model) {
        super(millis, interval);
        this.view = view;
        this.model = model;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        view.titleView.setFilters(new InputFilter[0]);
        view.titleView.setText(model.title + "\n" + (millisUntilFinished + 999) / 1000);
    }

    @Override
    public void onFinish() {
        view.countingDown = false;
        view.titleView.setText(model.title);
        if (view.countDownFinishListener != null) {
            view.countDownFinishListener.onCountDownFinish(model.title);
        }
    }
}
