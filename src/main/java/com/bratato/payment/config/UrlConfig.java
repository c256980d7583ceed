package com.bratato.payment.config;

import com.melsarel.calendar.common.config.ApiUrls;

/**
 * Endpoints of the payment server, on the app's base URL (ApiUrls.BASE_URL).
 */
public class UrlConfig {
    private static final UrlConfig INSTANCE = new UrlConfig();

    public static UrlConfig getInstance() {
        return INSTANCE;
    }

    public String getPayUrl() {
        return ApiUrls.BASE_URL + "/pay/create";
    }

    public String getRenewPayUrl() {
        return ApiUrls.BASE_URL + "/pay/renew";
    }

    public String getRechargeUrl() {
        return ApiUrls.BASE_URL + "/pay/recharge";
    }

    public String getBalanceUrl() {
        return ApiUrls.BALANCE;
    }

    public String getIpUrl() {
        return ApiUrls.BASE_URL + "/ip";
    }

    public String getQueryPayUrl() {
        return ApiUrls.BASE_URL + "/pay/query";
    }

    /** Where a Google Play purchase is handed over. */
    public String getSyncUrl() {
        return ApiUrls.BASE_URL + "/pay/sync";
    }
}
