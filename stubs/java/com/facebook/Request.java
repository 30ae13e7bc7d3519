/* Stand-in for the Facebook SDK 3, a sign-in service this project does not rebuild: only the members the game calls. */
package com.facebook;

import android.os.Bundle;

import com.facebook.model.GraphUser;

import java.util.ArrayList;
import java.util.List;

public class Request {
    /** The user the "me" request answers with; none gives a null user. */
    public static GraphUser me;
    /** The parameters of each post to me/feed, oldest first. */
    public static final List<Bundle> feed = new ArrayList<Bundle>();

    final Session session;
    final Bundle parameters;
    final Callback callback;

    public Request(final Session session, final String graphPath, final Bundle parameters,
                   final HttpMethod httpMethod, final Callback callback) {
        this.session = session;
        this.parameters = parameters;
        this.callback = callback;
    }

    /**
     * Calls back at once and returns nothing; the SDK sends the request in the background and
     * returns its task.
     */
    public static void executeMeRequestAsync(final Session session, final GraphUserCallback callback) {
        callback.onCompleted(me, new Response(me, null));
    }

    public interface Callback {
        void onCompleted(Response response);
    }

    public interface GraphUserCallback {
        void onCompleted(GraphUser user, Response response);
    }
}
