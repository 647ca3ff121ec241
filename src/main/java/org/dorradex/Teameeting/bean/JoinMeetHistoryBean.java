/*
 * Carries one remembered join: meeting id, nickname, password and time. Rows can be filled field
 * by field through the setters, but time has no setter and is set only by the full constructor.
 */
package org.dorradex.Teameeting.bean;

/**
 * One row of the join history (join_history table).
 */
public class JoinMeetHistoryBean {
    private String meetId;
    private String nickName;
    private String password;
    private long time;

    /**
     * Leaves the strings null and time 0 until the setters fill them.
     */
    public JoinMeetHistoryBean() {
    }

    public JoinMeetHistoryBean(String meetId, String nickName, String password, long time) {
        this.meetId = meetId;
        this.nickName = nickName;
        this.password = password;
        this.time = time;
    }

    public String getMeetId() {
        return meetId;
    }

    public void setMeetId(String meetId) {
        this.meetId = meetId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public long getTime() {
        return time;
    }
}
