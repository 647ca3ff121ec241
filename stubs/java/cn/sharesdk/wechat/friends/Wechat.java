/*
 * Stand-in for the ShareSDK social sharing SDK (not served by any registry): sharing to WeChat
 * friends.
 */
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {
    public static final String NAME = "Wechat";

    @Override
    public String getName() {
        return NAME;
    }
}
