package org.dorradex.Teameeting.tools;

/**
 * Receives pubMeetId and fileId together in one callback.
 */
public interface PairResultListener {
	void onResult(String pubMeetId, String fileId);
}
