/*
 * Stand-in for the ShareSDK social sharing SDK (not served by any registry): a platform to share
 * to. No client app of any platform is installed here, so every share reports an error to the
 * listener.
 */
package cn.sharesdk.framework;

public abstract class Platform {
    public static final int ACTION_SHARE = 9;
    private PlatformActionListener listener;

    public abstract String getName();

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void share(ShareParams params) {
        // Here onError runs before share returns; ShareSDK reports outcomes later, from another
        // thread.
        if (listener != null) {
            listener.onError(this, ACTION_SHARE, new IllegalStateException(getName() + " client is not installed"));
        }
    }

    /** What a share carries; with no client to hand it to, this stand-in keeps none of it. */
    public static class ShareParams {

        public void setShareType(int shareType) {
        }

        public void setTitle(String title) {
        }

        public void setText(String text) {
        }

        public void setUrl(String url) {
        }
    }
}
