/*
 * Builds each chat screen as a QuestionModel, either locally from fixed text and typed buttons or
 * from a server call made through the shared requests model, and passes it through inScene.
 * inScene copies the sky, mount, grass and cat of a cached scene model onto the screen before
 * delivering it. The two scene models are fetched on first need and kept for the life of this
 * repository. The failed chat, time and step calls return an error model with one retry button
 * instead. The report query goes straight through HttpClient and skips the scene and the finishing
 * check.
 */
package com.melsarel.calendar.home.repository;

import android.app.Activity;

import com.melsarel.calendar.common.callback.ResultCallback;
import com.melsarel.calendar.common.config.ApiUrls;
import com.melsarel.calendar.common.http.HttpClient;
import com.melsarel.calendar.common.http.RequestBuilder;
import com.melsarel.calendar.common.http.callback.HttpCallback;
import com.melsarel.calendar.home.model.JZDivinationReportEntity;
import com.melsarel.calendar.home.model.question.ButtonEntity;
import com.melsarel.calendar.home.model.question.ChatEntity;
import com.melsarel.calendar.home.model.question.QuestionModel;

import java.util.HashMap;
import java.util.Map;

/**
 * The divination chat through QuestionModel's requests: the time, the true solar time, the steps of
 * a request, the chats and the report come from the server; the scene (the cat with its eyes open,
 * or closed while the user ponders and the hexagram is cast) is fetched once of each.
 */
public class DivinationRepositoryImpl implements DivinationRepository {
    private static final String NETWORK_ERROR = "诶？网络似乎断开了。";

    private final Activity activity;
    /**
     * Used here only to make server calls; it is never delivered as a screen itself.
     */
    private final QuestionModel requests = new QuestionModel();
    /**
     * Both stay null until their first fetch succeeds, and a failed fetch leaves them null, so the
     * next screen of that scene tries again.
     */
    private QuestionModel eyesOpen;
    private QuestionModel eyesClose;

    public DivinationRepositoryImpl(Activity activity) {
        this.activity = activity;
    }

    private static ButtonEntity button(String content, String type) {
        return new ButtonEntity().setContent(content).setType(type);
    }

    /**
     * Each call site passes its own retry type, for example retryChatList from loadChatHome, so
     * the caller can tell which load failed.
     */
    private QuestionModel networkError(String type) {
        return buildErrorModel(NETWORK_ERROR, "再试一次", type);
    }

    /** Puts the model into the scene, fetching the scene the first time, and hands it on. */
    private void inScene(boolean eyesOpened, QuestionModel model, ResultCallback<QuestionModel> callback) {
        QuestionModel scene = eyesOpened ? eyesOpen : eyesClose;
        if (scene == null) {
            // On a failed fetch (null) the screen is delivered bare, without scene fields. On
            // success the scene is cached and inScene calls itself, which now finds it and takes
            // the copy branch, so the recursion goes only one level deep.
            ResultCallback<QuestionModel> fetched = loaded -> {
                if (loaded == null) {
                    deliver(model, callback);
                    return;
                }
                if (eyesOpened) {
                    eyesOpen = loaded;
                } else {
                    eyesClose = loaded;
                }
                inScene(eyesOpened, model, callback);
            };
            if (eyesOpened) {
                requests.commonInfoEyesOpen(fetched);
            } else {
                requests.commonInfoEyesClose(fetched);
            }
            // Nothing is delivered on this path until the fetch answers; delivery then happens
            // from fetched.
            return;
        }
        // The setters chain and return the model itself, so the same screen object, now carrying
        // the scene's four fields, is what the callback receives.
        deliver(model.setSky(scene.sky).setMount(scene.mount).setGrass(scene.grass).setCat(scene.cat), callback);
    }

    private void deliver(QuestionModel model, ResultCallback<QuestionModel> callback) {
        // A finishing activity gets no result at all: the callback is skipped rather than called
        // with null.
        if (!activity.isFinishing()) {
            callback.onResult(model);
        }
    }

