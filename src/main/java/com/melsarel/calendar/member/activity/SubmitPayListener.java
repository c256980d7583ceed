/*
 * Each click first fetches the app config, then starts a payment for the birthday change. The
 * amount is the configured fee and the checked birthday's id goes into the order; request code 2
 * keeps the result apart from a plan purchase, which uses code 1.
 */
package com.melsarel.calendar.member.activity;

import android.view.View;

import com.bratato.payment.PaymentManager;
import com.bratato.payment.model.PayData;
import com.bratato.payment.strategy.DefaultPaymentStrategy;
import com.melsarel.calendar.common.config.AppConfig;
import com.melsarel.calendar.member.model.BirthdayCheckEntity;

/** Pay on a birthday change that moves the bazi: pays the fee for the checked birthday (request 2). */
class SubmitPayListener implements View.OnClickListener {
    private final JZUserMemberActivity activity;
    private final BirthdayCheckEntity check;

    SubmitPayListener(JZUserMemberActivity activity, BirthdayCheckEntity check) {
        this.activity = activity;
        this.check = check;
    }

    @Override
    public void onClick(View v) {
        // The payment is built inside the config callback, so nothing is paid until the config has
        // arrived and the current fee is known.
        AppConfig.fetch(config -> {
            PayData.Param param = new PayData.Param();
            param.money = Integer.parseInt(config.app.change_birthday_fee);
            // The same birthday id goes into both the order map and the params map.
            param.order.put("birthday_id", check.getBirthday_id());
            param.params.put("birthday_id", check.getBirthday_id());
            param.paymentStrategy = new DefaultPaymentStrategy();
            PaymentManager.getInstance().pay(activity, param, 2);
        });
    }
}
