/*
 * Turns the server's reply to a submitted input into a boolean: any success gives true, whatever
 * the data. A failure writes straight into the JZQuestionView's fields before reporting false.
 */
package com.melsarel.calendar.home.widget;

import com.melsarel.calendar.common.callback.ResultCallback;
import com.melsarel.calendar.common.http.callback.HttpCallback;
import com.melsarel.calendar.common.model.JZHttpErrorModel;

/** The server's answer to a submitted input: true goes on; a refusal is typed as the title. */
class AnswerSubmitCallback extends HttpCallback<String> {
    private final JZQuestionView view;
    private final ResultCallback<Boolean> callback;

    AnswerSubmitCallback(JZQuestionView view, ResultCallback<Boolean> callback) {
        this.view = view;
        this.callback = callback;
    }

    @Override
    protected void onSuccess(String data, int code) {
        callback.onResult(true);
    }

    @Override
    protected void onFailure(int code, Object error) {
        // Cleared before the callback runs, so the caller already sees the answer as invalid.
        view.answerValid = false;
        // String.valueOf turns a null message into the text "null".
        view.titleView.setTextString(String.valueOf(JZHttpErrorModel.messageOf(error))).startFadeInAnimation();
        callback.onResult(false);
    }
}
