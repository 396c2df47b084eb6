package com.google.android.gms.internal.measurement;

/** Gives the consent with app id flag values through {@code n.m.a()}. */
public final class i3_2 {
    public static final i3_2 n = new i3_2();
    public final i3_2 m = this;
    private final j3 values = new j3();

    private i3_2() {
    }

    public final j3 a() {
        return values;
    }
}
