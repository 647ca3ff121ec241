/*
 * Binds MainActivity's list and refresh views by id, routes clicks on its five buttons to
 * onViewClicked, and undoes all of this in unbind. The constructor runs on the UI thread, and each
 * required lookup throws if its id is absent from the source view; the description string names
 * the field or method in that error. unbind clears the target first, so a second call throws.
 */
package org.dorradex.Teameeting.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.dorradex.Teameeting.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  private View viewSetting;

  private View viewScan;

  private View viewStartMeet;

  private View viewBookMeet;

  private View viewJoinMeet;

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    target.rvMeetList = Utils.findRequiredViewAsType(source, R.id.rv_meet_list, "field 'rvMeetList'", RecyclerView.class);
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_setting, "method 'onViewClicked'");
    viewSetting = view;
    // The debouncing listener filters rapid repeated clicks before doClick forwards the view to
    // onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_scan, "method 'onViewClicked'");
    viewScan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_start_meet, "method 'onViewClicked'");
    viewStartMeet = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_join_meet, "method 'onViewClicked'");
    viewJoinMeet = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_book_meet, "method 'onViewClicked'");
    viewBookMeet = view;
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
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields is why MainActivity's network callbacks check swipeRefresh for null.
    target.rvMeetList = null;
    target.swipeRefresh = null;

    // Each stored view drops its listener so it no longer holds the activity through the anonymous
    // class.
    viewSetting.setOnClickListener(null);
    viewSetting = null;
    viewScan.setOnClickListener(null);
    viewScan = null;
    viewStartMeet.setOnClickListener(null);
    viewStartMeet = null;
    viewJoinMeet.setOnClickListener(null);
    viewJoinMeet = null;
    viewBookMeet.setOnClickListener(null);
    viewBookMeet = null;
  }
}
