/*
 * Draws an arrow from the start point to the end point as one filled polygon, a shaft tapering out
 * from the start into a head whose tip is the end point, and tags its PaintBean with the JianTou
 * type.
 */
package org.dorradex.whiteboard.paint;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.google.gson.Gson;

import org.dorradex.whiteboard.http.WhiteboardConfig;
import org.dorradex.whiteboard.model.PaintBean;

public class JiantouShape extends PaintShape {

    public JiantouShape(float startX, float startY, Paint paint) {
        super(startX, startY, paint);
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
    }

    public JiantouShape(Paint paint) {
        super(paint);
    }

    @Override
    public void onDraw(Canvas canvas) {
        float h = 20;
        float b = 5;
        float a = 10;

        float w = mEndX - mStartX;
        float H = mEndY - mStartY;
        double L = Math.sqrt(w * w + H * H);

        // (X, Y) is the base of the head, h units back from the tip along the line.
        float X = (float) (mEndX - h * w / L);
        float Y = (float) (mEndY - h * H / L);

        float w2 = X - mStartX;
        float h2 = Y - mStartY;
        double l = Math.sqrt(w2 * w2 + h2 * h2);

        // (h2/l, -w2/l) is a unit vector perpendicular to the shaft, so b and a are half-widths of
        // shaft end and head. Example: start (0,0) and end (100,0) give (80,-5), (80,-10), tip
        // (100,0), (80,10), (80,5).
        Path path = new Path();
        path.moveTo(mStartX, mStartY);

        // 画箭头顶部三角形
        path.lineTo((float) (X + b * h2 / l), (float) (Y - b * w2 / l));
        path.lineTo((float) (X + a * h2 / l), (float) (Y - a * w2 / l));
        path.lineTo(mEndX, mEndY);


        path.lineTo((float) (X - a * h2 / l), (float) (Y + a * w2 / l));
        path.lineTo((float) (X - b * h2 / l), (float) (Y + b * w2 / l));


        path.close();
        canvas.drawPath(path, mPaint);
    }

    @Override
    protected PaintBean setPaintData() {
        PaintBean paintBean = super.setPaintData();
        paintBean.setDType(WhiteboardConfig.Shape.JianTou);
        return paintBean;
    }

    @Override
    public String toString() {
        return new Gson().toJson(setPaintData());
    }
}
