/*
 * Keeps the logged-in user's settings in the UserBean stored under Constans.USER_INFO. Each setter
 * loads that object, changes one field of its userinfo and writes the whole object back.
 * getUserInfo instead returns null when the read fails.
 */
package org.dorradex.Teameeting.tools;

import org.dorradex.Teameeting.bean.Constans;
import org.dorradex.Teameeting.bean.UserBean;

public class UserInfoManager {
    static UserInfoManager instance;
    /**
     * Double-checked locking creates one shared instance; the inner null check stops two threads
     * that both passed the outer check from each creating one.
     */
    public static UserInfoManager getInstance(){
        if(instance==null){
            synchronized(UserInfoManager.class){
                if(instance==null){
                    instance=new UserInfoManager();
                }
            }
        }
        return instance;
    }

    public void setAutoMute(int isOpen){
        // The stored object is cast and used directly, so these setters need a stored user;
        // ErrorCodeReceiver stores null when it logs the user out.
        UserBean user= (UserBean) PreferenceStore.getObject(Constans.USER_INFO);
        user.getUserinfo().setU_auto_mute(isOpen);
        PreferenceStore.putObject(Constans.USER_INFO,user);
    }
    public void setNickname(String nickname){
        UserBean user= (UserBean) PreferenceStore.getObject(Constans.USER_INFO);
        user.getUserinfo().setU_nickname(nickname);
        PreferenceStore.putObject(Constans.USER_INFO,user);
    }
    public UserBean getUserInfo(){
        UserBean user= null;
        // Any exception from reading or casting is swallowed, and null is returned.
        try{
            user= (UserBean) PreferenceStore.getObject(Constans.USER_INFO);

        }catch (Exception e){

        }
        return user;
    }
    public void setAutoCameraOff(int isOpen){
        UserBean user= (UserBean) PreferenceStore.getObject(Constans.USER_INFO);
        user.getUserinfo().setU_auto_camera_off(isOpen);
        PreferenceStore.putObject(Constans.USER_INFO,user);
    }
    public void setCellphone(String phone){
        UserBean user= (UserBean) PreferenceStore.getObject(Constans.USER_INFO);
        user.getUserinfo().setU_cellphone(phone);
        PreferenceStore.putObject(Constans.USER_INFO,user);
    }

    public void setRoomNotify(int roomNotify){
        UserBean user= (UserBean) PreferenceStore.getObject(Constans.USER_INFO);
        user.getUserinfo().setU_room_notify(roomNotify);
        PreferenceStore.putObject(Constans.USER_INFO,user);
    }

    public void setEmail(String email){
        UserBean user= (UserBean) PreferenceStore.getObject(Constans.USER_INFO);
        user.getUserinfo().setU_email(email);
        PreferenceStore.putObject(Constans.USER_INFO,user);
    }

    public void setLineMeetMode(int lineMeetMode){
        UserBean user= (UserBean) PreferenceStore.getObject(Constans.USER_INFO);
        user.getUserinfo().setU_line_meet_mode(lineMeetMode);
        PreferenceStore.putObject(Constans.USER_INFO,user);
    }
    public void setIcon(String icon){
        UserBean user= (UserBean) PreferenceStore.getObject(Constans.USER_INFO);
        user.getUserinfo().setU_icon(icon);
        PreferenceStore.putObject(Constans.USER_INFO,user);
    }
    public void setMeetMode(int meetMode){
        UserBean user= (UserBean) PreferenceStore.getObject(Constans.USER_INFO);
        user.getUserinfo().setU_meet_mode(meetMode);
        PreferenceStore.putObject(Constans.USER_INFO,user);
    }

}
