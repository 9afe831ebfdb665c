/*
 * Lifecycle signal that RxHelper.handleResult waits for to end a stream.
 */
package com.cydetro.jiwen.http.common;

public enum ActivityLifeCycleEvent {
    DESTROY
}
