package com.google.android.gms.internal.measurement;

/** The consent with app id flag values. */
public final class j3 {
}
