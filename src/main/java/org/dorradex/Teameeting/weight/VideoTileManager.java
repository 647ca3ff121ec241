/*
 * Lays out WebRTC video tiles inside one RelativeLayout: one local tile, remote tiles keyed by
 * peer id, and full-screen extra tiles kept apart from the grid. Each tile keeps its place as
 * percentages of the container and applies them through PercentFrameLayout.setPosition. Adding or
 * removing a remote tile reruns relayoutTiles, which arranges tiles by their index, and removal
 * first shifts the leaving tile to the last index through pairwise swaps. Spotlight mode hides the
 * grid and shows one extra tile. Touches swap a tapped small tile with the full-screen one. Most
 * methods dereference localTile, so createLocalRenderer must run before remote tiles are added,
 * before spotlight changes and before touch handling.
 */
package org.dorradex.Teameeting.weight;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.dorradex.Teameeting.R;
import org.dorradex.common.utils.ScreenUtils;
import org.webrtc.EglBase;
import org.webrtc.PercentFrameLayout;
import org.webrtc.RendererCommon;
import org.webrtc.SurfaceViewRenderer;
import org.webrtc.VideoRenderer;

public class VideoTileManager implements View.OnTouchListener {

    /**
     * One video cell. Its index is its slot in the grid, and its x, y, widthPercent and
     * heightPercent give its place as percentages of the container.
     */
    protected static class VideoTile {
        public String peerId;
        public int index;
        public int x;
        public int y;
        public int widthPercent;
        public int heightPercent;
        public PercentFrameLayout frameLayout;
        public SurfaceViewRenderer renderer;
        public VideoRenderer videoRenderer;
        public TextView nameText;
        public TextView netText;
        private RelativeLayout cameraLayout;
        private ImageView audioCloseIcon;
        private ImageView videoCloseIcon;
        private ImageView audioAnimIcon;
        private FrameLayout audioAnimLayout;

        /**
         * Inflates the tile layout, initialises the renderer on the shared EGL context and wraps
         * everything in a PercentFrameLayout that fills its parent. The frame is not added to the
         * container here, so each caller adds it and applies the position.
         */
        public VideoTile(String peer, Context context, EglBase eglBase, int index, int xPercent, int yPercent, int widthPercent,
                int heightPercent) {
            renderer = null;
            videoRenderer = null;
            nameText = null;
            netText = null;
            frameLayout = null;
            cameraLayout = null;
            audioCloseIcon = null;
            videoCloseIcon = null;
            audioAnimIcon = null;
            audioAnimLayout = null;

            peerId = peer;
            this.index = index;
            x = xPercent;
            y = yPercent;
            this.widthPercent = widthPercent;
            this.heightPercent = heightPercent;

            frameLayout = new PercentFrameLayout(context);
            frameLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT));

            View view = View.inflate(context, R.layout.layout_top_right, null);
            renderer = view.findViewById(R.id.suface_view);
            nameText = view.findViewById(R.id.tv_name);
            netText = view.findViewById(R.id.tv_net);
            audioCloseIcon = view.findViewById(R.id.iv_audio_close);
            videoCloseIcon = view.findViewById(R.id.iv_video_close);
            nameText.setText(peerId);
            audioAnimIcon = view.findViewById(R.id.iv_audio_anim);
            cameraLayout = view.findViewById(R.id.layout_camera);
            audioAnimLayout = view.findViewById(R.id.fl_audio_anim);

