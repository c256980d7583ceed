/*
 * Decides, per feature, whether the app shows it, based on the distribution channel and on codes
 * held in the nested Huawei object. On any channel other than huawei (case-insensitive), every
 * show method returns true. On huawei, a missing Huawei object hides everything, and a feature is
 * hidden only when its code equals AppInfoUtil.getChannelCode() and visible is false. A feature
 * code of 0, or any negative other than -1, defers to showAll, which compares the all field the
 * same way. Creating a Huawei instance reads, and may write, the shared preferences that feed
 * visible.
 */
package com.melsarel.calendar.common.model;

import android.text.TextUtils;

import com.bratato.sdk.common.config.SdkConfig;
import com.melsarel.calendar.AppHolder;
import com.melsarel.calendar.common.utils.AppInfoUtil;
import com.melsarel.calendar.common.util.LogUtils;
import com.melsarel.calendar.common.utils.SpUtils;
import com.melsarel.calendar.common.util.UserUtils;

public class JZVersionDownloadEntity {
    /**
     * When null, every show method hides its feature on the huawei channel.
     */
    public Huawei huawei;
    public int calendar;
    public int calendar_google;
    public String calendar_size;
    public String calendar_google_size;

    public boolean showAccount(){
        if (AppInfoUtil.getChannel().equalsIgnoreCase("huawei")){
            if (huawei == null) return false;
            // Only codes above zero, or exactly -1, count as set for this feature; 0 and other
            // negatives fall through to the all rule below.
            if (huawei.account_hide_code > 0 || huawei.account_hide_code == -1){
                // With a channel code of 120, for example: a code of 120 with visible false hides
                // the entry, while a code of 119 shows it.
                boolean c = huawei.account_hide_code != AppInfoUtil.getChannelCode();
                if (huawei.visible || c){
                    return true;
                }else {
                    return false;
                }
            }
            // The per-feature code is unset, so the shared all field decides.
            return showAll();
        }
        // Channels other than huawei always show the feature.
        return true;
    }

    /**
     * Same rule as showAccount, keyed on match_hide_code.
     */
    public boolean showMatch(){
        if (AppInfoUtil.getChannel().equalsIgnoreCase("huawei")){
            if (huawei == null) return false;
            if (huawei.match_hide_code > 0 || huawei.match_hide_code == -1){
                boolean c = huawei.match_hide_code != AppInfoUtil.getChannelCode();
                if (huawei.visible || c){
                    return true;
                }else {
                    return false;
                }
            }
            return showAll();
        }
        return true;
    }

    public boolean showWallpaper(){
        if (AppInfoUtil.getChannel().equalsIgnoreCase("huawei")){
            if (huawei == null) return false;
            // wallpaper and vipTrend have no _hide_code suffix but are read exactly like the other
            // hide codes.
            if (huawei.wallpaper > 0 || huawei.wallpaper == -1){
                boolean c = huawei.wallpaper != AppInfoUtil.getChannelCode();
                if (huawei.visible || c){
                    return true;
                }else {
                    return false;
                }
            }
            return showAll();
        }
        return true;
    }

    public boolean showVipTrend(){
        if (AppInfoUtil.getChannel().equalsIgnoreCase("huawei")){
            if (huawei == null) return false;
            if (huawei.vipTrend > 0 || huawei.vipTrend == -1){
                boolean c = huawei.vipTrend != AppInfoUtil.getChannelCode();
                if (huawei.visible || c){
                    return true;
                }else {
                    return false;
                }
            }
            return showAll();
        }
        return true;
    }

    /**
     * Same rule as showAccount, keyed on divination_hide_code; showDivinationChat uses
     * divination_chat_hide_code independently.
     */
    public boolean showDivination(){
        if (AppInfoUtil.getChannel().equalsIgnoreCase("huawei")){
            if (huawei == null) return false;
            if (huawei.divination_hide_code > 0 || huawei.divination_hide_code == -1){
                boolean c = huawei.divination_hide_code != AppInfoUtil.getChannelCode();
                if (huawei.visible || c){
                    return true;
                }else {
                    return false;
                }
            }
            return showAll();
        }
        return true;
    }

