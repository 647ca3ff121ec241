/*
 * Touch-driven whiteboard surface. Each gesture builds one shape of the configured type and colour
 * and keeps it in mShapes. On finger-up the pending shapes in mNeedUploadShapes go to
 * httpServer.pushData, and the shape is filed under its board number in LocalPaintData so that
 * undo can find it. doDraw clears the surface and, for the current board, paints the shapes from
 * HttpServer.getAllData() first and the local ones on top. Server callbacks (change, undo, board
 * clean) edit these collections and redraw, while removeLastOne and removeAll ask the server to
 * delete shapes.
 */
package org.dorradex.whiteboard.paint;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import org.dorradex.whiteboard.WBUtils;
import org.dorradex.whiteboard.http.BoardDataChangeListener;
import org.dorradex.whiteboard.http.HttpServer;
import org.dorradex.whiteboard.http.WhiteboardConfig;

public class PaintView extends SurfaceView implements SurfaceHolder.Callback, View.OnTouchListener, BoardDataChangeListener {

    /**
     * Static, so every PaintView shares it. It is set true when the surface is created and false
     * when it is destroyed.
     */
    public static boolean isRunning = true;

    /**
     * True between ACTION_DOWN and ACTION_UP of a gesture. It is static like isRunning.
     */
    public static boolean isDrawing = false;

    SurfaceHolder mSurfaceHolder;
    /**
     * Canvas locked in doDraw, kept as a field so the finally block can post it back.
     */
    Canvas canvas = null;

    /**
     * Finished local shapes keyed by board number, appended on ACTION_UP in gesture order.
     * removeLastOne treats the last element as the newest stroke to undo.
     */
    private HashMap<Integer, Vector<PaintShape>> LocalPaintData =  new HashMap<Integer, Vector<PaintShape>>();

    float moveX, moveY;
    float downX, downY;
    /**
     * Shape of the gesture in progress. It is created on ACTION_DOWN and updated on each
     * ACTION_MOVE.
     */
    PaintShape mShape;
    /**
     * Every locally drawn shape across all boards. doDraw filters it by the current board number.
     */
    Vector<PaintShape> mShapes;

    /**
     * 表示本地需要上传的数据
     */
    Vector<PaintShape> mNeedUploadShapes;

    HttpServer httpServer;

    public PaintView(Context context) {
        this(context, null);
    }

    public HttpServer getHttpServer() {
        return httpServer;
    }

    public void setHttpServer(HttpServer httpServer) {
        this.httpServer = httpServer;
    }

