/*
 * Looks up the LoginActivity views in the inflated layout, fills the activity's fields and routes
 * seven clicks to target.onViewClicked(v) through debounced listeners. Each clicked view is also
 * kept here so unbind() can detach its listener. unbind() clears the fields and listeners, and it
 * may run only once.
 */
package org.dorradex.Teameeting.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.dorradex.Teameeting.R;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind(); a null here marks the binding as already cleared.
   */
  private LoginActivity target;

  private View viewTvRight;

  private View viewTvPwdVisiable;

  private View viewTvQuhao;

  /**
   * The register, login, left and forget views have no field on the activity, so these references
   * are the only way unbind() can reach their listeners.
   */
  private View viewTvRegister;

  private View viewTvLogin;

  private View viewTvLeft;

  private View viewTvForget;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    View view;
    target.etAccount = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'etAccount'", EditText.class);
    target.et_password = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'et_password'", EditText.class);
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
    view = Utils.findRequiredView(source, R.id.tv_pwd_visiable, "field 'tvPwdVisiable' and method 'onViewClicked'");
    target.tvPwdVisiable = Utils.castView(view, R.id.tv_pwd_visiable, "field 'tvPwdVisiable'", ImageButton.class);
    viewTvPwdVisiable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_quhao, "field 'tv_quhao' and method 'onViewClicked'");
    target.tv_quhao = Utils.castView(view, R.id.tv_quhao, "field 'tv_quhao'", TextView.class);
    viewTvQuhao = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // From here on the views are bound only for clicks. The description names just the method, and
    // nothing is written to the activity.
    view = Utils.findRequiredView(source, R.id.tv_register, "method 'onViewClicked'");
    viewTvRegister = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_login, "method 'onViewClicked'");
    viewTvLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_left, "method 'onViewClicked'");
    viewTvLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_forget, "method 'onViewClicked'");
    viewTvForget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Reads and clears target first, so a second call throws before any view is touched.
   */
  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etAccount = null;
    target.et_password = null;
    target.tvTitle = null;
    target.tvRight = null;
    target.tvPwdVisiable = null;
    target.tv_quhao = null;

    // Removing each listener drops its captured reference to the activity, so the views no longer
    // keep it alive.
    viewTvRight.setOnClickListener(null);
    viewTvRight = null;
    viewTvPwdVisiable.setOnClickListener(null);
    viewTvPwdVisiable = null;
    viewTvQuhao.setOnClickListener(null);
    viewTvQuhao = null;
    viewTvRegister.setOnClickListener(null);
    viewTvRegister = null;
    viewTvLogin.setOnClickListener(null);
    viewTvLogin = null;
    viewTvLeft.setOnClickListener(null);
    viewTvLeft = null;
    viewTvForget.setOnClickListener(null);
    viewTvForget = null;
  }
}
