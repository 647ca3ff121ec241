/*
 * Butter Knife binding that wires FindPasswordActivity's views. The constructor finds each
 * required view in source and casts it to the field's type, and each clickable view gets a
 * debounced listener that forwards to onViewClicked and is also kept in a field of this class.
 * unbind clears the activity's fields, detaches every kept listener and may run only once, because
 * it nulls target.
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

public class FindPasswordActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a second unbind is detected.
   */
  private FindPasswordActivity target;

  /**
   * The clickable views are kept here only so unbind can remove their listeners, since the
   * activity's own fields are nulled before that happens.
   */
  private View viewTvLeft;

  private View viewTvRight;

  private View viewTvQuhao;

  private View viewTvPwdVisiable;

  private View viewTvOk;

  private View viewTvGetCode;

  @UiThread
  public FindPasswordActivity_ViewBinding(final FindPasswordActivity target, View source) {
    this.target = target;

    // One variable reused for each view that needs both a field and a listener.
    View view;
    // Throws when source has no view with this id, naming the field and method in the message.
    view = Utils.findRequiredView(source, R.id.tv_left, "field 'tvLeft' and method 'onViewClicked'");
    // Fails if the view is not a TextView; the same check runs for every cast below.
    target.tvLeft = Utils.castView(view, R.id.tv_left, "field 'tvLeft'", TextView.class);
    viewTvLeft = view;
    // The debouncing listener lets through only the first of several taps in quick succession
    // before calling onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // No click handler, so the lookup and cast happen in one call and no view is kept.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_right, "field 'tvRight' and method 'onViewClicked'");
    target.tvRight = Utils.castView(view, R.id.tv_right, "field 'tvRight'", TextView.class);
    viewTvRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_quhao, "field 'tv_quhao' and method 'onViewClicked'");
    target.tv_quhao = Utils.castView(view, R.id.tv_quhao, "field 'tv_quhao'", TextView.class);
    viewTvQuhao = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.editCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'editCode'", EditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_pwd_visiable, "field 'tvPwdVisiable' and method 'onViewClicked'");
    // Cast to ImageButton, so the layout's view with this id must be one.
    target.tvPwdVisiable = Utils.castView(view, R.id.tv_pwd_visiable, "field 'tvPwdVisiable'", ImageButton.class);
    viewTvPwdVisiable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ok, "field 'tvOk' and method 'onViewClicked'");
    target.tvOk = Utils.castView(view, R.id.tv_ok, "field 'tvOk'", Button.class);
    viewTvOk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_get_code, "field 'tvGetCode' and method 'onViewClicked'");
    target.tvGetCode = Utils.castView(view, R.id.tv_get_code, "field 'tvGetCode'", TextView.class);
    viewTvGetCode = view;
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
    FindPasswordActivity target = this.target;
    // A second call throws, because the first set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the activity holding views after unbind.
    target.tvLeft = null;
    target.tvTitle = null;
    target.tvRight = null;
    target.etPhone = null;
    target.tv_quhao = null;
    target.editCode = null;
    target.etPassword = null;
    target.tvPwdVisiable = null;
    target.tvOk = null;
    target.tvGetCode = null;

    // Each listener holds target, so removing it lets the view drop its reference to the activity.
    viewTvLeft.setOnClickListener(null);
    viewTvLeft = null;
    viewTvRight.setOnClickListener(null);
    viewTvRight = null;
    viewTvQuhao.setOnClickListener(null);
    viewTvQuhao = null;
    viewTvPwdVisiable.setOnClickListener(null);
    viewTvPwdVisiable = null;
    viewTvOk.setOnClickListener(null);
    viewTvOk = null;
    viewTvGetCode.setOnClickListener(null);
    viewTvGetCode = null;
  }
}
