package com.melsarel.calendar.profile.presenter;

import com.google.gson.reflect.TypeToken;
import com.melsarel.calendar.common.base.BaseActivity;
import com.melsarel.calendar.common.callback.ResultCallback;
import com.melsarel.calendar.common.config.ApiUrls;
import com.melsarel.calendar.profile.model.InterestManagerListModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The home-card groups the user may show or hide, as the server keeps them for the user. */
public class InterestPresenter extends BasePresenter {

    public InterestPresenter(BaseActivity activity) {
        super(activity);
    }

    public void loadInterests(ResultCallback<List<InterestManagerListModel>> callback) {
        post(ApiUrls.INTEREST_LIST, null, new TypeToken<List<InterestManagerListModel>>() {
        }.getType(), callback);
    }

    /** Stores whether the model's group is hidden. */
    public void updateInterest(InterestManagerListModel model, ResultCallback<InterestManagerListModel> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("card_group", model.getCard_group());
        params.put("hide", model.isHide());
        post(ApiUrls.INTEREST_UPDATE, params, InterestManagerListModel.class, callback);
    }
}
