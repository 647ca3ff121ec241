/*
 * Custom FrameLayout that stacks a paging view of board backgrounds under a transparent drawing
 * surface and keeps both in step with a server session. init inflates the layout, puts the paint
 * surface on top, and connects the HttpServer taken from the paint view to the
 * whiteBoardServerListener field. Public calls such as initWhiteBoard, addBoard and delBoard pass
 * requests to the server. The server answers through that listener, which forwards results to the
 * app's WihteBoardListener and rebuilds or flips pages on the main thread. Page changes write the
 * 1-based board number into the WhiteboardConfig singleton, and a host also sends it to the
 * server. setWhiteBoardListener must be called before any init or paging call, because the
 * listener is invoked without a null check.
 */
package org.dorradex.whiteboard.http;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import org.dorradex.whiteboard.NoScrollViewpager;
import org.dorradex.whiteboard.R;
import org.dorradex.whiteboard.imageloader.DepthPageTransformer;
import org.dorradex.whiteboard.imageloader.ImageLoaderInterface;
import org.dorradex.whiteboard.imageloader.QuickPageAdapter;
import org.dorradex.whiteboard.paint.PaintView;
import org.json.JSONArray;

public class WhiteBoard extends FrameLayout {

    private NoScrollViewpager viewPager;
    private View view;
    /**
     * One view per page, where list index equals board number minus one.
     */
    private List<ImageView> imageViewList = new ArrayList<>();
    /**
     * Background source for each page, in the same order as imageViewList; it stays empty for the
     * single colour board built by initWhiteBoard.
     */
    private List<Object> imageUrlList = new ArrayList<>();

    private ImageLoaderInterface imageLoader;
    private WihteBoardListener whiteBoardListener;
    private QuickPageAdapter<ImageView> viewPagerAdapter;
    private PaintView paintView;
    private Context context;

    private HttpServer httpServer;

    public WhiteBoard(Context context) {
        super(context);
        init(context);
    }

