/*
 * Binds MeetSettingActivity's title, three switches and back text into its fields, and sends
 * clicks on the back text to onViewClicked. unbind clears them all.
 */
package org.dorradex.Teameeting.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.dorradex.Teameeting.R;

public class MeetSettingActivity_ViewBinding implements Unbinder {
    private MeetSettingActivity target;

    /**
     * The only view given a click listener here, kept so unbind can remove it.
     */
    private View viewTvLeft;

    @UiThread
    public MeetSettingActivity_ViewBinding(final MeetSettingActivity target, View source) {
        this.target = target;

        View view;
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        // The switches are bound without listeners; the activity attaches its own checked-change
        // listeners in initView.
        target.switchAudio = Utils.findRequiredViewAsType(source, R.id.switch_audio, "field 'switchAudio'", SwitchCompat.class);
        target.switchCamera = Utils.findRequiredViewAsType(source, R.id.switch_camera, "field 'switchCamera'", SwitchCompat.class);
        target.switchMemterNotify = Utils.findRequiredViewAsType(source, R.id.switch_memter_notify, "field 'switchMemterNotify'", SwitchCompat.class);
        view = Utils.findRequiredView(source, R.id.tv_left, "field 'tvLeft' and method 'onViewClicked'");
        target.tvLeft = Utils.castView(view, R.id.tv_left, "field 'tvLeft'", TextView.class);
        viewTvLeft = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MeetSettingActivity target = this.target;
        // Calling unbind twice throws instead of clearing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.switchAudio = null;
        target.switchCamera = null;
        target.switchMemterNotify = null;
        target.tvLeft = null;

        // Removing the listener drops the reference from the back view to the activity held
        // through target.
        viewTvLeft.setOnClickListener(null);
        viewTvLeft = null;
    }
}
