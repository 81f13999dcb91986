package com.garrenia.activity;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
