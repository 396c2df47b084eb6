package com.google.android.gms.internal.measurement;

/** Gives the rollout cleanup flag values through {@code n.m.a()}. */
public final class f3_2 {
    public static final f3_2 n = new f3_2();
    public final f3_2 m = this;
    private final g3_2 values = new g3_2();

    private f3_2() {
    }

    public final g3_2 a() {
        return values;
    }
}
