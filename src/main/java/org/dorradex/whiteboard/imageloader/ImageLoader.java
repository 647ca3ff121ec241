package org.dorradex.whiteboard.imageloader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader implements ImageLoaderInterface<ImageView> {

    @Override
    public ImageView createImageView(Context context) {
        ImageView imgView = new ImageView(context);
        return imgView;
    }
}
