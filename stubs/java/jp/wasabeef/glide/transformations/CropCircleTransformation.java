/*
 * Stand-in for glide-transformations (no build for the support library's Glide is served): crops a
 * picture to a circle, handing on to Glide's own CircleCrop.
 */
package jp.wasabeef.glide.transformations;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;

public class CropCircleTransformation extends CircleCrop {
}
