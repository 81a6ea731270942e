/*
 * Offers crash-reporting entry points whose bodies are empty, so initSDK and both postException
 * overloads, whether extras come as a map or a string, return without doing anything.
 */
package com.sdk;

import android.content.Context;

import java.util.Map;

public class BuglyAgent {
    public static void initSDK (Context context, String appId) {
    }

    public static void postException(int category, String errorType, String errorMessage, String stackTrace, Map<String, String> extraInfo) {
    }

    public static void postException(int category, String errorType, String errorMessage, String stackTrace, String extraInfo) {
    }
}
