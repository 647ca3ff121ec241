/*
 * Stand-in for the CustomPopWindow library (not served by any registry): a PopupWindow built
 * around a content view, shown below an anchor.
 */
package com.example.zhouwei.library;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class CustomPopWindow {
    private PopupWindow popupWindow;
    private int width;
    private int height;

    /** Shows the popup below anchor, shifted by the offsets. */
    public CustomPopWindow showAsDropDown(View anchor, int xOffset, int yOffset) {
        popupWindow.showAsDropDown(anchor, xOffset, yOffset);
        return this;
    }

    /** The content's measured width. */
    public int getWidth() {
        return width;
    }

    /** The content's measured height. */
    public int getHeight() {
        return height;
    }

    /** Closes the popup. */
    public void dissmiss() {
        popupWindow.dismiss();
    }

    public static class PopupWindowBuilder {
        private final Context context;
        private View contentView;
        private PopupWindow.OnDismissListener dismissListener;

        public PopupWindowBuilder(Context context) {
            this.context = context;
        }

        public PopupWindowBuilder setView(View contentView) {
            this.contentView = contentView;
            return this;
        }

        public PopupWindowBuilder setOnDissmissListener(PopupWindow.OnDismissListener listener) {
            this.dismissListener = listener;
            return this;
        }

        public CustomPopWindow create() {
            CustomPopWindow window = new CustomPopWindow();
            contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            window.width = contentView.getMeasuredWidth();
            window.height = contentView.getMeasuredHeight();
            window.popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            window.popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
            window.popupWindow.setOutsideTouchable(true);
            window.popupWindow.setOnDismissListener(dismissListener);
            return window;
        }
    }
}
