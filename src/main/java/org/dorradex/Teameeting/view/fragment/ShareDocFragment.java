/*
 * Shows a dialog listing the user's files from the server, lets the user mark one row, and on
 * Share hands that row's meeting id and file id to a listener. The list loads when the view is set
 * up and again on each pull-to-refresh, and rows can be deleted through a second request. The
 * chosen index is held both in the fragment field and in the adapter, and load, select and delete
 * each update the two together. Server codes other than 200 are sent out as a broadcast instead of
 * being shown here.
 */
package org.dorradex.Teameeting.view.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.barlibrary.ImmersionBar;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;

import org.dorradex.Teameeting.R;
import org.dorradex.Teameeting.net.http.GsonRequest;
import org.dorradex.Teameeting.net.http.RequestManager;
import org.dorradex.Teameeting.net.http.ResultCallback;
import org.dorradex.Teameeting.net.http.ResultCodeRequest;
import org.dorradex.Teameeting.bean.DocBean;
import org.dorradex.Teameeting.tools.PairResultListener;
import org.dorradex.Teameeting.tools.ToastUtils;
import org.dorradex.Teameeting.view.adapter.DocListAdapter;

/**
 * The fragment is also the swipe listener and the row-button listener, so pull-to-refresh and the
 * select and delete buttons inside rows all call back into this class.
 */
