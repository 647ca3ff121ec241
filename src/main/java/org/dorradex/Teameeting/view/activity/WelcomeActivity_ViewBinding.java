/*
 * Connects WelcomeActivity to its layout. It binds the viewpager banner field and attaches
 * debouncing click listeners to tv_join, tv_register and tv_login; all three call onViewClicked,
 * which tells them apart by view id. The three views are kept only so unbind can detach their
 * listeners. unbind also clears the banner field and throws IllegalStateException if called again.
 */
package org.dorradex.Teameeting.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.youth.banner.Banner;

import org.dorradex.Teameeting.R;

public class WelcomeActivity_ViewBinding implements Unbinder {
    private WelcomeActivity target;

    private View joinView;
    private View registerView;
    private View loginView;

    @UiThread
    public WelcomeActivity_ViewBinding(WelcomeActivity target, View source) {
        this.target = target;

        View view;
        // The lookup fails with the given description if the id is absent from source or the view
        // is not a Banner.
        target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", Banner.class);
        view = Utils.findRequiredView(source, R.id.tv_join, "method 'onViewClicked'");
        joinView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_register, "method 'onViewClicked'");
        registerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_login, "method 'onViewClicked'");
        loginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        WelcomeActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling target first marks the bindings as cleared, so a repeated unbind hits the check
        // above.
        this.target = null;

        target.viewpager = null;

        // Each listener is removed before its view reference is dropped, so the views no longer
        // call back into the activity.
        joinView.setOnClickListener(null);
        joinView = null;
        registerView.setOnClickListener(null);
        registerView = null;
        loginView.setOnClickListener(null);
        loginView = null;
    }
}
