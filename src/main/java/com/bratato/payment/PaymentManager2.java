package com.bratato.payment;

import com.bratato.googlepay.GooglePay;
import com.bratato.payment.method.AliPay;
import com.bratato.payment.method.CoinPay;
import com.bratato.payment.method.WxPay;
import com.bratato.sdk.common.SdkHelper;
import com.melsarel.calendar.common.router.Router;
import com.melsarel.calendar.common.spi.ITCAgent;
import com.melsarel.calendar.common.spi.JZServiceLoaderEx;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The checkout sheet's setup: the app id with the scene suffix sent to the server, settings, theme
 * and the pay channels in the order the sheet lists them.
 */
public class PaymentManager2 {
    private static final PaymentManager2 INSTANCE = new PaymentManager2();

    private final Config config = new Config();
    private final ThemeConfig themeConfig = new ThemeConfig();
    private final PaymentSettings settings = new PaymentSettings();
    private final Map<String, PayMethod> payMethods = new LinkedHashMap<>();

    private PaymentManager2() {
        for (PayMethod method : new PayMethod[]{new CoinPay(), new WxPay(), new AliPay(), new GooglePay()}) {
            payMethods.put(method.getKey(), method);
        }
        settings.setEventListener((id, label) -> JZServiceLoaderEx.load(ITCAgent.class).onEvent(SdkHelper.instance.getContext(), id, label));
        settings.setRechargeListener(context -> Router.navigate(context, "/profile/recharge", null));
    }

    public static PaymentManager2 getInstance() {
        return INSTANCE;
    }

    public Config getConfig() {
        return config;
    }

    public Config getPayConfig() {
        return config;
    }

    public PaymentSettings getSettings() {
        return settings;
    }

    public ThemeConfig getThemeConfig() {
        return themeConfig;
    }

    public Map<String, PayMethod> getPayMethods() {
        return payMethods;
    }

    /** The app id and the scene the next payment comes from ("_calendar", "_bazi", ...). */
    public static class Config {
        private static final String APP_ID = "calendar_android";
        private String suffix = "_calendar";

        public String getAppId() {
            return APP_ID + suffix;
        }

        public void setSuffix(String suffix) {
            this.suffix = suffix;
        }

        public void setSource(String source) {
            setSuffix(source);
        }

        public void setSceneSuffix(String sceneSuffix) {
            setSuffix(sceneSuffix);
        }
    }

    /** The sheet's theme (0: the manifest's) and confirm button background (-1: the layout's). */
    public static class ThemeConfig {
        public int getTheme() {
            return 0;
        }

        public int getButtonBackground() {
            return -1;
        }
    }
}
