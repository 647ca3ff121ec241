package org.dorradex.whiteboard.http;

import android.util.Log;

import com.google.gson.Gson;

import io.socket.b.a_2;
import io.socket.client.b;
import io.socket.client.d;

import java.net.URISyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseSocket {
    public static Gson gson;
    private static final String SERVER_URL="http://board.example:2662";
    protected d socket ;

    public a_2.a_3 connect=new a_2.a_3() {
        @Override
        public void call(Object... args) {
            Log.d("WhiteBoard","连接成功");
            initDorraDex();
        }
    };
    public a_2.a_3 disconnect=new a_2.a_3() {
        @Override
        public void call(Object... args) {
            Log.d("WhiteBoard","连接断开");
        }
    };
    public a_2.a_3 reconnect_attempt=new a_2.a_3() {
        @Override
        public void call(Object... args) {
            Log.d("WhiteBoard","尝试重新连接...");
        }
    };

    public a_2.a_3 reconnect=new a_2.a_3() {
        @Override
        public void call(Object... args) {
            Log.d("WhiteBoard","重新连接...");
        }
    };

    public a_2.a_3 connect_timeout=new a_2.a_3() {
        @Override
        public void call(Object... args) {
            Log.d("WhiteBoard","连接超时");
        }
    };

    public a_2.a_3 connect_error=new a_2.a_3() {
        @Override
        public void call(Object... args) {
            Log.d("WhiteBoard","连接失败");
        }
    };

    public BaseSocket() throws URISyntaxException {
        gson = new Gson();
        socket = b.a(SERVER_URL);
        socket.a("connect",connect);
        socket.a("disconnect",disconnect);
        socket.a("connect_error",connect_error);
        socket.a("connect_timeout",connect_timeout);
        socket.a("reconnect",reconnect);
        socket.a("reconnect_attempt",reconnect_attempt);
    }

    public void initDorraDex(){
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
        socket.a("init_dorradex",jsonObject.toString());
    }
}
