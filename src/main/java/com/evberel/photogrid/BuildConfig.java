package com.evberel.photogrid;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