    private void home(String title, ResultCallback<QuestionModel> callback) {
        inScene(true, new QuestionModel(title).add(button("我想起一卦", "tellTime"))
                .add(button("我的卦象", "list")).add(button("随便聊聊", "chatList")), callback);
    }

    @Override
    public void loadHome(ResultCallback<QuestionModel> callback) {
        home("喵～我是占卜猫。心里有事，不妨起一卦。", callback);
    }

    @Override
    public void loadHomeAfterLogin(ResultCallback<QuestionModel> callback) {
        home("登录好了。心里有事，不妨起一卦。", callback);
    }

    @Override
    public void loadLoginRequired(ResultCallback<QuestionModel> callback) {
        inScene(true, new QuestionModel("起卦之前，要先登录哦。").add(button("去登录", "login")).add(button("先不了", "exitChat")), callback);
    }

    @Override
    public void loadChatHome(ResultCallback<QuestionModel> callback) {
        requests.chatList(chats -> {
            if (chats == null) {
                deliver(networkError("retryChatList"), callback);
                return;
            }
            QuestionModel model = new QuestionModel("想聊点什么？");
            // Only the first three chats become buttons: 5 chats give subList(0, 3), 2 give
            // subList(0, 2), and an empty list leaves just the exit button.
            for (ChatEntity chat : chats.subList(0, Math.min(3, chats.size()))) {
                // The chat's id rides on the button as its tag, the value loadChat takes.
                model.add(button(chat.title, "chat").setTag(chat.id));
            }
            inScene(true, model.add(button("不聊了", "exitChat")), callback);
        });
    }

    @Override
    public void loadChat(String tag, ResultCallback<QuestionModel> callback) {
        requests.chat(tag, chat -> {
            if (chat == null) {
                QuestionModel error = networkError("retryChat");
                // answers.get(0) is the single button networkError adds; it keeps the tag so a
                // retry asks for the same chat.
                error.answers.get(0).setTag(tag);
                deliver(error, callback);
                return;
            }
            QuestionModel model = new QuestionModel(chat.content);
            // A chat without param gets only the exit button; each reply button (at most three)
            // has type chatList.
            if (chat.param != null) {
                for (ChatEntity.ChatButtonEntity reply : chat.param.subList(0, Math.min(3, chat.param.size()))) {
                    model.add(button(reply.text, "chatList"));
                }
            }
            inScene(true, model.add(button("不聊了", "exitChat")), callback);
        });
    }

    @Override
    public void loadTellTime(ResultCallback<QuestionModel> callback) {
        requests.now(now -> {
            if (now == null) {
                deliver(networkError("retryTellTime"), callback);
                return;
            }
            // The server's map gives both the text and the request_id, which this screen carries
            // on for loadSolarTime and the next steps.
            inScene(true, new QuestionModel(now.get("content")).setRequestId(now.get("request_id"))
                    .add(button("好的", "question")).add(button("换成真太阳时", "solarTime")), callback);
        });
    }

    @Override
    public void loadSolarTime(String requestId, ResultCallback<QuestionModel> callback) {
        // A failed solar time (null) falls back to fixed text rather than an error model, so this
        // load has no retry and always shows the same single button.
        requests.solarTime(requestId, content -> inScene(true,
                new QuestionModel(content != null ? content : "没能算出真太阳时，就按当地时间起卦吧。").add(button("好的", "question")), callback));
    }

    @Override
    public void loadQuestion(ResultCallback<QuestionModel> callback) {
        // The question screen takes typed input, with a hint, and its only button has type next1.
        inScene(true, new QuestionModel("把你想问的事写下来，一件事，一句话。").setInputHint("比如：这次面试能过吗？")
                .add(button("写好了", "next1")), callback);
    }

