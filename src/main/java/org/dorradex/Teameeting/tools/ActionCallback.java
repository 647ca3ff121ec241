/*
 * Callback pair for a choice the user can either cancel or confirm.
 */
package org.dorradex.Teameeting.tools;

public interface ActionCallback {
    void onCancel();
    void onConfirm();
}
