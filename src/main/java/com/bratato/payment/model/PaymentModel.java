/*
 * Talks to the payment backend over HTTP. It creates pay orders, recharges, reads the balance,
 * looks up the client IP and queries a payment's status. For most calls it posts a map built from
 * PayData.Param.order plus app and channel fields. Each call is asynchronous; most report 1 on
 * success, 2 when the server answers 201 and -1 on a network failure or other status. createPay
 * and recharge write the new order_id back into request.order, so a later queryPay sends it.
 */
package com.bratato.payment.model;

import com.melsarel.calendar.common.http.HttpClient;
import com.melsarel.calendar.common.http.callback.HttpCallback;

import com.bratato.payment.PayMethod;
import com.bratato.payment.PaymentManager2;
import com.bratato.payment.config.UrlConfig;
import com.bratato.sdk.common.callback.Callback;
import com.bratato.sdk.common.callback.Callback2;
import com.bratato.sdk.common.log.Logger;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentModel {
    /**
     * Balance fields are filled only on the instance that getBalanceInfo builds from a response;
     * one made with the constructor keeps 0 and false.
     */
    public int balance;
    public int report_count;
    public int divination_count;
    public int unlock_report_count;
    public boolean enough;

    private final Logger loggerUtil = Logger.create("MMS:Http");

    public PaymentModel() {
    }

    // 用户点击支付
    public void createPay(PayData.Param request, PayMethod payMethod, Callback<Integer, String> callback) {
        Map<String, Object> params = new HashMap<>();
        int policy = 0;
        // A renewal is marked by is_renew mapped to Boolean true, which switches the URL to the
        // renew endpoint; a non-Boolean value under that key throws ClassCastException.
        if (null != request.order && request.order.size() > 0) {
            Boolean isRenew = (Boolean) request.order.get("is_renew");
            if (null != isRenew && isRenew) {
                policy = 1;
            }
            // Order fields are copied first, so app_id, channel, balance_type and pay_type put
            // below replace any order keys with the same names.
            for (Map.Entry<String, Object> entry : request.order.entrySet()) {
                params.put(entry.getKey(), entry.getValue());
            }
        }
        params.put("app_id", PaymentManager2.getInstance().getConfig().getAppId());
        params.put("channel", payMethod.getChannel());
        params.put("balance_type", payMethod.getChannel());
        // A strategy whose sub() is true selects the method's subscription pay type; a null
        // strategy falls back to getPayType().
        params.put("pay_type", (request.paymentStrategy != null && request.paymentStrategy.sub()) ? payMethod.getSubPayType() : payMethod.getPayType());

        String url = policy == 1 ? UrlConfig.getInstance().getRenewPayUrl() : UrlConfig.getInstance().getPayUrl();
        HttpClient.getInstance().post(url, params, new HttpCallback() {
            @Override
            public void onFailure() {
                // A network failure reports -1 with a fixed JSON message for display.
                callback.onResult(-1, "{\"ico \": \"face_0\",\"text\": \"网络连接失败！\"}");
            }

            @Override
            public void onResponse(int code, String response) {
                if (code == 200) {
                    try {
                        // WxPay responses are read as JSON; a missing order_id field is stored as
                        // an empty string, since optString defaults to that.
                        if (payMethod.getKey().equals("WxPay")) {
                            JSONObject jsonObject = new JSONObject(response);
                            request.order.put("order_id", jsonObject.optString("order_id"));
                        } else if (payMethod.getKey().equals("AliPay")) {
                            // An AliPay response is treated as a query string, and the value after
                            // the last & is kept: "a=1&out_trade_no=77" gives "&out_trade_no=77",
                            // then the text after its first = gives "77".
                            String orderId = response.substring(response.lastIndexOf("&"));
                            orderId = orderId.substring(orderId.indexOf("=") + 1);
                            request.order.put("order_id", orderId);
                        }
                    } catch (JSONException e) {
                        loggerUtil.log(e.getMessage(), e);
                    }
                    callback.onResult(1, response);
                } else if (code == 201) {
                    // Status 201 means the order was already paid, reported as code 2 with a fixed
                    // message instead of the body.
                    callback.onResult(2, "{\"ico \": \"face_0\",\"text\": \"该订单已经支付！\"}");
                } else {
                    callback.onResult(-1, response);
                }
            }
        });
    }

    public void recharge(PayData.Param request, PayMethod payMethod, Callback<Integer, String> callback) {
        Map<String, Object> params = new HashMap<>();
        if (null != request.order && request.order.size() > 0) {
            // A new 32-character request_id is written into the caller's own order map, and only
            // when that map already has entries.
            request.order.put("request_id", getRandomString());
            for (Map.Entry<String, Object> entry : request.order.entrySet()) {
                params.put(entry.getKey(), entry.getValue());
            }
        }
        params.put("app_id", PaymentManager2.getInstance().getConfig().getAppId());
        // product_id is chosen by the pay method from the requested money amount.
        params.put("product_id", payMethod.getProductId(request.money));
        params.put("channel", payMethod.getChannel());
        params.put("balance_type", payMethod.getChannel());
        params.put("pay_type", (request.paymentStrategy != null && request.paymentStrategy.sub()) ? payMethod.getSubPayType() : payMethod.getPayType());

        String url = UrlConfig.getInstance().getRechargeUrl();
        HttpClient.getInstance().post(url, params, new HttpCallback() {
            @Override
            public void onFailure() {
                callback.onResult(-1, "{\"ico \": \"face_0\",\"text\": \"网络连接失败！\"}");
            }

            @Override
            public void onResponse(int code, String response) {
                if (code == 200) {
                    try {
                        // The order_id written back here follows the same WxPay JSON and AliPay
                        // query-string rules as in createPay.
                        if (payMethod.getKey().equals("WxPay")) {
                            JSONObject jsonObject = new JSONObject(response);
                            request.order.put("order_id", jsonObject.optString("order_id"));
                        } else if (payMethod.getKey().equals("AliPay")) {
                            String orderId = response.substring(response.lastIndexOf("&"));
                            orderId = orderId.substring(orderId.indexOf("=") + 1);
                            request.order.put("order_id", orderId);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    callback.onResult(1, response);
                } else if (code == 201) {
                    callback.onResult(2, "{\"ico \": \"face_0\",\"text\": \"该订单已经支付！\"}");
                } else {
                    callback.onResult(-1, response);
                }
            }
        });
    }

    // 充值页面查询余额
    public void getBalanceInfo(PayData.Param request, Callback<Integer, Object> callback) {
        Map<String, Object> params = new HashMap<>();
        if (null != request.order && request.order.size() > 0) {
            for (Map.Entry<String, Object> entry : request.order.entrySet()) {
                params.put(entry.getKey(), entry.getValue());
            }
        }
        params.put("app_id", PaymentManager2.getInstance().getConfig().getAppId());
        // Balance queries always send Android as both channel and balance_type, whatever pay
        // method is in use.
        params.put("channel", "Android");
        params.put("balance_type", "Android");

        String url = UrlConfig.getInstance().getBalanceUrl();
        HttpClient.getInstance().post(url, params, new HttpCallback() {
            @Override
            public void onFailure() {
                callback.onResult(-1, "{\"ico \": \"face_0\",\"text\": \"网络连接失败！\"}");
            }

            @Override
            public void onResponse(int code, String response) {
                if (code == 200) {
                    // Starting from an empty object means a body that is not valid JSON still
                    // yields a PaymentModel with counts of 0 and enough false, reported as success
                    // (1).
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject = new JSONObject(response);
                    } catch (JSONException e) {
                        loggerUtil.log(e.getMessage(), e);
                    }
                    PaymentModel paymentModel = new PaymentModel();
                    paymentModel.balance = jsonObject.optInt("balance");
                    paymentModel.report_count = jsonObject.optInt("report_count");
                    paymentModel.divination_count = jsonObject.optInt("divination_count");
                    paymentModel.unlock_report_count = jsonObject.optInt("unlock_report_count");
                    paymentModel.enough = jsonObject.optBoolean("enough");
                    callback.onResult(1, paymentModel);
                } else {
                    // Every non-200 status, 201 included, returns -1 with the raw body as the
                    // result.
                    callback.onResult(-1, response);
                }
            }
        });
    }

    // 生成32位随机数
    public String getRandomString() {
        //字符源，可以根据需要删减
        String generateSource = "0123456789abcdefghijklmnopqrstuvwxyz";
        int length = 32;
        Random rand = new Random();//生成随机数
        StringBuilder sb = new StringBuilder();//构建随机生成数
        for (int i = 0; i < length; i++) {
            // Each of the 32 characters is drawn with equal chance from the 36 digits and
            // lowercase letters.
            int number = rand.nextInt(generateSource.length()); //返回rand伪随机生成的下一个int值，为随机数的上界(不含)
            sb.append(generateSource.charAt(number));//char类型追加到sb中
        }
        String randomURL = sb.toString();
        loggerUtil.log(String.format(Locale.CHINA, "PaymentModel --> RandomString: %s", randomURL));
        // The returned string is also logged above before it is handed back.
        return sb.toString();
    }

    public void ip(Callback2<String> callback) {
        String url = UrlConfig.getInstance().getIpUrl();
        // A GET with no parameters. The response body is passed on whatever the status code, and
        // null only when the network fails.
        HttpClient.getInstance().get(url, new HashMap<>(), new HttpCallback() {
            @Override
            public void onFailure() {
                callback.onResult(null);
            }

            @Override
            public void onResponse(int code, String response) {
                callback.onResult(response);
            }
        });
    }

    public void queryPay(PayData.Param request, PayMethod payMethod, Callback<Integer, String> callback) {
        Map<String, Object> params = new HashMap<>();
        if (null != request.order && request.order.size() > 0) {
            for (Map.Entry<String, Object> entry : request.order.entrySet()) {
                // product_id is left out of the status query; every other order field, including
                // an order_id stored by createPay or recharge, is sent.
                if (!"product_id".equals(entry.getKey())) {
                    params.put(entry.getKey(), entry.getValue());
                }
            }
        }
        params.put("pay_type", (request.paymentStrategy != null && request.paymentStrategy.sub()) ? payMethod.getSubPayType() : payMethod.getPayType());

        // The result codes match createPay, but the response is passed through without reading an
        // order ID from it.
        HttpClient.getInstance().post(UrlConfig.getInstance().getQueryPayUrl(), params, new HttpCallback() {
            @Override
            public void onFailure() {
                callback.onResult(-1, "{\"ico \": \"face_0\",\"text\": \"网络连接失败！\"}");
            }

            @Override
            public void onResponse(int code, String response) {
                if (code == 200) {
                    callback.onResult(1, response);
                } else if (code == 201) {
                    callback.onResult(2, "{\"ico \": \"face_0\",\"text\": \"该订单已经支付！\"}");
                } else {
                    callback.onResult(-1, response);
                }
            }
        });
    }
}