    public WhiteBoard(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WhiteBoard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setImageLoader(ImageLoaderInterface imageLoader){
        this.imageLoader = imageLoader;
    }

    /**
     * Rebuilds every page from imageList, one loader-made ImageView per entry. With autoSelect,
     * page 1 is reported; otherwise the 1-based selectBoardId is reported and shown. Failures are
     * reported as error 3000 for an empty list and 3001 for a missing loader.
     */
    private void SetImage(List<?> imageList, boolean autoSelect, int selectBoardId) {
        imageViewList.clear();
        imageUrlList.clear();
        imageUrlList.addAll(imageList);
        ImageView imageView = null;
        if (imageList == null || imageList.size() == 0) {
            whiteBoardListener.initBoardFaild(3000);
            Log.e("WhiteBoard", "初始化失败，请检查初始化参数是否为空");
            return;
        }

        for (int i = 0; i < imageList.size(); i++) {
            if (imageLoader!=null)
                imageView = (ImageView) imageLoader.createImageView(context);
            Object url = imageList.get(i);
            if (imageLoader==null) {
                whiteBoardListener.initBoardFaild(3001);
                Log.e("WhiteBoard", "初始化失败，图片加载器不能为空");
                return;
            }
            // An entry whose text is empty gets a plain page in the colour stored by
            // initWhiteBoard, which Color.parseColor turns into an int.
            if (TextUtils.isEmpty(url.toString())) {
                imageView.setBackgroundColor(Color.parseColor(WhiteboardConfig.getInstance().getSingleBoardBg()));//添加默认白板
            } else {
                imageLoader.displayImage(context, url, imageView);
            }
            imageViewList.add(imageView);
        }
        // A fresh adapter replaces the whole previous page set rather than patching it.
        viewPagerAdapter = new QuickPageAdapter<ImageView>(imageViewList);
        viewPager.setAdapter(viewPagerAdapter);

        if (autoSelect) {
            // The entry is cast to String, so autoSelect callers must pass String entries.
            whiteBoardListener.onPageSelect(1, (String) imageUrlList.get(0), viewPagerAdapter.getCount());
        }else{
            // Example with 3 URLs: selectBoardId 2 reports the second URL and shows index 1, while
            // 0 or 5 reports an empty URL.
            whiteBoardListener.onPageSelect(selectBoardId, selectBoardId >= 1 && selectBoardId <= imageUrlList.size() ? (String) imageUrlList.get(selectBoardId-1) : "", viewPagerAdapter.getCount());
            if (selectBoardId <= viewPagerAdapter.getCount()){
                viewPager.setCurrentItem(selectBoardId-1);
            }
        }
    }

    //设置画板切换监听
    public void setWhiteBoardListener(final WihteBoardListener whiteBoardListener) {
        this.whiteBoardListener = whiteBoardListener;
    }

    private void init(Context mcontext) {
        this.context = mcontext;
        view = LayoutInflater.from(mcontext).inflate(R.layout.white_board_layout, this);
        viewPager = (NoScrollViewpager) view.findViewById(R.id.vp);
        paintView = (PaintView) view.findViewById(R.id.paint_view);
        // Placing the surface above the window and making its format transparent lets strokes draw
        // over the pager while the backgrounds stay visible.
        paintView.setZOrderOnTop(true);
        paintView.getHolder().setFormat(PixelFormat.TRANSPARENT);
        viewPager.setPageTransformer(true, new DepthPageTransformer());
        httpServer = paintView.getHttpServer();
        // Field initializers run before each constructor's body, so whiteBoardServerListener
        // already exists when init hands it over.
        httpServer.setWhiteBoardServerListener(whiteBoardServerListener);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                Log.d("", "翻页" + position);

                // Pager positions start at 0 and board numbers at 1, so position 2 stores board 3.
                WhiteboardConfig.getInstance().setBoardNum(position + 1);
                if (WhiteboardConfig.getInstance().isHost()) {
                    // Only the host tells the server about its page change; other users follow it
                    // through switchPage.
                    httpServer.switchBoard(WhiteboardConfig.getInstance().getBoardNum());
                }

                // Redraws the surface so it shows the strokes for the newly selected board.
                paintView.doDraw();
                // Falls back to an empty URL when no URL is stored for that position, as with the
                // single board from initWhiteBoard.
                if (imageUrlList.size() > position) {
                    whiteBoardListener.onPageSelect(position + 1, (String) imageUrlList.get(position), viewPagerAdapter.getCount());
                } else {
                    whiteBoardListener.onPageSelect(position + 1, "", viewPagerAdapter.getCount());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    //下翻一页
    public int nextPage() {
        int page = 0;
        int currentPageID = viewPager.getCurrentItem();
        int pageCount = viewPagerAdapter.getCount();

        // Moves forward only when a later page exists, and at the last page returns 0 without
        // moving. Example with 4 pages: from index 1, 2 < 3, so it moves to index 2 and returns 2.
        if (currentPageID + 1 < pageCount - 1) {
            viewPager.setCurrentItem(currentPageID + 1);
            page = currentPageID + 1;
        } else if ((currentPageID + 1) == (pageCount - 1)) {
            viewPager.setCurrentItem(currentPageID + 1);
        }
        return page;
    }

    //跳到指定一页
    public int goSpecifiedPage(int position) {
        // position is 1-based. With 3 pages, 2 shows index 1 and returns 2, while 5 leaves the
        // page unchanged and returns 0.
        if (position <= viewPagerAdapter.getCount()) {
            viewPager.setCurrentItem(position - 1);
        } else {
            position = 0;
        }
        return position;
    }

    //上翻一页
    public int lastPage() {
        int page = 0;
        int currentPageID = viewPager.getCurrentItem();
        // Returns the new 0-based index; on the first page it stays put and returns 0.
        if (currentPageID > 0) {
            viewPager.setCurrentItem(currentPageID - 1);
            page = currentPageID - 1;
        }
        return page;
    }

    //初始化画板
    public void initWhiteBoard(String roomSeq, String userToken, final String color, boolean isHost, String appId) {
        // Drops the old pages first, even when validation below fails.
        imageViewList.clear();
        if (TextUtils.isEmpty(userToken) || TextUtils.isEmpty(roomSeq)) {
            Log.e("WhiteBoard", "初始化失败，请检查初始化参数是否为空");
            whiteBoardListener.initBoardFaild(3000);
            return;
        }
        // Does nothing unless WhiteboardConfig has been marked as successfully initialised.
        if (WhiteboardConfig.getInstance().isInitSuccess()) {
            if (imageLoader!=null) {
                ImageView imageView = (ImageView) imageLoader.createImageView(context);
                // An empty colour gives a white board and leaves the stored colour alone.
                // Otherwise the colour string is parsed and saved, so later pages with empty URLs
                // in SetImage use the same colour.
                if (color.isEmpty()) {
                    imageView.setBackgroundColor(Color.WHITE);//添加默认白板
                } else {
                    imageView.setBackgroundColor(Color.parseColor(color));
                    WhiteboardConfig.getInstance().setSingleBoardBg(color);
                }
                imageViewList.add(imageView);
                viewPagerAdapter = new QuickPageAdapter<ImageView>(imageViewList);
                viewPager.setAdapter(viewPagerAdapter);
                // The colour string is reported in the URL slot for this single page.
                whiteBoardListener.onPageSelect(1, color, viewPagerAdapter.getCount());
                // The host flag is set before the server is asked to join, so page changes after
                // this know whether to broadcast.
                WhiteboardConfig.getInstance().setHost(isHost);
                httpServer.initBoard(roomSeq, userToken, appId);
            } else {
                whiteBoardListener.initBoardFaild(3001);
                Log.e("WhiteBoard", "初始化失败，图片加载器不能为空");
            }
        }
    }

    //初始化多页画板
    public void initWhiteBoardWithPic(String roomSeq, String userToken, JSONArray picArry, boolean isHost, String appId) {
        // Unlike initWhiteBoard, appId and a non-empty picture array are also required.
        if (TextUtils.isEmpty(userToken) || TextUtils.isEmpty(roomSeq) || TextUtils.isEmpty(appId) || picArry.length() == 0) {
            Log.e("WhiteBoard", "初始化失败，请检查初始化参数是否为空");
            whiteBoardListener.initBoardFaild(3000);
            return;
        }
        // Builds no pages here; it only records the host flag and hands the room data to the
        // server, and only after config reports success.
        if (WhiteboardConfig.getInstance().isInitSuccess()) {
            WhiteboardConfig.getInstance().setHost(isHost);
            httpServer.initAllBoard(roomSeq,userToken,picArry,appId);
        }
    }

    //加载一组背景图片url，并选中第一页
    public void displayImageList(List<?> imageList) {
        // A null list is logged and ignored; otherwise the pages are rebuilt and page 1 is
        // reported.
        if (imageList == null) {
            Log.e("whiteBoard", "imageList is null");
        } else {
            SetImage(imageList, true, 1);
        }
    }

    public void leaveBoard() {
        // Disconnects before clearing the local drawing.
        httpServer.disconnect();
        paintView.Clean();
    }

    public void cleanBoard(){
        paintView.removeAll();
    }

    //添加画板，posi为生成的画板的位置，url为这个画板的背景图片地址
    public void addBoard(int posi, String url) {
        // Local strokes and the shared static data held by HttpServer are cleared before the
        // request. The page set itself changes only through onAddBoardSuccess, which rebuilds it
        // with SetImage.
        paintView.Clean();
        HttpServer.getAllData().clear();
        httpServer.addBoard(posi, url);
    }

    //删除画板，仅在画板多于一页时生效，reservedBoardNum为要删除的画板，从1开始
    public void delBoard(int reservedBoardNum) {
        // Requires at least two pages; reservedBoardNum is 1-based.
        if (imageViewList == null || imageViewList.size() <= 1) {
            return;
        }
        paintView.Clean();
        HttpServer.getAllData().clear();
        httpServer.delBoard(reservedBoardNum);
    }

    //销毁画板
    public void boardDestory() {
        httpServer.boardDestory();
    }

    //设置是否允许他人编辑画板
    public void setBoardEnable(boolean enable) {
        httpServer.setEditAble(enable);
        Log.d("WhiteBoard",enable?"允许他人编辑画板":"禁止他人编辑画板");
    }

    //撤销上一笔绘图
    public void removeLastStroke() {
        paintView.removeLastOne();
    }

    public PaintView getPaintView(){
        return paintView;
    }

    /**
     * Bridges server events to the app listener. View changes are posted to the main looper so
     * they run on the UI thread, whatever thread the event arrives on.
     */
    public WhiteBoardServerListener whiteBoardServerListener = new WhiteBoardServerListener() {
        @Override
        protected void initDorraDexSuccess() {
            whiteBoardListener.initDorraDexSuccess();
        }

        @Override
        protected void initDorraDexFaild(int error) {
            whiteBoardListener.initBoardFaild(error);
        }
        @Override
        protected void initBoardSuccess() {
            whiteBoardListener.initBoardSuccess();
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    viewPager.setVisibility(VISIBLE);
                    paintView.setVisibility(VISIBLE);
                }
            });
        }

        @Override
        protected void initBoardFaild(int error) {
            whiteBoardListener.initBoardFaild(error);
        }

        @Override
        protected void onAddBoardSuccess(final List<String> urls, final int reservedBoardNum) {
            // The app is told at once, while the rebuild is posted; reservedBoardNum then becomes
            // the selected page, because autoSelect is false.
            whiteBoardListener.onHostAddedBoard();
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    SetImage(urls, false, reservedBoardNum);
                }
            });
        }

        @Override
        protected void onEditable(boolean isOpen) {
            whiteBoardListener.onBoardEditable(isOpen);
        }

        @Override
        protected void onBoardDestroy() {
            whiteBoardListener.onBoardDestroy();
        }

        @Override
        protected void switchPage(final int num , final boolean shouldClean) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // A clean switch moves every user, host included, as long as num is within the
                    // page count.
                    if (shouldClean){
                        if ( num <= viewPagerAdapter.getCount()){
                            viewPager.setCurrentItem(num-1);
                        }
                    }else{
                        // Otherwise only non-hosts follow, and they skip the move when they are
                        // already on that board number.
                        if (!WhiteboardConfig.getInstance().isHost()){
                            if (num!= WhiteboardConfig.getInstance().getBoardNum()) {
                                if ( num <= viewPagerAdapter.getCount()){
                                    viewPager.setCurrentItem(num-1);
                                }
                            }
                        }
                    }
                }
            });
        }
    };
}
