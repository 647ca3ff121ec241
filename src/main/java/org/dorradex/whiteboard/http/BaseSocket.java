/*
 * Creates a Socket.IO client for a fixed server URL and logs connection lifecycle events. After a
 * successful connect it sends the developer credentials held by WhiteboardConfig as an
 * init_dorradex message. The constructor only creates the socket and registers the listeners; it
 * does not connect, so code holding the socket must call connect on it. The static Gson field is
 * replaced by every construction.
 */
package org.dorradex.whiteboard.http;

import android.util.Log;

import com.google.gson.Gson;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.net.URISyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseSocket {
    public static Gson gson;
    private static final String SERVER_URL="https://board.example:2662";
    protected Socket socket ;

    /**
     * Fires on every connect event, so the init message is sent each time the socket connects.
     */
    public Emitter.Listener connect=new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            Log.d("WhiteBoard","连接成功");
            initDorraDex();
        }
    };
    public Emitter.Listener disconnect=new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            Log.d("WhiteBoard","连接断开");
        }
    };
    public Emitter.Listener reconnect_attempt=new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            Log.d("WhiteBoard","尝试重新连接...");
        }
    };

    public Emitter.Listener reconnect=new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            Log.d("WhiteBoard","重新连接...");
        }
    };

    public Emitter.Listener connect_timeout=new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            Log.d("WhiteBoard","连接超时");
        }
    };

    public Emitter.Listener connect_error=new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            Log.d("WhiteBoard","连接失败");
        }
    };

    public BaseSocket() throws URISyntaxException {
        gson = new Gson();
        // IO.socket throws URISyntaxException for a malformed URL, which the constructor passes on
        // to its caller.
        socket = IO.socket(SERVER_URL);
        socket.on("connect",connect);
        socket.on("disconnect",disconnect);
        socket.on("connect_error",connect_error);
        socket.on("connect_timeout",connect_timeout);
        socket.on("reconnect",reconnect);
        socket.on("reconnect_attempt",reconnect_attempt);
    }

    public void initDorraDex(){
        // Missing configuration throws inside the listener callback, so nothing is emitted.
        if(WhiteboardConfig.getInstance().DorraDexInfoNotFull()){
            throw new IllegalArgumentException("画板未配置AnyRTC信息！");
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("dorradex_developerid",WhiteboardConfig.getInstance().getDorradex_developerid());
            jsonObject.put("dorradex_appid",WhiteboardConfig.getInstance().getDorradex_appid());
            jsonObject.put("dorradex_appkey",WhiteboardConfig.getInstance().getDorradex_appkey());
            jsonObject.put("dorradex_apptoken",WhiteboardConfig.getInstance().getDorradex_apptoken());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The payload is sent as a JSON string rather than as a JSONObject.
        socket.emit("init_dorradex",jsonObject.toString());
    }
}
