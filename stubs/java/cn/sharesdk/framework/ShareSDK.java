/*
 * Stand-in for the ShareSDK social sharing SDK (not served by any registry): looks platforms up
 * by name.
 */
package cn.sharesdk.framework;

import cn.sharesdk.wechat.friends.Wechat;

public class ShareSDK {

    public static Platform getPlatform(String name) {
        if (Wechat.NAME.equals(name)) {
            return new Wechat();
        }
        throw new IllegalArgumentException("Unknown platform " + name);
    }
}
