/*
 * Callbacks to the app for page selection, edit permission, setup results, board destruction and
 * host-added boards.
 */
package org.dorradex.whiteboard.http;

public interface WihteBoardListener {
    void onPageSelect(int posi, String url, int size);
    void onBoardEditable(boolean isOpen);
    void onBoardDestroy();
    void initBoardSuccess();
    void initDorraDexSuccess();
    void initBoardFaild(int error);
    void onHostAddedBoard();
}
