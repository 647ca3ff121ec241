/*
 * Receives each meeting chat message as a ChatBean through onMessage.
 */
package org.dorradex.Teameeting.tools;

import org.dorradex.Teameeting.bean.ChatBean;

/**
 * 监听会议消息
 */
public interface ChatMessageListener {
    void onMessage(ChatBean chatBean);
}
