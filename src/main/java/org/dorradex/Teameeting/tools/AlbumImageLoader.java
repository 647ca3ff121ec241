/*
 * Lets the album picker show images through Glide; both overloads end in the string one, which
 * loads the path or URL.
 */
package org.dorradex.Teameeting.tools;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.AlbumLoader;

public class AlbumImageLoader implements AlbumLoader {

    @Override
    public void load(ImageView imageView, AlbumFile file) {
        // Delegates to the string overload, passing file.getPath().
        load(imageView, file.getPath());
    }

    @Override
    public void load(ImageView imageView, String url) {
        // Glide is bound to the view's own context, so the load follows that screen's lifecycle.
        Glide.with(imageView.getContext()).load(url).into(imageView);
    }
}
