/*
 * Configurable dialog whose window settings are gathered in a nested Builder, copied into the
 * dialog at construction and applied to the window in onCreate. Builder setters chain, build()
 * creates the dialog, and show() also displays it and then calls an optional listener. Android
 * runs onCreate during the first show(), so layout, size, dim and cancel settings take effect only
 * then, and a bad dim value throws from show() rather than from build(). Cancellation is passed on
 * through the optional cancelListener.
 */
package org.dorradex.Teameeting.weight;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import org.dorradex.Teameeting.R;

public class CustomDialog extends BaseDialog {

    public boolean fullScreen;
    protected int width;
    protected int height;
    protected int layoutResId;
    protected int gravity;
    protected int animationRes;
    protected boolean transparentBackground;
    protected float dimAmount;
    protected boolean cancelable;
    protected boolean noTitle;
    /**
     * onCreate reads only the copied fields, so changing the builder after build() does not alter
     * this dialog.
     */
    protected Builder builder;

    protected CustomDialog(Context context, Builder builder) {
        super(context);
        this.builder = builder;
        this.layoutResId = builder.layoutResId;
        this.gravity = builder.gravity;
        this.animationRes = builder.animationRes;
        this.transparentBackground = builder.transparentBackground;
        this.dimAmount = builder.dimAmount;
        this.cancelable = builder.cancelable;
        this.noTitle = builder.noTitle;
        this.fullScreen = builder.fullScreen;
        this.width = builder.width;
        this.height = builder.height;
    }

    /**
     * Optional and set directly; while it is null, onCancel does nothing.
     */
    public OnCancelListener cancelListener;

    @Override
    protected void onCancel() {
        if (cancelListener != null) {
            cancelListener.onCancel();
        }
    }

    public interface OnCancelListener {
        void onCancel();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before setContentView, because Android rejects window feature requests
        // once content has been added.
        if (this.noTitle) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        setContentView(layoutResId);

        Window dialogWindow = getWindow();
        dialogWindow.setGravity(gravity);
        dialogWindow.setWindowAnimations(animationRes);
        // Clearing the decor view's padding lets the layout reach the window edges instead of
        // sitting inside the theme's inset.
        int padding = 0;
        dialogWindow.getDecorView().setPadding(padding, padding, padding, padding);

        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Size is applied only when both values are nonzero, so the builder default of 0 by 0
        // keeps the window's own size; MATCH_PARENT (-1) counts as nonzero and passes.
        if (width != 0 && height != 0) {
            lp.width = width;// 宽度
            lp.height = height;// 高度
        }
        if (this.fullScreen) {
            dialogWindow.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        if (transparentBackground) {
            dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // The check runs here, not in the builder, so an out-of-range value such as 1.5 surfaces
        // as a RuntimeException when the dialog is first shown.
        if (dimAmount < 0 || dimAmount > 1) {
            throw new RuntimeException("透明度必须在0~1之间");
        }
        lp.dimAmount = dimAmount;
        dialogWindow.setAttributes(lp);
        setCancelable(cancelable);
        // A cancelable dialog also closes on a touch outside it; otherwise the outside-touch
        // setting is left as it was.
        if (cancelable) {
            setCanceledOnTouchOutside(true);
        }
    }

    public static class Builder {
        public Context context;
        public int layoutResId;
        public int gravity;
        public int animationRes;
        public boolean transparentBackground;
        /**
         * dimAmount, noTitle and fullScreen have no setters and are changed only by writing these
         * public fields; dimAmount defaults to 0.5 and must stay within 0 to 1.
         */
        public float dimAmount;
        public boolean cancelable;
        public boolean noTitle;

        // 全屏
        public boolean fullScreen;
        public int width;
        public int height;

        public Builder(Context context) {
            this.context = context;
            this.layoutResId = R.layout.dialog_base_layout_one_btn;
            this.gravity = Gravity.CENTER;
            this.animationRes = R.style.default_dialog_style;
            this.transparentBackground = false;
            this.dimAmount = 0.5f;
            this.cancelable = true;
            this.noTitle = true;
            this.width = 0;
            this.height = 0;
        }

        public Builder setLayoutRes(@LayoutRes int layoutResId) {
            this.layoutResId = layoutResId;
            return this;
        }

        public Builder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder setAnimations(int animationRes) {
            this.animationRes = animationRes;
            return this;
        }

        public Builder setTransparentBackground(boolean transparentBackground) {
            this.transparentBackground = transparentBackground;
            return this;
        }

        public Builder setSize(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public CustomDialog build() {
            return new CustomDialog(this.context, this);
        }

        /**
         * The listener runs after show() returns, so onCreate has already set up the window; a
         * null listener is skipped.
         */
        public CustomDialog show(OnShowListener listener) {
            CustomDialog dialog = build();
            dialog.show();
            if (listener != null) {
                listener.onShow(dialog);
            }
            return dialog;
        }

        public interface OnShowListener {
            void onShow(CustomDialog dialog);
        }
    }
}
