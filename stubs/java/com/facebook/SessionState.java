/* Stand-in for the Facebook SDK 3, a sign-in service this project does not rebuild: only the members the game calls. */
package com.facebook;

/**
 * Lacks the SDK's opening and login-failed states.
 */
public enum SessionState {
    CREATED, OPENED, OPENED_TOKEN_UPDATED, CLOSED;

    public final boolean isOpened() {
        return this == OPENED || this == OPENED_TOKEN_UPDATED;
    }

    public final boolean isClosed() {
        return this == CLOSED;
    }
}
