/*
 * Connects an AboutActivity to its inflated views. The constructor fills the two TextView fields
 * and attaches one click listener to each of six views, all forwarding to onViewClicked, and
 * unbind undoes both. The constructor has to run before the activity touches those fields, and
 * unbind may run only once.
 */
package org.dorradex.Teameeting.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.dorradex.Teameeting.R;

public class AboutActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value here is how unbind detects that the bindings were already
   * cleared.
   */
  private AboutActivity target;

  /**
   * The clickable views are kept only so unbind can detach their listeners later.
   */
  private View flVersionView;
  private View tvSendSuggestView;
  private View tvLeftView;
  private View tvTuijianView;
  private View tvGoUrlView;
  private View tvSetStarView;

  @UiThread
  public AboutActivity_ViewBinding(AboutActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view is not a
    // TextView, so a broken layout fails here at bind time rather than later.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fl_version, "method 'onViewClicked'");
    flVersionView = view;
    // DebouncingOnClickListener ignores further clicks until it re-enables itself on the next
    // main-thread post, so a fast double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_send_suggest, "method 'onViewClicked'");
    tvSendSuggestView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_left, "method 'onViewClicked'");
    tvLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_tuijian, "method 'onViewClicked'");
    tvTuijianView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_go_url, "method 'onViewClicked'");
    tvGoUrlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_set_star, "method 'onViewClicked'");
    tvSetStarView = view;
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
    AboutActivity target = this.target;
    // A second unbind throws instead of passing silently, because target was nulled by the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvVersion = null;

    // Removing the listeners stops the views from holding the activity through the anonymous
    // listener classes once unbinding is done.
    flVersionView.setOnClickListener(null);
    flVersionView = null;
    tvSendSuggestView.setOnClickListener(null);
    tvSendSuggestView = null;
    tvLeftView.setOnClickListener(null);
    tvLeftView = null;
    tvTuijianView.setOnClickListener(null);
    tvTuijianView = null;
    tvGoUrlView.setOnClickListener(null);
    tvGoUrlView = null;
    tvSetStarView.setOnClickListener(null);
    tvSetStarView = null;
  }
}
