/*
 * Shows the help titles from the server in a list. initView builds the adapter and layout manager,
 * then at once sends the request; on code 200 the adapter gets the items, any other code goes to
 * sendErrorCodeBroadcast, and a failed request shows a network-error toast. The back button closes
 * the screen.
 */
package org.dorradex.Teameeting.view.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.yanzhenjie.nohttp.rest.Response;

import org.dorradex.Teameeting.R;
import org.dorradex.Teameeting.bean.HelpBean;
import org.dorradex.Teameeting.net.http.GsonRequest;
import org.dorradex.Teameeting.net.http.RequestManager;
import org.dorradex.Teameeting.net.http.ResultCallback;
import org.dorradex.Teameeting.tools.ToastUtils;
import org.dorradex.Teameeting.view.adapter.HelpListAdapter;

/**
 * The help list from the server.
 */
public class HelpActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    /**
     * Made in initView before the request is sent, so the callback always finds it.
     */
    HelpListAdapter helpAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_help;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        tvTitle.setText(R.string.help);
        helpAdapter = new HelpListAdapter();
        rvList.setLayoutManager(new LinearLayoutManager(this));
        rvList.setAdapter(helpAdapter);
        // The one-argument constructor makes this a POST, and RequestManager adds the token header
        // if a user is signed in.
        GsonRequest<HelpBean> request = new GsonRequest<>("https://restful.api.example:8899/app/api/v1/users/get_help_list", HelpBean.class);
        RequestManager.getInstance().addRequest(0, request, new ResultCallback<HelpBean>() {
            @Override
            public void onSucceed(int what, Response<HelpBean> response) {
                // response.get() is the parsed HelpBean.
                if (response.get().getCode() == 200) {
                    helpAdapter.setNewData(response.get().getHelplist());
                } else {
                    sendErrorCodeBroadcast(response.get().getCode());
                }
            }

            @Override
            public void onFailed(int what, Response<HelpBean> response) {
                ToastUtils.showToastText(getString(R.string.network_error));
            }
        });
    }

    /**
     * tv_left is the only bound click, so the view needs no check.
     */
    @OnClick(R.id.tv_left)
    public void onViewClicked(View view) {
        finishActivity();
    }
}
