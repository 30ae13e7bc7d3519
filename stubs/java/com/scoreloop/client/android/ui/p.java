/* Stand-in for the Scoreloop client, a game server this project does not rebuild: only the members the game calls. */
package com.scoreloop.client.android.ui;

import android.app.Activity;

import com.scoreloop.client.android.core.model.Continuation;

/** The client: its terms of service, and the scores submitted to it. */
public final class p {
    private static final p instance = new p();

    private boolean termsAccepted;
    /** The last score submitted. */
    public Double score;

    public static p b() {
        return instance;
    }

    /** Whether the terms of service still have to be accepted. */
    public final boolean a() {
        return !termsAccepted;
    }

    /** Shows the terms, which the player accepts at once. */
    public final void a(final Activity activity, final Continuation continuation) {
        termsAccepted = true;
        continuation.withValue(Boolean.TRUE, null);
    }

    public final void a(final Double score, final Integer mode) {
        this.score = score;
    }
}
