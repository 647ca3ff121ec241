/*
 * Stand-in for the CustomPopWindow library (not served by any registry): a PopupWindow built
 * around a content view, shown below an anchor. Its members carry the short names the app calls
 * them by.
 */
package com.example.zhouwei.library;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class a_2 {
    private PopupWindow popupWindow;
    private int width;
    private int height;

    /** Shows the popup below anchor, shifted by the offsets. */
    public a_2 a(View anchor, int xOffset, int yOffset) {
        popupWindow.showAsDropDown(anchor, xOffset, yOffset);
        return this;
    }

    /** The content's measured width. */
    public int a() {
        return width;
    }

    /** The content's measured height. */
    public int b() {
        return height;
    }

    /** Closes the popup. */
    public void c() {
        popupWindow.dismiss();
    }

    public static class a_3 {
        private final Context context;
        private View contentView;
        private PopupWindow.OnDismissListener dismissListener;

        public a_3(Context context) {
            this.context = context;
        }

        public a_3 a(View contentView) {
            this.contentView = contentView;
            return this;
        }

        public a_3 a(PopupWindow.OnDismissListener listener) {
            this.dismissListener = listener;
            return this;
        }

        public a_2 a() {
            a_2 window = new a_2();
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
