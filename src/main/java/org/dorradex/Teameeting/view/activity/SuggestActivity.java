/*
 * Feedback screen. The right title button sends the trimmed text of the input field to the server,
 * and the left one closes the screen. Input that is empty or only spaces just shows a toast. The
 * integer result decides the outcome: 200 thanks the user and finishes, any other code goes to
 * sendErrorCodeBroadcast, and a failed request shows a network error toast.
 */
package org.dorradex.Teameeting.view.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.yanzhenjie.nohttp.rest.Response;

import org.dorradex.Teameeting.R;
import org.dorradex.Teameeting.net.http.RequestManager;
import org.dorradex.Teameeting.net.http.ResultCallback;
import org.dorradex.Teameeting.net.http.ResultCodeRequest;
import org.dorradex.Teameeting.tools.ToastUtils;

public class SuggestActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.et_suggest)
    EditText etSuggest;

    @Override
    public int getLayoutId() {
        return R.layout.activity_suggest;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        tvTitle.setText(R.string.send_suggest);
        tvRight.setText(R.string.send);
    }

    @OnClick({R.id.tv_left, R.id.tv_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_left:
                finishActivity();
                break;
            case R.id.tv_right:
                // Input "   " trims to an empty string, so TextUtils.isEmpty is true and no
                // request is sent.
                if (TextUtils.isEmpty(etSuggest.getText().toString().trim())) {
                    ToastUtils.showToastText(getString(R.string.suggest_is_empty));
                } else {
                    submitSuggestion();
                }
                break;
        }
    }

    /**
     * Queues the request with what = 1 through RequestManager. Results arrive in the anonymous
     * ResultCallback, where response.get() holds the integer result code.
     */
    private void submitSuggestion() {
        ResultCodeRequest request = new ResultCodeRequest("https://restful.api.example:8899/app/api/v1/users/user_advice");
        request.add("ad_content", etSuggest.getText().toString().trim());
        RequestManager.getInstance().addRequest(1, request, new ResultCallback<Integer>() {
            @Override
            public void onSucceed(int what, Response<Integer> response) {
                if (response.get() == 200) {
                    ToastUtils.showToastText(getString(R.string.ths_suggest));
                    finishActivity();
                } else {
                    // Codes other than 200 go to the error receiver of whichever BaseActivity is
                    // resumed, normally this one.
                    sendErrorCodeBroadcast(response.get());
                }
            }

            @Override
            public void onFailed(int what, Response<Integer> response) {
                ToastUtils.showToastText(getString(R.string.network_error));
            }
        });
    }
}
