/*
 * Binds JoinMeetActivity's views and click handlers. The constructor looks up each required view
 * in source and stores it in the activity's fields. Clicks on the join, password-toggle, back and
 * history views are routed to onViewClicked through debouncing listeners. unbind reverses this
 * once, nulling the fields and detaching the listeners.
 */
package org.dorradex.Teameeting.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.dorradex.Teameeting.R;

public class JoinMeetActivity_ViewBinding implements Unbinder {
  private JoinMeetActivity target;

  /**
   * Views with listeners are kept so unbind can detach them, including tv_left and tv_history,
   * which have no activity field.
   */
  private View viewTvJoin;

  private View viewTvLeft;

  private View viewTvHistory;

  private View viewTvPwdVisiable;

  @UiThread
  public JoinMeetActivity_ViewBinding(final JoinMeetActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.etId = Utils.findRequiredViewAsType(source, R.id.et_id, "field 'etId'", EditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    target.etNickname = Utils.findRequiredViewAsType(source, R.id.et_nickname, "field 'etNickname'", EditText.class);
    // findRequiredView throws if the id is missing from source; the description string names the
    // field and method in that error.
    view = Utils.findRequiredView(source, R.id.tv_join, "field 'tvJoin' and method 'onViewClicked'");
    target.tvJoin = Utils.castView(view, R.id.tv_join, "field 'tvJoin'", Button.class);
    viewTvJoin = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap on join sends one
    // request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_pwd_visiable, "field 'tvPwdVisiable' and method 'onViewClicked'");
    target.tvPwdVisiable = Utils.castView(view, R.id.tv_pwd_visiable, "field 'tvPwdVisiable'", ImageButton.class);
    viewTvPwdVisiable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_left, "method 'onViewClicked'");
    viewTvLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_history, "method 'onViewClicked'");
    viewTvHistory = view;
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
    JoinMeetActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.etId = null;
    target.etPassword = null;
    target.etNickname = null;
    target.tvJoin = null;
    target.tvPwdVisiable = null;

    // Listeners are detached so the views stop referencing the activity after unbinding.
    viewTvJoin.setOnClickListener(null);
    viewTvJoin = null;
    viewTvPwdVisiable.setOnClickListener(null);
    viewTvPwdVisiable = null;
    viewTvLeft.setOnClickListener(null);
    viewTvLeft = null;
    viewTvHistory.setOnClickListener(null);
    viewTvHistory = null;
  }
}
