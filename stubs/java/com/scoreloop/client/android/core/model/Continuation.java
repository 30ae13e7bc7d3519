/* Stand-in for the Scoreloop client, a game server this project does not rebuild: only the members the game calls. */
package com.scoreloop.client.android.core.model;

public interface Continuation {
    void withValue(Object result, Exception e);
}
