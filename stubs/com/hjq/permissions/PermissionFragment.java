/*
 * Stand-in for XXPermissions' PermissionFragment (not served): a headless fragment that asks for the
 * permissions (the special one through its settings page first, then the runtime ones in one system
 * dialog) and reports the outcome through the interceptor; or, for startPermissionActivity, opens the
 * settings page and reports whether everything is granted on return.
 */
package com.hjq.permissions;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike XXPermissions, the request is held only in this fragment's fields rather than in its
 * arguments, and the activity's screen orientation is not locked while the system asks.
 */
public final class PermissionFragment extends Fragment {
    private static final int REQUEST_SPECIAL = 1;
    private static final int REQUEST_RUNTIME = 2;
    private static final int REQUEST_PAGE = 3;

    private ArrayList<String> permissions;
    private OnPermissionInterceptor interceptor;
    private OnPermissionCallback callback;
    private OnPermissionPageCallback pageCallback;

    public static void launch(Activity activity, ArrayList<String> permissions, OnPermissionInterceptor interceptor,
                              OnPermissionCallback callback) {
        PermissionFragment f = new PermissionFragment();
        f.permissions = permissions;
        f.interceptor = interceptor != null ? interceptor : new OnPermissionInterceptor() {
        };
        f.callback = callback;
        attach(activity, f);
    }

    static void launchPage(Activity activity, ArrayList<String> permissions, OnPermissionPageCallback callback) {
        PermissionFragment f = new PermissionFragment();
        f.permissions = permissions;
        f.pageCallback = callback;
        attach(activity, f);
    }

    private static void attach(Activity activity, PermissionFragment f) {
        if (!(activity instanceof FragmentActivity)) throw new IllegalArgumentException("XXPermissions needs a FragmentActivity");
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction().add(f, "XXPermissions").commitAllowingStateLoss();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (permissions == null) {
            detach(); // recreated by the system without its request: nothing to answer
        } else if (pageCallback != null) {
            openSettings(permissions, REQUEST_PAGE);
        } else {
            List<String> special = new ArrayList<>();
            for (String p : permissions) {
                if (needsSettingsPage(p) && !XXPermissions.isGranted(requireContext(), p)) special.add(p);
            }
            if (special.isEmpty()) requestRuntime();
            else openSettings(special, REQUEST_SPECIAL);
        }
    }

    private static boolean needsSettingsPage(String permission) {
        return XXPermissions.isSpecial(permission) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }

    private void openSettings(List<String> list, int requestCode) {
        Uri uri = Uri.parse("package:" + requireContext().getPackageName());
        Intent intent = list.size() == 1 && needsSettingsPage(list.get(0))
                ? new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, uri)
                : new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri);
        try {
            startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            onActivityResult(requestCode, Activity.RESULT_CANCELED, null);
        }
    }

    private void requestRuntime() {
        List<String> ask = new ArrayList<>();
        for (String p : permissions) {
            if (needsSettingsPage(p) || XXPermissions.isGranted(requireContext(), p)) continue;
            if (XXPermissions.isSpecial(p)) {
                ask.add(Permission.READ_EXTERNAL_STORAGE);
                ask.add(Permission.WRITE_EXTERNAL_STORAGE);
            } else {
                ask.add(p);
            }
        }
        if (ask.isEmpty()) report();
        else requestPermissions(ask.toArray(new String[0]), REQUEST_RUNTIME);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] names, @NonNull int[] results) {
        if (requestCode == REQUEST_RUNTIME) report();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (requestCode == REQUEST_SPECIAL) {
            requestRuntime();
        } else if (requestCode == REQUEST_PAGE) {
            boolean all = XXPermissions.getDenied(requireContext(), permissions).isEmpty();
            detach();
            if (all) pageCallback.onGranted();
            else pageCallback.onDenied();
        }
    }

    private void report() {
        Activity activity = requireActivity();
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        boolean never = false;
        for (String p : permissions) {
            if (XXPermissions.isGranted(activity, p)) {
                granted.add(p);
                continue;
            }
            denied.add(p);
            String asked = XXPermissions.isSpecial(p) ? Permission.WRITE_EXTERNAL_STORAGE : p;
            if (!needsSettingsPage(p) && !shouldShowRequestPermissionRationale(asked)) never = true;
        }
        detach();
        if (denied.isEmpty()) {
            interceptor.grantedPermissionRequest(activity, permissions, granted, true, callback);
        } else {
            if (!granted.isEmpty()) interceptor.grantedPermissionRequest(activity, permissions, granted, false, callback);
            interceptor.deniedPermissionRequest(activity, permissions, denied, never, callback);
        }
        interceptor.finishPermissionRequest(activity, permissions, false, callback);
    }

    private void detach() {
        getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
    }
}
