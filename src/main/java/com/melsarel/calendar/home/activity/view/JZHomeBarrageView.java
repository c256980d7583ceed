/*
 * Builds the small "surprise" item views. Their texts come from the shared static
 * AppConfig.surpriseTexts, which getSurprise replaces with a JSON string list from the server.
 * Each generated view gets a random text that avoids the last two picks. Its background and icon
 * rotate through three paired resources.
 */
package com.melsarel.calendar.home.activity.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import com.melsarel.calendar.common.callback.ImageCallback;
import com.melsarel.calendar.common.config.ApiUrls;
import com.melsarel.calendar.common.config.AppConfig;
import com.melsarel.calendar.common.http.callback.HttpCallback;
import com.melsarel.calendar.common.http.HttpClient;
import com.melsarel.calendar.common.http.RequestBuilder;
import com.melsarel.calendar.common.util.LogUtils;
import com.melsarel.calendar.home.HomeBackgrounds;
import com.melsarel.calendar.home.HomeIds;
import com.melsarel.calendar.home.HomeLayouts;
import com.melsarel.calendar.home.DrawableRes;

import java.util.ArrayList;
import java.util.Random;

public class JZHomeBarrageView {
    private final Context mContext;

    private final Random random;
    /**
     * Counts generated views; its parity decides which of the two previous-index slots is
     * overwritten next.
     */
    private int count;
    /**
     * Cycles 0, 1, 2, 0 and indexes bg and bg_icon together.
     */
    private int bgIndex;
    private int preTextIndex1;
    private int preTextIndex2;
    /**
     * bg and bg_icon are read at the same index, so they must keep the same length.
     */
    private final int[] bg;
    private final int[] bg_icon;

    public JZHomeBarrageView(Context context) {
        mContext = context;
        random = new Random();
        bg = new int[]{HomeBackgrounds.up_1, HomeBackgrounds.up_2, HomeBackgrounds.up_3};
        bg_icon = new int[]{DrawableRes.up_1, DrawableRes.up_2, DrawableRes.up_3};
    }

    /**
     * An empty list makes nextInt throw. With one or two texts the last picks may repeat.
     */
    public View generateSurpriseView() {
        LogUtils.log("generateSurpriseView");
        View view = View.inflate(mContext, HomeLayouts.item_surprise, null);
        TextView tvText = view.findViewById(HomeIds.tv_view);
        ImageView ivBg = view.findViewById(HomeIds.iv_view);
        int textIndex = random.nextInt(AppConfig.surpriseTexts.size());
        // Redraws while the pick equals either recent index. Both slots start at 0, so with five
        // texts the first view never gets index 0; after picks 1 and 3 it draws until it hits 0, 2
        // or 4.
        while (AppConfig.surpriseTexts.size() > 2 && (textIndex == preTextIndex1 || textIndex == preTextIndex2)) {
            textIndex = random.nextInt(AppConfig.surpriseTexts.size());
        }
        tvText.setText(AppConfig.surpriseTexts.get(textIndex));
        // The slots alternate: picks 4, 1, 2 leave slot one holding 2 and slot two holding 1.
        if (count % 2 == 0) {
            preTextIndex1 = textIndex;
        } else {
            preTextIndex2 = textIndex;
        }
        count++;
        tvText.setBackgroundResource(bg[bgIndex]);
        ivBg.setImageResource(bg_icon[bgIndex]);
        bgIndex++;
        if (bgIndex >= bg.length) {
            bgIndex = 0;
        }
        return view;
    }

    public void getSurprise(ImageCallback callback) {
        HttpClient.request(RequestBuilder.build(ApiUrls.SURPRISE_LIST, null), new HttpCallback<String>() {
            @Override
            protected void onSuccess(String data, int code) {
                Gson gson = new Gson();
                // Replaces the shared list as a whole, and the callback is told only on success.
                AppConfig.surpriseTexts = gson.fromJson(data, new TypeToken<ArrayList<String>>() {
                }.getType());
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

}
