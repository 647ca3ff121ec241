/*
 * Binds SettingActivity's views to its fields and sends clicks from the back button and the four
 * setting rows to onViewClicked, which tells them apart by id. The display-only views (title,
 * icon, name, email) are just assigned. Each clickable view is also kept in a private field so
 * that unbind can remove its listener later. unbind may run only once, and it clears the
 * activity's fields and the listeners.
 */
package org.dorradex.Teameeting.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.dorradex.Teameeting.R;

public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; the check on it is what makes a second unbind throw.
   */
  private SettingActivity target;

  private View leftView;
  private View myInfoView;
  private View meetSettingView;
  private View aboutView;
  private View helpView;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target, View source) {
    this.target = target;

    View view;
    // tv_left is both a field and a click source, so it is found once, cast to TextView and then
    // given the listener.
    view = Utils.findRequiredView(source, R.id.tv_left, "field 'tvLeft' and method 'onViewClicked'");
    target.tvLeft = Utils.castView(view, R.id.tv_left, "field 'tvLeft'", TextView.class);
    leftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvEmail = Utils.findRequiredViewAsType(source, R.id.tv_email, "field 'tvEmail'", TextView.class);
    // The rows are bound only for their clicks and have no field in the activity.
    view = Utils.findRequiredView(source, R.id.rl_myinfo, "method 'onViewClicked'");
    myInfoView = view;
    // Debouncing drops rapid repeated taps, so a double tap does not open the same screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_meet_setting, "method 'onViewClicked'");
    meetSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_about, "method 'onViewClicked'");
    aboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_help, "method 'onViewClicked'");
    helpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLeft = null;
    target.tvTitle = null;
    target.ivIcon = null;
    target.tvName = null;
    target.tvEmail = null;

    // Detaching the listeners drops each row view's reference to the activity.
    leftView.setOnClickListener(null);
    leftView = null;
    myInfoView.setOnClickListener(null);
    myInfoView = null;
    meetSettingView.setOnClickListener(null);
    meetSettingView = null;
    aboutView.setOnClickListener(null);
    aboutView = null;
    helpView.setOnClickListener(null);
    helpView = null;
  }
}
