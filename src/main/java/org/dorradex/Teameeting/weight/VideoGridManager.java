/*
 * Lays out WebRTC video tiles inside one RelativeLayout, giving each stream a PercentFrameLayout
 * positioned in percent of the container. The first view created fills the whole area, and each
 * later local or remote view gets a small tile stacked up the right side, its slot number held in
 * order. Remote and local views share that slot numbering; overlay views live in a separate map,
 * fill the container, are drawn on top and take no slot. setFocus switches between the tiled grid
 * and one overlay, and removing a tiled view shifts the others down through reorder and swapLayout
 * so the slots stay contiguous.
 */
package org.dorradex.Teameeting.weight;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import org.dorradex.Teameeting.R;
import org.webrtc.EglBase;
import org.webrtc.PercentFrameLayout;
import org.webrtc.RendererCommon;
import org.webrtc.SurfaceViewRenderer;
import org.webrtc.VideoRenderer;

public class VideoGridManager {

    private RelativeLayout container;
    private EglBase eglBase;
    /**
     * Tiled remote views keyed by stream id; their count plus one for the local view gives the
     * next free slot.
     */
    private HashMap<String, RenderView> remoteRenderers ;
    /**
     * Full-screen overlay views keyed by stream id, outside the slot numbering.
     */
    private HashMap<String, RenderView> overlayRenderers ;
    private boolean mirrored;
    private RenderView localView;
    /**
     * True while an overlay is focused; createRemoteRenderer then starts new remote tiles hidden.
     */
    private boolean remoteFocused = false;

    /**
     * One video tile: a percent-positioned frame holding the inflated layout with a name label and
     * a SurfaceViewRenderer. order is its slot, and x, y, width and height are the percentages
     * passed to setPosition.
     */
    protected static class RenderView {
        public PercentFrameLayout frameLayout = null;
        public SurfaceViewRenderer surfaceView = null;
        public VideoRenderer videoRenderer = null;
        private RelativeLayout parentLayout = null;
        private TextView nameView = null;
        public String streamId;
        public int order;
        public int x;
        public int y;
        public int width;
        public int height;

        public RenderView(String streamId, Context context, EglBase eglBase, int order, int x, int y, int width, int height) {
            this.streamId = streamId;
            this.order = order;
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            frameLayout = new PercentFrameLayout(context);
            frameLayout.setLayoutParams(new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT));
            View parent = View.inflate(context, R.layout.layout_rtmpc, null);
            nameView = parent.findViewById(R.id.tv_name);
            nameView.setMaxEms(12);
            surfaceView = parent.findViewById(R.id.suface_view);

