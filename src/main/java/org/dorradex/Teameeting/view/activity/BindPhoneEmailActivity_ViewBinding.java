/*
 * Connects the activity's layout to its fields and click handler. The constructor looks up each
 * view by id and casts it into the matching field on target. Clicks from the right, get-code,
 * area-code and left views are routed through debouncing listeners to onViewClicked. unbind
 * reverses this and may run only once.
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

public class BindPhoneEmailActivity_ViewBinding implements Unbinder {
  private BindPhoneEmailActivity target;

  private View tvRightView;

  private View tvGetCodeView;

  private View tvQuhaoView;

  private View tvLeftView;

  /**
   * Each findRequired call throws if the id is missing from source. The clickable views are also
   * kept in private fields so that unbind can detach their listeners.
   */
  @UiThread
  public BindPhoneEmailActivity_ViewBinding(final BindPhoneEmailActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_right, "field 'tvRight' and method 'onViewClicked'");
    target.tvRight = Utils.castView(view, R.id.tv_right, "field 'tvRight'", TextView.class);
    tvRightView = view;
    // DebouncingOnClickListener drops clicks that follow another too closely, so a quick double
    // tap calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etAccount = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'etAccount'", EditText.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_get_code, "field 'tvGetCode' and method 'onViewClicked'");
    target.tvGetCode = Utils.castView(view, R.id.tv_get_code, "field 'tvGetCode'", TextView.class);
    tvGetCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_quhao, "field 'tv_quhao' and method 'onViewClicked'");
    target.tv_quhao = Utils.castView(view, R.id.tv_quhao, "field 'tv_quhao'", TextView.class);
    tvQuhaoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // tv_left has no field on the activity, so only its view is kept, for removing its listener
    // later.
    view = Utils.findRequiredView(source, R.id.tv_left, "method 'onViewClicked'");
    tvLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Clearing target first makes a second call throw. The activity's view fields are then nulled,
   * which the verify callbacks detect through tvRight. Each listener is removed so the views no
   * longer reference the activity.
   */
  @Override
  @CallSuper
  public void unbind() {
    BindPhoneEmailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvRight = null;
    target.etAccount = null;
    target.etCode = null;
    target.tvGetCode = null;
    target.tv_quhao = null;

    tvRightView.setOnClickListener(null);
    tvRightView = null;
    tvGetCodeView.setOnClickListener(null);
    tvGetCodeView = null;
    tvQuhaoView.setOnClickListener(null);
    tvQuhaoView = null;
    tvLeftView.setOnClickListener(null);
    tvLeftView = null;
  }
}
