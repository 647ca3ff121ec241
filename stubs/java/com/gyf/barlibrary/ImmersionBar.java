/*
 * Stand-in for the ImmersionBar status bar library (not served by any registry). It applies a
 * status bar colour, dark status bar icons, fitting the content below the bar and a title bar's
 * top padding to an activity's or a dialog's Window.
 */
package com.gyf.barlibrary;

import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

public class ImmersionBar {
    private final Activity activity;
    private final Window window;
    private int statusBarColor = android.graphics.Color.TRANSPARENT;
    private boolean fitsSystemWindows;
    private boolean darkFont;
    private View titleBar;

    private ImmersionBar(Activity activity, Window window) {
        this.activity = activity;
        this.window = window;
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity, activity.getWindow());
    }

    public static ImmersionBar with(Fragment fragment, Dialog dialog) {
        return new ImmersionBar(fragment.getActivity(), dialog.getWindow());
    }

    /** Status bar colour, from a colour resource. */
    public ImmersionBar statusBarColor(int colorRes) {
        statusBarColor = ContextCompat.getColor(activity, colorRes);
        return this;
    }

    /** Lays the content out below the status bar. */
    public ImmersionBar fitsSystemWindows(boolean fits) {
        fitsSystemWindows = fits;
        return this;
    }

    /** Resizes the window for the soft keyboard. */
    public ImmersionBar keyboardEnable(boolean enable) {
        if (enable) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        return this;
    }

    /** Dark status bar icons; alpha is the darkening used where dark icons are not supported. */
    public ImmersionBar statusBarDarkFont(boolean dark, float alpha) {
        // The alpha is ignored here, so below API 23 the status bar is left as it is; the library
        // uses alpha to darken the bar where dark icons are not supported.
        darkFont = dark;
        return this;
    }

    /** A title bar that gets the status bar's height as extra top padding. */
    public ImmersionBar titleBar(View view) {
        titleBar = view;
        return this;
    }

    /** Applies the settings to the window. */
    public void init() {
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Called on every API level in this stub, though Window.setStatusBarColor exists only from
        // API 21; the library checks the version first.
        window.setStatusBarColor(statusBarColor);
        int flags = window.getDecorView().getSystemUiVisibility();
        if (darkFont && Build.VERSION.SDK_INT >= 23) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        window.getDecorView().setSystemUiVisibility(flags);
        ViewGroup content = window.findViewById(android.R.id.content);
        if (fitsSystemWindows && content != null && content.getChildCount() > 0) {
            content.getChildAt(0).setFitsSystemWindows(true);
        }
        if (titleBar != null) {
            int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
            int height = id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
            titleBar.setPadding(titleBar.getPaddingLeft(), titleBar.getPaddingTop() + height,
                    titleBar.getPaddingRight(), titleBar.getPaddingBottom());
        }
    }

    /** Releases the bar when its screen goes. */
    public void destroy() {
        titleBar = null;
    }
}
