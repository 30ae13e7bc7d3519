/*
 * Checks the Facebook path from cJNILib's calls to the native notifications. Before each test the
 * active session and Request.me are reset and a login is run, so every test starts from a fresh
 * open session. Request.me sets the user the details request receives, and Request.feed records
 * the stories posted. Notifications that travel through GameRenderer's flags appear only after
 * frame().
 */
package com.veltatro.jetpack_high;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.facebook.Request;
import com.facebook.Session;
import com.facebook.model.GraphUser;
import com.veltatro.chaosengine.cJNILib;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class FacebookTest extends GameTest {
    @Before
    public void loggedIn() {
        // Clearing the static session keeps one test's login or logout from carrying into the
        // next.
        Session.setActiveSession(null);
        Request.me = null;
        start();
        cJNILib.facebookLogin();
        idle();
    }

    @Test
    public void loginOpensSessionAndLogoutClosesIt() {
        assertEquals(Arrays.asList("nativeFacebookConnectSuccess(true)"), engine());
        assertTrue(cJNILib.facebookIsOpen());
        cJNILib.facebookLogout();
        assertFalse(cJNILib.facebookIsOpen());
    }

    @Test
    public void userDetailsReachEngine() throws Exception {
        engine();
        cJNILib.facebookRetrieveUserDetails();
        frame();
        // With no user returned, the details request produces no notification.
        assertEquals(Collections.emptyList(), engine());

        Request.me = new GraphUser(new JSONObject("{\"username\":\"zoe\",\"first_name\":\"Zoe\","
                + "\"last_name\":\"Dupont\",\"email\":\"zoe@example.org\"}"));
        cJNILib.facebookRetrieveUserDetails();
        frame();
        assertEquals(Arrays.asList("nativeFacebookRetrieveUserInfosSuccess(true)"), engine());
        final JSONObject details = new JSONObject(cJNILib.facebookGetUserDetails());
        assertEquals("zoe Zoe Dupont zoe@example.org", details.getString("username") + " "
                + details.getString("first_name") + " " + details.getString("last_name") + " "
                + details.getString("email"));

        Request.me = new GraphUser(new JSONObject("{\"username\":\"max\"}")); // no email granted
        cJNILib.facebookRetrieveUserDetails();
        frame();
        assertEquals(Arrays.asList("nativeFacebookRetrieveUserInfosSuccess(true)"), engine());
        // A user without an email yields details with no email key, since null fields are left
        // out.
        assertFalse(new JSONObject(cJNILib.facebookGetUserDetails()).has("email"));
    }

    @Test
    public void storyIsPublishedAfterReauthorisationAndFailedPostIsReported() {
        engine();
        cJNILib.facebookPublishStory("High score", "icon.png");
        // The new session lacks the publish permission, so publishing first asks for
        // reauthorisation.
        assertTrue(activity.pendingPublishReauth);
        frame();
        assertFalse(activity.pendingPublishReauth);
        assertEquals("High score", Request.feed.get(Request.feed.size() - 1).getString("name"));
        // The engine hears a second connect success, then the publish result.
        assertEquals(Arrays.asList("nativeFacebookConnectSuccess(true)", "nativeNotifyFacebookPublishState(true)"),
                engine());

        cJNILib.facebookPublishStory("Again", "icon.png");
        cJNILib.facebookLogout();
        frame();
        // Logging out before the post runs makes it fail, which reaches the engine as false.
        assertEquals(Arrays.asList("nativeNotifyFacebookPublishState(false)"), engine());
    }
}
