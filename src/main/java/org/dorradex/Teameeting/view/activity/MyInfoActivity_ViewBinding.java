/*
 * Connects a MyInfoActivity to its layout. It finds the title, icon, name, phone and email views
 * by id under the source view and stores them in the activity's fields. It then gives six
 * clickable views one shared listener that forwards to onViewClicked. unbind clears the fields and
 * detaches every listener, and throws if called a second time.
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

public class MyInfoActivity_ViewBinding implements Unbinder {
  private MyInfoActivity target;

  /**
   * None of the six clickable views has a field in the activity, so these references are the only
   * way unbind can reach them.
   */
  private View viewTvLeft;

  private View viewFlName;

  private View viewFlPhone;

  private View viewFlEmail;

  private View viewFlMeetMode;

  private View viewFlLineMeetMode;

  @UiThread
  public MyInfoActivity_ViewBinding(final MyInfoActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.tvEmail = Utils.findRequiredViewAsType(source, R.id.tv_email, "field 'tvEmail'", TextView.class);
    // One instance serves all six views because onViewClicked tells them apart by id. It also
    // drops a repeat click that arrives before the previous one has been handled, so a quick
    // double tap opens only one screen.
    DebouncingOnClickListener listener = new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    };
    // Each lookup throws, naming onViewClicked in the message, if the layout lacks the id.
    view = Utils.findRequiredView(source, R.id.tv_left, "method 'onViewClicked'");
    viewTvLeft = view;
    view.setOnClickListener(listener);
    view = Utils.findRequiredView(source, R.id.fl_name, "method 'onViewClicked'");
    viewFlName = view;
    view.setOnClickListener(listener);
    view = Utils.findRequiredView(source, R.id.fl_phone, "method 'onViewClicked'");
    viewFlPhone = view;
    view.setOnClickListener(listener);
    view = Utils.findRequiredView(source, R.id.fl_email, "method 'onViewClicked'");
    viewFlEmail = view;
    view.setOnClickListener(listener);
    view = Utils.findRequiredView(source, R.id.fl_meet_mode, "method 'onViewClicked'");
    viewFlMeetMode = view;
    view.setOnClickListener(listener);
    view = Utils.findRequiredView(source, R.id.fl_line_meet_mode, "method 'onViewClicked'");
    viewFlLineMeetMode = view;
    view.setOnClickListener(listener);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // This is cleared first, so any later call fails at the check above.
    this.target = null;

    target.tvTitle = null;
    target.ivIcon = null;
    target.tvName = null;
    target.tvPhone = null;
    target.tvEmail = null;

    // Removing each listener drops the view's hold on the listener and, through it, on the
    // activity.
    viewTvLeft.setOnClickListener(null);
    viewTvLeft = null;
    viewFlName.setOnClickListener(null);
    viewFlName = null;
    viewFlPhone.setOnClickListener(null);
    viewFlPhone = null;
    viewFlEmail.setOnClickListener(null);
    viewFlEmail = null;
    viewFlMeetMode.setOnClickListener(null);
    viewFlMeetMode = null;
    viewFlLineMeetMode.setOnClickListener(null);
    viewFlLineMeetMode = null;
  }
}
