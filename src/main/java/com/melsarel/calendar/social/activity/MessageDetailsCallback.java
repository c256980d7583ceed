/*
 * Handles the reply to a conversation request, and either path first hides the loading view.
 * Success stores the conversation on the activity before bindMessage reads it. Failure shows the
 * server's message in a box whose OK finishes the activity.
 */
package com.melsarel.calendar.social.activity;

import com.melsarel.calendar.common.dialog.DialogUtils;
import com.melsarel.calendar.common.http.callback.HttpCallback;
import com.melsarel.calendar.common.model.JZHttpErrorModel;
import com.melsarel.calendar.common.model.JZMsgBoxEntity;
import com.melsarel.calendar.social.model.MessageModule;

/** The conversation fetched by its id: shown, or the server's refusal with OK closing the screen. */
class MessageDetailsCallback extends HttpCallback<MessageModule> {

    private final MessageDetailsActivity activity;

    MessageDetailsCallback(MessageDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onSuccess(MessageModule data, int code) {
        activity.hideLoading();
        activity.message = data;
        activity.bindMessage();
    }

    @Override
    protected void onFailure(int code, Object error) {
        activity.hideLoading();
        // error must be a JZHttpErrorModel or the cast throws; a null message shows as "null"
        // through String.valueOf.
        DialogUtils.showMessage(activity, new JZMsgBoxEntity(String.valueOf(((JZHttpErrorModel) error).getErrMsg()), "face_0"),
                new DialogUtils.DialogButton("确定", new MessageDetailsErrorListener(activity)));
    }
}
