/*
 * Draws an axis-aligned rectangle outline spanning the start and current end points, and
 * serialises itself as a PaintBean tagged as a rectangle through the base class's data.
 */
package org.dorradex.whiteboard.paint;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.google.gson.Gson;

import org.dorradex.whiteboard.http.WhiteboardConfig;
import org.dorradex.whiteboard.model.PaintBean;

public class RectShape extends PaintShape {

    public RectShape(float startX, float startY, Paint paint) {
        super(startX, startY, paint);
        // An outline only, like the circle.
        mPaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The drag may go in any direction, so the corners are sorted into left, top, right, bottom.
        canvas.drawRect(Math.min(mStartX, mEndX), Math.min(mStartY, mEndY),
                Math.max(mStartX, mEndX), Math.max(mStartY, mEndY), mPaint);
    }

    @Override
    protected PaintBean setPaintData() {
        PaintBean paintBean = super.setPaintData();
        // Type 3 must match the rectangle case in generateShape.
        paintBean.setDType(WhiteboardConfig.Shape.Rect);
        return paintBean;
    }

    @Override
    public String toString() {
        // Built anew on each call, so the JSON matches the rectangle's current corners.
        return new Gson().toJson(setPaintData());
    }
}