    /** The request's next step, as the server leads it. */
    private void next(String requestId, String retryType, ResultCallback<QuestionModel> callback) {
        // The server's model is the screen itself; the requestId is set on it again so the step
        // after can pass it back.
        requests.question(requestId, model -> {
            if (model == null) {
                deliver(networkError(retryType), callback);
            } else {
                inScene(true, model.setRequestId(requestId), callback);
            }
        });
    }

    @Override
    public void loadNext1(String requestId, ResultCallback<QuestionModel> callback) {
        // The three steps share next and differ only in the retry type of their error screen.
        next(requestId, "retryNext1", callback);
    }

    @Override
    public void loadNext2(String requestId, ResultCallback<QuestionModel> callback) {
        next(requestId, "retryNext2", callback);
    }

    @Override
    public void loadNext3(String requestId, ResultCallback<QuestionModel> callback) {
        next(requestId, "retryNext3", callback);
    }

    @Override
    public void loadWait(ResultCallback<QuestionModel> callback) {
        inScene(true, new QuestionModel("不急，我等你。准备好了再开始。").add(button("开始起卦", "startCalculating")), callback);
    }

    @Override
    public void loadStartCalculating(ResultCallback<QuestionModel> callback) {
        // Eyes-closed scene, with no buttons, for the pondering and casting screens.
        inScene(false, new QuestionModel("现在，默想你的问题", 5), callback);
    }

    @Override
    public void loadWaitHint(ResultCallback<QuestionModel> callback) {
        inScene(false, new QuestionModel("默想好了吗？好了就起卦。").add(button("起卦", "calculating"))
                .add(button("再默想一会儿", "startCalculating")), callback);
    }

    @Override
    public void loadCalculating(ResultCallback<QuestionModel> callback) {
        inScene(false, new QuestionModel("正在起卦中", 3), callback);
    }

    @Override
    public void loadComputing(ResultCallback<QuestionModel> callback) {
        inScene(true, new QuestionModel("卦起好了。").add(button("立即开卦", "result"))
                .add(button("打赏占卜猫，解锁完整解读", "pay")), callback);
    }

    @Override
    public void loadReportComplete(ResultCallback<QuestionModel> callback) {
        inScene(true, new QuestionModel("完整的解读好了。").add(button("立即开卦", "result")).add(button("回首页", "exitChat")), callback);
    }

    @Override
    public void loadReportPending(ResultCallback<QuestionModel> callback) {
        inScene(true, new QuestionModel("解读还在排队，稍后再来看看。").add(button("刷新", "refresh")).add(button("回首页", "exitChat")), callback);
    }

    @Override
    public void loadPayError(ResultCallback<QuestionModel> callback) {
        inScene(true, new QuestionModel("支付没有完成。").add(button("再试一次", "pay")).add(button("立即开卦", "result")), callback);
    }

    @Override
    public void createReport(String requestId, String answer, ResultCallback<JZDivinationReportEntity> callback) {
        // push takes the answer before the requestId, the reverse of this method's parameter
        // order.
        requests.push(answer, requestId, callback);
    }

    @Override
    public void queryReport(String id, boolean author, ReportResult callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("report_id", id);
        params.put("is_author", author);
        // On failure the HTTP code is still passed on, with a null report, so the caller can
        // branch on the code.
        HttpClient.request(RequestBuilder.build(ApiUrls.DIVINATION_REPORT, params), new HttpCallback<JZDivinationReportEntity>() {
            @Override
            protected void onSuccess(JZDivinationReportEntity report, int code) {
                callback.onResult(code, report);
            }

            @Override
            protected void onFailure(int code, Object error) {
                callback.onResult(code, null);
            }
        });
    }

    @Override
    public QuestionModel buildErrorModel(String msg, String btn, String type) {
        // The model has exactly one button; networkError builds its retry screens through here.
        return new QuestionModel(msg).add(button(btn, type));
    }
}
