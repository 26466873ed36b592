package com.bridano.sdkandroid.core;

/** {@link SdkLog} under the name the player worker uses. */
public class Diagnostics extends SdkLog {
    public enum LogLevel { LOG_DEV, LOG_ERROR }
}
