/*
 * Lists saved records and lets the user pick one, which is returned to the caller as JSON, or
 * narrow the list by name. initData wires the adapter and an Enter-key handler, then asks
 * RecordLoader to list. handleEvent starts a RecordSearchTask off the main thread when it gets
 * task id -1 with a non-empty String. Each text change toggles the hint text and icon and
 * refilters records against the current input. When nothing matches, the empty-state layout offers
 * a jump to the bazi lookup route.
 */
package com.melsarel.calendar.details.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melsarel.calendar.details.IdRes;
import com.melsarel.calendar.details.LayoutIds;
import com.melsarel.calendar.details.StringIds;
import com.melsarel.calendar.details.adapter.RecordAdapter;
import com.melsarel.calendar.details.presenter.RecordLoader;
import com.melsarel.calendar.common.base.BaseActivity;
import com.melsarel.calendar.common.router.Router;
import com.melsarel.calendar.common.utils.JsonUtils;
import com.melsarel.calendar.common.utils.KeyboardUtil;
import com.melsarel.calendar.common.util.ThreadUtils;
import com.melsarel.calendar.home.model.bazi.RecordModel;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/details/keHePan")
public class KeHePanActivity extends BaseActivity implements View.OnClickListener, TextWatcher {
    EditText searchEdit;
    TextView searchText;
    ImageView searchIcon;
    RecyclerView recyclerView;
    String reportId;
    private RecordAdapter adapter;
    /**
     * The full list that filterRecords matches against; initData replaces it with a new list that
     * is also handed to the adapter.
     */
    List<RecordModel> records = new ArrayList<>();
    private LinearLayout noContentClickLayout;
    FrameLayout noContentLayout;

    @Override
    public int getLayoutId() {
        return LayoutIds.activity_ke_he_pan;
    }

    @Override
    public void initViews() {
        this.noContentLayout = findViewById(IdRes.no_content_layout);
        this.searchIcon = findViewById(IdRes.search_img);
        this.searchText = findViewById(IdRes.search_txt);
        this.searchEdit = findViewById(IdRes.search_edit);
        this.recyclerView = findViewById(IdRes.recycler_view);
        this.noContentClickLayout = findViewById(IdRes.no_content_click_layout);
    }

    @Override
    protected String getTitleText() {
        return getString(StringIds.ke_hepan_title);
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        // Opening /home/chabazi and then finishing means Back from that page does not return to
        // this one.
        if (vid == IdRes.no_content_click_layout) {
            Router.navigate("/home/chabazi");
            finish();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The hint text and icon show only while the field is empty; typing "a" hides both, and
        // deleting back to "" shows them again.
        if (s.toString().length() == 0) {
            searchText.setVisibility(View.VISIBLE);
            searchIcon.setVisibility(View.VISIBLE);
        } else {
            searchText.setVisibility(View.GONE);
            searchIcon.setVisibility(View.GONE);
        }

        filterRecords(s.toString());
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void setListeners() {
        this.noContentClickLayout.setOnClickListener(this);
        this.searchEdit.addTextChangedListener(this);
    }

    @Override
    public void initData(Bundle args) {
        RecordLoader recordLoader = new RecordLoader(this);

        // The parameter is overwritten with the launch intent's extras, so the saved-state bundle
        // is not used; reportId stays null when there are no extras.
        args = getIntent().getExtras();
        if (args != null) {
            this.reportId = args.getString("filterReportId");
        }

        this.records = new ArrayList<>();
        this.adapter = new RecordAdapter(records);
        // A tapped record is returned as JSON under "extra_info" with RESULT_OK, on the launching
        // intent.
        this.adapter.setOnItemClickListener(model -> {
            Intent intent1 = getIntent();
            intent1.putExtra("extra_info", JsonUtils.toJson(model));
            setResult(RESULT_OK, intent1);
            finish();
        });
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        this.searchEdit.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                KeyboardUtil.hideKeyboard(v);

                if (!TextUtils.isEmpty(KeHePanActivity.this.searchEdit.getText().toString())) {
                    filterRecords(KeHePanActivity.this.searchEdit.getText().toString());
                }
            }

            // Returning false leaves the key event unconsumed, so the EditText still gets its
            // default handling of Enter.
            return false;
        });

        recordLoader.list();
    }

    @Override
    public void handleEvent(int taskId, Object obj, Object... args) {
        // Any other task id, a non-String payload or an empty keyword is ignored.
        if (taskId == -1 && obj instanceof String) {
            String keyword = obj.toString();
            if (!TextUtils.isEmpty(keyword)) {
                ThreadUtils.execute(new RecordSearchTask(this, keyword));
            }
        }
    }

    private void filterRecords(String input) {
        // Returns without action until initData has created the adapter.
        if (adapter == null) {
            return;
        }

        List<RecordModel> filtered = new ArrayList<>();
        if (TextUtils.isEmpty(input)) {
            // An empty input gives the adapter the records list itself rather than a copy, so the
            // whole list is shown.
            filtered = this.records;
            this.adapter.setData(filtered);
        } else {
            for (RecordModel item : this.records) {
                // Matching is a case-sensitive substring test on name; input "ab" matches "xabc"
                // but not "AB".
                if (item.name.contains(input)) {
                    filtered.add(item);
                }
            }

            this.adapter.setData(filtered);
        }

        this.adapter.notifyDataSetChanged();
        // The empty-state layout shows only when there are no results. With 0 matches it is
        // visible, and with 1 or more it is hidden.
        noContentLayout.setVisibility(filtered.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
