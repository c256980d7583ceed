/*
 * Wallet screen that lists the user's balance and related rows in a RecyclerView. initData sets up
 * the list, adapter, spacing and payment service. Every onResume calls loadPaymentData, which
 * shows a loading view and queries payment data. On success it requests the balance from the
 * server and passes both to PaymentCallback; on failure it turns the result into a message box and
 * shows it.
 */
package com.melsarel.calendar.profile.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bratato.payment.PaymentService;
import com.bratato.payment.PaymentManager;
import com.bratato.payment.model.PayData;
import com.bratato.payment.model.PaymentModel;
import com.bratato.sdk.common.widget.LoadingFragment;
import com.melsarel.calendar.common.base.BaseActivity3;
import com.melsarel.calendar.common.config.ApiUrls;
import com.melsarel.calendar.common.dialog.DialogUtils;
import com.melsarel.calendar.common.http.HttpClient;
import com.melsarel.calendar.common.http.RequestBuilder;
import com.melsarel.calendar.common.model.JZMsgBoxEntity;
import com.melsarel.calendar.common.utils.DensityUtils;
import com.melsarel.calendar.common.utils.JsonUtils;
import com.melsarel.calendar.common.widget.SpaceItemDecoration;
import com.melsarel.calendar.profile.ProfileId;
import com.melsarel.calendar.profile.ProfileLayout;
import com.melsarel.calendar.profile.adapter.WalletAdapter;
import com.melsarel.calendar.profile.model.MultiViewType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Route(path = "/profile/Wallet")
public class WalletActivity extends BaseActivity3 {

    /**
     * Set in initData; loadPaymentData uses it, so it must not run before initData.
     */
    public PaymentService paymentService;
    private RecyclerView recyclerView;
    final List<MultiViewType> items = new ArrayList<>();
    WalletAdapter adapter;
    /**
     * One loading view for the screen, shown at the start of each load; the failure branch
     * dismisses it.
     */
    final LoadingFragment loadingFragment = LoadingFragment.create();

    @Override
    protected String getTitleText() {
        return "我的元宝";
    }

    @Override
    public int getLayoutId() {
        return ProfileLayout.activity_wallet;
    }

    @Override
    public void initViews() {
        recyclerView = findViewById(ProfileId.recy_view);
    }

    @Override
    public void setListeners() {

    }

    @Override
    protected boolean showToolbar() {
        return true;
    }


    public void loadPaymentData() {
        loadingFragment.show(this);
        // Only code 1 counts as success; any other code takes the error branch.
        paymentService.queryPayData(new PayData.Param(), (code, result) -> {
            if (code == 1) {
                PaymentModel data = (PaymentModel) result;
                Map<String, Object> params = new HashMap<>();
                // The balance request always asks for the "Android" balance type.
                params.put("balance_type", "Android");
                // The payment data from the first query goes to PaymentCallback with the balance
                // request, which handles the response.
                HttpClient.execute(RequestBuilder.create(ApiUrls.BALANCE, params), new PaymentCallback(this, data));
            } else {
                // On failure the result's string form is parsed as a message box before the
                // loading view is dismissed and the box is shown.
                JZMsgBoxEntity msgBoxEntity = JsonUtils.fromJson(result.toString(), JZMsgBoxEntity.class);
                loadingFragment.dismiss();
                DialogUtils.show(this, msgBoxEntity);
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on each resume keeps the balance current after returning from other screens.
        loadPaymentData();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        paymentService = PaymentManager.getService();

        adapter = new WalletAdapter(this);
        recyclerView.setAdapter(adapter);

        HashMap<String, Integer> map = new HashMap<>(4);
        // Top, left and right spacing use 15 dp and only the bottom uses 11 dp. For example, at a
        // density of 2, the top, left and right get 30 px and the bottom gets 22 px.
        int vertical = DensityUtils.dp2px(this, 11.0F);
        int horizontal = DensityUtils.dp2px(this, 15.0F);
        map.put("top", horizontal);
        map.put("bottom", vertical);
        map.put("left", horizontal);
        map.put("right", horizontal);
        recyclerView.addItemDecoration(new SpaceItemDecoration(map));
    }
}
