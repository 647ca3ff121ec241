/*
 * Binds MeetingActivity's views into its fields and gives ten buttons a debounced click listener
 * that forwards to target.onViewClicked, which tells them apart by view id. Nine fields are
 * assigned: two layouts, five ImageButtons, ivPingmuRed and lock. Four clickable views (invite,
 * people, switch, exit) get only a listener and no field. unbind nulls the nine fields and
 * detaches all ten listeners.
 */
package org.dorradex.Teameeting.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.dorradex.Teameeting.R;

public class MeetingActivity_ViewBinding implements Unbinder {
    /**
     * Non-null while bound; unbind nulls it and throws if it is already null.
     */
    private MeetingActivity target;

    /**
     * One entry per clickable view, kept only so unbind can remove its listener.
     */
    private View viewTvShareDoc;
    private View viewTvVideo;
    private View viewTvAudio;
    private View viewTvBoarding;
    private View viewTvMessage;
    private View viewTvLock;
    private View viewTvInvite;
    private View viewTvPeople;
    private View viewTvSwitch;
    private View viewTvExit;

    @UiThread
    public MeetingActivity_ViewBinding(final MeetingActivity target, View source) {
        this.target = target;

        View view;
        // Both layouts are bound as fields only, with no click handling.
        target.rlVideo = Utils.findRequiredViewAsType(source, R.id.rl_video, "field 'rlVideo'", RelativeLayout.class);
        target.rlBtns = Utils.findRequiredViewAsType(source, R.id.rl_btns, "field 'rlBtns'", LinearLayout.class);
        // The description string is what appears in the error when the id is missing from source.
        view = Utils.findRequiredView(source, R.id.tv_share_doc, "field 'tvShareDoc' and method 'onViewClicked'");
        // castView fails with the given description if the found view is not an ImageButton.
        target.tvShareDoc = Utils.castView(view, R.id.tv_share_doc, "field 'tvShareDoc'", ImageButton.class);
        viewTvShareDoc = view;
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
        view = Utils.findRequiredView(source, R.id.tv_boarding, "field 'tvBoarding' and method 'onViewClicked'");
        target.tvBoarding = Utils.castView(view, R.id.tv_boarding, "field 'tvBoarding'", ImageButton.class);
        viewTvBoarding = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Bound like the other four buttons above: field assigned, view kept, listener forwarding
        // to onViewClicked.
        view = Utils.findRequiredView(source, R.id.tv_message, "field 'tvMessage' and method 'onViewClicked'");
        target.tvMessage = Utils.castView(view, R.id.tv_message, "field 'tvMessage'", ImageButton.class);
        viewTvMessage = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // ivPingmuRed is a plain field with no listener, set between the message and lock buttons.
        target.ivPingmuRed = Utils.findRequiredViewAsType(source, R.id.iv_pingmu_red, "field 'ivPingmuRed'", ImageView.class);
        // The field is named lock while the id is tv_lock, so onViewClicked sees R.id.tv_lock for
        // this button.
        view = Utils.findRequiredView(source, R.id.tv_lock, "field 'lock' and method 'onViewClicked'");
        target.lock = Utils.castView(view, R.id.tv_lock, "field 'lock'", ImageButton.class);
        viewTvLock = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The description names only the method because the activity has no field for this view;
        // viewTvInvite is its only reference.
        view = Utils.findRequiredView(source, R.id.tv_invite, "method 'onViewClicked'");
        viewTvInvite = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Listener-only like tv_invite: no field is assigned, and the view is held just for
        // unbind.
        view = Utils.findRequiredView(source, R.id.tv_people, "method 'onViewClicked'");
        viewTvPeople = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Listener-only as well; the switch button is reachable only through onViewClicked.
        view = Utils.findRequiredView(source, R.id.tv_switch, "method 'onViewClicked'");
        viewTvSwitch = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The last of the four listener-only views, handled in onViewClicked by its id.
        view = Utils.findRequiredView(source, R.id.tv_exit, "method 'onViewClicked'");
        viewTvExit = view;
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
        MeetingActivity target = this.target;
        // Guards against a second unbind, which would otherwise hit the nulled fields below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Only the nine bound fields are cleared; the four listener-only views have no field in
        // the activity.
        target.rlVideo = null;
        target.rlBtns = null;
        target.tvShareDoc = null;
        target.tvVideo = null;
        target.tvAudio = null;
        target.tvBoarding = null;
        target.tvMessage = null;
        target.ivPingmuRed = null;
        target.lock = null;

        // All ten listeners are removed, including those on the listener-only views, so no view
        // keeps the activity reachable.
        viewTvShareDoc.setOnClickListener(null);
        viewTvShareDoc = null;
        viewTvVideo.setOnClickListener(null);
        viewTvVideo = null;
        viewTvAudio.setOnClickListener(null);
        viewTvAudio = null;
        viewTvBoarding.setOnClickListener(null);
        viewTvBoarding = null;
        viewTvMessage.setOnClickListener(null);
        viewTvMessage = null;
        viewTvLock.setOnClickListener(null);
        viewTvLock = null;
        viewTvInvite.setOnClickListener(null);
        viewTvInvite = null;
        viewTvPeople.setOnClickListener(null);
        viewTvPeople = null;
        viewTvSwitch.setOnClickListener(null);
        viewTvSwitch = null;
        // The exit listener is removed last, the same as the other nine; the order does not
        // matter.
        viewTvExit.setOnClickListener(null);
        viewTvExit = null;
    }
}
