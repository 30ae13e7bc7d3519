/*
 * Facebook session callback. It tells native code about the connection whenever the session is
 * open, and after a publish reauthorization it calls onPublishReauthorized and then
 * publishFacebookScore.
 */
package com.veltatro.jetpack_high;

import com.veltatro.chaosengine.cJNILib;
import com.facebook.Session;
import com.facebook.SessionState;

final class SessionStatusCallback implements Session.StatusCallback {
    final cMyActivity activity;

    SessionStatusCallback(final cMyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void call(final Session session, final SessionState state, final Exception exception) {
            if(session.isOpened())
            {
                // Runs on every callback with an open session, so native code can be told more
                // than once.
                cJNILib.nativeFacebookConnectSuccess(true);
            }
            if (state.isOpened()) {
                // Grants from reauthorizeForPublish arrive as OPENED_TOKEN_UPDATED, and
                // pendingPublishReauth keeps other token updates from publishing.
                if (activity.pendingPublishReauth && state.equals(SessionState.OPENED_TOKEN_UPDATED)) {
                    activity.onPublishReauthorized();
                    activity.publishFacebookScore();
                }
            } else if (state.isClosed()) {
            }
    }
}
