/*
 * Animates a ProgressBar toward each requested value, and once a value of 100 or more arrives,
 * fades the bar out while filling it to the end, then resets it to 0 and hides it. updateProgress
 * chooses between these two paths. The isHiding flag is set there and cleared only when the fade
 * ends, so a second fade cannot start while one is running. The fade leaves alpha at 0, so
 * showProgress has to be called before the bar can be seen again.
 */
package org.dorradex.Teameeting.weight;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Handler;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.List;

public class ProgressBarController {

    private View hostView;

    private int targetProgress = 0;
    private int shownProgress = 0;
    private int displayedValue = 0;
    private int hideDelay = 0;
    private int stepSize = 10;
    private int retryCount = 3;
    private boolean isHiding = false;      // 防止重复隐藏
    private int minProgress = 0;
    private int maxProgress = 0;

    private ProgressBar progressBar;
    private List<Integer> progressHistory = new ArrayList<>();
    private List<Integer> pendingUpdates = new ArrayList<>();
    private Handler handler;

    public ProgressBarController(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    // 通用动画方法
    private void animateProgress(int targetProgress, int startProgress) {
        // The "progress" property makes the animator call setProgress on every frame, stepping
        // from startProgress to targetProgress over 300 ms and slowing toward the end.
        ObjectAnimator animator = ObjectAnimator.ofInt(progressBar, "progress", startProgress, targetProgress);
        animator.setDuration(300);  // 动画持续时间
        animator.setInterpolator(new DecelerateInterpolator());
        animator.start();
    }

    // 渐隐动画
    private void fadeOutAndHide(int currentProgress) {
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(progressBar, "alpha", 1f, 0f);
        alphaAnimator.setDuration(1500);  // 动画持续时间
        alphaAnimator.setInterpolator(new DecelerateInterpolator());
        alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Ties the fill to the fade: with currentProgress 60, halfway through (fraction
                // 0.5) the bar shows 60 + 40 * 0.5 = 80, reaching 100 as alpha reaches 0.
                float fraction = animation.getAnimatedFraction();
                progressBar.setProgress((int) (currentProgress + (100 - currentProgress) * fraction));
            }
        });

        alphaAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Resetting to 0 and clearing isHiding only here means the next cycle starts
                // empty, and a new fade can begin only after this one has finished.
                progressBar.setProgress(0);
                progressBar.setVisibility(View.INVISIBLE);
                isHiding = false;
            }
        });

        alphaAnimator.start();
    }


    public void release() {
        // 清空进度历史记录
        if (progressHistory != null) {
            progressHistory.clear();
            progressHistory = null;
        }
        // 清空待处理的任务
        if (pendingUpdates != null) {
            pendingUpdates.clear();
            pendingUpdates = null;
        }
        // 释放视图引用（避免内存泄漏）
        hostView = null;
        // 取消所有定时任务
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    public void updateProgress(int progress) {
        int current = progressBar.getProgress();
        // The value is set directly and read back, so the fade starts from whatever the bar
        // accepted. While a fade is running, values of 100 or more take the plain animation path
        // instead.
        if (progress >= 100 && !isHiding) {
            // 避免进度到100后重复隐藏
            isHiding = true;
            progressBar.setProgress(progress);
            fadeOutAndHide(progressBar.getProgress());
        } else {
            animateProgress(progress, current);
        }
    }

    /**
     * Alpha must be restored here because the fade ends at alpha 0.
     */
    public void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setAlpha(1.0f);
    }

}
