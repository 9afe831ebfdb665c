/*
 * One-method callback for reacting when a progress display is cancelled.
 */
package com.cydetro.jiwen.http.common;

public interface ProgressCancelListener {
    void onCancelProgress();
}
