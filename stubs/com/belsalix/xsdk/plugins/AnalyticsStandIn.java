/*
 * Stand-in for the analytics SDK: each call is written to the log with its arguments.
 */
package com.belsalix.xsdk.plugins;

import com.belsalix.xsdk.InterfaceAnalytics;

import java.util.Hashtable;

public class AnalyticsStandIn extends StandInPlugin implements InterfaceAnalytics {
    @Override
    public void startSession(String appKey) {
        log("startSession " + appKey);
    }

    @Override
    public void stopSession() {
        log("stopSession");
    }

    @Override
    public void setSessionContinueMillis(int millis) {
        log("setSessionContinueMillis " + millis);
    }

    @Override
    public void setCaptureUncaughtException(boolean enabled) {
        log("setCaptureUncaughtException " + enabled);
    }

    @Override
    public void logError(String errorId, String message) {
        log("logError " + errorId + " " + message);
    }

    @Override
    public void logEvent(String eventId) {
        log("logEvent " + eventId);
    }

    @Override
    public void logEvent(String eventId, Hashtable<String, String> params) {
        log("logEvent " + eventId + " " + params);
    }

    @Override
    public void logEvent(String eventId, Hashtable<String, String> params, int value) {
        log("logEvent " + eventId + " " + params + " " + value);
    }

    @Override
    public void logTimedEventBegin(String eventId) {
        log("logTimedEventBegin " + eventId);
    }

    @Override
    public void logTimedEventEnd(String eventId) {
        log("logTimedEventEnd " + eventId);
    }
}
