/*
 * Checks runtime permissions on a FragmentActivity. When any is missing, it adds a fragment with
 * no view that asks the system and forwards the answer. The fragment carries the callback and the
 * permission list in plain fields and removes itself once it has an answer. It calls onGranted
 * only when every result is granted, else onDenied.
 */
package com.melsarel.calendar.common.permission;

import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * Asks for runtime permissions on an activity's behalf and reports whether all were granted.
 */
public class PermissionRequest {

    public interface Callback {
        void onGranted();

        default void onDenied() {
        }
    }

    private static final int REQUEST_CODE = 0x5e;

    private final FragmentActivity activity;

    public PermissionRequest(FragmentActivity activity) {
        this.activity = activity;
    }

    /** Runs the callback at once if every permission is held, else after the user answers. */
    public void request(Callback callback, String... permissions) {
        // Starts true, so an empty permission list counts as granted and onGranted runs at once.
        boolean granted = true;
        for (String permission : permissions) {
            granted &= ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            callback.onGranted();
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.callback = callback;
        fragment.permissions = permissions;
        // commitAllowingStateLoss lets the fragment be added even after the activity has saved its
        // state.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, null).commitAllowingStateLoss();
    }

    public void requestPermissions(Callback callback, String... permissions) {
        request(callback, permissions);
    }

    /** A fragment without a view that asks for the permissions and receives the answer. */
    public static class RequestFragment extends Fragment {
        Callback callback;
        String[] permissions;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // A fragment that the system re-creates from saved state has lost these fields, so it
            // removes itself without asking or calling back.
            if (permissions == null) {
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(permissions, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] results) {
            // An empty results array, as when the request is interrupted, counts as denied.
            boolean granted = results.length > 0;
            for (int result : results) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (granted) {
                callback.onGranted();
            } else {
                callback.onDenied();
            }
        }
    }
}
