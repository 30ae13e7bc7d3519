/* Stand-in for the Facebook SDK 3, a sign-in service this project does not rebuild: only the members the game calls. */
package com.facebook;

import com.facebook.model.GraphObject;

import org.json.JSONObject;

import java.util.Collections;

/** Runs its request at once: a POST to me/feed on an open session is kept and answers a new id. */
public class RequestAsyncTask {
    private final Request request;

    public RequestAsyncTask(final Request request) {
        this.request = request;
    }

    /**
     * Keeps any request on an open session, whatever its path or method, since Request drops both.
     */
    public final void execute() {
        final Response response;
        if (request.session == null || !request.session.isOpened()) {
            response = new Response(null, new FacebookRequestError());
        } else {
            Request.feed.add(request.parameters);
            final String id = String.valueOf(Request.feed.size());
            response = new Response(new GraphObject(new JSONObject(Collections.singletonMap("id", id))), null);
        }
        request.callback.onCompleted(response);
    }
}
