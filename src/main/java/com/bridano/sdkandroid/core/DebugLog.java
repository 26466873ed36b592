package com.bridano.sdkandroid.core;

/** {@link SdkLog} under the name the end card uses. */
public class DebugLog extends SdkLog {
    public enum LogLevel { LOG_DEV, LOG_ERROR }
}
