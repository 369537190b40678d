package com.qf365.palmcity00086;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
