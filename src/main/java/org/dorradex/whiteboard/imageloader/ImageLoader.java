/*
 * Base for image loaders: it creates a plain ImageView to display into and leaves displayImage to
 * subclasses.
 */
package org.dorradex.whiteboard.imageloader;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

public abstract class ImageLoader implements ImageLoaderInterface<View> {

    @Override
    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }
}
