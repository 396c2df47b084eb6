/*
 * Stores the consent Bundle as given rather than a copy, so the caller's later edits show through.
 */
package com.google.android.gms.internal.measurement;

import android.os.Bundle;

/** The init parameters that measurement starts with; {@code consent} holds ad_storage and analytics_storage. */
public final class InitParams {
    public final Bundle consent;

    public InitParams(Bundle consent) {
        this.consent = consent;
    }
}
