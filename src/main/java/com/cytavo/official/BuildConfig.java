package com.cytavo.official;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
