package com.daltaria.ecivis;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