            // The renderer must be initialised before it is wrapped in a VideoRenderer and
            // receives frames, and sharing eglBase's context lets every tile render from the same
            // EGL setup.
            renderer.init(eglBase.getEglBaseContext(), null);
            renderer.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT));
            frameLayout.addView(view);
        }

        /**
         * Either dimension at 100 counts as full screen, so a tile only as wide as the container
         * already counts.
         */
        public Boolean isFullScreen() {
            return (widthPercent == 100 || heightPercent == 100);
        }

        /**
         * A full-screen tile never contains a point, so touches land only on small tiles.
         */
        public Boolean containsPoint(int x, int y) {
            if (!isFullScreen()) {
                // Converts percentages to pixels using the static screen size. With x 2, width 15
                // and a width of 1080, left is 2 * 1080 / 100 = 21 and right is 17 * 1080 / 100 =
                // 183. The edges are inclusive.
                int left = (this.x * screenWidth / 100);
                int top = (this.y * screenHeight / 100);
                int right = ((this.x + widthPercent) * screenWidth / 100);
                int bottom = ((this.y + heightPercent) * screenHeight / 100);
                if (x >= left && x <= right && y >= top && y <= bottom) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Releases the renderer's native resources and drops both renderer references. Callers
         * still remove frameLayout from the container themselves.
         */
        public void releaseRenderer() {
            frameLayout.removeView(renderer);
            renderer.release();
            renderer = null;
            videoRenderer = null;
        }
    };

    /**
     * Static, so every VideoTile and every manager instance share the container and screen size
     * set by the most recent constructor.
     */
    private static RelativeLayout container;
    private static int screenWidth;
    private static int screenHeight;
    /**
     * Auxiliary full-screen tiles keyed by peer id. They are not counted by getTileCount and are
     * not placed by relayoutTiles.
     */
    private HashMap<String, VideoTile> extraTiles;
    private VideoTile localTile;
    private EglBase eglBase;
    private boolean isPublisher = false;

    /**
     * Starting place for a small tile: y = 100 - (15 + 72) * tileCount, so the first small tile
     * (count 1) starts at y 13. relayoutTiles then moves remote tiles to their grid slots.
     */
    private static int smallTileX = 2;
    private static int smallTileStep = 72;
    private static int smallTileWidth = 15;
    private static int smallTileHeight = 15;

    private boolean spotlightActive = false;
    private boolean isRunning = false;

    /**
     * One entry per remote peer; tileAnimations below shares the same keys and is filled and
     * emptied alongside it.
     */
    public HashMap<String, VideoTile> remoteTiles;
    public HashMap<String, AlphaAnimation> tileAnimations;

    public VideoTileManager(RelativeLayout videoContainerView, Context context, EglBase eglbase, boolean publisher) {
        container = videoContainerView;
        eglBase = eglbase;
        localTile = null;
        remoteTiles = new HashMap<String, VideoTile>();
        extraTiles = new HashMap<String, VideoTile>();
        tileAnimations = new HashMap<String, AlphaAnimation>();
        isPublisher = publisher;

        // The status bar height is subtracted so containsPoint measures against the area below it.
        screenWidth = ScreenUtils.getScreenWidth(context);
        screenHeight = ScreenUtils.getScreenHeight(context) - ScreenUtils.getStatusBarHeight(context);
    }

    /**
     * Restacks the swapped pair after a touch swap. Re-adding a view at the end of the container
     * draws it on top, so the full-screen tile is added first. It gets no padding, big icons and
     * no media overlay, and the small one gets padding 6, small icons and the overlay flag. If
     * neither tile is full screen, both go to index 0 behind everything, with tile2 inserted last
     * and therefore lowest.
     */
    private void updateTileLayers(VideoTile tile1, VideoTile tile2) {
        if (tile1.isFullScreen()) {
            tile1.cameraLayout.setPadding(0, 0, 0, 0);
            tile1.videoCloseIcon.setImageResource(R.drawable.member_video_close_big);
            tile1.audioCloseIcon.setImageResource(R.drawable.member_audio_close_big);
            tile2.cameraLayout.setPadding(6, 6, 6, 6);
            tile2.videoCloseIcon.setImageResource(R.drawable.member_video_close_small);
            tile2.audioCloseIcon.setImageResource(R.drawable.member_audio_close_small);
            tile1.renderer.setZOrderMediaOverlay(false);
            tile2.renderer.setZOrderMediaOverlay(true);
            container.removeView(tile1.frameLayout);
            container.removeView(tile2.frameLayout);
            container.addView(tile1.frameLayout);
            container.addView(tile2.frameLayout);
            tile1.frameLayout.requestLayout();
            tile2.frameLayout.requestLayout();
        } else if (tile2.isFullScreen()) {
            tile2.cameraLayout.setPadding(0, 0, 0, 0);
            tile2.videoCloseIcon.setImageResource(R.drawable.member_video_close_big);
            tile2.audioCloseIcon.setImageResource(R.drawable.member_audio_close_big);
            tile1.cameraLayout.setPadding(6, 6, 6, 6);
            tile1.videoCloseIcon.setImageResource(R.drawable.member_video_close_small);
            tile1.audioCloseIcon.setImageResource(R.drawable.member_audio_close_small);
            tile1.renderer.setZOrderMediaOverlay(false);
            tile2.renderer.setZOrderMediaOverlay(true);
            container.removeView(tile1.frameLayout);
            container.removeView(tile2.frameLayout);
            container.addView(tile1.frameLayout);
            container.addView(tile2.frameLayout);
            tile2.frameLayout.requestLayout();
            tile1.frameLayout.requestLayout();
        } else {
            tile1.frameLayout.requestLayout();
            tile2.frameLayout.requestLayout();
            container.removeView(tile1.frameLayout);
            container.removeView(tile2.frameLayout);
            container.addView(tile1.frameLayout, 0);
            container.addView(tile2.frameLayout, 0);
        }
        // Every other remote tile is restyled as a small overlay and moved to the top, so the
        // tiles just swapped cannot cover them.
        for (Map.Entry<String, VideoTile> entry : remoteTiles.entrySet()) {
            VideoTile value = entry.getValue();
            if (value != tile1 && value != tile2) {
                value.cameraLayout.setPadding(6, 6, 6, 6);
                value.renderer.setZOrderMediaOverlay(true);
                value.videoCloseIcon.setImageResource(R.drawable.member_video_close_small);
                value.audioCloseIcon.setImageResource(R.drawable.member_audio_close_small);
                container.removeView(value.frameLayout);
                container.addView(value.frameLayout);
                value.frameLayout.requestLayout();
            }
        }
        // The local tile is lifted last so it stays above remote tiles whenever it is small.
        if (!localTile.isFullScreen()) {
            container.removeView(localTile.frameLayout);
            container.addView(localTile.frameLayout);
            localTile.cameraLayout.setPadding(6, 6, 6, 6);
            localTile.frameLayout.requestLayout();
        }
    }

    // 两个tile互换坐标和尺寸
    private void swapTilePositions(VideoTile tile1, VideoTile tile2) {
        // 交换位置和大小
        int tmp;
        // Swaps slot index and geometry together, so relayoutTiles later keeps each tile in the
        // slot it moved to.
        tmp = tile1.index;
        tile1.index = tile2.index;
        tile2.index = tmp;
        tmp = tile1.x;
        tile1.x = tile2.x;
        tile2.x = tmp;
        tmp = tile1.y;
        tile1.y = tile2.y;
        tile2.y = tmp;
        tmp = tile1.widthPercent;
        tile1.widthPercent = tile2.widthPercent;
        tile2.widthPercent = tmp;
        tmp = tile1.heightPercent;
        tile1.heightPercent = tile2.heightPercent;
        tile2.heightPercent = tmp;
        // 更新位置
        tile2.frameLayout.setPosition(tile2.x, tile2.y, tile2.widthPercent, tile2.heightPercent);
        tile1.frameLayout.setPosition(tile1.x, tile1.y, tile1.widthPercent, tile1.heightPercent);
        // 更新z顺序
        updateTileLayers(tile1, tile2);
    }

    // 两个tile互换坐标和尺寸
    private void swapTileLayouts(VideoTile tile1, VideoTile tile2) {
        // 交换位置和大小
        int tmp;
        // Same swap as swapTilePositions, used by reorderTile. It marks both renderers as media
        // overlays and resets the frames to MATCH_PARENT instead of restacking them.
        tmp = tile1.index;
        tile1.index = tile2.index;
        tile2.index = tmp;
        tmp = tile1.x;
        tile1.x = tile2.x;
        tile2.x = tmp;
        tmp = tile1.y;
        tile1.y = tile2.y;
        tile2.y = tmp;
        tmp = tile1.widthPercent;
        tile1.widthPercent = tile2.widthPercent;
        tile2.widthPercent = tmp;
        tmp = tile1.heightPercent;
        tile1.heightPercent = tile2.heightPercent;
        tile2.heightPercent = tmp;

        if (tile1.isFullScreen()) {
            tile1.renderer.setZOrderMediaOverlay(true);
        } else {
            tile1.renderer.setZOrderMediaOverlay(true);
        }

        if (tile2.isFullScreen()) {
            tile2.renderer.setZOrderMediaOverlay(true);
        } else {
            tile2.renderer.setZOrderMediaOverlay(true);
        }

        // 更新位置
        tile1.frameLayout.setPosition(tile1.x, tile1.y, tile1.widthPercent, tile1.heightPercent);
        tile2.frameLayout.setPosition(tile2.x, tile2.y, tile2.widthPercent, tile2.heightPercent);
        // 更新 layout
        container.updateViewLayout(tile1.frameLayout,
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT));
        // Both frames keep filling the container, and their visible area comes only from the
        // percentages set through setPosition.
        container.updateViewLayout(tile2.frameLayout,
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT));
    }

    // 找全屏显示的tile，没有则返回null
    private VideoTile getFullScreenTile() {
        // The local tile is checked first. Among remote tiles, the first full-screen one in
        // HashMap iteration order is returned, and null means no tile fills the screen.
        VideoTile result = null;
        if (!localTile.isFullScreen()) {
            // 找一个全屏的remote tile
            for (Map.Entry<String, VideoTile> entry : remoteTiles.entrySet()) {
                VideoTile tile = entry.getValue();
                if (tile.isFullScreen()) {
                    result = tile;
                    break;
                }
            }
        } else {
            result = localTile;
        }
        return result;
    }

    // 根据tile数量重新布局
    private void relayoutTiles() {
        // Places tiles by remote count. With 1 remote, local takes the left half and index 1 the
        // right half. With 2, three columns of 33, 33 and 34 percent are used, index 2 landing at
        // x 2 % 3 * 33 = 66. With 3, the tiles fill four quadrants. Only remote tiles whose index
        // matches a listed slot are moved.
        int nTiles = remoteTiles.size();
        // A single local tile fills the whole container.
        if (nTiles == 0) {
            localTile.frameLayout.setPosition(0, 0, 100, 100);
            localTile.renderer.requestLayout();
        } else if (nTiles == 1) {
            for (Map.Entry<String, VideoTile> entry : remoteTiles.entrySet()) {
                VideoTile tile = entry.getValue();
                localTile.frameLayout.setPosition(0, 30, 50,50);
                localTile.renderer.requestLayout();
                if(tile.index == 1){
                    tile.frameLayout.setPosition(50, 30, 50, 50);
                    tile.renderer.requestLayout();
                }
            }
        }else if(nTiles == 2){
            for (Map.Entry<String, VideoTile> entry : remoteTiles.entrySet()) {
                VideoTile tile = entry.getValue();
                localTile.frameLayout.setPosition(0, 35, 33,30);
                localTile.renderer.requestLayout();
                if(tile.index == 1){
                    tile.frameLayout.setPosition(33, 35, 33, 30);
                    tile.renderer.requestLayout();
                }else if(tile.index == 2){
                    tile.frameLayout.setPosition(tile.index % 3 * 33 , 35, 34, 30);
                    tile.renderer.requestLayout();
                }
            }
        }
        else if(nTiles == 3){
            for (Map.Entry<String, VideoTile> entry : remoteTiles.entrySet()) {
                VideoTile tile = entry.getValue();
                localTile.frameLayout.setPosition(0, 0, 50, 50);
                localTile.renderer.requestLayout();
                if(tile.index == 1){
                    tile.frameLayout.setPosition(50, 0, 50, 50);
                    tile.renderer.requestLayout();
                }else if(tile.index == 2){
                    tile.frameLayout.setPosition(0, 50, 50, 50);
                    tile.renderer.requestLayout();
                }else if(tile.index == 3){
                    tile.frameLayout.setPosition(50, 50, 50, 50);
                    tile.renderer.requestLayout();
                }
            }
        }
        else if(nTiles>=4){
            // With 4 or more remotes, tiles form three columns of rows 30 percent high starting at
            // y 20. Index i goes to column i % 3 and row i / 3, so index 4 lands at x 33 and y 4 /
            // 3 * 30 + 20 = 50. Local holds the index 0 slot.
            for (Map.Entry<String, VideoTile> entry : remoteTiles.entrySet()) {
                VideoTile tile = entry.getValue();
                localTile.frameLayout.setPosition(0, 20, 33, 30);
                localTile.renderer.requestLayout();

                if(tile.index%3 == 2){
                    tile.frameLayout.setPosition(tile.index % 3 * 33, tile.index / 3 * 30 + 20, 33, 30);
                    tile.renderer.requestLayout();
                }else {
                    tile.frameLayout.setPosition(tile.index % 3 * 33, tile.index / 3 * 30 + 20, 33, 30);
                    tile.renderer.requestLayout();
                }
            }
        }

    }

    // tile总数（含本地）
    public int getTileCount() {
        // Extra tiles are not counted. The result becomes the index of the next remote or local
        // tile.
        int nTiles = remoteTiles.size();
        if (localTile != null) {
            nTiles++;
        }
        return nTiles;
    }

    // 网络流量格式化
    public int bitrateToKbps(int bitrate) {
        // Divides by 1024, then multiplies by 8. For example, 10240 gives 10 * 8 = 80, and integer
        // division makes anything under 1024 show 0.
        return (bitrate / 1024) * 8;
    }

    // 创建辅助视频
    public VideoRenderer getOrCreateExtraRenderer(String peerId) {
        // Returns the existing renderer when the peer already has an extra tile, so repeated calls
        // never add a second view.
        VideoTile tile = extraTiles.get(peerId);
        if (tile == null) {
            tile = new VideoTile(peerId, container.getContext(), eglBase, 0, 0, 0, 100, 100);
            // Appending at the child count puts the extra tile on top of every tile added so far,
            // and its mute icons are hidden because setMuteState does not update extra tiles.
            container.addView(tile.frameLayout, container.getChildCount());
            tile.frameLayout.setPosition(tile.x, tile.y, tile.widthPercent, tile.heightPercent);
            tile.renderer.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_BALANCED);
            tile.renderer.setZOrderMediaOverlay(true);
            tile.audioCloseIcon.setVisibility(View.GONE);
            tile.videoCloseIcon.setVisibility(View.GONE);
            tile.videoRenderer = new VideoRenderer(tile.renderer);
            extraTiles.put(peerId, tile);
        }
        return tile.videoRenderer;
    }

    // 创建远端小视频
    public VideoRenderer getOrCreateRemoteRenderer(String peerId, String name) {
        // Repeated calls for a known peer return its existing renderer without relayout.
        VideoTile tile = remoteTiles.get(peerId);
        if (tile == null) {
            // The count taken before adding becomes the new index. With the local tile present,
            // the first remote gets index 1, which is the slot relayoutTiles places beside local.
            int tileCount = getTileCount();
            if (tileCount == 0) {
                // 第一个tile占据整个屏幕
                tile = new VideoTile(peerId, container.getContext(), eglBase, 0, 0, 0, 100, 100);
            } else {
                // 后面的tile先按小窗口尺寸创建
                tile = new VideoTile(peerId, container.getContext(), eglBase, tileCount, smallTileX,
                        100 - (smallTileHeight + smallTileStep) * tileCount, smallTileWidth, smallTileHeight);
                tile.renderer.setZOrderMediaOverlay(true);
            }
            container.addView(tile.frameLayout, -1);
            tile.frameLayout.setPosition(tile.x, tile.y, tile.widthPercent, tile.heightPercent);
            tile.renderer.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_BALANCED);
            tile.videoRenderer = new VideoRenderer(tile.renderer);
            tile.nameText.setText(name);

            remoteTiles.put(peerId, tile);

            // Alpha 1.0 to 0.5 for 500 ms, repeated once. One animation object is stored per peer
            // for showAudioAnimation.
            AlphaAnimation animation = new AlphaAnimation(1.0f, 0.5f);
            animation.setDuration(500);
            animation.setRepeatCount(1);
            tileAnimations.put(peerId, animation);

            // A tile added while spotlight is on starts hidden and is shown again when
            // setSpotlight turns spotlight off.
            if (spotlightActive) {
                tile.renderer.setVisibility(View.GONE);
                tile.nameText.setVisibility(View.GONE);
                tile.frameLayout.setVisibility(View.GONE);
            }

            // relayoutTiles dereferences localTile, so a local tile must exist before the first
            // remote tile arrives.
            relayoutTiles();
        }
        return tile.videoRenderer;
    }

    // 切换为只显示辅助视频(on != 0)或恢复普通视频
    public void setSpotlight(int on, String peerId) {
        // Zero restores the grid: the extra tile for peerId is hidden, and the local tile and
        // every remote tile become visible. An unknown peerId only skips the extra tile.
        if (on == 0) {
            spotlightActive = false;
            VideoTile extra = extraTiles.get(peerId);
            if (extra != null) {
                extra.renderer.setVisibility(View.GONE);
                extra.nameText.setVisibility(View.GONE);
                extra.frameLayout.setVisibility(View.GONE);
            }
            localTile.renderer.setVisibility(View.VISIBLE);
            localTile.frameLayout.setVisibility(View.VISIBLE);
            for (Map.Entry<String, VideoTile> entry : remoteTiles.entrySet()) {
                VideoTile tile = entry.getValue();
                tile.renderer.setVisibility(View.VISIBLE);
                tile.nameText.setVisibility(View.VISIBLE);
                tile.frameLayout.setVisibility(View.VISIBLE);
            }
        } else {
            // Any nonzero value hides the local tile and every remote tile, then shows the extra
            // tile for peerId as a media overlay. If that peer has no extra tile, nothing is
            // shown.
            spotlightActive = true;
            localTile.renderer.setVisibility(View.GONE);
            localTile.frameLayout.setVisibility(View.GONE);
            for (Map.Entry<String, VideoTile> entry : remoteTiles.entrySet()) {
                VideoTile tile = entry.getValue();
                tile.renderer.setVisibility(View.GONE);
                tile.nameText.setVisibility(View.GONE);
                tile.frameLayout.setVisibility(View.GONE);
            }
            VideoTile extra = extraTiles.get(peerId);
            if (extra != null) {
                extra.renderer.setVisibility(View.VISIBLE);
                extra.renderer.setZOrderMediaOverlay(true);
                extra.nameText.setVisibility(View.VISIBLE);
                extra.frameLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    // 设置网速Text
    public void setBitrateText(String peerId, int bitrate) {
        // An empty id is ignored. The id "RtcPublisher" selects the local tile, and an unknown
        // remote id changes nothing.
        if (peerId.isEmpty()) {
            return;
        }
        if (peerId.equals("RtcPublisher")) {
            localTile.netText.setText(bitrateToKbps(bitrate) + "KB/S");
        } else {
            VideoTile tile = remoteTiles.get(peerId);
            if (tile != null) {
                tile.netText.setText(bitrateToKbps(bitrate) + "KB/S");
            }
        }
    }

    // 更新静音和视频状态图标
    public void setMuteState(String peerId, boolean audio_off, boolean video_off) {
        // Unknown peers are ignored. The audio flag chooses between two small icons, and video_off
        // hides the video icon, shown again when it is false.
        VideoTile tile = remoteTiles.get(peerId);
        if (tile != null) {
            if (audio_off) {
                tile.audioCloseIcon.setImageResource(R.drawable.member_audio_open_small);
            } else {
                tile.audioCloseIcon.setImageResource(R.drawable.member_audio_close_small);
            }
            if (video_off) {
                tile.videoCloseIcon.setVisibility(View.GONE);
            } else {
                tile.videoCloseIcon.setVisibility(View.VISIBLE);
            }
            tile.frameLayout.requestLayout();
        }
    }

    // tile重新排序
    public void reorderTile(VideoTile oneTile) {
        // Moves oneTile one slot later by swapping with the tile whose index is one higher,
        // checking local before the remotes. It then repeats while its index is below the remote
        // count. With remotes at 1, 2 and 3, removing index 1 swaps with 2, then with 3, and stops
        // at 3, so the others shift down one slot.
        boolean bFound = false;
        if (localTile != null) {
            if (oneTile.index + 1 == localTile.index) {
                bFound = true;
                swapTileLayouts(localTile, oneTile);
            }
        }
        if (!bFound) {
            for (Map.Entry<String, VideoTile> entry : remoteTiles.entrySet()) {
                VideoTile tile = entry.getValue();
                if (oneTile.index + 1 == tile.index) {
                    swapTileLayouts(tile, oneTile);
                    break;
                }
            }
        }
        // The recursion stops once oneTile's index reaches the remote count, which is the last
        // remote slot when local holds index 0.
        if (oneTile.index < remoteTiles.size()) {
            reorderTile(oneTile);
        }
    }

    // 创建本地视频
    public VideoRenderer createLocalRenderer() {
        // With no tiles yet, local fills the screen. Otherwise it starts as a small overlay tile
        // at the next index.
        int tileCount = getTileCount();
        // 本地预览tile总是最后一个
        if (tileCount == 0) {
            localTile = new VideoTile("localRender", container.getContext(), eglBase, 0, 0, 0, 100, 100);
        } else {
            localTile = new VideoTile("localRender", container.getContext(), eglBase, tileCount, smallTileX,
                    100 - (smallTileHeight + smallTileStep) * tileCount, smallTileWidth, smallTileHeight);
            localTile.renderer.setZOrderMediaOverlay(true);
        }

        // Appending puts the local tile above tiles already in the container. Its mute icons are
        // hidden because they are only updated for remote peers.
        container.addView(localTile.frameLayout, -1);
        localTile.frameLayout.setPosition(localTile.x, localTile.y, localTile.widthPercent, localTile.heightPercent);
        localTile.renderer.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_BALANCED);
        localTile.videoRenderer = new VideoRenderer(localTile.renderer);
        localTile.nameText.setVisibility(View.VISIBLE);
        localTile.nameText.setText("自己");
        localTile.videoCloseIcon.setVisibility(View.GONE);
        localTile.audioCloseIcon.setVisibility(View.GONE);

        return localTile.videoRenderer;
    }

    // 删除辅助视频
    public void removeExtraRenderer(String peerId) {
        // The renderer is released before the frame is removed, and an unknown peer is ignored.
        VideoTile extra = extraTiles.get(peerId);
        if (extra != null) {
            extra.renderer.setVisibility(View.GONE);
            extra.releaseRenderer();
            container.removeView(extra.frameLayout);
            extraTiles.remove(peerId);
        }
    }

    // 删除远端小视频
    public void removeRemoteTile(String peerId) {
        VideoTile tile = remoteTiles.get(peerId);
        if (tile != null) {
            // tile过多重新排序
            if ((remoteTiles.size() > 1) && (tile.index <= remoteTiles.size())) {
                // With more than one remote, the leaving tile is first shifted to the last slot so
                // the remaining tiles close the gap before relayoutTiles places them.
                reorderTile(tile);
            }
            // Release, view removal and map removal all happen before relayoutTiles, so the count
            // it reads no longer includes this tile.
            tile.releaseRenderer();
            container.removeView(tile.frameLayout);
            remoteTiles.remove(peerId);
            tileAnimations.remove(peerId);
            relayoutTiles();
        }
    }

    // 播放语音闪烁动画
    public void showAudioAnimation(String peerId) {
        // Does nothing for unknown peers. Without a stored animation, the indicator is shown and
        // stays visible.
        final VideoTile tile = remoteTiles.get(peerId);
        AlphaAnimation animation = tileAnimations.get(peerId);
        if (tile != null) {
            tile.audioAnimLayout.setVisibility(View.VISIBLE);
            if (animation != null) {
                tile.audioAnimIcon.startAnimation(animation);
                // The listener is replaced on the shared animation each time. With one repeat, the
                // layout hides after about two 500 ms passes.
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation anim) {

                    }

                    @Override
                    public void onAnimationEnd(Animation anim) {
                        tile.audioAnimLayout.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation anim) {

                    }
                });
            }
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // ACTION_DOWN returns true only when it lands on a small tile, which lets the view keep
        // getting events for that gesture, including the ACTION_UP handled below.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            boolean captured = false;

            // The local tile is tested before remote tiles, so where they overlap the local tile
            // wins.
            if (localTile.containsPoint(x, y)) {
                captured = true;
            } else {
                for (Iterator<Map.Entry<String, VideoTile>> it = remoteTiles.entrySet().iterator(); it.hasNext();) {
                    Map.Entry<String, VideoTile> entry = it.next();
                    VideoTile tile = entry.getValue();
                    if (tile.containsPoint(x, y)) {
                        captured = true;
                        break;
                    }
                }
            }
            return captured;
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // Tapping a small tile swaps it with the current full-screen tile. When no tile is
            // full screen, the tap is consumed with no change.
            int x = (int) event.getX();
            int y = (int) event.getY();
            if (localTile.containsPoint(x, y)) {

                VideoTile tile = getFullScreenTile();
                if (tile != null) {
                    swapTilePositions(localTile, tile);
                }

                return true;
            } else {
                for (Iterator<Map.Entry<String, VideoTile>> it = remoteTiles.entrySet().iterator(); it.hasNext();) {
                    Map.Entry<String, VideoTile> entry = it.next();
                    VideoTile tile = entry.getValue();
                    if (tile.containsPoint(x, y)) {
                        VideoTile fullScreenTile = getFullScreenTile();
                        if (fullScreenTile != null) {
                            swapTilePositions(tile, fullScreenTile);
                        }
                        return true;
                    }
                }
            }
        }
        // Other actions, and touches outside every small tile, are not consumed.
        return false;
    }
}
