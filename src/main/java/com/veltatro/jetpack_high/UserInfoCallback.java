package com.veltatro.jetpack_high;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.model.GraphUser;

/**
 * Copies the user's name fields and email (null when not granted) into the activity, then reports
 * login success. A null user leaves the activity unchanged.
 */
final class UserInfoCallback implements Request.GraphUserCallback {
    final ActivityHandler handler;

    UserInfoCallback(final ActivityHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void onCompleted(final GraphUser user, final Response response) {
        if (user != null) {
            handler.activity.username = user.getUsername();
            handler.activity.lastName = user.getLastName();
            handler.activity.firstName = user.getFirstName();
            handler.activity.email = (String) user.asMap().get("email");
            handler.activity.processFacebookLoginSuccess();
        }
    }
}
