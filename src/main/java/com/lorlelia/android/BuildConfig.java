package com.lorlelia.android;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
