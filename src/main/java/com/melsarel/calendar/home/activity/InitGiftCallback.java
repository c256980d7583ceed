package com.melsarel.calendar.home.activity;

import com.melsarel.calendar.common.http.callback.HttpCallback;
import com.melsarel.calendar.home.model.GiftEntity;

import java.lang.reflect.Type;

/** The gift card as the server gives it: shown, or the load error. */
class InitGiftCallback extends HttpCallback<GiftEntity> {
    private final GiftActivity activity;

    InitGiftCallback(GiftActivity activity) {
        this.activity = activity;
    }

    /** A GiftEntity, for this class's subclasses too. */
    @Override
    protected Type dataType() {
        return GiftEntity.class;
    }

    @Override
    protected void onSuccess(GiftEntity gift, int code) {
        activity.hideLoading();
        activity.gift = gift;
        activity.bindGift();
    }

    @Override
    protected void onFailure(int code, Object error) {
        activity.hideLoading();
        activity.showLoadError();
    }
}
