/*
 * Stand-in for AndPermission (com.yanzhenjie:permission, not served): asks the framework for the
 * runtime permissions through a headless fragment (the support library's on a FragmentActivity, the
 * framework's on any other Activity) and reports the result to onGranted/onDenied.
 */
package com.yanzhenjie.permission.runtime;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import com.yanzhenjie.permission.Action;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RuntimeOption {
    private static final String TAG = "and_permission_request";
    private final Activity activity;
    private String[] permissions = new String[0];
    private Action<List<String>> granted;
    private Action<List<String>> denied;

    public RuntimeOption(Activity activity) {
        this.activity = activity;
    }

    public RuntimeOption permission(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public RuntimeOption onGranted(Action<List<String>> action) {
        this.granted = action;
        return this;
    }

    public RuntimeOption onDenied(Action<List<String>> action) {
        this.denied = action;
        return this;
    }

    /**
     * In this stub the request runs through a headless fragment added to the caller's own
     * activity, while AndPermission starts a separate transparent activity of its own to ask for
     * the permissions.
     */
    public void start() {
        if (deniedOf(permissions).isEmpty()) {
            deliver();
            return;
        }
        if (!(activity instanceof FragmentActivity)) {
            PlainRequestFragment plain = new PlainRequestFragment();
            plain.option = this;
            activity.getFragmentManager().beginTransaction().add(plain, TAG).commitAllowingStateLoss();
            activity.getFragmentManager().executePendingTransactions();
            plain.requestPermissions(permissions, 1);
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.option = this;
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction().add(fragment, TAG).commitNowAllowingStateLoss();
        fragment.requestPermissions(permissions, 1);
    }

    private List<String> deniedOf(String[] names) {
        List<String> result = new ArrayList<>();
        for (String name : names) {
            if (ContextCompat.checkSelfPermission(activity, name) != PackageManager.PERMISSION_GRANTED) {
                result.add(name);
            }
        }
        return result;
    }

    void deliver() {
        List<String> missing = deniedOf(permissions);
        if (missing.isEmpty()) {
            if (granted != null) granted.onAction(Arrays.asList(permissions));
        } else if (denied != null) {
            denied.onAction(missing);
        }
    }

    public static class RequestFragment extends Fragment {
        RuntimeOption option;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (option == null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] names, @NonNull int[] results) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            option.deliver();
        }
    }

    /** The same headless request on a plain Activity, through the framework's fragments. */
    public static class PlainRequestFragment extends android.app.Fragment {
        RuntimeOption option;

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] names, @NonNull int[] results) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            option.deliver();
        }
    }
}
