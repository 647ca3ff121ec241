/*
 * Loads whiteboard document images through Glide, passing a path of any type Glide accepts into
 * the given view.
 */
package org.dorradex.Teameeting.tools;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import org.dorradex.whiteboard.imageloader.ImageLoader;

public class DocImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, View imageView) {
        // The view is cast to ImageView, so only ImageView instances may be passed; others throw
        // ClassCastException.
        loadImage(context, path, (ImageView) imageView);
    }

    public void loadImage(Context context, Object path, ImageView imageView) {
        Glide.with(context).load(path).into(imageView);
    }
}
