/*
 * Plugin SDK replacement: receives each result that a plugin reports.
 */
package com.belsalix.xsdk;

public interface ActionCallback {
    void onActionResult(Object source, int result, String message);
}
