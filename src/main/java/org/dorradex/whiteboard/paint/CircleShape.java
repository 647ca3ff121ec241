/*
 * Draws a circle whose diameter is the segment from the start point to the end point, and tags its
 * serialized PaintBean with the Circle type.
 */
package org.dorradex.whiteboard.paint;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.google.gson.Gson;

import org.dorradex.whiteboard.http.WhiteboardConfig;
import org.dorradex.whiteboard.model.PaintBean;

public class CircleShape extends PaintShape {

    public CircleShape(float startX, float startY, Paint paint) {
        super(startX, startY, paint);
        // Only this constructor sets STROKE, so circles are outlined; the Paint-only constructor
        // leaves the style as given.
        mPaint.setStyle(Paint.Style.STROKE);
    }

    public CircleShape(Paint paint) {
        super(paint);
    }

    @Override
    public void onDraw(Canvas canvas) {
        float w = mEndX - mStartX;
        float h = mEndY - mStartY;

        double w2 = Math.pow(Math.abs(w), 2);
        double h2 = Math.pow(Math.abs(h), 2);
        // Example: start (0,0) and end (30,40) give 50 here, which is halved to radius 25 around
        // centre (15,20).
        float radius = (float) Math.sqrt(h2 + w2);

        canvas.drawCircle(Math.min(mStartX, mEndX) + Math.abs(mEndX - mStartX) / 2,
                Math.min(mStartY, mEndY) + Math.abs(mEndY - mStartY) / 2,
                radius / 2, mPaint);
    }

    @Override
    protected PaintBean setPaintData() {
        PaintBean paintBean = super.setPaintData();
        paintBean.setDType(WhiteboardConfig.Shape.Circle);
        return paintBean;
    }

    @Override
    public String toString() {
        return new Gson().toJson(setPaintData());
    }
}
