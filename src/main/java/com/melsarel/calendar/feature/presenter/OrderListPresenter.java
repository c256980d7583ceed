package com.melsarel.calendar.feature.presenter;

/** Loads the user's orders for the order list. */
public interface OrderListPresenter {
    void loadOrders();
}
