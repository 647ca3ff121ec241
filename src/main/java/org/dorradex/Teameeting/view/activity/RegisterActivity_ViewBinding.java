/*
 * Connects RegisterActivity's layout to its fields and its click handler. The constructor looks up
 * each view by id, assigns it to the matching activity field, and routes clicks from seven views
 * to the single onViewClicked method, which switches on the view id. unbind may run only once: it
 * nulls the activity's view fields and detaches every listener, using the views kept in this
 * class's private fields.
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

public class RegisterActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, which also marks the binding as used up.
   */
  private RegisterActivity target;

  /**
   * These are kept only so that unbind can remove the listeners it set; tv_left has no activity
   * field, so leftView is the only reference to it.
   */
  private View getCodeView;
  private View registerView;
  private View serverView;
  private View rightView;
  private View pwdVisibleView;
  private View quhaoView;
  private View leftView;

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target, View source) {
    this.target = target;

    // A required lookup fails when the id is missing from the layout, and the quoted text names
    // the field in that error.
    target.editAccount = Utils.findRequiredViewAsType(source, R.id.edit_account, "field 'editAccount'", EditText.class);
    View view;
    // The view is found once and reused for both the typed field and the click listener.
    view = Utils.findRequiredView(source, R.id.tv_get_code, "field 'tvGetCode' and method 'onViewClicked'");
    target.tvGetCode = Utils.castView(view, R.id.tv_get_code, "field 'tvGetCode'", TextView.class);
    getCodeView = view;
    // The debouncing listener filters rapid repeated clicks, so one tap does not fire two sends or
    // two sign-ups.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_register, "field 'tvRegister' and method 'onViewClicked'");
    target.tvRegister = Utils.castView(view, R.id.tv_register, "field 'tvRegister'", Button.class);
    registerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_server, "field 'tvServer' and method 'onViewClicked'");
    target.tvServer = Utils.castView(view, R.id.tv_server, "field 'tvServer'", TextView.class);
    serverView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_right, "field 'tvRight' and method 'onViewClicked'");
    target.tvRight = Utils.castView(view, R.id.tv_right, "field 'tvRight'", TextView.class);
    rightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_pwd_visiable, "field 'tvPwdVisiable' and method 'onViewClicked'");
    target.tvPwdVisiable = Utils.castView(view, R.id.tv_pwd_visiable, "field 'tvPwdVisiable'", ImageButton.class);
    pwdVisibleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_quhao, "field 'tv_quhao' and method 'onViewClicked'");
    target.tv_quhao = Utils.castView(view, R.id.tv_quhao, "field 'tv_quhao'", TextView.class);
    quhaoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // tv_left is bound only for its click, which onViewClicked turns into finish().
    view = Utils.findRequiredView(source, R.id.tv_left, "method 'onViewClicked'");
    leftView = view;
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
    RegisterActivity target = this.target;
    // A second call throws instead of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields is what gives the countdown timer's null checks on tvGetCode their
    // purpose.
    target.editAccount = null;
    target.tvGetCode = null;
    target.etCode = null;
    target.etPassword = null;
    target.tvRegister = null;
    target.tvServer = null;
    target.tvTitle = null;
    target.tvRight = null;
    target.tvPwdVisiable = null;
    target.tv_quhao = null;

    // The listeners are detached because each one holds the activity as its target, which would
    // otherwise stay reachable from the views.
    getCodeView.setOnClickListener(null);
    getCodeView = null;
    registerView.setOnClickListener(null);
    registerView = null;
    serverView.setOnClickListener(null);
    serverView = null;
    rightView.setOnClickListener(null);
    rightView = null;
    pwdVisibleView.setOnClickListener(null);
    pwdVisibleView = null;
    quhaoView.setOnClickListener(null);
    quhaoView = null;
    leftView.setOnClickListener(null);
    leftView = null;
  }
}
