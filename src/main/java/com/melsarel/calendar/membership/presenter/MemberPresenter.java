/*
 * Wraps the member page's server calls. Member info is cached in the app config before it reaches
 * the caller. A plan purchase goes to the payment manager under request code 1. Saving or binding
 * a birthday goes through the private post, which sends both success and failure to the activity's
 * handleEvent(0, …) as a message box. The birthday check uses a different, four-argument post that
 * hands its typed result to the caller's callback.
 */
package com.melsarel.calendar.membership.presenter;

import com.bratato.payment.PaymentManager;
import com.bratato.payment.model.PayData;
import com.bratato.payment.strategy.DefaultPaymentStrategy;
import com.melsarel.calendar.common.base.BaseActivity;
import com.melsarel.calendar.common.callback.ResultCallback;
import com.melsarel.calendar.common.config.ApiUrls;
import com.melsarel.calendar.common.config.AppConfig;
import com.melsarel.calendar.common.http.HttpClient;
import com.melsarel.calendar.common.http.callback.HttpCallback;
import com.melsarel.calendar.common.model.JZHttpErrorModel;
import com.melsarel.calendar.common.model.JZMsgBoxEntity;
import com.melsarel.calendar.common.model.MemberInfoEntity;
import com.melsarel.calendar.common.utils.JsonUtils;
import com.melsarel.calendar.member.model.BirthdayCheckEntity;
import com.melsarel.calendar.member.widget.MemberTypeRadioLayout;
import com.melsarel.calendar.profile.presenter.BasePresenter;

import java.util.HashMap;
import java.util.Map;

/**
 * The member page's server calls. A plan is bought through the checkout sheet (request 1); the
 * birthday calls answer the page's handleEvent(0, message box).
 */
public class MemberPresenter extends BasePresenter {

    public MemberPresenter(BaseActivity activity) {
        super(activity);
    }

    public void getMemberInfo(ResultCallback<MemberInfoEntity> callback) {
        post(ApiUrls.MEMBER_INFO, new HashMap<>(), MemberInfoEntity.class, (MemberInfoEntity data) -> {
            // The config is updated before the callback runs, so code reached from the callback
            // already sees the new member data.
            AppConfig.setMember(data);
            callback.onResult(data);
        });
    }

    /** Pays the plan (subId; the trial costs 0) under request 1. */
    public void createOrder(MemberTypeRadioLayout.MemberTypeModel model) {
        PayData.Param param = new PayData.Param();
        // The model supplies the amount; a plan costing 0, such as the trial, still goes through
        // the same payment call.
        param.money = model.money;
        param.order.put("sub_id", model.subId);
        param.paymentStrategy = new DefaultPaymentStrategy();
        PaymentManager.getInstance().pay(activity, param, 1);
    }

    public void saveBirthday(MemberInfoEntity.BirthdayEntity birthday) {
        // The birthday is sent as a flat map of its serialized fields, and the outcome arrives as
        // a message box through handleEvent rather than a return value.
        post(ApiUrls.MEMBER_BIRTHDAY_SAVE, fields(birthday));
    }

    public void bindBirthdayId(String birthdayId) {
        Map<String, Object> params = new HashMap<>();
        params.put("birthday_id", birthdayId);
        post(ApiUrls.MEMBER_BIRTHDAY_BIND, params);
    }

    /** Whether the change moves the bazi (then it costs a fee), with the new birthday's id. */
    public void checkBirthday(MemberInfoEntity.BirthdayEntity birthday, ResultCallback<BirthdayCheckEntity> callback) {
        post(ApiUrls.MEMBER_BIRTHDAY_CHECK, fields(birthday), BirthdayCheckEntity.class, callback);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> fields(MemberInfoEntity.BirthdayEntity birthday) {
        // A round trip through JSON turns the entity into a field-name-to-value map, so the
        // request carries the same keys the entity serializes to.
        return JsonUtils.fromJson(JsonUtils.toJson(birthday), Map.class);
    }

    /**
     * Success and failure both end in handleEvent with code 0, so the page shows a message box
     * either way.
     */
    private void post(String url, Map<String, Object> params) {
        HttpClient.getInstance().post(url, params, new HttpCallback<JZMsgBoxEntity>() {
            @Override
            protected void onSuccess(JZMsgBoxEntity data, int code) {
                activity.handleEvent(0, data);
            }

            @Override
            protected void onFailure(int code, Object error) {
                // On failure the error is read as an HTTP error model, and its message is paired
                // with a fixed face key to build the box.
                activity.handleEvent(0, new JZMsgBoxEntity(String.valueOf(((JZHttpErrorModel) error).getErrMsg()), "face_0"));
            }
        });
    }
}
