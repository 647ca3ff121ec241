package org.dorradex.whiteboard.imageloader;

import android.content.Context;
import android.view.View;

import java.io.Serializable;

/**
 * Extends Serializable, so implementations should hold only serializable fields.
 */
public interface ImageLoaderInterface<T extends View> extends Serializable {

    /**
     * 显示图片
     *
     * @param context   上下文
     * @param path      图片路径
     * @param imageView 目标视图
     */
    void displayImage(Context context, Object path, T imageView);

    /**
     * Creates the view that displayImage later fills.
     */
    T createImageView(Context context);
}
