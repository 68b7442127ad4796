package com.lantatix.calendar;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
