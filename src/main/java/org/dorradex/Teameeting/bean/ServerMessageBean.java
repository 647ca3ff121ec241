/*
 * Holds one server reply: a status code, a text message, a request id, a current-time value and a
 * list of chat-style message records. Each record (MessagelistBean) carries a message id, its
 * content, a creation timestamp, a meeting id and the sender's icon, name and user id. Both
 * classes are plain mutable holders: every field starts at zero or null and changes only through
 * its setter. No getter checks or copies anything, so values come back exactly as they were
 * stored.
 */
package org.dorradex.Teameeting.bean;

import java.util.List;

public class ServerMessageBean {

    private int code;
    private int currenttime;
    private String message;
    private long requestid;
    /**
     * Stays null until setMessagelist is called, so callers must check for null. getMessagelist
     * hands back this same reference, so any change a caller makes to the list is also seen
     * through this bean.
     */
    private List<MessagelistBean> messagelist;

    public int getCode() {
        return code;
    }

    public int getCurrenttime() {
        return currenttime;
    }

    public String getMessage() {
        return message;
    }

    public List<MessagelistBean> getMessagelist() {
        return messagelist;
    }

    public long getRequestid() {
        return requestid;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setCurrenttime(int currenttime) {
        this.currenttime = currenttime;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMessagelist(List<MessagelistBean> messagelist) {
        this.messagelist = messagelist;
    }

    public void setRequestid(long requestid) {
        this.requestid = requestid;
    }

    /**
     * One message record in messagelist, filled one field at a time through its setters. None of
     * the fields is checked, so any string may stay null and t_msg_create_at stays zero if it is
     * never set.
     */
    public static class MessagelistBean {

        private String msgid;
        private String t_msg_content;
        private long t_msg_create_at;
        private String t_msg_meetingid;
        private String t_msg_u_icon;
        private String t_msg_u_name;
        private String t_msg_userid;

        public String getMsgid() {
            return msgid;
        }

        public String getT_msg_content() {
            return t_msg_content;
        }

        public long getT_msg_create_at() {
            return t_msg_create_at;
        }

        public String getT_msg_meetingid() {
            return t_msg_meetingid;
        }

        public String getT_msg_u_icon() {
            return t_msg_u_icon;
        }

        public String getT_msg_u_name() {
            return t_msg_u_name;
        }

        public String getT_msg_userid() {
            return t_msg_userid;
        }

        public void setMsgid(String msgid) {
            this.msgid = msgid;
        }

        public void setT_msg_content(String t_msg_content) {
            this.t_msg_content = t_msg_content;
        }

        public void setT_msg_create_at(long t_msg_create_at) {
            this.t_msg_create_at = t_msg_create_at;
        }

        public void setT_msg_meetingid(String t_msg_meetingid) {
            this.t_msg_meetingid = t_msg_meetingid;
        }

        public void setT_msg_u_icon(String t_msg_u_icon) {
            this.t_msg_u_icon = t_msg_u_icon;
        }

        public void setT_msg_u_name(String t_msg_u_name) {
            this.t_msg_u_name = t_msg_u_name;
        }

        public void setT_msg_userid(String t_msg_userid) {
            this.t_msg_userid = t_msg_userid;
        }
    }
}
