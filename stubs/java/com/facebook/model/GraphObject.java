/* Stand-in for the Facebook SDK 3, a sign-in service this project does not rebuild: only the members the game calls. */
package com.facebook.model;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * A class here; in the SDK an interface made through GraphObject.Factory.
 */
public class GraphObject {
    private final JSONObject inner;

    public GraphObject(final JSONObject inner) {
        this.inner = inner;
    }

    public final JSONObject getInnerJSONObject() {
        return inner;
    }

    public final Map<String, Object> asMap() {
        final Map<String, Object> map = new HashMap<String, Object>();
        for (final Iterator<String> keys = inner.keys(); keys.hasNext(); ) {
            final String key = keys.next();
            map.put(key, inner.opt(key));
        }
        return map;
    }
}