    public PaintView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PaintView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // All three constructors end here, so init runs exactly once per instance whichever
        // constructor is used.
        init();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        isRunning = true;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        WhiteboardConfig.getInstance().setSurfaceWidth(width);
        WhiteboardConfig.getInstance().setSurfaceHeight(height);
        // Redraws right away so the content appears at the new size without waiting for a touch or
        // a server change.
        doDraw();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        isRunning = false;
    }

    private void init() {
        this.mSurfaceHolder = getHolder();
        this.mSurfaceHolder.addCallback(this);
        setOnTouchListener(this);
        mShapes = new Vector<PaintShape>();
        mNeedUploadShapes = new Vector<PaintShape>();
        try {
            // The server receives this view as its BoardDataChangeListener. If the URI is
            // rejected, httpServer stays null.
            httpServer = new HttpServer(this, getContext());
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }

    /**
     * 画背景
     */
    private void drawBg(Canvas canvas) {
        // CLEAR mode wipes every pixel to transparent, so the previous frame does not show through
        // before shapes are redrawn.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
    }

    private void drawContent(Canvas canvas, Vector<PaintShape> shapes) {
        if (shapes != null) {
            for (PaintShape shape : shapes) {
                shape.onDraw(canvas);
            }
        }
    }

    private void drawSvrContent(Canvas canvas, Vector<PaintShape> shapes) {
        if (shapes != null) {
            for (PaintShape shape : shapes) {
                shape.onDraw(canvas);
            }
        }
    }

    /**
     * Reads colour, line width and draw type from WhiteboardConfig at touch-down, so config
     * changes only affect later strokes. An unknown draw type falls back to a freehand PointShape.
     * Color.parseColor throws IllegalArgumentException on a colour string it cannot parse.
     */
    private PaintShape generateShape(float downX, float downY) {
        Paint paint = new Paint();
        paint.setColor(Color.parseColor(WhiteboardConfig.getInstance().getDrawColor()));
        paint.setStrokeWidth(WhiteboardConfig.getInstance().getLineWidth());
        PaintShape shape = null;
        switch (WhiteboardConfig.getInstance().getDrawType()) {
            case WhiteboardConfig.Shape.Point:
                shape = new PointShape(downX, downY, paint);
                break;
            case WhiteboardConfig.Shape.JianTou:
                shape = new JiantouShape(downX, downY, paint);
                break;
            case WhiteboardConfig.Shape.Line:
                shape = new LineShape(downX, downY, paint);
                break;
            case WhiteboardConfig.Shape.Rect:
                shape = new RectShape(downX, downY, paint);
                break;
            case WhiteboardConfig.Shape.Circle:
                shape = new CircleShape(downX, downY, paint);
                break;
            default:
                shape = new PointShape(downX, downY, paint);
                break;
        }
        return shape;
    }

    /**
     * Empties local shapes for every board. Server data and the pending upload queue are left as
     * they are.
     */
    public void Clean() {
        mShapes.clear();
        LocalPaintData.clear();
    }

    public void PrintLog(String title, String contents) {
        Log.d("WhiteBoard", "--------------------------------" + title + "--------------------------------");
        Log.d("WhiteBoard", contents);
        Log.d("WhiteBoard", "--------------------------------end--------------------------------");
    }

    public void doDraw() {
        // Synchronized so touch handling and server callbacks cannot interleave their lock/post
        // pairs on the single canvas field.
        synchronized (this) {
            try {
                canvas = mSurfaceHolder.lockCanvas();
                drawBg(canvas);

                // Server
                Vector<PaintShape> shapes = HttpServer.getAllData().get(WhiteboardConfig.getInstance().getBoardNum());
                // Server shapes are drawn first, so local strokes paint over them. A board with no
                // entry yields null, which drawSvrContent skips.
                drawSvrContent(canvas, shapes);

                // Local
                Vector<PaintShape> localPaint = new Vector<PaintShape>();
                // Only shapes tagged with the shown board are drawn. For example, with board 2
                // active, a stroke stored with board number 1 stays in mShapes but is skipped.
                for (PaintShape shape : mShapes) {
                    if (shape.getBoardNum() == WhiteboardConfig.getInstance().getBoardNum()) {
                        localPaint.add(shape);
                    }
                }
                drawContent(canvas, localPaint);
            } catch (Exception e) {
                /**如果抛异常就不画了**/
            } finally {
                // Posting in finally releases a locked canvas even when drawing throws. If
                // lockCanvas returned null there is nothing to post.
                if (canvas != null) {
                    mSurfaceHolder.unlockCanvasAndPost(canvas);
                }
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // When the board is disabled or the user is not logged in, the event is still consumed, so
        // no stroke starts.
        if (!WhiteboardConfig.getInstance().isBoardEnable() || !WhiteboardConfig.getInstance().isLogin()) {
            return true;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isDrawing = true;
                downX = event.getX();
                downY = event.getY();
                mShape = generateShape(downX, downY);
                // The end point starts at the touch-down point, so a tap without movement gives a
                // zero-size shape with defined end coordinates.
                mShape.setmEndX(downX);
                mShape.setmEndY(downY);
                mShape.setBoardNum(WhiteboardConfig.getInstance().getBoardNum());
                mShapes.add(mShape);
                // The same object is added to both lists, so ACTION_MOVE changes are visible in
                // the queued copy before upload.
                mNeedUploadShapes.add(mShape);
                break;
            case MotionEvent.ACTION_MOVE:
                moveX = event.getX();
                moveY = event.getY();
                // Freehand strokes extend their path point by point, while other shapes only move
                // their end point. For example, a line dragged from (10,10) to (50,40) ends with
                // its end at (50,40).
                if (WhiteboardConfig.getInstance().getDrawType() == WhiteboardConfig.Shape.Point) {
                    mShape.move(moveX, moveY);
                } else {
                    mShape.setmEndX(moveX);
                    mShape.setmEndY(moveY);
                }
                break;
            case MotionEvent.ACTION_UP:
                isDrawing = false;
                // The local id is set only on finger-up, before the upload. Undo later matches
                // shapes by this id.
                mShape.setLocalBoardId(WBUtils.getPaintId(WhiteboardConfig.getInstance().getDorraDexId()));
                httpServer.pushData(mNeedUploadShapes);
                // The queue is cleared after pushing, so each shape is handed to pushData once.
                mNeedUploadShapes.clear();

                // Appends the finished shape to its board's list, creating the list the first time
                // that board is drawn on.
                if (!LocalPaintData.containsKey(WhiteboardConfig.getInstance().getBoardNum())) {
                    Vector<PaintShape> lp = new Vector<>();
                    lp.add(mShape);
                    LocalPaintData.put(WhiteboardConfig.getInstance().getBoardNum(), lp);
                } else {
                    Vector<PaintShape> lp = LocalPaintData.get(WhiteboardConfig.getInstance().getBoardNum());
                    lp.add(mShape);
                    LocalPaintData.put(WhiteboardConfig.getInstance().getBoardNum(), lp);
                }
                Log.d("size", "本地所有画笔数据集合大小 " + mShapes.size());
                break;
            default:
                break;
        }
        // Every touch event, including unhandled actions, triggers a full redraw.
        doDraw();
        return true;
    }

    @Override
    public void onServerChange() {
        doDraw();
    }

    @Override
    public void onUndoFaild() {

    }

    @Override
    public void onUndoSuccess(int boardNum, String lpid) {
        // Removes the shape whose local id equals lpid, looking first in this board's local
        // strokes and then in the server data. Each loop breaks right after removing, so the
        // for-each iterator is not advanced after the Vector has changed.
        Vector<PaintShape> localData = LocalPaintData.get(boardNum);
        boolean isFind = false;

        if (localData != null && localData.size() > 0) {
            for (PaintShape shape : localData) {
                if (shape.getLocalBoardId().equals(lpid)) {
                    mShapes.removeElement(shape);
                    localData.removeElement(shape);
                    isFind = true;
                    break;
                }
            }
        }

        // 本地没有找到，去服务器找一找数据
        if (!isFind) {
            Vector<PaintShape> svrData = HttpServer.getAllData().get(boardNum);
            if (svrData != null && svrData.size() > 0) {
                for (PaintShape shape : svrData) {
                    if (shape.getLocalBoardId().equals(lpid)) {
                        svrData.removeElement(shape);
                        break;
                    }
                }
            }
        }

        doDraw();
    }

    @Override
    public void onBoardClean(int boardNum) {
        // 1.清除本地数据中对应白板Id的数据
        Iterator<PaintShape> iterator = mShapes.iterator();
        // Iterator.remove is used because removing from mShapes inside a for-each would throw
        // ConcurrentModificationException.
        while (iterator.hasNext()) {
            PaintShape shape = iterator.next();
            if (shape.getBoardNum() == boardNum) {
                iterator.remove();
            }
        }
        // 2.清除大集合中对应boardNum
        LocalPaintData.remove(boardNum);
        // Both the local and the server copies of the board are dropped, then the empty board is
        // drawn.
        HttpServer.getAllData().remove(boardNum);
        doDraw();
    }

    /**
     * Asks the server to undo the newest stroke on the current board. It picks the last shape in
     * LocalPaintData if there is one, otherwise the last server shape whose local id contains
     * WhiteboardConfig.USERID. If neither exists, nothing is sent. The lists themselves are
     * changed only in onUndoSuccess, not here.
     */
    public void removeLastOne() {
        Vector<PaintShape> localData = LocalPaintData.get(WhiteboardConfig.getInstance().getBoardNum());
        if (localData != null) {
            if (localData.size() > 0) {
                httpServer.removeLast(localData.lastElement().getLocalBoardId());
            } else {
                // 本地无数据，从服务器获取
                Vector<PaintShape> svrData = HttpServer.getAllData().get(WhiteboardConfig.getInstance().getBoardNum());
                if (svrData != null && svrData.size() > 0) {
                    Vector<PaintShape> mine = new Vector<>();
                    for (PaintShape shape : svrData) {
                        // Matches by substring, so any id that embeds the user id counts as this
                        // user's shape.
                        if (shape.getLocalBoardId().contains(WhiteboardConfig.USERID)) {
                            mine.add(shape);
                        }
                    }
                    if (mine.size() > 0) {
                        httpServer.removeLast(mine.lastElement().getLocalBoardId());
                    }
                }
            }
        } else {
            // 本地无数据，从服务器获取
            Vector<PaintShape> svrData = HttpServer.getAllData().get(WhiteboardConfig.getInstance().getBoardNum());
            if (svrData != null && svrData.size() > 0) {
                Vector<PaintShape> mine = new Vector<>();
                for (PaintShape shape : svrData) {
                    if (shape.getLocalBoardId().contains(WhiteboardConfig.USERID)) {
                        mine.add(shape);
                    }
                }
                if (mine.size() > 0) {
                    httpServer.removeLast(mine.lastElement().getLocalBoardId());
                }
            }
        }
    }

    /**
     * Clears the current board's shapes locally and in the server cache, then calls
     * httpServer.removeAll and redraws.
     */
    public void removeAll() {
        if (mShapes != null) {
            if (mShapes.size() > 0) {
                Iterator<PaintShape> iterator = mShapes.iterator();
                while (iterator.hasNext()) {
                    PaintShape shape = iterator.next();
                    if (shape.getBoardNum() == WhiteboardConfig.getInstance().getBoardNum()) {
                        iterator.remove();
                    }
                }
            }
        }
        LocalPaintData.remove(WhiteboardConfig.getInstance().getBoardNum());
        HttpServer.getAllData().remove(WhiteboardConfig.getInstance().getBoardNum());

        httpServer.removeAll();
        doDraw();
    }
}
