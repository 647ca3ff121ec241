/*
 * Gson fills this reply and PreferenceStore writes it whole with Java serialisation, so the nested
 * UserinfoBean must be Serializable too, or writing the outer object fails. The outer object holds
 * the result code, the token and the user's details; MeetingActivity reads the details only while
 * the isLogin preference is true.
 */
package org.dorradex.Teameeting.bean;

import java.io.Serializable;

/**
 * The signed-in user as the server returns it at sign-up, sign-in and check_session.
 * PreferenceStore keeps it by Java serialisation under Constans.USER_INFO; authorization is the
 * token that RequestManager sends with every request.
 */
public class UserBean implements Serializable {

    private int code;
    private String authorization;
    private UserinfoBean userinfo;

    public int getCode() {
        return code;
    }

    public String getAuthorization() {
        return authorization;
    }

    public UserinfoBean getUserinfo() {
        return userinfo;
    }

    public static class UserinfoBean implements Serializable {

        /**
         * Unlike the text fields below, it has no default and stays null if the reply lacks it.
         */
        private String userid;
        /**
         * The four text fields start as empty strings so a missing key reads as empty rather than
         * null; a key sent as JSON null still overwrites the default.
         */
        private String u_nickname = "";
        private String u_cellphone = "";
        private String u_email = "";
        /**
         * MeetingActivity sends this as headUrl in its join info, so other members show it on
         * their rows.
         */
        private String u_icon = "";
        /**
         * 2 is a VIP user, who may choose the meeting quality.
         */
        private int u_type;
        private int u_meet_mode;
        private int u_line_meet_mode;
        /**
         * MeetingActivity reads u_auto_mute, u_auto_camera_off and u_room_notify as switches: any
         * non-zero value mutes the mic after joining, turns the camera off after joining, or shows
         * a toast when another member's video opens, respectively.
         */
        private int u_auto_mute;
        private int u_auto_camera_off;
        private int u_room_notify;

        public String getUserid() {
            return userid;
        }

        public String getU_nickname() {
            return u_nickname;
        }

        public void setU_nickname(String u_nickname) {
            this.u_nickname = u_nickname;
        }

        public String getU_cellphone() {
            return u_cellphone;
        }

        public void setU_cellphone(String u_cellphone) {
            this.u_cellphone = u_cellphone;
        }

        public String getU_email() {
            return u_email;
        }

        public void setU_email(String u_email) {
            this.u_email = u_email;
        }

        public String getU_icon() {
            return u_icon;
        }

        public void setU_icon(String u_icon) {
            this.u_icon = u_icon;
        }

        public int getU_type() {
            return u_type;
        }

        public int getU_meet_mode() {
            return u_meet_mode;
        }

        public void setU_meet_mode(int u_meet_mode) {
            this.u_meet_mode = u_meet_mode;
        }

        public int getU_line_meet_mode() {
            return u_line_meet_mode;
        }

        public void setU_line_meet_mode(int u_line_meet_mode) {
            this.u_line_meet_mode = u_line_meet_mode;
        }

        public int getU_auto_mute() {
            return u_auto_mute;
        }

        public void setU_auto_mute(int u_auto_mute) {
            this.u_auto_mute = u_auto_mute;
        }

        public int getU_auto_camera_off() {
            return u_auto_camera_off;
        }

        public void setU_auto_camera_off(int u_auto_camera_off) {
            this.u_auto_camera_off = u_auto_camera_off;
        }

        public int getU_room_notify() {
            return u_room_notify;
        }

        public void setU_room_notify(int u_room_notify) {
            this.u_room_notify = u_room_notify;
        }
    }
}
