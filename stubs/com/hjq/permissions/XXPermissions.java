/*
 * Stand-in for XXPermissions (not served): with(activity|fragment).permission(...)[.interceptor(...)]
 * .request(callback) on Android's runtime permissions, plus the static checks the app uses.
 * MANAGE_EXTERNAL_STORAGE is the one special permission: from Android 11 it is granted on a settings
 * page (Environment.isExternalStorageManager); before that it means read+write external storage.
 */
package com.hjq.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Unlike XXPermissions, no check is made in debuggable builds that the asked permissions are
 * declared in the manifest.
 */
public final class XXPermissions {
    private final Activity activity;
    private final List<String> permissions = new ArrayList<>();
    private OnPermissionInterceptor interceptor;

    private XXPermissions(Activity activity) {
        this.activity = activity;
    }

    public static XXPermissions with(Activity activity) {
        return new XXPermissions(activity);
    }

    public static XXPermissions with(Fragment fragment) {
        return new XXPermissions(fragment.requireActivity());
    }

    public XXPermissions permission(String[] permissions) {
        this.permissions.addAll(Arrays.asList(permissions));
        return this;
    }

    public XXPermissions interceptor(OnPermissionInterceptor interceptor) {
        this.interceptor = interceptor;
        return this;
    }

    public void request(OnPermissionCallback callback) {
        OnPermissionInterceptor i = interceptor != null ? interceptor : new OnPermissionInterceptor() {
        };
        List<String> all = new ArrayList<>(permissions);
        if (getDenied(activity, all).isEmpty()) {
            i.grantedPermissionRequest(activity, all, all, true, callback);
            i.finishPermissionRequest(activity, all, true, callback);
        } else {
            i.launchPermissionRequest(activity, all, callback);
        }
    }

    public void request(OnPermission callback) {
        request(new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> granted, boolean all) {
                callback.hasPermission(granted, all);
            }

            @Override
            public void onDenied(List<String> denied, boolean never) {
                callback.noPermission(denied, never);
            }
        });
    }

    public static boolean isGranted(Context context, String... permissions) {
        for (String p : permissions) {
            if (!granted(context, p)) return false;
        }
        return true;
    }

    public static boolean isSpecial(String permission) {
        return Permission.MANAGE_EXTERNAL_STORAGE.equals(permission);
    }

    public static List<String> getDenied(Context context, List<String> permissions) {
        List<String> denied = new ArrayList<>();
        for (String p : permissions) {
            if (!granted(context, p)) denied.add(p);
        }
        return denied;
    }

    /** Opens the system page where the permissions are granted; the callback learns the outcome on return. */
    public static void startPermissionActivity(Activity activity, List<String> permissions, OnPermissionPageCallback callback) {
        PermissionFragment.launchPage(activity, new ArrayList<>(permissions), callback);
    }

    private static boolean granted(Context context, String permission) {
        boolean checked = ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
        if (!Permission.MANAGE_EXTERNAL_STORAGE.equals(permission) || checked) return checked;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) return Environment.isExternalStorageManager(Environment.getExternalStorageDirectory());
        return isGranted(context, Permission.READ_EXTERNAL_STORAGE, Permission.WRITE_EXTERNAL_STORAGE);
    }
}
