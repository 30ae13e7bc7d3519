/*
 * Continuation used by case 53 that opens the profile screen when the result is true. Unlike the
 * leaderboard path, it does not call loginToFacebook.
 */
package com.veltatro.jetpack_high;

import android.content.Intent;
import android.util.Log;

import com.scoreloop.client.android.core.model.Continuation;
import com.scoreloop.client.android.ui.ProfileScreenActivity;

final class ProfileContinuation implements Continuation {
    final ActivityHandler handler;

    ProfileContinuation(final ActivityHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void withValue(final Object result, final Exception e) {
        final Boolean r = (Boolean) result;
        // A null result, false or an exception opens nothing.
        if ((r != null) && r) {
            Log.d(cMyActivity.logTag, "ok profil");
            final Intent i = new Intent(handler.activity, ProfileScreenActivity.class);
            handler.activity.startActivity(i);
        }        
    }
}
