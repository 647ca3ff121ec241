/*
 * Connects BookMeetActivity to its layout. The constructor looks up each view by id, stores it in
 * the activity's package-visible fields and routes the five clickable ids to onViewClicked, and
 * unbind undoes both steps. Views used only as click targets are kept in the private fields below
 * so that unbind can remove their listeners.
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

public class BookMeetActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound. unbind clears it first, so a second call to unbind throws.
   */
  private BookMeetActivity target;

  private View leftView;
  private View bookView;
  private View timeView;
  private View typeView;
  private View modeView;

  @UiThread
  public BookMeetActivity_ViewBinding(BookMeetActivity target, View view) {
    this.target = target;

    // tv_left is both a bound field and a click target, so one lookup serves both.
    // findRequiredView throws an exception naming the field and method when the id is missing from
    // the layout.
    View leftView = Utils.findRequiredView(view, R.id.tv_left, "field 'tvLeft' and method 'onViewClicked'");
    target.tvLeft = Utils.castView(leftView, R.id.tv_left, "field 'tvLeft'", TextView.class);
    this.leftView = leftView;
    // DebouncingOnClickListener suppresses rapid repeat clicks before passing them to
    // onViewClicked, so one quick burst of taps does not start the same action several times.
    leftView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // findRequiredViewAsType also casts the view and fails if it is not the declared TextView or
    // EditText type.
    target.tvTitle = Utils.findRequiredViewAsType(view, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvRight = Utils.findRequiredViewAsType(view, R.id.tv_right, "field 'tvRight'", TextView.class);
    target.etName = Utils.findRequiredViewAsType(view, R.id.et_name, "field 'etName'", EditText.class);
    target.tvTime = Utils.findRequiredViewAsType(view, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvType = Utils.findRequiredViewAsType(view, R.id.tv_type, "field 'tvType'", TextView.class);
    target.tvMode = Utils.findRequiredViewAsType(view, R.id.tv_mode, "field 'tvMode'", TextView.class);
    target.etPassword = Utils.findRequiredViewAsType(view, R.id.et_password, "field 'etPassword'", EditText.class);
    View bookView = Utils.findRequiredView(view, R.id.tv_book, "method 'onViewClicked'");
    this.bookView = bookView;
    bookView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    View timeView = Utils.findRequiredView(view, R.id.fl_time, "method 'onViewClicked'");
    this.timeView = timeView;
    timeView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    View typeView = Utils.findRequiredView(view, R.id.fl_type, "method 'onViewClicked'");
    this.typeView = typeView;
    typeView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    View modeView = Utils.findRequiredView(view, R.id.fl_mode, "method 'onViewClicked'");
    this.modeView = modeView;
    modeView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Clears the activity fields and the click listeners so that neither side keeps a reference to
   * the views after unbinding.
   */
  @Override
  @CallSuper
  public void unbind() {
    BookMeetActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLeft = null;
    target.tvTitle = null;
    target.tvRight = null;
    target.etName = null;
    target.tvTime = null;
    target.tvType = null;
    target.tvMode = null;
    target.etPassword = null;

    leftView.setOnClickListener(null);
    leftView = null;
    bookView.setOnClickListener(null);
    bookView = null;
    timeView.setOnClickListener(null);
    timeView = null;
    typeView.setOnClickListener(null);
    typeView = null;
    modeView.setOnClickListener(null);
    modeView = null;
  }
}
