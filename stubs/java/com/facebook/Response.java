/* Stand-in for the Facebook SDK 3, a sign-in service this project does not rebuild: only the members the game calls. */
package com.facebook;

import com.facebook.model.GraphObject;

public final class Response {
    private final GraphObject graphObject;
    private final FacebookRequestError error;

    Response(final GraphObject graphObject, final FacebookRequestError error) {
        this.graphObject = graphObject;
        this.error = error;
    }

    public final GraphObject getGraphObject() {
        return graphObject;
    }

    public final FacebookRequestError getError() {
        return error;
    }
}
