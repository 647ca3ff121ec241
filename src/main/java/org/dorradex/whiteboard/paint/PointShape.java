/*
 * Freehand stroke shape. The constructor starts a Path at the touch-down point, each move extends
 * it with a line segment and records the point, and onDraw strokes the path. setPaintData
 * serialises the recorded points as a JSON array of [x, y] pairs, and toString turns the whole
 * bean into JSON with Gson.
 */
package org.dorradex.whiteboard.paint;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.google.gson.Gson;
import com.google.gson.JsonArray;

import java.util.ArrayList;

import org.dorradex.whiteboard.http.WhiteboardConfig;
import org.dorradex.whiteboard.model.PaintBean;

/**
 * @desc: 画笔
 */
public class PointShape extends PaintShape {


    private Path path;
    /**
     * Points added by move, in order. The start point is not included because it is kept in
     * mStartX and mStartY.
     */
    ArrayList<Float[]> pointList;

    public PointShape(float x, float y, Paint p) {
        this.mStartX = x;
        this.mStartY = y;
        this.mPaint = p;
        this.mPaint.setStyle(Paint.Style.STROKE);
        path = new Path();
        pointList = new ArrayList<>();
        path.moveTo(x, y);
        // Adds a zero-length segment, so a tap without movement still gives the path a segment to
        // stroke.
        path.lineTo(x, y);
    }

    @Override
    public void move(float moveX, float moveY) {
        path.lineTo(moveX, moveY);
        pointList.add(new Float[]{moveX, moveY});
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.drawPath(path, this.mPaint);
    }

    @Override
    protected PaintBean setPaintData() {
        PaintBean paintBean = super.setPaintData();
        paintBean.setDType(WhiteboardConfig.Shape.Point);
        JsonArray array = new JsonArray();
        JsonArray array_sub = null;
        for (int i = 0; i < pointList.size(); i++) {
            array_sub = new JsonArray();
            Float[] point = pointList.get(i);
            array_sub.add(point[0]);
            array_sub.add(point[1]);
            array.add(array_sub);
        }
        // For example, moves to (1,2) and then (3,4) give the string [[1.0,2.0],[3.0,4.0]].
        paintBean.setDPoint(array.toString());
        return paintBean;
    }

    @Override
    public String toString() {
        return new Gson().toJson(setPaintData());
    }


}