public class ShareDocFragment extends BaseDialogFragment implements SwipeRefreshLayout.OnRefreshListener,
    BaseQuickAdapter.OnItemChildClickListener {


  @BindView(R.id.tv_title)
  TextView tvTitle;
  @BindView(R.id.tv_right)
  TextView tvRight;
  @BindView(R.id.rv_list)
  RecyclerView recyclerView;
  @BindView(R.id.swipe_refresh)
  SwipeRefreshLayout swipeRefreshLayout;
  @BindView(R.id.tv_doc_count)
  TextView tvDocCount;
  DocListAdapter adapter;
  /**
   * Set only through showWithListener and may stay null, in which case Share just closes the
   * dialog.
   */
  PairResultListener listener;
  /**
   * -1 means nothing is chosen. It is reset on dismiss, on each new list and when the chosen row is
   * deleted.
   */
  private int selectedPosition=-1;


  @Override
  protected int getLayoutId() {
    return R.layout.fragment_doc;
  }
/**
 * The listener is stored after show, which is fine because it is read only when Share is tapped.
 */
public void showWithListener(FragmentManager fm, String tag, PairResultListener pairResultListener) {
  show(fm, tag);
  listener=pairResultListener;
}
  @Override
  protected void initView(View view, Bundle savedInstanceState) {
    tvTitle.setText(R.string.doc_share);
    tvRight.setText(R.string.share);
    recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    adapter = new DocListAdapter();
    // With an empty list the adapter shows the empty-doc layout in place of rows.
    adapter.setEmptyView(R.layout.layout_empty_doc, recyclerView);
    recyclerView.setAdapter(adapter);
    swipeRefreshLayout.setOnRefreshListener(this);
    adapter.setOnItemChildClickListener(this);
    // The first load runs as soon as the views exist, so the list fills without a pull.
    loadDocs();
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    //沉浸式状态栏设置
    immersionBar = ImmersionBar.with(this, getDialog())
        .statusBarColor(R.color.baise)
        .fitsSystemWindows(true)
        .statusBarDarkFont(true, 0.2f);
    immersionBar.init();
  }

  @OnClick({ R.id.tv_left, R.id.tv_right })
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.tv_left:
        dismiss();
        break;
      case R.id.tv_right:
        // If no row was tapped, selectedPosition is still -1, so Share only shows a hint and the
        // dialog stays open.
        if (selectedPosition ==-1){
          ToastUtils.showToastText(getString(R.string.please_choose_doc));
          return;
        }
         if (listener !=null){
           // Appending "" turns the meeting id into the String the listener expects.
           listener.onResult(adapter.getItem(selectedPosition).getFile_meetingid()+"",adapter.getItem(selectedPosition).getFileid());
         }
        dismiss();
        break;
    }
  }

  private void loadDocs() {
    GsonRequest<DocBean> request = new GsonRequest<>("https://api.conference.example:8899/conference/api/v1/meetings/get_user_file_list", RequestMethod.POST, DocBean.class);
    // Request code 0 marks the list load, and the delete request uses 1.
    RequestManager.getInstance().addRequest(0, request, new ResultCallback<DocBean>() {
      @Override
      public void onSucceed(int what, Response<DocBean> response) {
        // The spinner is stopped on both success and failure, and only while the layout is still
        // bound.
        if (swipeRefreshLayout != null) {
          swipeRefreshLayout.setRefreshing(false);
        }
        // A reply to a dialog already closed is dropped; reopening loads the list again.
        if (!isAdded()) {
          return;
        }
        // Only code 200 counts as success. Any other code is broadcast under the action
        // "ErrorCodeReceiver" with the extra "code". A new list clears the choice.
        if (response.get().getCode() == 200) {
          // For a list of 3 files the label reads the doc_num text followed by "3".
          tvDocCount.setText(getString(R.string.doc_num) + response.get().getFile_list().size());
          selectedPosition = -1;
          adapter.setSelectedPosition(selectedPosition);
          adapter.setNewData(response.get().getFile_list());
        } else {
          Intent intent = new Intent();
          intent.setAction("ErrorCodeReceiver");
          intent.putExtra("code", response.get().getCode());
          getActivity().sendBroadcast(intent);
        }
      }

      @Override
      public void onFailed(int what, Response<DocBean> response) {
        if (swipeRefreshLayout != null) {
          swipeRefreshLayout.setRefreshing(false);
        }
      }
    });
  }

  @Override
  public void onItemChildClick(BaseQuickAdapter quickAdapter, View view, int position) {
    switch (view.getId()) {
      case R.id.ib_select:
        // Tapping select on another row replaces the earlier choice in both the adapter and the
        // field.
        adapter.setSelectedPosition(position);
        selectedPosition = position;
        break;
      case R.id.tv_del:
        // The position is passed along so that a successful reply removes the same row index.
        deleteDoc(adapter.getItem(position).getFileid(), position);
        break;
    }
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    super.onDismiss(dialog);
    selectedPosition=-1;
  }

  private void deleteDoc(String fileId, int position) {
    ResultCodeRequest request = new ResultCodeRequest("https://api.conference.example:8899/conference/api/v1/meetings/delete_user_file");
    request.add("fileid", fileId);
    // A dialog closed (or closed and opened again) before the answer shows another list by then,
    // so the answer is dropped.
    final DocListAdapter listAdapter = adapter;
    RequestManager.getInstance().addRequest(1, request, new ResultCallback<Integer>() {
      @Override
      public void onSucceed(int what, Response<Integer> response) {
        if (!isAdded() || listAdapter != adapter) {
          return;
        }
        if (response.get() == 200) {
          adapter.remove(position);
          // Deleting the chosen row clears the choice in both places, so Share cannot send a
          // removed file; deleting a row above it moves the choice up with its file.
          if (position == selectedPosition){
            selectedPosition=-1;
            adapter.setSelectedPosition(selectedPosition);
          } else if (position < selectedPosition) {
            // For example, with row 4 chosen, deleting row 1 moves the choice to 3, which is still
            // the same file.
            adapter.setSelectedPosition(--selectedPosition);
          }
          // The count is read from the adapter after removal, so it drops by one with each delete.
          tvDocCount.setText(getString(R.string.doc_num) + adapter.getData().size());
        } else {
          Intent intent = new Intent();
          intent.setAction("ErrorCodeReceiver");
          intent.putExtra("code", response.get());
          getActivity().sendBroadcast(intent);
        }
      }

      @Override
      public void onFailed(int what, Response<Integer> response) {
        // On a network failure only a toast appears, and the list and the choice are left
        // unchanged.
        ToastUtils.showToast(R.string.network_error);
      }
    });
  }

  @Override
  public void onRefresh() {
    // A refresh repeats the full load, which also clears any choice.
    loadDocs();
  }
}
