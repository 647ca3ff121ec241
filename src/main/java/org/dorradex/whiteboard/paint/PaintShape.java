/*
 * Base for whiteboard shapes: holds a start point, an end point, a Paint and an optional JSON
 * point string, turns them into a PaintBean for sending, and rebuilds a concrete shape from a
 * received bean. Subclasses draw in onDraw and tag the bean type in setPaintData, and
 * generateShape maps those type codes back to classes. Received coordinates are rescaled by the
 * ratio of this surface's width to the sender's. Outgoing colour and surface size come from the
 * WhiteboardConfig singleton, not from the shape's Paint.
 */
package org.dorradex.whiteboard.paint;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import org.dorradex.whiteboard.http.WhiteboardConfig;
import org.dorradex.whiteboard.model.PaintBean;

public abstract class PaintShape {

    /**
     * Board identifiers carried with the shape; neither drawing nor setPaintData reads them.
     */
    private String LocalBoardId;
    private int BoardNum;

    protected float mStartX;
    protected float mStartY;
    protected float mEndX;
    protected float mEndY;
    protected Paint mPaint;
    /**
     * JSON text of the points in the form generateShape parses, an array of [x, y] arrays, copied
     * into the bean unchanged.
     */
    protected String mPointsArray;

    public PaintShape() {
    }

    public PaintShape(float startX, float startY, Paint paint) {
        mStartX = startX;
        mStartY = startY;
        // Stores the caller's Paint object itself, so a subclass constructor that sets its style
        // changes that object for the caller too.
        mPaint = paint;
    }

    public PaintShape(Paint paint) {
        mPaint = paint;
    }

    public abstract void onDraw(Canvas canvas);

    protected PaintBean setPaintData() {
        // Width comes from the shape's Paint but colour from the global config, so the bean
        // reports the current draw colour whatever colour mPaint has.
        PaintBean paintBean = new PaintBean(mPaint.getStrokeWidth(),
                WhiteboardConfig.getInstance().getDrawColor(),
                mStartX,
                mStartY,
                mEndX,
                mEndY,
                WhiteboardConfig.getInstance().getSurfaceWidth(),
                WhiteboardConfig.getInstance().getSurfaceHeight());
        paintBean.setDPoint(mPointsArray);
        return paintBean;
    }

    /**
     * Rebuilds a shape from a received PaintBean, its start, end and points rescaled from the
     * sender's canvas width to this surface. The type codes must match each subclass's setDType.
     */
    public static PaintShape generateShape(PaintBean paintBean){
        PaintShape shape = null;
        Paint paint = new Paint();
        // Color.parseColor throws IllegalArgumentException if the received colour string is not in
        // a form it accepts.
        paint.setColor(Color.parseColor(paintBean.getDColor()));
        paint.setStrokeWidth(paintBean.getDWidth());
        // Y is scaled by the width ratio as well, so both axes use one factor and shapes keep
        // their proportions.
        float startX = getSuitablePos(paintBean.getDCanvasWidth(),paintBean.getDStartX());
        float startY = getSuitablePos(paintBean.getDCanvasWidth(),paintBean.getDStartY());
        switch (paintBean.getDType()){
            case WhiteboardConfig.Shape.Point:
                shape = new PointShape(startX,startY,paint);
                JsonParser parser=new JsonParser();
                // Each [x, y] pair is rescaled and passed to move in order, building the stroke on
                // the new shape.
                JsonArray jsonElements = parser.parse(paintBean.getDPoint()).getAsJsonArray();
                if (jsonElements.size() > 1) {
                    Log.d("dd", jsonElements.get(1).getAsJsonArray().get(0).toString());
                }
                for (int i = 0; i < jsonElements.size(); i++) {
                    JsonArray array = jsonElements.get(i).getAsJsonArray();
                    shape.move(getSuitablePos(paintBean.getDCanvasWidth(),array.get(0).getAsFloat()), getSuitablePos(paintBean.getDCanvasWidth(),array.get(1).getAsFloat()));
                }
                // The stored string keeps the sender's unscaled coordinates, unlike the positions
                // passed to move.
                shape.setmPoints(paintBean.getDPoint());
                break;
            case WhiteboardConfig.Shape.JianTou:
                shape = new JiantouShape(startX,startY,paint);
                break;
            case WhiteboardConfig.Shape.Line:
                shape = new LineShape(startX,startY,paint);
                break;
            case WhiteboardConfig.Shape.Rect:
                shape = new RectShape(startX,startY,paint);
                break;
            case WhiteboardConfig.Shape.Circle:
                shape = new CircleShape(startX,startY,paint);
                break;
        }
        shape.setmEndX(getSuitablePos(paintBean.getDCanvasWidth(),paintBean.DEndX));
        shape.setmEndY(getSuitablePos(paintBean.getDCanvasWidth(),paintBean.DEndY));
        return shape;
    }

    public static float getSuitablePos(float boardWidth , float curVal){
        float suitablePos;
        // Example: sender width 1000, local surface width 500 and value 200 give 500 / 1000 * 200
        // = 100.
        suitablePos =WhiteboardConfig.getInstance().getSurfaceWidth()/boardWidth*curVal;
        return suitablePos;
    }

    /**
     * Does nothing here; generateShape calls it for each received point, so only a subclass that
     * overrides it records them.
     */
    public void move(float x,float y){

    }

    public void setmStartX(float mStartX) {
        this.mStartX = mStartX;
    }

    public void setmStartY(float mStartY) {
        this.mStartY = mStartY;
    }

    public void setmEndX(float mEndX) {
        this.mEndX = mEndX;
    }

    public void setmEndY(float mEndY) {
        this.mEndY = mEndY;
    }

    public void setmPoints(String mPoints) {
        this.mPointsArray = mPoints;
    }

    public float getmStartX() {
        return mStartX;
    }

    public float getmStartY() {
        return mStartY;
    }

    public float getmEndX() {
        return mEndX;
    }

    public float getmEndY() {
        return mEndY;
    }

    public String getmPoints() {
        return mPointsArray;
    }

    public void setBoardNum(int boardNum) {
        BoardNum = boardNum;
    }

    public void setLocalBoardId(String localBoardId) {
        LocalBoardId = localBoardId;
    }

    public int getBoardNum() {
        return BoardNum;
    }

    public String getLocalBoardId() {
        return LocalBoardId;
    }
}
