/*
 * Supplies the banner widget with plain ImageViews and fills them through Glide.
 */
package org.dorradex.Teameeting.tools;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.youth.banner.loader.ImageLoader;

public class BannerImageLoader extends ImageLoader {
    public void loadImage(Context context, Object path, ImageView imageView) {
        Glide.with(context).load(path).into(imageView);
    }
    @Override
    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }

    @Override
    public void displayImage(Context context, Object path, View imageView) {
        // The cast expects views made by createImageView; any other View type throws
        // ClassCastException.
        loadImage(context, path, (ImageView) imageView);
    }
}
