package com.melsarel.calendar.china.receiver;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.sdk.android.push.MessageReceiver;
import com.alibaba.sdk.android.push.notification.CPushMessage;

import java.util.Map;

import com.melsarel.calendar.common.router.UrlOpener;

import org.json.JSONException;
import org.json.JSONObject;

import com.melsarel.calendar.common.util.LogUtils;
import com.melsarel.calendar.common.utils.MapUtils;

/**
 * Receives callbacks from the Alibaba push SDK. Only the opening of a notification triggers an
 * action; every other callback just logs.
 */
public class PushReceiver extends MessageReceiver {

	/**
	 * 通知到达时回调
	 * @param context 通知到达的上下文
	 * @param title   通知标题
	 * @param summary 通知内容
	 * @param extraMap 通知附加字段
	 */
	@Override
	protected void onNotification(Context context, String title, String summary, Map<String, String> extraMap) {
		LogUtils.info("阿里Receiver - > onNotification: title = " + title + " \t summary = " + summary + "\t extralMap = " + MapUtils.format(extraMap));
	}

	/**
	 * 处理推送打开事件
	 * @param context 上下文
	 * @param title   通知标题
	 * @param summary 通知内容
	 * @param extraMap 通知附加字段
	 */
	@Override
	protected void onNotificationOpened(Context context, String title, String summary, String extraMap) {
		// Unlike the other callbacks, the extras arrive here as a JSON string, not a map.
		LogUtils.info("阿里Receiver - > onNotificationOpened: title = " + title + " \t summary = " + summary + "\t extraMap = " + extraMap);
		// A null or empty extra string skips parsing. Otherwise it must be a JSON object, and a
		// malformed one is only logged, with nothing opened.
		if (!TextUtils.isEmpty(extraMap)) {
			try {
				JSONObject jsonObject = new JSONObject(extraMap);
				// optString returns "" when "url" is absent, so UrlOpener gets an empty string
				// rather than null.
				String url = jsonObject.optString("url");
				new UrlOpener(context).open(url);
			} catch (JSONException e) {
				LogUtils.error(e.getMessage());
			}
		}
	}

	/**
	 * 应用内收到通知时回调
	 * @param context 上下文
	 * @param title   标题
	 * @param summary 内容
	 * @param extraMap 拓展参数
	 * @param openType 打开动作
	 * @param openActivity 打开Activity的动作content
	 * @param openUrl URL
	 */
	@Override
	protected void onNotificationReceivedInApp(Context context, String title, String summary, Map<String, String> extraMap, int openType, String openActivity, String openUrl) {
		LogUtils.info("阿里Receiver - > onNotificationReceivedInApp: title  = " + title + "\t summary = " + summary + "\t extraMap = " + MapUtils.format(extraMap) +
					"\topenType = "+ openType + "\t openActivity = " + openActivity + "\t openUrl = " + openUrl);
	}

	/**
	 * 通知删除回调
	 * @param context 上下文
	 * @param id 消息ID
	 */
	@Override
	protected void onNotificationRemoved(Context context, String id) {
		LogUtils.info("阿里Receiver - > onNotificationRemoved: messageId  = " + id);
	}

	/**
	 * 消息到达回调
	 * @param context 上下文
	 * @param message 消息
	 */
	@Override
	protected void onMessage(Context context, CPushMessage message) {
		LogUtils.info("阿里Receiver - > onMessage:" + message.getContent());
	}

	/**
	 * 处理没有动作的通知点击
	 * @param context 上下文
	 * @param title 标题
	 * @param summary 内容
	 * @param extraMap 附加参数
	 */
	@Override
	protected void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap) {
		LogUtils.info("阿里Receiver - > onNotificationClickedWithNoAction: title = " + title + " \t summary = " + summary + "\t extraMap = " + extraMap);
	}

}
