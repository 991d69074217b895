package com.aldevan.theme.mix.flat.screen;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
