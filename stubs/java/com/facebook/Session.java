/* Stand-in for the Facebook SDK 3, a sign-in service this project does not rebuild: only the members the game calls. */
package com.facebook;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/** Opens at once, with no login screen, and tells its status callback of each change. */
public class Session {
    private static Session activeSession;

    private final List<String> permissions = new ArrayList<String>();
    private SessionState state = SessionState.CREATED;
    private StatusCallback callback;

    public Session(final Context context) {
    }

    public static Session getActiveSession() {
        return activeSession;
    }

    public static void setActiveSession(final Session session) {
        activeSession = session;
    }

    /**
     * allowLoginUI is ignored, though in the SDK false keeps the login screen from showing.
     */
    public static Session openActiveSession(final Activity activity, final boolean allowLoginUI,
                                            final StatusCallback callback) {
        final Session session = new Session(activity);
        setActiveSession(session);
        session.callback = callback;
        session.setState(SessionState.OPENED);
        return session;
    }

    public final void openForRead(final OpenRequest request) {
        permissions.addAll(request.permissions);
        callback = request.callback;
        setState(SessionState.OPENED);
    }

    /**
     * Grants the permissions at once, whereas the SDK shows a login screen and reports the result
     * later.
     */
    public final void reauthorizeForPublish(final ReauthorizeRequest request) {
        permissions.addAll(request.permissions);
        setState(SessionState.OPENED_TOKEN_UPDATED);
    }

    /**
     * Calls no status callback, unlike the SDK, which reports CLOSED to it.
     */
    public final void closeAndClearTokenInformation() {
        permissions.clear();
        state = SessionState.CLOSED;
    }

    public final boolean isOpened() {
        return state.isOpened();
    }

    public final boolean isClosed() {
        return state.isClosed();
    }

    public final List<String> getPermissions() {
        return permissions;
    }

    private void setState(final SessionState newState) {
        state = newState;
        callback.call(this, newState, null);
    }

    public interface StatusCallback {
        void call(Session session, SessionState state, Exception exception);
    }

    public static final class OpenRequest {
        private List<String> permissions;
        private StatusCallback callback;

        public OpenRequest(final Activity activity) {
        }

        public final OpenRequest setPermissions(final List<String> permissions) {
            this.permissions = permissions;
            return this;
        }

        public final OpenRequest setCallback(final StatusCallback callback) {
            this.callback = callback;
            return this;
        }
    }

    public static final class ReauthorizeRequest {
        private final List<String> permissions;

        public ReauthorizeRequest(final Activity activity, final List<String> permissions) {
            this.permissions = permissions;
        }

        public final ReauthorizeRequest setRequestCode(final int requestCode) {
            return this;
        }

        public final ReauthorizeRequest setLoginBehavior(final SessionLoginBehavior loginBehavior) {
            return this;
        }
    }
}
