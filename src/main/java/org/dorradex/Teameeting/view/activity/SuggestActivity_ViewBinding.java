/*
 * Connects SuggestActivity to its layout. The constructor looks up tvTitle, tvRight and etSuggest
 * in source and routes clicks on tv_right and tv_left to onViewClicked through debouncing
 * listeners, which drop rapid repeated clicks. unbind undoes all of this and may run only once; a
 * second call throws IllegalStateException.
 */
package org.dorradex.Teameeting.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.dorradex.Teameeting.R;

public class SuggestActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled by unbind, which uses null to detect a repeated call.
     */
    private SuggestActivity target;

    /**
     * Kept only so unbind can remove the click listener.
     */
    private View rightView;
    private View leftView;

    @UiThread
    public SuggestActivity_ViewBinding(SuggestActivity target, View source) {
        this.target = target;

        View view;
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        // tv_right is looked up once and serves both as the tvRight field and as a click source.
        // The description string is used in the error raised if the view is missing.
        view = Utils.findRequiredView(source, R.id.tv_right, "field 'tvRight' and method 'onViewClicked'");
        target.tvRight = Utils.castView(view, R.id.tv_right, "field 'tvRight'", TextView.class);
        rightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.etSuggest = Utils.findRequiredViewAsType(source, R.id.et_suggest, "field 'etSuggest'", EditText.class);
        view = Utils.findRequiredView(source, R.id.tv_left, "method 'onViewClicked'");
        leftView = view;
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
        SuggestActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared first, so a second unbind fails at the check above.
        this.target = null;

        target.tvTitle = null;
        target.tvRight = null;
        target.etSuggest = null;

        rightView.setOnClickListener(null);
        rightView = null;
        leftView.setOnClickListener(null);
        leftView = null;
    }
}
