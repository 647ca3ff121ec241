/*
 * Gson fills this reply by field name with the result code, the server's current time and the
 * meeting list. Each entry carries id, name, password, start time and type; text has no JSON key,
 * so it is null after parsing, and it is the only field with a setter.
 */
package org.dorradex.Teameeting.bean;

import java.util.List;

/**
 * Reply carrying the user's meetings. text is not sent by the server: MainActivity sets it to the
 * group header (today, tomorrow or the date) that the sticky decoration shows.
 */
public class MeetBean {

    private int code;
    private long currenttime;
    private List<MeetinglistBean> meetinglist;

    public int getCode() {
        return code;
    }

    public long getCurrenttime() {
        return currenttime;
    }

    /**
     * Null when the reply has no meetinglist key, since Gson leaves missing fields unset.
     */
    public List<MeetinglistBean> getMeetinglist() {
        return meetinglist;
    }

    public static class MeetinglistBean {

        private String meetingid;
        private String m_name;
        private String m_password;
        private long m_start_time;
        private int m_type;
        private String text;

        public String getMeetingid() {
            return meetingid;
        }

        public String getM_name() {
            return m_name;
        }

        public String getM_password() {
            return m_password;
        }

        public long getM_start_time() {
            return m_start_time;
        }

        public int getM_type() {
            return m_type;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }
}
