/*
 * Handles a card click that should open a dialog. It first records a card_dialog analytics event
 * tagged with the card text's attr_name, or "other" when that is missing. Then, if the base check
 * passes and the card carries dialog data, it shows the card dialog with the card id and clock
 * flag.
 */
package com.melsarel.calendar.common.element.biz.service;

import android.text.TextUtils;

import com.melsarel.calendar.common.activity.HostActivity;
import com.melsarel.calendar.common.database.entity.home.CardListModule;
import com.melsarel.calendar.common.dialog.DialogUtils;
import com.melsarel.calendar.common.element.biz.service.base.Service;
import com.melsarel.calendar.common.spi.ITCAgent;
import com.melsarel.calendar.common.spi.JZServiceLoaderEx;

/**
 * 点击弹窗
 */
public class DialogService extends Service {

    public DialogService(HostActivity activity, CardListModule data) {
        super(activity, data);
    }

    @Override
    public void invoke() {
        // The event is sent before check(), so every click is counted even when no dialog follows.
        // The null tests on data and text are needed here because they run before any other guard.
        if(data != null && data.getText() != null && !TextUtils.isEmpty(data.getText().getAttr_name()))
            JZServiceLoaderEx.load(ITCAgent.class).onEvent(activity.getActivity(), "card_dialog", data.getText().getAttr_name());
        else
            JZServiceLoaderEx.load(ITCAgent.class).onEvent(activity.getActivity(), "card_dialog", "other");

        if (!super.check()) {
            return;
        }
        if (data.getDialog() == null) {
            return;
        }
        DialogUtils.showCardDialog(activity, data.getDialog(), data.getCard_id(), data.isShow_clock());
    }

}
