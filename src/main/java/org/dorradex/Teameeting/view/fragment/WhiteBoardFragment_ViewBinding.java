package org.dorradex.Teameeting.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import org.dorradex.whiteboard.http.WhiteBoard;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.dorradex.Teameeting.R;

public class WhiteBoardFragment_ViewBinding implements Unbinder {
  private WhiteBoardFragment target;

  private View viewTvExitBoard;

  private View viewTvAudio;

  private View viewTvMessage;

  private View viewTvPeople;

  private View viewTvBoarding;

  private View viewTvDrawEnable;

  private View viewClean;

  private View viewUndo;

  private View viewLast;

  private View viewNext;

  private View viewIbtnBoardController;

  private View viewPoint;

  private View viewJuxing;

  private View viewLine;

  private View viewJiantou;

  private View viewTvInvite;

  private View viewColor;

  private View viewSize;

  @UiThread
  public WhiteBoardFragment_ViewBinding(final WhiteBoardFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_exit_board, "field 'tvExitBoard' and method 'onViewClicked'");
    target.tvExitBoard = Utils.castView(view, R.id.tv_exit_board, "field 'tvExitBoard'", ImageButton.class);
    viewTvExitBoard = view;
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
    target.whiteBoard = Utils.findRequiredViewAsType(source, R.id.board, "field 'whiteBoard'", WhiteBoard.class);
    view = Utils.findRequiredView(source, R.id.tv_message, "field 'tvMessage' and method 'onViewClicked'");
    target.tvMessage = Utils.castView(view, R.id.tv_message, "field 'tvMessage'", ImageButton.class);
    viewTvMessage = view;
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
    view = Utils.findRequiredView(source, R.id.tv_boarding, "field 'tvBoarding' and method 'onViewClicked'");
    target.tvBoarding = Utils.castView(view, R.id.tv_boarding, "field 'tvBoarding'", ImageButton.class);
    viewTvBoarding = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_draw_enable, "field 'tv_draw_enable' and method 'onViewClicked'");
    target.tv_draw_enable = Utils.castView(view, R.id.tv_draw_enable, "field 'tv_draw_enable'", ImageButton.class);
    viewTvDrawEnable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.clean, "field 'clean' and method 'onViewClicked'");
    target.clean = Utils.castView(view, R.id.clean, "field 'clean'", ImageButton.class);
    viewClean = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.undo, "field 'undo' and method 'onViewClicked'");
    target.undo = Utils.castView(view, R.id.undo, "field 'undo'", ImageButton.class);
    viewUndo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.last, "field 'Btnlast' and method 'onViewClicked'");
    target.Btnlast = Utils.castView(view, R.id.last, "field 'Btnlast'", ImageButton.class);
    viewLast = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.next, "field 'Btnnext' and method 'onViewClicked'");
    target.Btnnext = Utils.castView(view, R.id.next, "field 'Btnnext'", ImageButton.class);
    viewNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvPage = Utils.findRequiredViewAsType(source, R.id.tv_page, "field 'tvPage'", TextView.class);
    target.space = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'space'", View.class);
    target.btns = Utils.findRequiredViewAsType(source, R.id.btns, "field 'btns'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.ibtn_board_controller, "field 'ibtnBoardController' and method 'onViewClicked'");
    target.ibtnBoardController = Utils.castView(view, R.id.ibtn_board_controller, "field 'ibtnBoardController'", ImageButton.class);
    viewIbtnBoardController = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.point, "field 'point' and method 'onViewClicked'");
    target.point = Utils.castView(view, R.id.point, "field 'point'", ImageButton.class);
    viewPoint = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.juxing, "field 'juxing' and method 'onViewClicked'");
    target.juxing = Utils.castView(view, R.id.juxing, "field 'juxing'", ImageButton.class);
    viewJuxing = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.line, "field 'line' and method 'onViewClicked'");
    target.line = Utils.castView(view, R.id.line, "field 'line'", ImageButton.class);
    viewLine = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.jiantou, "field 'jiantou' and method 'onViewClicked'");
    target.jiantou = Utils.castView(view, R.id.jiantou, "field 'jiantou'", ImageButton.class);
    viewJiantou = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llFutures = Utils.findRequiredViewAsType(source, R.id.ll_futures, "field 'llFutures'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_invite, "field 'tvInvite' and method 'onViewClicked'");
    target.tvInvite = Utils.castView(view, R.id.tv_invite, "field 'tvInvite'", ImageButton.class);
    viewTvInvite = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.color, "field 'color' and method 'onViewClicked'");
    target.color = Utils.castView(view, R.id.color, "field 'color'", ImageButton.class);
    viewColor = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.size, "field 'size' and method 'onViewClicked'");
    target.size = Utils.castView(view, R.id.size, "field 'size'", ImageButton.class);
    viewSize = view;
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
    WhiteBoardFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvExitBoard = null;
    target.tvAudio = null;
    target.whiteBoard = null;
    target.tvMessage = null;
    target.tvPeople = null;
    target.tvBoarding = null;
    target.tv_draw_enable = null;
    target.clean = null;
    target.undo = null;
    target.Btnlast = null;
    target.Btnnext = null;
    target.tvPage = null;
    target.space = null;
    target.btns = null;
    target.ibtnBoardController = null;
    target.point = null;
    target.juxing = null;
    target.line = null;
    target.jiantou = null;
    target.llFutures = null;
    target.tvInvite = null;
    target.color = null;
    target.size = null;

    viewTvExitBoard.setOnClickListener(null);
    viewTvExitBoard = null;
    viewTvAudio.setOnClickListener(null);
    viewTvAudio = null;
    viewTvMessage.setOnClickListener(null);
    viewTvMessage = null;
    viewTvPeople.setOnClickListener(null);
    viewTvPeople = null;
    viewTvBoarding.setOnClickListener(null);
    viewTvBoarding = null;
    viewTvDrawEnable.setOnClickListener(null);
    viewTvDrawEnable = null;
    viewClean.setOnClickListener(null);
    viewClean = null;
    viewUndo.setOnClickListener(null);
    viewUndo = null;
    viewLast.setOnClickListener(null);
    viewLast = null;
    viewNext.setOnClickListener(null);
    viewNext = null;
    viewIbtnBoardController.setOnClickListener(null);
    viewIbtnBoardController = null;
    viewPoint.setOnClickListener(null);
    viewPoint = null;
    viewJuxing.setOnClickListener(null);
    viewJuxing = null;
    viewLine.setOnClickListener(null);
    viewLine = null;
    viewJiantou.setOnClickListener(null);
    viewJiantou = null;
    viewTvInvite.setOnClickListener(null);
    viewTvInvite = null;
    viewColor.setOnClickListener(null);
    viewColor = null;
    viewSize.setOnClickListener(null);
    viewSize = null;
  }
}
