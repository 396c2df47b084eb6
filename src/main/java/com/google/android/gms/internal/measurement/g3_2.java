package com.google.android.gms.internal.measurement;

/** The rollout cleanup flag values. */
public final class g3_2 {
}
