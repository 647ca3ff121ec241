/*
 * Process-wide settings shared by the whiteboard classes through one lazily created instance. It
 * holds the account credentials, room and user identity, the init and host flags, the current
 * 1-based board number, and local pen settings and surface size. WhiteBoard reads the init flag
 * before joining a room and writes the board number on every page change. Most fields are
 * package-private, so classes in this package can also access them directly.
 */
package org.dorradex.whiteboard.http;

import android.graphics.Color;
import android.text.TextUtils;

public class WhiteboardConfig {
    /**
     * Static, so it is shared across the process rather than held by the instance; setRoomInfo
     * writes it.
     */
    public static String USERID = "";
    /**
     * These four credentials are filled by initDorraDexInfo and checked together by
     * DorraDexInfoNotFull.
     */
    String dorradex_developerid = "";
    String dorradex_appid = "";
    String dorradex_appkey = "";
    String dorradex_apptoken = "";
    String dorraDexId = "";
    /**
     * Starts at 1 and is kept 1-based to match page numbers shown to users.
     */
    int boardNum = 1;
    String board_seqid = "";
    /**
     * Gate checked by WhiteBoard.initWhiteBoard and initWhiteBoardWithPic; until it is true, both
     * return without acting.
     */
    protected boolean isInitSuccess = false;
    boolean isLogin = true;
    /**
     * Defaults to true until WhiteBoard sets it from the caller's argument.
     */
    boolean isHost = true;
    boolean boardEnable = true;
    /**
     * Colour string for pages with no background URL; it must be in a form Color.parseColor
     * accepts.
     */
    String singleBoardBg = "#000000";
    int drawType = 0;//0,画点；1，箭头;2,画线;3，方框，4圆形
    String drawColor = "#000000";
    float lineWidth = 10;
    int surfaceBackgroundColor = Color.BLACK;
    int surfaceWidth;
    int surfaceHeight;


    /**
     * Names for the drawType codes 0 to 4.
     */
    public static final class Shape {
        public static final int Point = 0;
        public static final int JianTou = 1;
        public static final int Line = 2;
        public static final int Rect = 3;
        public static final int Circle = 4;


    }

    static WhiteboardConfig instance;
    /**
     * Double-checked creation, so concurrent first calls still share a single instance.
     */
    public static WhiteboardConfig getInstance() {
        if (instance == null) {
            synchronized (WhiteboardConfig.class) {
                if (instance == null) {
                    instance = new WhiteboardConfig();
                }
            }
        }
        return instance;
    }
    private WhiteboardConfig(){

    }

    protected boolean DorraDexInfoNotFull(){
        // True if any of the four credentials is null or empty.
        if (TextUtils.isEmpty(dorradex_apptoken) || TextUtils.isEmpty(dorradex_appkey) || TextUtils.isEmpty(dorradex_appid) || TextUtils.isEmpty(dorradex_developerid)){
            return true;
        }
        return false;
    }
    protected String getDorradex_developerid() {
        return dorradex_developerid;
    }
    protected String getDorradex_appid() {
        return dorradex_appid;
    }
    protected String getDorradex_appkey() {
        return dorradex_appkey;
    }
    protected String getDorradex_apptoken() {
        return dorradex_apptoken;
    }
    protected boolean isInitSuccess(){
        return isInitSuccess;
    }
    protected void setInitSuccess(boolean success){
        isInitSuccess = success;
    }
    protected void setBoardNum(int pageNum){
        boardNum = pageNum;
    }
    protected void setDorraDexId(String dorraDexId) {
        this.dorraDexId = dorraDexId;
    }
    /**
     * Sets room identity and the process-wide USERID in one call.
     */
    protected void setRoomInfo(String board_seqid,String dorraDexId,String USERID){
        this.dorraDexId = dorraDexId;
        this.board_seqid = board_seqid;
        WhiteboardConfig.USERID = USERID;
    }

    //配置信息
    public void initDorraDexInfo(String developerid, String appid, String appkey, String apptoken){
        this.dorradex_developerid = developerid;
        this.dorradex_appid = appid;
        this.dorradex_appkey = appkey;
        this.dorradex_apptoken = apptoken;
    }

    //设置画板用户编辑权限
    public void setBoardEditable(boolean isEditable){
        boardEnable = isEditable;
    }
    //获取画板用户编辑权限
    public boolean isBoardEnable(){
        return boardEnable;
    }
    //设置本地画笔形状0,画点；1，箭头;2,画线;3，方框，4圆形
    public void setDrawType(int type){
        // No range check, so values outside 0 to 4 are stored as given.
        drawType = type;
    }
    //设置本地画笔颜色
    public void setDrawColor(String color) {
        drawColor = color;
    }
    public String getDrawColor() {
        return drawColor;
    }
    public int getDrawType() {
        return drawType;
    }
    public int getBoardNum() {
        return boardNum;
    }
    public boolean isLogin() {
        return isLogin;
    }
    public void setLogin(boolean login) {
        isLogin = login;
    }
    public String getBoard_seqid() {
        return board_seqid;
    }
    public void setBoard_seqid(String board_seqid) {
        this.board_seqid = board_seqid;
    }
    public float getLineWidth() {
        return lineWidth;
    }
    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }
    public String getDorraDexId() {
        return dorraDexId;
    }

    public boolean isHost() {
        return isHost;
    }

    public void setHost(boolean host) {
        isHost = host;
    }

    public int getSurfaceBackgroundColor() {
        return surfaceBackgroundColor;
    }

    public void setSurfaceBackgroundColor(int surfaceBackgroundColor) {
        this.surfaceBackgroundColor = surfaceBackgroundColor;
    }

    public String getSingleBoardBg() {
        return singleBoardBg;
    }

    public void setSingleBoardBg(String singleBoardBg) {
        this.singleBoardBg = singleBoardBg;
    }

    public int getSurfaceWidth() {
        return surfaceWidth;
    }

    public void setSurfaceWidth(int surfaceWidth) {
        this.surfaceWidth = surfaceWidth;
    }

    public int getSurfaceHeight() {
        return surfaceHeight;
    }

    public void setSurfaceHeight(int surfaceHeight) {
        this.surfaceHeight = surfaceHeight;
    }
}
