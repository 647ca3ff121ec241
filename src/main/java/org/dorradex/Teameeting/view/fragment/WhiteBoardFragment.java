/*
 * Shows a shared whiteboard in a dialog over a meeting screen, with buttons for drawing, paging,
 * chat, members, audio and invites. The caller sets the page images, share flag, audio state and
 * room through setBoardData, then the meeting id and callback through showBoard; initView reads
 * these fields when it builds the view. The board's listener callbacks are moved onto the UI
 * thread: they start the board with the image list, update the page label and arrows, and lock or
 * unlock drawing. Colour, line width, shape and edit flags live in the WhiteboardConfig singleton,
 * which the popups and buttons write and the selection highlights read back. Dismissing the dialog
 * leaves the board and reports to the callback; hiding it keeps the session joined.
 */
package org.dorradex.Teameeting.view.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.zhouwei.library.CustomPopWindow;
import com.gyf.barlibrary.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

import org.dorradex.Teameeting.R;
import org.dorradex.Teameeting.TeamApplication;
import org.dorradex.Teameeting.bean.UserBean;
import org.dorradex.Teameeting.tools.ActionCallback;
import org.dorradex.Teameeting.tools.DocImageLoader;
import org.dorradex.Teameeting.tools.ErrorMessages;
import org.dorradex.Teameeting.tools.PreferenceStore;
import org.dorradex.Teameeting.tools.ToastUtils;
import org.dorradex.Teameeting.tools.UserInfoManager;
import org.dorradex.Teameeting.view.activity.LianMaiActivity;
import org.dorradex.Teameeting.view.activity.MeetingActivity;
import org.dorradex.Teameeting.weight.CustomDialog;
import org.dorradex.whiteboard.http.WhiteBoard;
import org.dorradex.whiteboard.http.WhiteboardConfig;
import org.dorradex.whiteboard.http.WihteBoardListener;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WhiteBoardFragment extends BaseDialogFragment implements WihteBoardListener{
	@BindView(R.id.tv_exit_board)
	ImageButton tvExitBoard;
	@BindView(R.id.tv_audio)
	ImageButton tvAudio;
	@BindView(R.id.board)
	WhiteBoard whiteBoard;
	@BindView(R.id.tv_message)
	ImageButton tvMessage;
	@BindView(R.id.tv_people)
	ImageButton tvPeople;
	@BindView(R.id.tv_boarding)
	ImageButton tvBoarding;
	@BindView(R.id.tv_draw_enable)
	ImageButton tv_draw_enable;
	@BindView(R.id.clean)
	ImageButton clean;
	@BindView(R.id.undo)
	ImageButton undo;
	@BindView(R.id.last)
	ImageButton Btnlast;
	@BindView(R.id.next)
	ImageButton Btnnext;
	@BindView(R.id.tv_page)
	TextView tvPage;
	@BindView(R.id.drawer_layout)
	View space;
	@BindView(R.id.btns)
	FrameLayout btns;
	@BindView(R.id.ibtn_board_controller)
	ImageButton ibtnBoardController;
	@BindView(R.id.point)
	ImageButton point;
	@BindView(R.id.juxing)
	ImageButton juxing;
	@BindView(R.id.line)
	ImageButton line;
	@BindView(R.id.jiantou)
	ImageButton jiantou;
	@BindView(R.id.ll_futures)
	LinearLayout llFutures;
	@BindView(R.id.tv_invite)
	ImageButton tvInvite;
	@BindView(R.id.color)
	ImageButton color;
	@BindView(R.id.size)
	ImageButton size;



	/**
	 * Size buttons of the most recent size popup, found again each time that popup is inflated.
	 */
	ImageButton sb_s;
	ImageButton sb_m;
	ImageButton sb_l;

	/**
	 * Page background images in page order; empty by default, which makes the board start with an
	 * empty page list.
	 */
	List<String> boardImages = new ArrayList<>();

	private MeetingActivity meetingActivity;
	ChatFragment chatFragment;
	MemberFragment memberFragment;
	private CustomDialog dialog;
	boolean boardEditable;
	boolean boardFlag = false;

	/**
	 * True when this user is the one sharing: the exit button then closes the share, the
	 * draw-enable toggle is shown, clean and undo need no permission, and the board stays editable
	 * whatever the edit flag says.
	 */
	private boolean isShared = false;
	private boolean audioEnabled = false;

	/**
	 * Meeting id passed to showBoard; used as the board key when the board starts and as the
	 * chat's meeting id.
	 */
	private String boardKey = "";
	private String boardRoom = "";
	private UserBean user;
	private boolean loggedIn = false;
	private ActionCallback callback;
	/**
	 * A new popup is built each time the colour or size button is pressed; the choice listeners
	 * dismiss whichever one was built last.
	 */
	private CustomPopWindow colorPopup;
	private CustomPopWindow sizePopup;
	/**
	 * Empty until initView fills it from the login state, so the board must not start before the
	 * view is built.
	 */
	private String userId = "";

	private void initColorButtons(View v) {
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// An id not listed here leaves the colour as it is but still closes the popup.
				switch (view.getId()) {
					case R.id.ib_green:
						WhiteboardConfig.getInstance().setDrawColor("#31ff7a");
						break;
					case R.id.ib_black:
						WhiteboardConfig.getInstance().setDrawColor("#000000");
						break;
					case R.id.ib_white:
						WhiteboardConfig.getInstance().setDrawColor("#ffffff");
						break;
					case R.id.ib_red:
						WhiteboardConfig.getInstance().setDrawColor("#ff5050");
						break;
					case R.id.ib_blue:
						WhiteboardConfig.getInstance().setDrawColor("#4e91ff");
						break;
					case R.id.ib_yellow:
						WhiteboardConfig.getInstance().setDrawColor("#ffd133");
						break;
				}
				if (colorPopup != null) {
					colorPopup.dissmiss();
				}

			}
		};
		ImageButton iv_red = (ImageButton) v.findViewById(R.id.ib_red);
		ImageButton iv_black = (ImageButton) v.findViewById(R.id.ib_black);
		ImageButton iv_yellow = (ImageButton) v.findViewById(R.id.ib_yellow);
		ImageButton iv_green = (ImageButton) v.findViewById(R.id.ib_green);
		ImageButton iv_blue = (ImageButton) v.findViewById(R.id.ib_blue);
		ImageButton iv_white = (ImageButton) v.findViewById(R.id.ib_white);
		iv_green.setOnClickListener(listener);
		iv_blue.setOnClickListener(listener);
		iv_white.setOnClickListener(listener);
		iv_red.setOnClickListener(listener);
		iv_black.setOnClickListener(listener);
		iv_yellow.setOnClickListener(listener);

		// Colours are compared in upper case, so a stored "#ff5050" matches "#FF5050" and marks
		// red. Green has no case of its own: "#31ff7a" becomes "#31FF7A" and falls to the default,
		// as does any colour not in this list.
		switch (WhiteboardConfig.getInstance().getDrawColor().toUpperCase()) {
			case "#000000":
				iv_green.setSelected(false);
				iv_black.setSelected(true);
				iv_blue.setSelected(false);
				iv_red.setSelected(false);
				iv_yellow.setSelected(false);
				iv_white.setSelected(false);
				break;
			case "#FFFFFF":
				iv_green.setSelected(false);
				iv_black.setSelected(false);
				iv_blue.setSelected(false);
				iv_red.setSelected(false);
				iv_yellow.setSelected(false);
				iv_white.setSelected(true);
				break;
			case "#FF5050":
				iv_green.setSelected(false);
				iv_black.setSelected(false);
				iv_blue.setSelected(false);
				iv_red.setSelected(true);
				iv_yellow.setSelected(false);
				iv_white.setSelected(false);
				break;
			case "#4E91FF":
				iv_green.setSelected(false);
				iv_black.setSelected(false);
				iv_blue.setSelected(true);
				iv_red.setSelected(false);
				iv_yellow.setSelected(false);
				iv_white.setSelected(false);
				break;
			case "#FFD133":
				iv_green.setSelected(false);
				iv_black.setSelected(false);
				iv_blue.setSelected(false);
				iv_red.setSelected(false);
				iv_yellow.setSelected(true);
				iv_white.setSelected(false);
				break;
			default:
				// green is the fallback selection
				iv_green.setSelected(true);
				iv_black.setSelected(false);
				iv_blue.setSelected(false);
				iv_red.setSelected(false);
				iv_yellow.setSelected(false);
				iv_white.setSelected(false);
				break;
		}
	}

	private void initSizeButtons(View v) {
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The three buttons set widths 12, 16 and 20.
				switch (view.getId()) {
					case R.id.ib_s:
						WhiteboardConfig.getInstance().setLineWidth(12);
						break;
					case R.id.ib_m:
						WhiteboardConfig.getInstance().setLineWidth(16);
						break;
					case R.id.ib_l:
						WhiteboardConfig.getInstance().setLineWidth(20);
						break;
				}
				if (sizePopup != null) {
					sizePopup.dissmiss();
				}
			}
		};
		sb_s = (ImageButton) v.findViewById(R.id.ib_s);
		sb_s.setOnClickListener(listener);
		sb_m = (ImageButton) v.findViewById(R.id.ib_m);
		sb_m.setOnClickListener(listener);
		sb_l = (ImageButton) v.findViewById(R.id.ib_l);
		sb_l.setOnClickListener(listener);
		if (sb_s != null && sb_m != null && sb_l != null) {
			// Widths are mapped back to buttons by range: 2 to 14 selects small, 15 to 18 medium,
			// and anything else large. So 12 marks small, 16 medium and 20 large, and a width of 1
			// or less also marks large.
			if (WhiteboardConfig.getInstance().getLineWidth() > 1 && WhiteboardConfig.getInstance().getLineWidth() <= 14) {
				sb_s.setSelected(true);
				sb_m.setSelected(false);
				sb_l.setSelected(false);
			} else if (WhiteboardConfig.getInstance().getLineWidth() > 14 && WhiteboardConfig.getInstance().getLineWidth() <= 18) {
				sb_s.setSelected(false);
				sb_m.setSelected(true);
				sb_l.setSelected(false);
			} else {
				sb_s.setSelected(false);
				sb_m.setSelected(false);
				sb_l.setSelected(true);
			}
		}
	}

	/**
	 * Exactly one shape button ends up selected. A draw type outside these four cases leaves every
	 * highlight as it was.
	 */
	private void updateDrawTypeButtons() {
		// 0 = point, 1 = arrow, 2 = line, 3 = rectangle
		switch (WhiteboardConfig.getInstance().getDrawType()) {
			case WhiteboardConfig.Shape.Point:
				point.setSelected(true);
				juxing.setSelected(false);
				line.setSelected(false);
				jiantou.setSelected(false);
				break;
			case WhiteboardConfig.Shape.JianTou:
				jiantou.setSelected(true);
				point.setSelected(false);
				juxing.setSelected(false);
				line.setSelected(false);
				break;
			case WhiteboardConfig.Shape.Line:
				line.setSelected(true);
				point.setSelected(false);
				juxing.setSelected(false);
				jiantou.setSelected(false);
				break;
			case WhiteboardConfig.Shape.Rect:
				juxing.setSelected(true);
				point.setSelected(false);
				line.setSelected(false);
				jiantou.setSelected(false);
				break;
			default:
				break;
		}
	}

	private void adjustBoardWidth() {
		// 4:3 board sized from the screen height
		RelativeLayout.LayoutParams rParams = (RelativeLayout.LayoutParams) whiteBoard.getLayoutParams();
		// The width is the screen height times 1.3333. A height of 1080 px gives (int)(1439.96) =
		// 1439 px.
		rParams.width = (int)(getResources().getDisplayMetrics().heightPixels * 1.3333);
		whiteBoard.setBackgroundResource(R.drawable.board_bg);
		whiteBoard.setLayoutParams(rParams);
		// Runs on each resume, so the width follows the display metrics current at that time.
		whiteBoard.requestLayout();
	}

	/**
	 * The callback and meeting id must be stored before show, because the board start and
	 * onDismiss read them later.
	 */
	public void showBoard(FragmentManager fm,String meetingId, ActionCallback  callback) {
		this.callback = callback;
		boardKey = meetingId;
		show(fm,"board");
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_doc_share;
	}

	@Override
	protected void initView(View root, Bundle bundle) {
		// Back-key handling below hides the dialog rather than cancelling it.
		setCancelable(true);
		// Keeps the button bar drawn above the board view.
		btns.bringToFront();
		// The board reports start, page and edit events through this fragment, so the listener is
		// set before anything else uses the board.
		whiteBoard.setWhiteBoardListener(this);
		whiteBoard.setImageLoader(new DocImageLoader());
		// Images are shown only when setBoardData supplied some before the view was built.
		if (boardImages.size() > 0) {
			whiteBoard.displayImageList(boardImages);
		}

		if (isShared) {
			tvExitBoard.setBackgroundResource(R.drawable.icon_exitpingmugongxiang);
			tv_draw_enable.setVisibility(View.VISIBLE);
		} else {
			tvExitBoard.setBackgroundResource(R.drawable.icon_exit);
			tv_draw_enable.setVisibility(View.GONE);
		}
		tvAudio.setSelected(audioEnabled);
		// The login state is read once here and later gates the board controller button. A guest
		// keeps the id it joined with; a logged-in user with no stored profile gets a random user
		// id for the board.
		loggedIn = PreferenceStore.getBoolean("isLogin");
		if (!loggedIn) {
			ToastUtils.showToastText(getString(R.string.can_not_edit_doc));
			WhiteboardConfig.getInstance().setLogin(false);
			userId = TeamApplication.getLocalUserId();
		} else {
			WhiteboardConfig.getInstance().setLogin(true);
			user = UserInfoManager.getInstance().getUserInfo();
			if (user != null) {
				userId = user.getUserinfo().getUserid();
			} else {
				userId = TeamApplication.getRandomNumber();
			}
		}
		// New chat and member dialogs are created each time the view is built; the click handler
		// makes them again only if they are null.
		chatFragment = new ChatFragment();
		memberFragment = new MemberFragment();

		// Highlights the shape already held in the shared config, so the choice survives reopening
		// the board.
		updateDrawTypeButtons();

		// back key only hides the board dialog instead of dismissing it
		getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
					getDialog().hide();
					return true;
				} else {
					return false;
				}
			}
		});
	}

	/**
	 * initView reads these fields, so values set after the view is built do not update the exit
	 * button, draw toggle or audio button.
	 */
	public void setBoardData(List<String> boardImages, boolean isShared, boolean audioEnabled, String room) {
		this.boardImages = boardImages;
		this.isShared = isShared;
		this.audioEnabled = audioEnabled;
		this.boardRoom = room;
	}

	/**
	 * enable true asks to let the others draw; enable false asks to stop them. The change is
	 * applied only when the user confirms.
	 */
	public void showBoardEditDialog(final boolean enable) {
		CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
		builder.setLayoutRes(R.layout.dialog_base_layout_two_btn)
				.setAnimations(R.style.AnimBottom)
				.setGravity(Gravity.CENTER)
				.setSize(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
				.setTransparentBackground(true)
				.build();

		// The dialog field is replaced on each call. The click handlers reach it through
		// WhiteBoardFragment.this because the onShow parameter of the same name shadows the field.
		dialog = builder.show(new CustomDialog.Builder.OnShowListener() {
			@Override
			public void onShow(CustomDialog dialog) {
				TextView tvType = (TextView) dialog.findViewById(R.id.content);
				TextView tvTitle = (TextView) dialog.findViewById(R.id.tv_title);
				tvTitle.setText(enable ? getString(R.string.other_can_edit) : getString(R.string.other_can_not_edit));
				TextView tvNo = (TextView) dialog.findViewById(R.id.tv_no);
				tvType.setText(enable ? getString(R.string.press_can_edit) : getString(R.string.press_can_not_edit));
				final TextView tvOk = (TextView) dialog.findViewById(R.id.tv_ok);
				tvOk.setText(getString(R.string.confirm));
				tvNo.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						WhiteBoardFragment.this.dialog.dismiss();
					}
				});

				tvOk.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// A selected toggle means the others are locked out, so it is the inverse
						// of enable.
						tv_draw_enable.setSelected(!enable);
						whiteBoard.setBoardEnable(enable);
						WhiteBoardFragment.this.dialog.dismiss();
					}
				});
			}
		});
	}

	/**
	 * Safe to call before the view is bound: the null check skips the highlight when there is no
	 * button yet.
	 */
	public void highlightMessageButton() {
		if (tvMessage != null) {
			tvMessage.setSelected(true);
		}
	}

	public void showCloseShareDialog() {
		CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
		builder.setLayoutRes(R.layout.dialog_base_layout_two_btn)
				.setAnimations(R.style.AnimBottom)
				.setGravity(Gravity.CENTER)
				.setSize(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
				.setTransparentBackground(true)
				.build();

		// Reuses the same dialog field as the edit dialog, so only the most recent one can be
		// dismissed through it.
		dialog = builder.show(new CustomDialog.Builder.OnShowListener() {
			@Override
			public void onShow(CustomDialog dialog) {
				TextView tvType = (TextView) dialog.findViewById(R.id.content);
				TextView tvNo = (TextView) dialog.findViewById(R.id.tv_no);
				tvType.setText(R.string.sure_close_share);
				final TextView tvOk = (TextView) dialog.findViewById(R.id.tv_ok);
				tvOk.setText(getString(R.string.confirm));
				tvNo.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						WhiteBoardFragment.this.dialog.dismiss();
					}
				});

				tvOk.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Confirming dismisses the board itself, which reaches onDismiss, leaves
						// the board and runs the callback.
						WhiteBoardFragment.this.dialog.dismiss();
						dismiss();
					}
				});
			}
		});
	}

	@Override
	public void initDorraDexSuccess() {
		// Without an activity the call is dropped and the board is never started.
		if (getActivity() != null) {
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Builds one entry per image with a 1-based number. Two images give
					// [{board_number:1, board_background:first}, {board_number:2,
					// board_background:second}]. An entry that throws is skipped and the rest are
					// still added.
					JSONArray jsonArray = new JSONArray();
					for (int i = 0; i < boardImages.size(); i++) {
						try {
							JSONObject tmp = new JSONObject();
							tmp.put("board_number", i + 1);
							tmp.put("board_background", boardImages.get(i));
							jsonArray.put(tmp);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					// The share flag and the user id chosen in initView go to the board together
					// with the room and meeting key.
					whiteBoard.initWhiteBoardWithPic(boardRoom, boardKey, jsonArray, isShared, userId);
				}
			});
		}
	}

	@Override
	public void onBoardEditable(final boolean isEditable) {
		// Without an activity the fragment dismisses itself, which leaves the board and fires the
		// callback.
		if (getActivity() == null) {
			dismiss();
		} else {
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Stored here but not read anywhere else in this class.
					boardEditable = isEditable;
					tv_draw_enable.setSelected(!isEditable);
					// The editable flag restricts the others only: the sharer's board is always
					// editable for him, whatever flag the shared config was left with.
					WhiteboardConfig.getInstance().setBoardEditable(isShared || isEditable);
				}
			});
		}
	}

	@Override
	public void onBoardDestroy() {
		// Only logs; the board's own end changes nothing in this fragment.
		Log.d("=========","boardDestryy");
	}

	/**
	 * The view goes (on a dismissal, or with the activity) before the dialog's dismissal reaches
	 * onDismiss, so the board is left here already: board events that come in between are dropped
	 * instead of reaching a fragment that has no activity.
	 */
	@Override
	public void onDestroyView() {
		if (whiteBoard != null) {
			whiteBoard.leaveBoard();
		}
		super.onDestroyView();
	}

	/**
	 * Dismissing (with the end of the view above) is the only path that leaves the board. Hiding
	 * the dialog, as the back key and the boarding button do, keeps the session joined. Both
	 * callback methods fire, cancel first and then confirm.
	 */
	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		if (whiteBoard != null) {
			whiteBoard.leaveBoard();
		}
		if (callback != null) {
			callback.onCancel();
			callback.onConfirm();
		}
	}

	@Override
	public void initBoardSuccess() {

	}

	@Override
	public void initBoardFaild(final int errorCode) {
		// The error code is turned into a readable message through ErrorMessages and shown as a
		// toast; the dialog stays open.
		if (getActivity() != null) {
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					ToastUtils.showToastText(ErrorMessages.getErrorMessage(errorCode));
				}
			});
		}
	}

	@Override
	public void onHostAddedBoard() {
		// Dropped when the fragment has no activity; otherwise a fixed toast is posted on the UI
		// thread.
		if (getActivity() != null) {
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					ToastUtils.showToastText("添加了一张图片");
				}
			});
		}
	}

	@Override
	public void onPageSelect(final int index, final String url, final int totalPage) {
		// Like onBoardEditable, a detached fragment dismisses itself instead of updating the
		// label.
		if (getActivity() == null) {
			dismiss();
		}else {
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Log.d("onPageSelect",url);
					// Shows the 1-based page as, for example, "2/5". Index 1 hides the previous
					// button, the last page the next one, and a total of one page or fewer both.
					tvPage.setText(index + "/" + totalPage);

					if(totalPage <= 1){
						Btnlast.setVisibility(View.GONE);
						Btnnext.setVisibility(View.GONE);
					}else{
						if(index == 1){
							Btnlast.setVisibility(View.GONE);
							Btnnext.setVisibility(View.VISIBLE);
						}else if(index == totalPage){
							Btnlast.setVisibility(View.VISIBLE);
							Btnnext.setVisibility(View.GONE);
						}else{
							Btnlast.setVisibility(View.VISIBLE);
							Btnnext.setVisibility(View.VISIBLE);
						}
					}

				}
			});
		}

	}


	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Uses the drawer_layout view as the title bar so the status bar height is taken into
		// account there, and asks for dark status bar icons.
		immersionBar = ImmersionBar.with(this,getDialog()).titleBar(space).statusBarDarkFont(true,0.2f);
		immersionBar.init();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The board width is reset here rather than once in initView, so each return to the
		// fragment measures the screen again.
		adjustBoardWidth();
	}

	@OnClick({R.id.tv_exit_board, R.id.tv_audio, R.id.tv_invite, R.id.tv_draw_enable, R.id.tv_message, R.id.tv_people, R.id.tv_boarding, R.id.ibtn_board_controller
	,R.id.clean,R.id.undo,R.id.color,R.id.size,R.id.last,R.id.next,R.id.point,R.id.line,R.id.jiantou,R.id.juxing})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.tv_exit_board:
				// A viewer asks the meeting activity to confirm leaving the meeting; the sharer
				// instead confirms closing the share.
				if (!isShared) {
					if (getActivity() instanceof MeetingActivity) {
						((MeetingActivity) getActivity()).showExitDialog();
					}
				} else {
					showCloseShareDialog();
				}
				break;
			case R.id.tv_audio:
				if(getActivity() instanceof MeetingActivity){
					MeetingActivity activity = (MeetingActivity)getActivity();
					// In this handler a selected audio button means the mic is off: pressing it
					// while selected turns the mic on and clears the highlight.
					if (tvAudio.isSelected()) {
						tvAudio.setSelected(false);
						activity.setMicEnabled(true);
					} else {
						tvAudio.setSelected(true);
						activity.setMicEnabled(false);
					}
				}
				break;
			case R.id.tv_invite:
				if (getActivity() != null) {
					if (getActivity() instanceof MeetingActivity) {
						((MeetingActivity)getActivity()).showInviteDialog();
					} else if (getActivity() instanceof LianMaiActivity) {
						((LianMaiActivity)getActivity()).showInviteDialog();
					}
				}
				break;

			case R.id.tv_draw_enable:
				// A selected toggle means drawing is locked, so pressing it offers to unlock;
				// otherwise it offers to lock.
				if (tv_draw_enable.isSelected()) {
					showBoardEditDialog(true);
				} else {
					showBoardEditDialog(false);
				}
				break;
			case R.id.tv_message:
				if (tvMessage != null) {
					tvMessage.setSelected(false);
				}

				// The message badge is cleared only on a MeetingActivity.
				if (getActivity() instanceof MeetingActivity) {
					meetingActivity = (MeetingActivity) getActivity();
					meetingActivity.clearMessageBadge();
				}
				if (chatFragment == null) {
					chatFragment = new ChatFragment();
				}

				// An opened chat, whose close button only hides it, is shown again. Otherwise the
				// meeting id is set before the chat is opened.
				if (chatFragment.getDialog() != null) {
					chatFragment.getDialog().show();
				} else {
					chatFragment.setMeetingId(boardKey);
					chatFragment.showChat(getActivity().getSupportFragmentManager());
				}
				break;
			case R.id.tv_people:
				if (memberFragment == null) {
					memberFragment = new MemberFragment();
				}
				// The member dialog is shown through the activity's fragment manager, so it is not
				// a child of this dialog.
				memberFragment.show(getActivity().getSupportFragmentManager(),"people");
				break;
			case R.id.tv_boarding:
				// With no dialog there is nothing to hide, so the fragment is dismissed instead,
				// which leaves the board.
				if (getDialog() == null) {
					dismiss();
				} else {
					getDialog().hide();
				}
				break;

			case R.id.clean:
				// The sharer may always clear; others only while the shared config reports the
				// board as enabled, otherwise a toast explains why.
				if (isShared) {
					whiteBoard.cleanBoard();
				} else {
					if (WhiteboardConfig.getInstance().isBoardEnable()) {
						whiteBoard.cleanBoard();
					} else {
						ToastUtils.showToastText(getString(R.string.doc_can_not_edit_b));
					}
				}
				break;
			case R.id.undo:
				// Same permission rule as clean.
				if (isShared) {
					whiteBoard.removeLastStroke();
				} else {
					if (WhiteboardConfig.getInstance().isBoardEnable()) {
						whiteBoard.removeLastStroke();
					} else {
						ToastUtils.showToastText(getString(R.string.doc_can_not_edit_b));
					}
				}
				break;
			case R.id.color:
				color.setSelected(true);
				// A new popup is inflated each time, and its buttons are marked from the current
				// colour before it is shown.
				View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_paint_color, null);
				initColorButtons(contentView);
				colorPopup = new CustomPopWindow.PopupWindowBuilder(getActivity())
						.setView(contentView)
						.setOnDissmissListener(new PopupWindow.OnDismissListener() {
							@Override
							public void onDismiss() {
								color.setSelected(false);
							}
						})
						.create();
				// The offsets move the popup left by half its width and up by the button's height
				// plus its own height plus 20 px, which puts it above the button. A 48 px button
				// and a 120 px popup give a y offset of -188.
				colorPopup.showAsDropDown(color, -(colorPopup.getWidth() / 2),
						-(color.getHeight() + colorPopup.getHeight() +20));
				break;
			case R.id.size:
				size.setSelected(true);
				View sizeView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_paint_size, null);
				// Marks the button for the current width before the popup is shown; see the ranges
				// in initSizeButtons.
				initSizeButtons(sizeView);
				sizePopup = new CustomPopWindow.PopupWindowBuilder(getActivity())
						.setView(sizeView)
						.setOnDissmissListener(new PopupWindow.OnDismissListener() {
							@Override
							public void onDismiss() {
								size.setSelected(false);
							}
						})
						.create();
				sizePopup.showAsDropDown(size, -(sizePopup.getWidth() / 2),
						-(size.getHeight() + sizePopup.getHeight() +20));
				break;
			case R.id.point:
				// Each shape button writes the shared config and then refreshes every highlight,
				// so only one shape shows as selected.
				WhiteboardConfig.getInstance().setDrawType(WhiteboardConfig.Shape.Point);
				updateDrawTypeButtons();
				break;
			case R.id.juxing:
				WhiteboardConfig.getInstance().setDrawType(WhiteboardConfig.Shape.Rect);
				updateDrawTypeButtons();
				break;
			case R.id.line:
				WhiteboardConfig.getInstance().setDrawType(WhiteboardConfig.Shape.Line);
				updateDrawTypeButtons();
				break;
			case R.id.jiantou:
				WhiteboardConfig.getInstance().setDrawType(WhiteboardConfig.Shape.JianTou);
				updateDrawTypeButtons();
				break;
			case R.id.last:
				// A result of 0 is taken to mean the first page has been reached, so the previous
				// arrow is hidden; in every case the next arrow is shown again. onPageSelect may
				// set the arrows again when the board reports the new page.
				if(whiteBoard.lastPage() == 0 ){
					Btnlast.setVisibility(View.GONE);
					Btnnext.setVisibility(View.VISIBLE);
				}else{
					Btnnext.setVisibility(View.VISIBLE);
				}
				break;
			case R.id.next:
				// Mirror of the previous-page case: a result of 0 hides the next arrow, and the
				// previous arrow is always shown.
				if(whiteBoard.nextPage() == 0){
					Btnnext.setVisibility(View.GONE);
					Btnlast.setVisibility(View.VISIBLE);
				}else{
					Btnlast.setVisibility(View.VISIBLE);
				}
				break;


			case R.id.ibtn_board_controller:
				// loggedIn comes from initView. A guest only gets a toast, and the tool row stays
				// as it is.
				if (!loggedIn) {
					ToastUtils.showToastText(getString(R.string.not_login));
					break;
				}
				// The button's selected state and the visibility of the tool row are switched
				// together, so they always match.
				if (ibtnBoardController.isSelected()) {
					ibtnBoardController.setSelected(false);
					llFutures.setVisibility(View.GONE);
				} else {
					ibtnBoardController.setSelected(true);
					llFutures.setVisibility(View.VISIBLE);
				}
				break;
		}
	}


}
