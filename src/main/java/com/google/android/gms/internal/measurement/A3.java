package com.google.android.gms.internal.measurement;

/** The compiled value of the GA app id lookup flag. */
public final class A3 {
    private A3() {
    }

    public static boolean b() {
        return true;
    }
}
