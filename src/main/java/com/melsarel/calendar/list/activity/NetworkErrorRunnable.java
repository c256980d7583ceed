package com.melsarel.calendar.list.activity;

/** Closes the list with the server's message, which the divination chat then shows. */
class NetworkErrorRunnable implements Runnable {
    private final JZDivinationListActivity activity;
    private final String message;

    NetworkErrorRunnable(JZDivinationListActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        activity.runOnUiThread(() -> {
            activity.errorMessage = message;
            activity.finish();
        });
    }
}
