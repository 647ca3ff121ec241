/*
 * Gson fills this reply by field name, so every field must keep the server's JSON key as its name;
 * only getters exist, so a parsed reply is read and not changed. The outer object holds the result
 * code, the server's current time and one meeting.
 */
package org.dorradex.Teameeting.bean;

/**
 * Reply carrying one meeting. Times are in seconds; m_state is 0 not started, 1 started,
 * 2 finished and -1 deleted; m_type is 1 for an exchange meeting and 2 for a line meeting.
 */
public class DefaultMeetBean {

    private int code;
    private long currenttime;
    private MeetinginfoBean meetinginfo;

    /**
     * The app treats 200 as success, the same check the other replies in this code get.
     */
    public int getCode() {
        return code;
    }

    public long getCurrenttime() {
        return currenttime;
    }

    /**
     * Null when the reply has no meetinginfo key, since Gson leaves missing fields unset.
     */
    public MeetinginfoBean getMeetinginfo() {
        return meetinginfo;
    }

    public static class MeetinginfoBean {

        private String meetingid;
        private String m_anyrtcid;
        private String m_userid;
        private String m_name;
        private String m_password;
        private String m_pull_url;
        private long m_start_time;
        private int m_type;
        private int m_state;
        /**
         * The same key MeetingActivity sends when it locks (1) or unlocks (0) a meeting.
         */
        private int m_is_lock;
        private int m_quality;
        private int m_max_number;

        public String getMeetingid() {
            return meetingid;
        }

        public String getM_anyrtcid() {
            return m_anyrtcid;
        }

        public String getM_userid() {
            return m_userid;
        }

        public String getM_name() {
            return m_name;
        }

        public String getM_password() {
            return m_password;
        }

        public String getM_pull_url() {
            return m_pull_url;
        }

        public long getM_start_time() {
            return m_start_time;
        }

        public int getM_type() {
            return m_type;
        }

        public int getM_state() {
            return m_state;
        }

        public int getM_is_lock() {
            return m_is_lock;
        }

        public int getM_quality() {
            return m_quality;
        }

        public int getM_max_number() {
            return m_max_number;
        }
    }
}
