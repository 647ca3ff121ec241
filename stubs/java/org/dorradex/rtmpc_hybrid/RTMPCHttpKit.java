/*
 * Stand-in for the RTC SDK's HTTP API (not served by any registry): lists the members of the
 * in-process line room as the user data they joined with.
 */
package org.dorradex.rtmpc_hybrid;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

public class RTMPCHttpKit {

    public interface RTMPCHttpCallback {
        void OnRTMPCHttpOK(String result);

        void OnRTMPCHttpFailed(int code);
    }

    /** serverId and roomId are the ones OnRTCMemberNotify gave; the answer is {"UserData": [...]}. */
    public static void getLiveMemberList(Context context, String meetingId, String serverId, String roomId, String page,
                                         final RTMPCHttpCallback callback) {
        List<RTMPCGuestKit> room = RTMPCGuestKit.ROOMS.get(roomId);
        Handler main = new Handler(Looper.getMainLooper());
        if (!RTMPCGuestKit.SERVER_ID.equals(serverId) || room == null) {
            main.post(() -> callback.OnRTMPCHttpFailed(404));
            return;
        }
        JSONArray userData = new JSONArray();
        for (RTMPCGuestKit member : room) {
            userData.put(member.userData);
        }
        final String result;
        try {
            result = new JSONObject().put("UserData", userData).toString();
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
        main.post(() -> callback.OnRTMPCHttpOK(result));
    }
}
