package com.cydetro.jiwen.http.result;

/**
 * Answer of sendMsg. The code is sent by SMS, so nothing comes back that the app reads.
 */
public class SmsResult {
}
