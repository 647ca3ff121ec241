/*
 * Draws a straight line from the start point to the current end point, and serialises itself as a
 * PaintBean tagged as a line, reusing the base class's fields.
 */
package org.dorradex.whiteboard.paint;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.google.gson.Gson;

import org.dorradex.whiteboard.http.WhiteboardConfig;
import org.dorradex.whiteboard.model.PaintBean;

public class LineShape extends PaintShape {

    public LineShape(float startX, float startY, Paint paint) {
        super(startX, startY, paint);
        mPaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.drawLine(mStartX, mStartY, mEndX, mEndY, mPaint);
    }

    @Override
    protected PaintBean setPaintData() {
        PaintBean paintBean = super.setPaintData();
        // Type 2 must match the line case in generateShape.
        paintBean.setDType(WhiteboardConfig.Shape.Line);
        return paintBean;
    }

    @Override
    public String toString() {
        // A fresh bean is built on every call, so the JSON always carries the end point as it is
        // at that moment.
        return new Gson().toJson(setPaintData());
    }
}
