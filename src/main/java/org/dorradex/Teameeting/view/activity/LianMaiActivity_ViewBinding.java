/*
 * Looks up the LianMaiActivity views in the inflated layout and stores them in the activity's
 * fields. For nine of those views it also attaches one shared click handler,
 * target.onViewClicked(v). The constructor does all lookups and listener wiring in one pass on the
 * UI thread. unbind() reverses it: it clears the activity's fields and detaches every listener.
 * unbind() may run only once, because the target reference it nulls is also its "already cleared"
 * marker.
 */
package org.dorradex.Teameeting.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.dorradex.Teameeting.R;

public class LianMaiActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind(); a null value here makes a second unbind() throw
   * IllegalStateException.
   */
  private LianMaiActivity target;

  /**
   * This and the eight View fields below hold each clickable view so unbind() can remove its
   * listener. The activity's own fields are nulled before that step, so these are the only
   * references left to do it.
   */
  private View viewTvApplyLine;

  private View viewTvBoarding;

  private View viewTvInvite;

  private View viewTvPeople;

  private View viewTvMessage;

  private View viewTvSwitch;

  private View viewTvVideo;

  private View viewTvAudio;

  private View viewTvExit;

  /**
   * Every lookup is required: ButterKnife's Utils throws if an id is missing from source or has
   * another widget type, and the description string names the field or method in that error.
   */
  @UiThread
  public LianMaiActivity_ViewBinding(LianMaiActivity target, View source) {
    this.target = target;

    View view;
    target.rlVideo = Utils.findRequiredViewAsType(source, R.id.rl_video, "field 'rlVideo'", RelativeLayout.class);
    // Each clickable view follows the same steps: find it as a plain View, cast it to the field's
    // type, keep it for unbind(), and attach a DebouncingOnClickListener. That listener drops a
    // second click arriving before the first has been handled, so a fast double tap reaches
    // onViewClicked once. All nine views share that handler, so it must tell them apart by
    // v.getId().
    view = Utils.findRequiredView(source, R.id.tv_apply_line, "field 'tvApplyLine' and method 'onViewClicked'");
    target.tvApplyLine = Utils.castView(view, R.id.tv_apply_line, "field 'tvApplyLine'", TextView.class);
    viewTvApplyLine = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_boarding, "field 'tvBoarding' and method 'onViewClicked'");
    // Unlike tvApplyLine (a TextView), this and the other tv_* controls are cast to ImageButton;
    // castView fails if the layout declares a different class.
    target.tvBoarding = Utils.castView(view, R.id.tv_boarding, "field 'tvBoarding'", ImageButton.class);
    viewTvBoarding = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_invite, "field 'tvInvite' and method 'onViewClicked'");
    target.tvInvite = Utils.castView(view, R.id.tv_invite, "field 'tvInvite'", ImageButton.class);
    viewTvInvite = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_people, "field 'tvPeople' and method 'onViewClicked'");
    target.tvPeople = Utils.castView(view, R.id.tv_people, "field 'tvPeople'", ImageButton.class);
    viewTvPeople = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_message, "field 'tvMessage' and method 'onViewClicked'");
    target.tvMessage = Utils.castView(view, R.id.tv_message, "field 'tvMessage'", ImageButton.class);
    viewTvMessage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_switch, "field 'tvSwitch' and method 'onViewClicked'");
    target.tvSwitch = Utils.castView(view, R.id.tv_switch, "field 'tvSwitch'", ImageButton.class);
    viewTvSwitch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_video, "field 'tvVideo' and method 'onViewClicked'");
    target.tvVideo = Utils.castView(view, R.id.tv_video, "field 'tvVideo'", ImageButton.class);
    viewTvVideo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_audio, "field 'tvAudio' and method 'onViewClicked'");
    target.tvAudio = Utils.castView(view, R.id.tv_audio, "field 'tvAudio'", ImageButton.class);
    viewTvAudio = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // These three views get no listener, so they have no matching view field and unbind() only
    // nulls them.
    target.llMedioBtns = Utils.findRequiredViewAsType(source, R.id.ll_medio_btns, "field 'llMedioBtns'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_exit, "field 'tvExit' and method 'onViewClicked'");
    target.tvExit = Utils.castView(view, R.id.tv_exit, "field 'tvExit'", ImageButton.class);
    viewTvExit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rlBtns = Utils.findRequiredViewAsType(source, R.id.rl_btns, "field 'rlBtns'", LinearLayout.class);
    target.ivPingmuRed = Utils.findRequiredViewAsType(source, R.id.iv_pingmu_red, "field 'ivPingmuRed'", ImageView.class);
  }

  /**
   * The binding is single use. The target is read into a local and the field is cleared before
   * anything else, so a repeated call fails at the null check instead of touching views twice.
   */
  @Override
  @CallSuper
  public void unbind() {
    LianMaiActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the activity's fields lets the view tree be released even if the activity object
    // stays reachable.
    target.rlVideo = null;
    target.tvApplyLine = null;
    target.tvBoarding = null;
    target.tvInvite = null;
    target.tvPeople = null;
    target.tvMessage = null;
    target.tvSwitch = null;
    target.tvVideo = null;
    target.tvAudio = null;
    target.llMedioBtns = null;
    target.tvExit = null;
    target.rlBtns = null;
    target.ivPingmuRed = null;

    // Each anonymous listener captures target, so a view still holding its listener would keep the
    // activity alive; removing listeners breaks that chain.
    viewTvApplyLine.setOnClickListener(null);
    viewTvApplyLine = null;
    viewTvBoarding.setOnClickListener(null);
    viewTvBoarding = null;
    viewTvInvite.setOnClickListener(null);
    viewTvInvite = null;
    viewTvPeople.setOnClickListener(null);
    viewTvPeople = null;
    viewTvMessage.setOnClickListener(null);
    viewTvMessage = null;
    viewTvSwitch.setOnClickListener(null);
    viewTvSwitch = null;
    viewTvVideo.setOnClickListener(null);
    viewTvVideo = null;
    viewTvAudio.setOnClickListener(null);
    viewTvAudio = null;
    viewTvExit.setOnClickListener(null);
    viewTvExit = null;
  }
}
