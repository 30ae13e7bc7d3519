/*
 * Continuation used by case 50. A true result calls loginToFacebook and opens the leaderboard
 * screen in mode 0.
 */
package com.veltatro.jetpack_high;

import android.content.Intent;
import android.util.Log;

import com.scoreloop.client.android.core.model.Continuation;
import com.scoreloop.client.android.ui.LeaderboardsScreenActivity;

final class LeaderboardContinuation implements Continuation {
    final ActivityHandler handler;

    LeaderboardContinuation(final ActivityHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void withValue(final Object result, final Exception e) {
        // Any result that is not a Boolean fails with ClassCastException. A null result, false or
        // an exception opens nothing.
        final Boolean r = (Boolean) result;

        if ((r != null) && r) {
            handler.activity.loginToFacebook();
            Log.d(cMyActivity.logTag, "ok leaderboard");
            final Intent i = new Intent(handler.activity, LeaderboardsScreenActivity.class);
            i.putExtra("mode", 0);
            handler.activity.startActivity(i);
        }
    }
}