            // Binds the renderer to the shared EGL context.
            surfaceView.init(eglBase.getEglBaseContext(), null);
            surfaceView.setLayoutParams(new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT));
            frameLayout.addView(parent);
        }

        /**
         * Afterwards surfaceView and videoRenderer are null, so the tile must not be positioned or
         * shown again; callers remove frameLayout from the container themselves.
         */
        public void release() {
            frameLayout.removeView(surfaceView);
            surfaceView.release();
            surfaceView = null;
            videoRenderer = null;
        }
    }

    /**
     * Exchanges slot and geometry between two tiles and reapplies them. Updating the layout params
     * makes the RelativeLayout lay both frames out again at their new positions.
     */
    private void swapLayout(RenderView a, RenderView b) {
        int order = a.order;
        int x = a.x;
        int y = a.y;
        int width = a.width;
        int height = a.height;
        a.order = b.order;
        a.x = b.x;
        a.y = b.y;
        a.width = b.width;
        a.height = b.height;
        b.order = order;
        b.x = x;
        b.y = y;
        b.width = width;
        b.height = height;
        a.frameLayout.setPosition(a.x, a.y, a.width, a.height);
        b.frameLayout.setPosition(b.x, b.y, b.width, b.height);
        this.container.updateViewLayout(a.frameLayout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        this.container.updateViewLayout(b.frameLayout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * Overlays are not counted. The result is the slot a new view will take; for example, one
     * remote plus the local view gives 2.
     */
    public int getViewCount() {
        int count = this.remoteRenderers.size();
        if (localView != null) {
            count = count + 1;
        }

        return count;
    }

    public VideoGridManager(RelativeLayout container, EglBase eglBase, boolean mirrored) {
        this.container = container;
        this.eglBase = eglBase;
        this.localView = null;
        this.remoteRenderers = new HashMap<>();
        this.overlayRenderers = new HashMap<>();
        this.mirrored = mirrored;
    }


    public VideoRenderer createLocalRenderer() {
        int count = getViewCount();
        if (count == 0) {
            // Slot 0 fills the whole container: origin 0,0 at 100 by 100 percent.
            this.localView = new RenderView("localRender",container.getContext(), this.eglBase, 0, 0, 0, 100, 100);
        } else {
            // Later slots stack upward on the right: x 72, 25 wide, 24 tall, and y = 100 -
            // 27*count, so slot 1 starts at 73 and slot 2 at 46. The media-overlay z order draws
            // these tiles over the slot-0 surface.
            this.localView = new RenderView("localRender",container.getContext(), this.eglBase, count, 72, 100-27*count, 25, 24);
            this.localView.surfaceView.setZOrderMediaOverlay(true);
        }

        this.container.addView(this.localView.frameLayout);
        // The local tile shows no name label.
        this.localView.nameView.setVisibility(View.GONE);
        this.localView.frameLayout.setPosition(this.localView.x, this.localView.y, this.localView.width, this.localView.height);
        this.localView.surfaceView.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_BALANCED);
        this.localView.videoRenderer = new VideoRenderer(this.localView.surfaceView);
        return this.localView.videoRenderer;
    }

    public VideoRenderer createOverlayRenderer(String streamId,String name) {
        // A repeated stream id returns the existing renderer instead of adding a second view.
        RenderView remoteView = this.overlayRenderers.get(streamId);
        if (remoteView == null) {
            remoteView = new RenderView(streamId,container.getContext(), this.eglBase, 0, 0, 0, 100, 100);
            this.container.addView(remoteView.frameLayout);
            // Drawn on top so the overlay covers the tiles beneath it.
            remoteView.surfaceView.setZOrderOnTop(true);
            remoteView.surfaceView.setZOrderMediaOverlay(true);
            remoteView.frameLayout.setPosition(remoteView.x, remoteView.y, remoteView.width, remoteView.height);
            remoteView.surfaceView.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_BALANCED);
            remoteView.videoRenderer = new VideoRenderer(remoteView.surfaceView);

            this.overlayRenderers.put(streamId, remoteView);
        }
        return remoteView.videoRenderer;
    }

    public VideoRenderer createRemoteRenderer(String streamId,String name) {
        RenderView remoteView = this.remoteRenderers.get(streamId);
        if (remoteView == null) {
            int count = getViewCount();
            if (count == 0) {
                remoteView = new RenderView(streamId,container.getContext(), this.eglBase, 0, 0, 0, 100, 100);
            } else {
                remoteView = new RenderView(streamId,container.getContext(), this.eglBase, count, 72, 100-27*count, 25, 24);
                // Small tiles also get a 6-pixel padding on the surface's parent layout, which
                // insets the surface inside its frame.
                remoteView.surfaceView.setZOrderMediaOverlay(true);
                ((RelativeLayout)remoteView.surfaceView.getParent()).setPadding(6,6,6,6);
            }

            this.container.addView(remoteView.frameLayout);
            remoteView.nameView.setText(name);
            remoteView.frameLayout.setPosition(remoteView.x, remoteView.y, remoteView.width, remoteView.height);
            remoteView.surfaceView.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_BALANCED);
            remoteView.videoRenderer = new VideoRenderer(remoteView.surfaceView);
            this.remoteRenderers.put(streamId, remoteView);
            // While an overlay is focused, the new tile starts hidden; setFocus(View.VISIBLE)
            // reveals it along with the others.
            if (remoteFocused) {
                remoteView.surfaceView.setVisibility(View.GONE);
                remoteView.nameView.setVisibility(View.GONE);
                remoteView.frameLayout.setVisibility(View.GONE);
            }
        }
        return remoteView.videoRenderer;
    }
    /**
     * View.VISIBLE shows the local view and all remotes and hides the overlay for streamId. Other
     * values do the opposite. localView must already exist, since it is used in both branches.
     */
    public void setFocus(int visibility, String streamId) {
        RenderView focuedView = this.overlayRenderers.get(streamId);
        if (visibility == View.VISIBLE) {
            this.remoteFocused = false;
            if (focuedView != null) {
                focuedView.surfaceView.setVisibility(View.GONE);
                focuedView.nameView.setVisibility(View.GONE);
                focuedView.frameLayout.setVisibility(View.GONE);
            }
            this.localView.surfaceView.setVisibility(View.VISIBLE);
            for (Map.Entry<String, RenderView> entry : this.remoteRenderers.entrySet()) {
                final RenderView remoteView = entry.getValue();
                remoteView.surfaceView.setVisibility(View.VISIBLE);
                remoteView.nameView.setVisibility(View.VISIBLE);
                remoteView.frameLayout.setVisibility(View.VISIBLE);
            }
        } else {
            this.remoteFocused = true;
            this.localView.surfaceView.setVisibility(View.GONE);
            for (Map.Entry<String, RenderView> entry : this.remoteRenderers.entrySet()) {
                final RenderView remoteView = entry.getValue();
                remoteView.surfaceView.setVisibility(View.GONE);
                remoteView.nameView.setVisibility(View.GONE);
                remoteView.frameLayout.setVisibility(View.GONE);
            }

            if (focuedView != null) {
                focuedView.surfaceView.setVisibility(View.VISIBLE);
                focuedView.surfaceView.setZOrderMediaOverlay(true);
                focuedView.nameView.setVisibility(View.VISIBLE);
                focuedView.frameLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    public void removeOverlayRenderer(String streamId) {
        RenderView remoteView = this.overlayRenderers.get(streamId);
        if (remoteView != null) {
            remoteView.surfaceView.setVisibility(View.GONE);
            remoteView.release();
            this.container.removeView(remoteView.frameLayout);
            this.overlayRenderers.remove(streamId);
        }
    }

    /**
     * Bubbles the removed view to the last slot. Each pass swaps it with the view in the next
     * slot, checking the local view first. Example: remotes at slots 0,1,2 and local at 3,
     * removing slot 0. It swaps three times, and the others end at 0,1,2. The bound counts the
     * removed view, which is still in the map; a pass that finds no view in the next slot ends it.
     */
    public void reorder(RenderView removedView) {
        int order = removedView.order;
        // The local view is tested first for the next slot, and the remotes are searched only when
        // it is not there.
        if (this.localView != null && removedView.order + 1 == this.localView.order) {
            swapLayout(this.localView, removedView);
        } else {
            for (Map.Entry<String, RenderView> entry : this.remoteRenderers.entrySet()) {
                RenderView remoteView = entry.getValue();
                if (removedView.order + 1 == remoteView.order) {
                    swapLayout(remoteView, removedView);
                    break;
                }
            }
        }
        // Recursion continues only if this pass swapped, which changes order, and the new slot is
        // below the remote count. Example: remotes at 0 and 1, local at 2, removing slot 0. The
        // first pass swaps with slot 1, and 1 < 2 recurses; the second swaps with the local view,
        // and 2 < 2 stops.
        if (removedView.order != order && removedView.order < this.remoteRenderers.size())
            this.reorder(removedView);
    }

    public void removeRemoteRenderer(String streamId) {
        RenderView remoteView = this.remoteRenderers.get(streamId);
        if (remoteView != null) {
            // Reorder runs only while another remote remains. The entry stays in the map until
            // after reorder because reorder's bound counts it; release and removal then act on a
            // view already moved to the last slot.
            if (this.remoteRenderers.size() > 1 && remoteView.order <= this.remoteRenderers.size())
                this.reorder(remoteView);
            remoteView.release();
            this.container.removeView(remoteView.frameLayout);
            this.remoteRenderers.remove(streamId);
        }
    }

    /**
     * The other views close up over the local slot, as they do when a remote view is removed.
     */
    public void removeLocalRenderer() {
        if (this.localView != null) {
            // The local view is not in remoteRenderers, so the bound is the remote count alone.
            // Example: local at 0 and remotes at 1 and 2. It swaps with 1 (1 < 2, continue), then
            // with 2 (2 < 2, stop), so the remotes end at 0 and 1 and slot 0 regains full size.
            this.reorder(this.localView);
            this.localView.release();
            this.localView.videoRenderer = null;
            this.container.removeView(this.localView.frameLayout);
            this.localView = null;
        }
    }

}
