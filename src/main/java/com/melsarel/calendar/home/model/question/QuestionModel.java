/*
 * Serves two roles: a parsed question screen (title, answer buttons, scenery layers, countdown)
 * and a holder of request methods that call the backend. The builder-style setters and add return
 * this so a model can be assembled in one chain. Most request methods build a parameter map from
 * the device's current local date, time and AppConfig's address, send it through HttpClient, and
 * report the result through a ResultCallback. Every request reports null on HTTP failure, and the
 * ones that parse strings also report null for empty or unparsable replies, so callers must check
 * for null. None of the request methods read or change this instance's fields.
 */
package com.melsarel.calendar.home.model.question;

import android.text.TextUtils;

import com.melsarel.calendar.common.callback.ResultCallback;
import com.melsarel.calendar.common.config.ApiUrls;
import com.melsarel.calendar.common.config.AppConfig;
import com.melsarel.calendar.common.http.callback.HttpCallback;
import com.melsarel.calendar.common.http.callback.ListHttpCallback;
import com.melsarel.calendar.common.http.HttpClient;
import com.melsarel.calendar.common.http.RequestBuilder;
import com.melsarel.calendar.home.model.JZDivinationReportEntity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class QuestionModel {
    /**
     * White by default; a parsed response may replace it.
     */
    public String font_color = "#FFFFFF";

    public List<ButtonEntity> answers;

    public CatEntity cat;

    public GrassEntity grass;

    public String inputHintText;

    public List<MountEntity> mount;

    public String request_id;

    public SkyEntity sky;

    public String title;

    /**
     * Stays 0 unless the two-argument constructor or parsing sets it.
     */
    public int countdownSecond; // 倒计时秒数


    public QuestionModel() {
    }

    public QuestionModel(String title) {
        this.title = title;
    }

    public QuestionModel(String title, int countdownSecond) {
        this.title = title;
        this.countdownSecond = countdownSecond;
    }

    /**
     * Appends a button and creates the list on first use. A null button is ignored, so answers
     * stays null when only nulls were added.
     */
    public QuestionModel add(ButtonEntity buttonEntity) {
        if (buttonEntity == null) {
            return this;
        }
        if (answers == null) {
            answers = new ArrayList<>();
        }

        answers.add(buttonEntity);
        return this;
    }

    public void chat(String chat_id, final ResultCallback<ChatEntity> listener) {
        // Calendar.getInstance uses the default time zone, so the values sent follow the device
        // clock. MONTH is zero-based, hence the +1: March reads as 2 and is sent as 3.
        Calendar calendar = Calendar.getInstance();
        Map<String, Object> map = new HashMap<>();
        map.put("year", calendar.get(Calendar.YEAR));
        map.put("month", calendar.get(Calendar.MONTH) + 1);
        map.put("day", calendar.get(Calendar.DAY_OF_MONTH));
        map.put("hour", calendar.get(Calendar.HOUR_OF_DAY));
        map.put("minute", calendar.get(Calendar.MINUTE));
        map.put("address", AppConfig.getAddress());
        map.put("chat_id",chat_id);

        HttpClient.request(RequestBuilder.build(ApiUrls.CHAT, map), new HttpCallback<ChatEntity>() {
            @Override
            protected void onSuccess(final ChatEntity chat, int httpCode) {
                listener.onResult(chat);
            }

            @Override
            protected void onFailure(int errorCode, Object errorMsg) {
                // The error code and message are dropped; the listener sees only null.
                listener.onResult(null);
            }
        });
    }

    /**
     * Sends the same time and address parameters as chat but without chat_id. ListHttpCallback
     * parses the reply as a list of chat items.
     */
    public void chatList(final ResultCallback<List<ChatEntity>> listener) {
        Calendar calendar = Calendar.getInstance();
        Map<String, Object> map = new HashMap<>();
        map.put("year", calendar.get(Calendar.YEAR));
        map.put("month", calendar.get(Calendar.MONTH) + 1);
        map.put("day", calendar.get(Calendar.DAY_OF_MONTH));
        map.put("hour", calendar.get(Calendar.HOUR_OF_DAY));
        map.put("minute", calendar.get(Calendar.MINUTE));
        map.put("address", AppConfig.getAddress());

        HttpClient.request(RequestBuilder.build(ApiUrls.CHAT_LIST, map), new ListHttpCallback<ChatEntity>() {
            @Override
            protected void onSuccess(final List<ChatEntity> chats, int httpCode) {
                listener.onResult(chats);
            }

            @Override
            protected void onFailure(int errorCode, Object errorMsg) {
                listener.onResult(null);
            }
        });
    }

    /**
     * Fetches a fixed JSON document from the CDN with a null parameter map and parses it straight
     * into a new QuestionModel. No time or address is sent.
     */
    public void commonInfoEyesClose(final ResultCallback<QuestionModel> listener) {

        HttpClient.request(RequestBuilder.buildUrl(ApiUrls.CDN_URL + "/apk/eyes_close.json", null), new HttpCallback<QuestionModel>() {
            @Override
            protected void onSuccess(QuestionModel questionModel, int httpCode) {
                listener.onResult(questionModel);
            }

            @Override
            protected void onFailure(int errorCode, Object errorMsg) {
                listener.onResult(null);
            }
        });
    }

    /**
     * 获取一些通用的数据 如按钮名字
     */
    public void commonInfoEyesOpen(final ResultCallback<QuestionModel> listener) {

        // Same as commonInfoEyesClose but reads the eyes_open document instead.
        HttpClient.request(RequestBuilder.buildUrl(ApiUrls.CDN_URL + "/apk/eyes_open.json", null), new HttpCallback<QuestionModel>() {
            @Override
            protected void onSuccess(QuestionModel questionModel, int httpCode) {
                listener.onResult(questionModel);
            }

            @Override
            protected void onFailure(int errorCode, Object errorMsg) {
                listener.onResult(null);
            }
        });
    }

    /**
     * Reports the reading as a two-entry map with the keys content and request_id rather than as a
     * typed entity.
     */
    public void now(final ResultCallback<Map<String, String>> listener) {
        Calendar calendar = Calendar.getInstance();
        Map<String, Object> map = new HashMap<>();
        map.put("year", calendar.get(Calendar.YEAR));
        map.put("month", calendar.get(Calendar.MONTH) + 1);
        map.put("day", calendar.get(Calendar.DAY_OF_MONTH));
        map.put("hour", calendar.get(Calendar.HOUR_OF_DAY));
        map.put("minute", calendar.get(Calendar.MINUTE));
        map.put("address", AppConfig.getAddress());

        // Asks for the raw body as a String so this method can inspect the fields itself.
        HttpClient.request(RequestBuilder.build(ApiUrls.NOW, map), new HttpCallback<String>() {
            @Override
            protected void onSuccess(String response, int httpCode) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // optString returns an empty string instead of throwing when a key is missing.
                    // A reply of {"request_id":"r1"} therefore gives null, while {"content":"x"}
                    // gives a map whose request_id is empty.
                    String content = jsonObject.optString("content");
                    String request_id = jsonObject.optString("request_id");
                    if (!TextUtils.isEmpty(content)) {
                        // 结果正常
                        Map<String, String> map1 = new HashMap<>();
                        map1.put("content", content);
                        map1.put("request_id", request_id);
                        listener.onResult(map1);
                    } else {
                        listener.onResult(null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.onResult(null);
                }
            }

            @Override
            protected void onFailure(int errorCode, Object errorMsg) {
                listener.onResult(null);
            }
        });
    }

    /**
     * 请求推送占卜结果
     */
    public void push(String name, String request_id, final ResultCallback<JZDivinationReportEntity> listener) {
        // Sends the name and request_id together with the current time and address, plus a fixed
        // source value of "0".
        Map<String, Object> map = new HashMap<>();

        Calendar calendar = Calendar.getInstance();
        map.put("year", calendar.get(Calendar.YEAR));
        map.put("month", calendar.get(Calendar.MONTH) + 1);
        map.put("day", calendar.get(Calendar.DAY_OF_MONTH));
        map.put("hour", calendar.get(Calendar.HOUR_OF_DAY));
        map.put("minute", calendar.get(Calendar.MINUTE));
        map.put("address", AppConfig.getAddress());
        map.put("request_id", request_id);
        map.put("name", name);
        map.put("source","0");

        // The callback is built before the request and handed to HttpClient below; as in the other
        // methods, failure maps to null.
        HttpCallback<JZDivinationReportEntity> requestCallback = new HttpCallback<JZDivinationReportEntity>() {
            @Override
            protected void onSuccess(JZDivinationReportEntity report, int httpCode) {
                listener.onResult(report);
            }

            @Override
            protected void onFailure(int errorCode, Object errorMsg) {
                listener.onResult(null);
            }
        };

        HttpClient.request(RequestBuilder.build(ApiUrls.PUSH, map), requestCallback);
    }

    /**
     * Sends only request_id; unlike the other backend calls, no time or address is added.
     */
    public void question(String request_id, final ResultCallback<QuestionModel> listener) {
        Map<String, Object> map = new HashMap<>();
        map.put("request_id", request_id);
        HttpClient.request(RequestBuilder.build(ApiUrls.QUESTION, map), new HttpCallback<QuestionModel>() {
            @Override
            protected void onSuccess(QuestionModel model, int httpCode) {
                listener.onResult(model);
            }

            @Override
            protected void onFailure(int errorCode, Object errorMsg) {
                listener.onResult(null);
            }
        });
    }

    public QuestionModel setCat(CatEntity cat) {
        this.cat = cat;
        return this;
    }

    public QuestionModel setGrass(GrassEntity grass) {
        this.grass = grass;
        return this;
    }

    /**
     * Writes the inputHintText field; note that the setter name differs from the field name.
     */
    public QuestionModel setInputHint(String inputHint) {
        this.inputHintText = inputHint;
        return this;
    }

    public QuestionModel setMount(List<MountEntity> mount) {
        this.mount = mount;
        return this;
    }

    public QuestionModel setRequestId(String requestId) {
        request_id = requestId;
        return this;
    }

    public QuestionModel setSky(SkyEntity sky) {
        this.sky = sky;
        return this;
    }


    /**
     * Reports content only when the reply has solar_time true and non-empty content. optBoolean
     * gives false for a missing key, so {"content":"x"} alone yields null, while
     * {"solar_time":true,"content":"x"} yields "x".
     */
    public void solarTime(String request_id, final ResultCallback<String> listener) {
        Calendar calendar = Calendar.getInstance();
        Map<String, Object> map = new HashMap<>();
        map.put("year", calendar.get(Calendar.YEAR));
        map.put("month", calendar.get(Calendar.MONTH) + 1);
        map.put("day", calendar.get(Calendar.DAY_OF_MONTH));
        map.put("hour", calendar.get(Calendar.HOUR_OF_DAY));
        map.put("minute", calendar.get(Calendar.MINUTE));
        map.put("address", AppConfig.getAddress());
        map.put("request_id", request_id);

        HttpClient.request(RequestBuilder.build(ApiUrls.SOLAR_TIME, map), new HttpCallback<String>() {
            @Override
            protected void onSuccess(String jsonStr, int httpCode) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    boolean solar_time = jsonObject.optBoolean("solar_time");
                    String content = jsonObject.optString("content");
                    if (solar_time && !TextUtils.isEmpty(content)) {
                        // 结果正常
                        listener.onResult(content);
                    } else {
                        listener.onResult(null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.onResult(null);
                }

            }

            @Override
            protected void onFailure(int errorCode, Object errorMsg) {
                listener.onResult(null);
            }

        });
    }


}
