package org.dorradex.Teameeting.tools;

/**
 * Receives PubMeetId and Url together in one callback.
 */
public interface PairResultListener {
	void onResult(String PubMeetId, String Url);
}
