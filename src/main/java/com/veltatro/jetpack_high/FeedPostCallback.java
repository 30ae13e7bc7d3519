/*
 * Handles the reply to the me/feed POST from case 22. It calls onFacebookPublishCompleted and
 * stores facebookPublishSuccess, which is true exactly when the response has no error.
 */
package com.veltatro.jetpack_high;

import android.util.Log;

import com.facebook.FacebookRequestError;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.model.GraphObject;

import org.json.JSONException;
import org.json.JSONObject;

final class FeedPostCallback implements Request.Callback {
    final ActivityHandler handler;

    FeedPostCallback(final ActivityHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void onCompleted(final Response response) {
        // a failed request carries no graph object
        final GraphObject graphObject = response.getGraphObject();
        if (graphObject != null) {
            final JSONObject graphResponse = graphObject.getInnerJSONObject();
            try {
                // The value is read only to check that id is present, and a missing id raises a
                // JSONException that is only logged.
                graphResponse.getString("id");
            } catch (final JSONException e) {
                Log.i(cMyActivity.logTag, "JSON error " + e.getMessage());
            }
        }
        final FacebookRequestError error = response.getError();
        // The outcome rests on getError alone, not on the id check above.
        if (error != null) {
            handler.activity.onFacebookPublishCompleted();
            handler.activity.facebookPublishSuccess = false;
        } else {
            handler.activity.onFacebookPublishCompleted();
            handler.activity.facebookPublishSuccess = true;
        }
    }
}
