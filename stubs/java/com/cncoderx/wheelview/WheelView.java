/*
 * Stand-in for the WheelView library (not served by any registry): a wheel of text entries with a
 * current index. It draws the current entry between its neighbours; a vertical drag of one row
 * height moves the index by one, and each change is reported to the listener.
 */
package com.cncoderx.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class WheelView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private CharSequence[] entries = new CharSequence[0];
    private int currentIndex;
    private OnWheelChangedListener listener;
    private float downY;
    private final float rowHeight;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Here attrs reach only the superclass, so the row height is always 48dp, the text 18sp
        // and the wheel three rows tall; the library reads its own wheel attributes from the
        // layout.
        rowHeight = 48 * getResources().getDisplayMetrics().density;
        paint.setTextSize(18 * getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setEntries(CharSequence[] entries) {
        this.entries = entries;
        currentIndex = Math.min(currentIndex, Math.max(0, entries.length - 1));
        invalidate();
    }

    public void setCurrentIndex(int index) {
        if (index < 0 || index >= entries.length || index == currentIndex) {
            return;
        }
        int old = currentIndex;
        currentIndex = index;
        invalidate();
        if (listener != null) {
            listener.onChanged(this, old, index);
        }
    }

    public void setOnWheelChangedListener(OnWheelChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), (int) (rowHeight * 3));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int offset = -1; offset <= 1; offset++) {
            int index = currentIndex + offset;
            if (index >= 0 && index < entries.length) {
                paint.setColor(offset == 0 ? Color.BLACK : Color.GRAY);
                canvas.drawText(entries[index].toString(), getWidth() / 2f, rowHeight * (offset + 2) - rowHeight / 3, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            int rows = (int) ((downY - event.getY()) / rowHeight);
            if (rows != 0) {
                setCurrentIndex(Math.max(0, Math.min(entries.length - 1, currentIndex + rows)));
                downY = event.getY();
            }
        }
        return true;
    }
}
