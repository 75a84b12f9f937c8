/*
 * Callbacks from IncomingCallAnswerBar: drag start and stop, each progress change, and the final
 * reject or accept.
 */
package com.app.ui.voice;

public interface AnswerBarListener {
	void onTrackingStarted();
    void onTrackingStopped();
    void onProgressChanged(int progress, boolean pastRightThreshold, boolean showHint);
    void onReject();
    void onAccept();
}
