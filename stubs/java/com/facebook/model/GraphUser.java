/* Stand-in for the Facebook SDK 3, a sign-in service this project does not rebuild: only the members the game calls. */
package com.facebook.model;

import org.json.JSONObject;

public class GraphUser extends GraphObject {
    public GraphUser(final JSONObject inner) {
        super(inner);
    }

    /**
     * Missing fields give an empty string here, not the SDK's null.
     */
    public final String getUsername() {
        return getInnerJSONObject().optString("username");
    }

    public final String getFirstName() {
        return getInnerJSONObject().optString("first_name");
    }

    public final String getLastName() {
        return getInnerJSONObject().optString("last_name");
    }
}
