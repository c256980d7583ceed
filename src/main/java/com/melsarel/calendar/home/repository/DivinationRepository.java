package com.melsarel.calendar.home.repository;

import com.melsarel.calendar.common.callback.ResultCallback;
import com.melsarel.calendar.home.model.JZDivinationReportEntity;
import com.melsarel.calendar.home.model.question.QuestionModel;

/**
 * The screens of the divination chat, each a QuestionModel in its scene, and its reports. Every
 * load answers once, with a model (an error model when the server fails).
 */
public interface DivinationRepository {

    interface ReportResult {
        void onResult(int httpCode, JZDivinationReportEntity report);
    }

    void loadHome(ResultCallback<QuestionModel> callback);

    void loadHomeAfterLogin(ResultCallback<QuestionModel> callback);

    void loadLoginRequired(ResultCallback<QuestionModel> callback);

    void loadChatHome(ResultCallback<QuestionModel> callback);

    void loadChat(String tag, ResultCallback<QuestionModel> callback);

    void loadTellTime(ResultCallback<QuestionModel> callback);

    void loadSolarTime(String requestId, ResultCallback<QuestionModel> callback);

    void loadQuestion(ResultCallback<QuestionModel> callback);

    void loadNext1(String requestId, ResultCallback<QuestionModel> callback);

    void loadNext2(String requestId, ResultCallback<QuestionModel> callback);

    void loadNext3(String requestId, ResultCallback<QuestionModel> callback);

    void loadWait(ResultCallback<QuestionModel> callback);

    void loadStartCalculating(ResultCallback<QuestionModel> callback);

    void loadWaitHint(ResultCallback<QuestionModel> callback);

    void loadCalculating(ResultCallback<QuestionModel> callback);

    void loadComputing(ResultCallback<QuestionModel> callback);

    void loadReportComplete(ResultCallback<QuestionModel> callback);

    void loadReportPending(ResultCallback<QuestionModel> callback);

    void loadPayError(ResultCallback<QuestionModel> callback);

    /** The report of the request, for the question asked; null when it could not be made. */
    void createReport(String requestId, String answer, ResultCallback<JZDivinationReportEntity> callback);

    void queryReport(String id, boolean author, ReportResult callback);

    QuestionModel buildErrorModel(String msg, String btn, String type);
}
