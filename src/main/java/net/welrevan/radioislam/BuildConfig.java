package net.welrevan.radioislam;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
