/*
 * Turns the wallet's records response into list rows. First comes the header with the balance from
 * the PaymentModel given at construction, then one OrderEntity row per entry of the body's list
 * array, or a single EMPTY row when there are none. The activity's items are refilled and handed
 * to its adapter, and the loading fragment is dismissed on both success and failure.
 */
package com.melsarel.calendar.profile.activity;

import com.bratato.payment.model.PaymentModel;
import com.google.gson.JsonObject;
import com.melsarel.calendar.common.dialog.DialogUtils;
import com.melsarel.calendar.common.http.callback.HttpCallback;
import com.melsarel.calendar.common.model.JZHttpErrorModel;
import com.melsarel.calendar.common.model.JZMsgBoxEntity;
import com.melsarel.calendar.common.utils.JsonUtils;
import com.melsarel.calendar.profile.model.HeadOneEntity;
import com.melsarel.calendar.profile.model.MultiViewType;
import com.melsarel.calendar.profile.model.OrderEntity;

import java.util.List;

/**
 * The wallet's coin records (BALANCE's list): the balance header, then a row each, or the empty
 * row; then the loading ends.
 */
class PaymentCallback extends HttpCallback<JsonObject> {
    private final WalletActivity activity;
    private final PaymentModel data;

    PaymentCallback(WalletActivity activity, PaymentModel data) {
        this.activity = activity;
        this.data = data;
    }

    @Override
    protected void onSuccess(JsonObject body, int code) {
        HeadOneEntity head = new HeadOneEntity(MultiViewType.HEAD_1);
        head.balanceCount = data.balance;
        // Clearing first makes a reload replace the rows instead of appending to them.
        activity.items.clear();
        activity.items.add(head);
        // A body without "list" gives null and is treated like an empty list. For example, an
        // empty list yields two rows (header and EMPTY), and three records yield four.
        List<OrderEntity> rows = body.has("list") ? JsonUtils.parseList(body.get("list").toString(), OrderEntity.class) : null;
        if (rows == null || rows.isEmpty()) {
            activity.items.add(new MultiViewType(MultiViewType.EMPTY));
        } else {
            for (OrderEntity row : rows) {
                activity.items.add(row);
            }
        }
        activity.adapter.setItems(activity.items);
        activity.loadingFragment.dismiss();
    }

    @Override
    protected void onFailure(int code, Object error) {
        activity.loadingFragment.dismiss();
        // The error is cast to JZHttpErrorModel, and a null message shows as "null".
        DialogUtils.show(activity, new JZMsgBoxEntity(String.valueOf(((JZHttpErrorModel) error).getErrMsg())));
    }
}
