/*
 * Stand-in for the StickyDecoration library (not served by any registry): a RecyclerView item
 * decoration that draws a header with the group name above the first item of each group, keeps
 * the current group's header stuck to the top (pushed up by the next one), and a divider between
 * items of one group.
 */
package com.gavin.com.library;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.gavin.com.library.listener.GroupListener;

public class StickyDecoration extends RecyclerView.ItemDecoration {
    private final GroupListener groupListener;
    private final Paint background = new Paint();
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint divider = new Paint();
    private int headerHeight = 60;
    private int dividerHeight;
    private int textLeft = 20;

    private StickyDecoration(GroupListener groupListener) {
        this.groupListener = groupListener;
    }

    private String group(int position) {
        return position < 0 ? null : groupListener.getGroupName(position);
    }

    private boolean isFirstInGroup(int position) {
        return position == 0 || !TextUtils.equals(group(position), group(position - 1));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (group(position) == null) {
            return;
        }
        outRect.top = isFirstInGroup(position) ? headerHeight : dividerHeight;
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            String name = group(position);
            if (name == null) {
                continue;
            }
            if (i == 0 || isFirstInGroup(position)) {
                int bottom = Math.max(headerHeight, child.getTop());
                if (i == 0 && position + 1 < state.getItemCount() && !TextUtils.equals(name, group(position + 1))) {
                    bottom = Math.min(bottom, child.getBottom());
                }
                c.drawRect(left, bottom - headerHeight, right, bottom, background);
                Paint.FontMetrics metrics = text.getFontMetrics();
                float baseline = bottom - headerHeight / 2f - (metrics.ascent + metrics.descent) / 2f;
                c.drawText(name, left + textLeft, baseline, text);
            } else {
                c.drawRect(left, child.getTop() - dividerHeight, right, child.getTop(), divider);
            }
        }
    }

    public static class Builder {
        private final StickyDecoration decoration;

        private Builder(GroupListener listener) {
            decoration = new StickyDecoration(listener);
        }

        public static Builder init(GroupListener listener) {
            return new Builder(listener);
        }

        /** Header background colour. */
        public Builder setGroupBackground(int color) {
            decoration.background.setColor(color);
            return this;
        }

        /** Header height in pixels. */
        public Builder setGroupHeight(int height) {
            decoration.headerHeight = height;
            return this;
        }

        /** Header text colour. */
        public Builder setGroupTextColor(int color) {
            decoration.text.setColor(color);
            return this;
        }

        /** Header text size in pixels. */
        public Builder setGroupTextSize(int size) {
            decoration.text.setTextSize(size);
            return this;
        }

        /** Divider colour. */
        public Builder setDivideColor(int color) {
            decoration.divider.setColor(color);
            return this;
        }

        /** Divider height in pixels. */
        public Builder setDivideHeight(int height) {
            decoration.dividerHeight = height;
            return this;
        }

        /** Header text's left margin in pixels. */
        public Builder setTextSideMargin(int margin) {
            decoration.textLeft = margin;
            return this;
        }

        /** Aligns the header text to the left (the only alignment drawn here). */
        public Builder isAlignLeft(boolean alignLeft) {
            // The argument is ignored here, so false still draws the text from the left margin;
            // the library honours the flag.
            return this;
        }

        public StickyDecoration build() {
            return decoration;
        }
    }
}
