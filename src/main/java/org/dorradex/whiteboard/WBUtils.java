package org.dorradex.whiteboard;

import org.dorradex.whiteboard.http.WhiteboardConfig;

public class WBUtils {

    private static int count = 0;

    /**
     * A stroke id such as "appid_Ua1b2c3d4e5f6_1700000000000_3". It carries the USERID the server
     * gave this connection, so PaintView can find this user's strokes among the server's.
     */
    public static synchronized String getPaintId(String dorraDexId) {
        count++;
        return dorraDexId + "_" + WhiteboardConfig.USERID + "_" + System.currentTimeMillis() + "_" + count;
    }
}
