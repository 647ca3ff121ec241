/*
 * Landing screen showing a banner that cycles through three images, plus three buttons that open
 * the join, register and login screens. It sets useDefaultStatusBar before super.onCreate so the
 * base skips its colored bar, then initView applies its own ImmersionBar setup with dark status
 * text. Auto-play starts in onStart and stops in onStop, so the banner runs only while the screen
 * is visible.
 */
package org.dorradex.Teameeting.view.activity;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.gyf.barlibrary.ImmersionBar;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;

import org.dorradex.Teameeting.R;
import org.dorradex.Teameeting.tools.BannerImageLoader;

public class WelcomeActivity extends BaseActivity {
    @BindView(R.id.viewpager)
    Banner viewpager;

    @Override
    public int getLayoutId() {
        return R.layout.activity_welcome;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).init();
        // Images are drawable resource ids that BannerImageLoader renders, shown in this order.
        List<Integer> imageList = new ArrayList<>();
        imageList.add(R.drawable.img_duoduangongtong);
        imageList.add(R.drawable.img_duorenhuiyi);
        imageList.add(R.drawable.img_wendanggongxiang);
        viewpager.setImageLoader(new BannerImageLoader());
        viewpager.setImages(imageList);
        viewpager.isAutoPlay(true);
        // Auto-play waits 3000 between pages.
        viewpager.setDelayTime(3000);
        viewpager.setIndicatorGravity(6);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned ahead of super.onCreate because BaseActivity reads it while building the status
        // bar.
        useDefaultStatusBar = true;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        viewpager.start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        viewpager.stopAutoPlay();
    }

    @OnClick({R.id.tv_join, R.id.tv_register, R.id.tv_login})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_join:
                openActivity(JoinMeetActivity.class);
                break;
            case R.id.tv_register:
                openActivity(RegisterActivity.class);
                break;
            case R.id.tv_login:
                openActivity(LoginActivity.class);
                break;
        }
    }
}
