/*
 * Binding of the checkout sheet layout. The constructor looks up each view by id in the given root
 * once, and setActions wires the close and confirm views to a PaymentActivity.PaymentActions. The
 * close view stays private and is reached only through setActions. Taps do nothing until
 * setActions runs, and a later call replaces both listeners.
 */
package com.bratato.payment.databinding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.bratato.payment.R;
import com.bratato.payment.view.PaymentActivity;

/** Binding of payment_activity_method; its variable actions takes the close and confirm taps. */
public class PaymentActivityMethodBinding extends ViewDataBinding {
    public final ViewGroup methodContainer;
    public final TextView moneyView;
    public final TextView unitView;
    public final View contentLayout;
    public final View confirmButton;
    private final View closeView;

    public PaymentActivityMethodBinding(DataBindingComponent component, View root) {
        super(component, root);
        // findViewById returns null when the layout lacks an id, so a missing view shows up only
        // later as a null field.
        methodContainer = root.findViewById(R.id.method_container);
        moneyView = root.findViewById(R.id.money_view);
        unitView = root.findViewById(R.id.unit_view);
        contentLayout = root.findViewById(R.id.content_layout);
        confirmButton = root.findViewById(R.id.confirm_button);
        closeView = root.findViewById(R.id.close_view);
    }

    public void setActions(PaymentActivity.PaymentActions actions) {
        closeView.setOnClickListener(v -> actions.cancel());
        confirmButton.setOnClickListener(v -> actions.confirmPay());
    }
}
