/*
 * Shows the about screen: a title, a fixed version string and six tappable items. ButterKnife
 * binds the views and routes every tap to onViewClicked, which picks an action by view id. The
 * actions are an upgrade check, the suggestion screen, closing the screen, a plain-text share
 * chooser, a web page, or an app-store search.
 */
package org.dorradex.Teameeting.view.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.tencent.bugly.beta.Beta;

import org.dorradex.Teameeting.R;
import org.dorradex.Teameeting.tools.ToastUtils;

public class AboutActivity extends BaseActivity{
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_version)
    TextView tvVersion;

    @Override
    public int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        tvTitle.setText(R.string.about);
        // The version shown is a literal rather than read from the package, so it has to be edited
        // by hand to match a new release.
        tvVersion.setText("2.1.2");
    }

    /**
     * Each id listed here needs a matching case below; an id with no case is bound but does
     * nothing when tapped.
     */
    @OnClick({R.id.fl_version, R.id.tv_send_suggest, R.id.tv_left, R.id.tv_tuijian, R.id.tv_go_url, R.id.tv_set_star})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.fl_version:
                Beta.checkUpgrade();
                break;
            case R.id.tv_send_suggest:
                openActivity(SuggestActivity.class);
                break;
            case R.id.tv_left:
                finishActivity();
                break;
            case R.id.tv_tuijian:
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_TEXT,getString(R.string.app_desc));
                shareIntent.setType("text/plain");
                // Wrapping the intent in a chooser makes the user pick a sharing app each time
                // instead of reusing a remembered default.
                startActivity(Intent.createChooser(shareIntent, getString(R.string.share_teameeting)));
            break;
            case R.id.tv_go_url:
                Intent actionWeb = new Intent();
                actionWeb.setAction(Intent.ACTION_VIEW);
                actionWeb.setData(Uri.parse("https://www.conference-app.example"));
                startActivity(actionWeb);
                break;
            case R.id.tv_set_star:
                // startActivity throws when no installed app handles the market: scheme; the catch
                // turns that into a toast instead of a crash.
                try{
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("market://search?q=Teameeting"));
                    startActivity(intent);
                }catch (Exception e){
                    ToastUtils.showToastText(getString(R.string.not_find_market));
                    e.printStackTrace();
                }
                break;
        }
    }
}
