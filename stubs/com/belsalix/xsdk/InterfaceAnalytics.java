/*
 * Plugin SDK replacement: an analytics plugin.
 */
package com.belsalix.xsdk;

import java.util.Hashtable;

public interface InterfaceAnalytics extends InterfacePlugin {
    void startSession(String appKey);

    void stopSession();

    void setSessionContinueMillis(int millis);

    void setCaptureUncaughtException(boolean enabled);

    void logError(String errorId, String message);

    void logEvent(String eventId);

    void logEvent(String eventId, Hashtable<String, String> params);

    void logEvent(String eventId, Hashtable<String, String> params, int value);

    void logTimedEventBegin(String eventId);

    void logTimedEventEnd(String eventId);
}
