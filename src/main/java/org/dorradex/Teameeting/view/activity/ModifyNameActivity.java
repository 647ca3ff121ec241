/*
 * Edits the user's nickname. The current name arrives in the "USERNAME" extra and fills the text
 * field. Tapping tv_right checks the trimmed input in order: empty shows a toast, more than 32
 * bytes in GBK shows a toast and stays, and an unchanged name closes with no request. Otherwise it
 * posts the name, and on a 200 reply stores it in the cache and closes.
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

import java.io.UnsupportedEncodingException;

import org.dorradex.Teameeting.R;
import org.dorradex.Teameeting.net.http.RequestManager;
import org.dorradex.Teameeting.net.http.ResultCallback;
import org.dorradex.Teameeting.net.http.ResultCodeRequest;
import org.dorradex.Teameeting.tools.ToastUtils;
import org.dorradex.Teameeting.tools.UserInfoManager;

public class ModifyNameActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.et_name)
    EditText etName;
    /**
     * getStringExtra gives null when the extra is absent. equals then never matches, so any
     * nonempty name is sent.
     */
    String originalName = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_modify_name;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        tvTitle.setText(R.string.modify_nickname);
        tvRight.setText(R.string.modify);
        originalName = getIntent().getStringExtra("USERNAME");
        etName.setText(originalName);
    }

    /**
     * tv_left has no field but is still bound for clicks through this annotation.
     */
    @OnClick({R.id.tv_left, R.id.tv_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_left:
                finishActivity();
                break;
            case R.id.tv_right:
                // Trimming first makes a name of only spaces count as empty.
                if (TextUtils.isEmpty(etName.getText().toString().trim())) {
                    ToastUtils.showToastText(getString(R.string.nickname_can_not_empty));
                } else {
                    try {
                        // The limit counts GBK bytes, not characters. ASCII letters take 1 byte
                        // and CJK characters 2, so 16 CJK characters (32 bytes) pass and 17 (34
                        // bytes) are refused.
                        if (etName.getText().toString().trim().getBytes("gbk").length > 32) {
                            ToastUtils.showToastText(getString(R.string.nickname_too_short));
                            return;
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    // The trimmed input is compared with the unmodified original extra, so a name
                    // differing only by surrounding spaces counts as unchanged.
                    if (etName.getText().toString().trim().equals(originalName)) {
                        finish();
                    } else {
                        updateName();
                    }
                }
                break;
        }
    }

    /**
     * Posts the trimmed field text as "u_nickname". On 200 it toasts, writes the same trimmed text
     * into the cache and closes. Another code is broadcast and leaves the screen open for a retry.
     * A transport failure shows the network error toast.
     */
    private void updateName() {
        String url = "https://restful.api.meeting.example:8899/meet/api/v1/users/update_user_name";
        ResultCodeRequest request = new ResultCodeRequest(url);
        request.add("u_nickname", etName.getText().toString().trim());
        RequestManager.getInstance().addRequest(0, request, new ResultCallback<Integer>() {
            @Override
            public void onSucceed(int what, Response<Integer> response) {
                if (response.get() == 200) {
                    ToastUtils.showToastText(getString(R.string.modify_success));
                    // Text is read from the field again here rather than from a saved copy, so the
                    // cache gets whatever the field holds when the reply arrives.
                    UserInfoManager.getInstance().setNickname(etName.getText().toString().trim());
                    finishActivity();
                } else {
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
