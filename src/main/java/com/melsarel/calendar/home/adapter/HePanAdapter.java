/*
 * Fills the header above the shared bazi list on the match screen. Each of its two slots opens the
 * same picker route for a result, each under its own request code. The OK button hands the list's
 * first item to the presenter to build the match. Binding shows each chosen record, or the slot's
 * hint until a record is set.
 */
package com.melsarel.calendar.home.adapter;

import android.view.View;
import android.widget.TextView;

import com.melsarel.calendar.R;
import com.melsarel.calendar.common.router.Router;
import com.melsarel.calendar.home.activity.ChaHePanActivity;
import com.melsarel.calendar.home.presenter.HePanPresenter;
import com.melsarel.calendar.home.model.BaseEmptyModel;
import com.melsarel.calendar.home.model.bazi.HePanModel;
import com.melsarel.calendar.home.model.bazi.RecordModel;

/**
 * The match screen's list: a header with the two records to match (each picked on the match
 * picker, requests 273 and 546), then the rows of the bazi list.
 */
public class HePanAdapter extends BaZiAdapter {

    public HePanAdapter(ChaHePanActivity activity) {
        super(activity, 1);
    }

    @Override
    protected int headerLayout() {
        return R.layout.item_hepan_header;
    }

    @Override
    protected void createHeader(View view) {
        view.findViewById(R.id.one_tv).setOnClickListener(v -> Router.navigateForResult(activity, "/details/keHePan", null, 273));
        view.findViewById(R.id.two_tv).setOnClickListener(v -> Router.navigateForResult(activity, "/details/keHePan", null, 546));
        // The header model is read from index 0 when the button is tapped, so the first item must
        // stay a HePanModel or the cast fails.
        view.findViewById(R.id.ok_btn).setOnClickListener(v -> ((HePanPresenter) presenter()).createMatch((HePanModel) getItems().get(0)));
    }

    @Override
    protected void bindHeader(View view, BaseEmptyModel item) {
        HePanModel model = (HePanModel) item;
        ((TextView) view.findViewById(R.id.one_tv)).setText(describe(model.oneModel, "选择第一份八字"));
        ((TextView) view.findViewById(R.id.two_tv)).setText(describe(model.twoModel, "选择第二份八字"));
    }

    private static String describe(RecordModel record, String hint) {
        // A picked record shows as its name, two spaces, then its date; with no record picked the
        // slot shows its hint instead.
        return record == null ? hint : record.name + "  " + record.date;
    }

    @Override
    protected Object presenter() {
        // The presenter lives on the activity, so this cast needs the adapter to be built with a
        // ChaHePanActivity, which the constructor ensures.
        return ((ChaHePanActivity) activity).presenter;
    }
}
