/*
 * Binds MeetModeSetActivity's views into its fields and routes clicks on the back text and the
 * three frames to onViewClicked. The constructor looks up each required view in source, so a
 * missing id or wrong view type fails at bind time. The four clickable views are kept so that
 * unbind can detach their listeners and null the activity's fields.
 */
package org.dorradex.Teameeting.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.dorradex.Teameeting.R;

public class MeetModeSetActivity_ViewBinding implements Unbinder {
    /**
     * Non-null while bindings are live; unbind sets it to null and uses that to refuse a second
     * call.
     */
    private MeetModeSetActivity target;

    /**
     * Held only so unbind can remove the click listeners set in the constructor.
     */
    private View viewTvLeft;
    private View viewFlBiaoqing;
    private View viewFlGaoqing;
    private View viewFlChaoqing;

    @UiThread
    public MeetModeSetActivity_ViewBinding(final MeetModeSetActivity target, View source) {
        this.target = target;

        View view;
        // The description string names the field and method in the error raised when the id is
        // absent from source.
        view = Utils.findRequiredView(source, R.id.tv_left, "field 'tvLeft' and method 'onViewClicked'");
        target.tvLeft = Utils.castView(view, R.id.tv_left, "field 'tvLeft'", TextView.class);
        viewTvLeft = view;
        // ButterKnife's debouncing listener drops a click that arrives too soon after another, so
        // a double tap on a frame does not send two updates.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The radio buttons get no listener here; clicks reach the activity only through the
        // frames and the back text.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.rbBiaoqing = Utils.findRequiredViewAsType(source, R.id.rb_biaoqing, "field 'rbBiaoqing'", RadioButton.class);
        view = Utils.findRequiredView(source, R.id.fl_biaoqing, "field 'flBiaoqing' and method 'onViewClicked'");
        target.flBiaoqing = Utils.castView(view, R.id.fl_biaoqing, "field 'flBiaoqing'", FrameLayout.class);
        viewFlBiaoqing = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.rbGaoqing = Utils.findRequiredViewAsType(source, R.id.rb_gaoqing, "field 'rbGaoqing'", RadioButton.class);
        view = Utils.findRequiredView(source, R.id.fl_gaoqing, "field 'flGaoqing' and method 'onViewClicked'");
        target.flGaoqing = Utils.castView(view, R.id.fl_gaoqing, "field 'flGaoqing'", FrameLayout.class);
        viewFlGaoqing = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.rbChaoqing = Utils.findRequiredViewAsType(source, R.id.rb_chaoqing, "field 'rbChaoqing'", RadioButton.class);
        view = Utils.findRequiredView(source, R.id.fl_chaoqing, "field 'flChaoqing' and method 'onViewClicked'");
        target.flChaoqing = Utils.castView(view, R.id.fl_chaoqing, "field 'flChaoqing'", FrameLayout.class);
        viewFlChaoqing = view;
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
        MeetModeSetActivity target = this.target;
        // A second unbind throws rather than silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields stops the activity from holding on to the view tree.
        target.tvLeft = null;
        target.tvTitle = null;
        target.rbBiaoqing = null;
        target.flBiaoqing = null;
        target.rbGaoqing = null;
        target.flGaoqing = null;
        target.rbChaoqing = null;
        target.flChaoqing = null;

        // Each listener captures target, so removing them breaks the view's reference back to the
        // activity.
        viewTvLeft.setOnClickListener(null);
        viewTvLeft = null;
        viewFlBiaoqing.setOnClickListener(null);
        viewFlBiaoqing = null;
        viewFlGaoqing.setOnClickListener(null);
        viewFlGaoqing = null;
        viewFlChaoqing.setOnClickListener(null);
        viewFlChaoqing = null;
    }
}
