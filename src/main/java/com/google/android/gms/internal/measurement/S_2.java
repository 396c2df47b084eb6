package com.google.android.gms.internal.measurement;

import android.os.Bundle;

/** The init parameters that measurement starts with; {@code s} holds ad_storage and analytics_storage. */
public final class S_2 {
    public final Bundle s;

    public S_2(Bundle s) {
        this.s = s;
    }
}
