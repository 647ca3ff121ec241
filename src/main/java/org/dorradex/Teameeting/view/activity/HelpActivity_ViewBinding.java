/*
 * Butter Knife binding for HelpActivity: the title and the list are bound as fields, and tv_left
 * gets only a debounced click that calls onViewClicked. unbind clears both fields, detaches that
 * listener and throws if called a second time.
 */
package org.dorradex.Teameeting.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.dorradex.Teameeting.R;

public class HelpActivity_ViewBinding implements Unbinder {
  private HelpActivity target;

  private View viewTvLeft;

  @UiThread
  public HelpActivity_ViewBinding(final HelpActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    // tv_left has no field in HelpActivity, so the message names only the method and the view is
    // kept solely so unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.tv_left, "method 'onViewClicked'");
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
    HelpActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.rvList = null;

    viewTvLeft.setOnClickListener(null);
    viewTvLeft = null;
  }
}
