package com.norvavo.sg.qike;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
