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
        if (listener != null) {
            listener.onError(this, ACTION_SHARE, new IllegalStateException(getName() + " client is not installed"));
        }
    }

    /** What a share carries. */
    public static class ShareParams {
        private int shareType;
        private String title;
        private String text;
        private String url;

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
