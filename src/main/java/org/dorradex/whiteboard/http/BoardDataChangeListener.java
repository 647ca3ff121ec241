/*
 * Callbacks reporting whiteboard undo results, page clears and server changes.
 */
package org.dorradex.whiteboard.http;

public interface BoardDataChangeListener {
    void onUndoSuccess(int page,String lineId);
    void onBoardClean(int page);
    void onUndoFaild();
    void onServerChange();
}
