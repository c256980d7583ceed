/*
 * Collects one bookkeeping entry (date, amount, optional title and an expense/income switch) and
 * passes it to AccountPresenter.saveAccount. initViews binds the widgets, initData creates the
 * presenter, seeds the date with today and installs a filter on the amount field, and setListeners
 * sends taps on the date text and OK button to onClick. The year, month and day fields are shared:
 * initData sets them, the date-picker callback overwrites them, and the OK branch reads them.
 * initData writes to dateText and moneyEdit, so the views must already be bound by initViews when
 * it runs.
 */
package com.melsarel.calendar.home.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melsarel.calendar.common.base.BaseActivity;
import com.melsarel.calendar.common.util.UserUtils;
import com.melsarel.calendar.common.spi.ITCAgent;
import com.melsarel.calendar.common.spi.JZServiceLoaderEx;
import com.melsarel.calendar.home.HomeIds;
import com.melsarel.calendar.home.HomeLayouts;
import com.melsarel.calendar.home.HomeStrings;
import com.melsarel.calendar.home.presenter.AccountPresenter;

import java.util.Calendar;
import java.util.Locale;

@Route(path = "/home/addAccount")
public class AddAccountActivity extends BaseActivity implements View.OnClickListener {

    Button okBtn;
    TextView dateText;
    EditText moneyEdit;
    EditText nameEdit;
    ToggleButton typeSwitch;

    /**
     * The selected date. initData stores month as Calendar.MONTH + 1, so January is 1, and the
     * fields go unchanged to showDatePicker and saveAccount.
     */
    private int year;
    private int month;
    private int day;

    private AccountPresenter presenter;

    @Override
    public void handleEvent(int id, Object tag, Object... params) {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == HomeIds.date_txt) {
            int currentYear = Calendar.getInstance().get(Calendar.YEAR);
            // The picker opens at the stored date. Its callback replaces all three fields and
            // shows the picker's own description text, so a later save uses the picked date.
            presenter.showDatePicker(true, currentYear, year, month, day, (year, month, day, desc) -> {
                this.year = year;
                this.month = month;
                this.day = day;
                dateText.setText(desc);
            });

        } else if (v.getId() == HomeIds.ok_btn) {
            JZServiceLoaderEx.load(ITCAgent.class).onEvent(this, "click_jiyibi_btn_confirm");

            // The amount is read only when OK is pressed, after the watcher in initData has
            // already trimmed it to two decimals.
            String amount = moneyEdit.getText().toString();
            double money;
            try {
                // An empty field, or text that does not parse such as ".", becomes 0 instead of
                // throwing, so the entry is still saved.
                money = TextUtils.isEmpty(amount) ? 0 : Double.parseDouble(amount);
            } catch (NumberFormatException e) {
                money = 0;
            }
            String title = nameEdit.getText().toString();
            // A blank title takes the expense label when the switch is checked and the income
            // label otherwise, which matches the sign chosen below.
            if (TextUtils.isEmpty(title)) {
                if (typeSwitch.isChecked()) {
                    title = "支出";
                } else {
                    title = "收入";
                }
            }
            // The amount is scaled to hundredths and rounded to a long, and is negated when the
            // switch is checked. For example, 12.5 entered as an expense is saved as -1250.
            presenter.saveAccount(title, this.year, this.month, this.day, Math.round(typeSwitch.isChecked() ? -money * 100 : money * 100));
        }
    }

    @Override
    public void setListeners() {
        dateText.setOnClickListener(this);
        okBtn.setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return HomeLayouts.activity_add_account;
    }

    @Override
    public void initViews() {
        okBtn = findViewById(HomeIds.ok_btn);
        typeSwitch = findViewById(HomeIds.switch_btn);
        dateText = findViewById(HomeIds.date_txt);
        nameEdit = findViewById(HomeIds.name_txt);
        moneyEdit = findViewById(HomeIds.money_edit);
    }

    @Override
    protected String getTitleText() {
        return getString(HomeStrings.ji_yi_bi);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        presenter = new AccountPresenter(this);
        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is 0-based, so March gives 2 + 1 = 3.
        month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DAY_OF_MONTH);
        // Month and day are not zero-padded, and the lunar date from UserUtils is appended after a
        // space.
        dateText.setText(String.format(Locale.CHINA, "%d-%d-%d %s", year, month, day, UserUtils.getLunarDate(year, month, day)));
        moneyEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Stops leading zeros. When a second character arrives after a leading 0 and the
                // text does not start with "0.", the last character is dropped: typing 5 after 0
                // gives "05", which is cut back to "0". The return skips the decimal check for
                // this pass.
                if (start == 1 && s.toString().startsWith("0") && !s.toString().startsWith("0.")) {
                    moneyEdit.setText(moneyEdit.getText().toString().substring(0, moneyEdit.getText().toString().length() - 1));
                    // Puts the cursor back at the end after the text is replaced, so typing
                    // continues after the last character.
                    moneyEdit.setSelection(moneyEdit.getText().length());
                    return;
                }
                String text = s.toString();
                int maxFractionDigits = 2;

                int pos = text.indexOf(".");

                // Text with no decimal point has no fraction part to limit.
                if (pos < 0) return;

                // Allows at most two digits after the point by dropping the last character. For
                // "1.234", 5 - 1 - 1 = 3 digits, so it becomes "1.23". The setText re-enters this
                // watcher, and the shorter text passes.
                if (text.length() - pos - 1 > maxFractionDigits) {
                    moneyEdit.setText(text.substring(0, text.length() - 1));
                    moneyEdit.setSelection(moneyEdit.getText().length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }
}
