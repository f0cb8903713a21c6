package com.belbeno.mobile.itu;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