    public boolean showDivinationChat(){
        if (AppInfoUtil.getChannel().equalsIgnoreCase("huawei")){
            if (huawei == null) return false;
            if (huawei.divination_chat_hide_code > 0 || huawei.divination_chat_hide_code == -1){
                boolean c = huawei.divination_chat_hide_code != AppInfoUtil.getChannelCode();
                if (huawei.visible || c){
                    return true;
                }else {
                    return false;
                }
            }
            return showAll();
        }
        return true;
    }

    public boolean showChabazi(){
        if (AppInfoUtil.getChannel().equalsIgnoreCase("huawei")){
            if (huawei == null) return false;
            if (huawei.chabazi_hide_code > 0 || huawei.chabazi_hide_code == -1){
                boolean c = huawei.chabazi_hide_code != AppInfoUtil.getChannelCode();
                if (huawei.visible || c){
                    return true;
                }else {
                    return false;
                }
            }
            return showAll();
        }
        return true;
    }

    /** 华为渠道下：当 all 与当前版本码相同且未设为可见时隐藏 */
    public boolean showAll(){
        if (AppInfoUtil.getChannel().equalsIgnoreCase("huawei")){
            if (huawei == null) return false;
            // Unlike the per-feature checks, all is compared even when it is 0 or negative, so it
            // hides only on an exact match, e.g. all 120 with channel code 120.
            boolean c = huawei.all != AppInfoUtil.getChannelCode();
            if (huawei.visible || c){
                return true;
            }else {
                return false;
            }
        }
        return true;
    }

    /**
     * Same rule as showAccount, keyed on eyelids_hide_code.
     */
    public boolean showEyelids(){
        if (AppInfoUtil.getChannel().equalsIgnoreCase("huawei")){
            if (huawei == null) return false;
            if (huawei.eyelids_hide_code > 0 || huawei.eyelids_hide_code == -1){
                boolean c = huawei.eyelids_hide_code != AppInfoUtil.getChannelCode();
                if (huawei.visible || c){
                    return true;
                }else {
                    return false;
                }
            }
            return showAll();
        }
        return true;
    }

    /**
     * Holds the per-feature codes plus the visible override; when visible is true, every show
     * method returns true on huawei, whatever the codes are.
     */
    public static class Huawei {
        /**
         * all - int 华为隐藏表示
         * account_hide_code:int 隐藏生辰 如果存在则只为此属性判断 不存在时以 all 为准
         */
        public boolean visible = false;
        public int account_hide_code;
        public int all;
        public int vipTrend;
        public int wallpaper;
        public int match_hide_code;
        public int divination_hide_code;
        public int divination_chat_hide_code;
        public int chabazi_hide_code;
        public int eyelids_hide_code;
        /**
         * Each construction reads shared preferences through AppHolder's context, and writes them
         * when the version code has risen.
         */
        public Huawei() {
            int v = SdkConfig.Companion.getVersionCode();
            // The default of 0 makes the first run with a positive version code take the upgrade
            // branch.
            Integer last = SpUtils.get(AppHolder.Companion.getContext(), "huaweiLastVersionCode" , 0);
            // Runs once per new version code: a stored 34 with a current 35 enters the branch,
            // while a stored 35 with a current 35 skips it.
            if (last!= null && v > last){
                LogUtils.log("首次启动……");
                /**重置显示华为渠道*/
                if (!TextUtils.isEmpty(UserUtils.getUserId(AppHolder.Companion.getContext()))){
                    /**用户登录状态*/
                    SpUtils.put(AppHolder.Companion.getContext(),"huaweiVisible",true);
                }
                // Storing v closes the branch for later constructions at the same version. Because
                // visible is switched on only inside this branch here, a user who signs in after
                // this point is not marked visible by this constructor until a higher version code
                // arrives.
                SpUtils.put(AppHolder.Companion.getContext(),"huaweiLastVersionCode",v);
            }

            // Read after the possible write above, so a flag set during this construction applies
            // to this same instance; nothing here sets it back to false.
            Boolean visible = SpUtils.get(AppHolder.Companion.getContext(), "huaweiVisible", false);
            // A null result keeps the field's false default.
            if (visible != null)    this.visible = visible;
        }
    }
}
