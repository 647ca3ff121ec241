/*
 * Callbacks the server layer uses to report session setup, board changes, edit permission, page
 * switches and destruction; WhiteBoard implements them in its whiteBoardServerListener field.
 */
package org.dorradex.whiteboard.http;

import java.util.List;

public abstract class WhiteBoardServerListener {
    protected abstract void initDorraDexSuccess();
    protected abstract void initDorraDexFaild(int error);
    protected abstract void initBoardSuccess();
    protected abstract void initBoardFaild(int error);
    protected abstract void onAddBoardSuccess(List<String> imageUrl, int curPageNum);
    protected abstract void onEditable(boolean isOpen);
    protected abstract void switchPage(int num ,boolean shouldClean);
    protected abstract void onBoardDestroy();
}
