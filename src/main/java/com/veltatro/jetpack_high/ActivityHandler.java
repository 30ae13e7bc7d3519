/*
 * Turns each message posted to it into UI-thread work on the cMyActivity it holds. The work covers
 * placing or removing the ad view, showing toasts, opening a Facebook session, posting to the
 * feed, fetching the user, asking for publish rights, starting an HttpPostTask, showing or hiding
 * a loader image, and Scoreloop screens and scores. The callbacks built here get this handler and
 * reach the activity through its activity field, so replies come back to the same activity.
 */
package com.veltatro.jetpack_high;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.RequestAsyncTask;
import com.facebook.Session;
import com.facebook.SessionLoginBehavior;
import com.google.ads.AdRequest;
import com.scoreloop.client.android.core.model.Continuation;
import com.scoreloop.client.android.ui.LeaderboardsScreenActivity;
import com.scoreloop.client.android.ui.ProfileScreenActivity;
import com.scoreloop.client.android.ui.p;

import java.util.Arrays;

// Handles requests posted to the activity's thread: ads, toasts, Facebook, HTTP posts and Scoreloop.
final class ActivityHandler extends Handler {
    /**
     * Read by FeedPostCallback, UserInfoCallback and both continuations as handler.activity.
     */
    final cMyActivity activity;

    ActivityHandler(cMyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(final Message msg) {

        // Codes without a case are ignored. msg.arg1 is the ad position for 0, the toast duration
        // for 10 and the score for 51, while msg.getData() carries the text or parameters for 10,
        // 22 and 30.
        switch (msg.what) {
            case 0:
                activity.adsEnabled = true;
                // The ad is requested only while adRequested is false, and onAdRequested is called
                // right after the request is sent.
                if (activity.adsEnabled && !activity.adRequested) {
                    final AdRequest request = new AdRequest();
                    request.a(AdRequest.a);
                    request.a("YOUR_TEST_DEVICE_ID");
                    activity.adView.a(request);
                    activity.onAdRequested();
                }

                // The view is detached first because addView throws IllegalStateException for a
                // child that already has a parent, and re-adding lets the new layout params apply.
                activity.rootLayout.removeView(activity.adView);
                activity.adView.setVisibility(View.VISIBLE);
                final RelativeLayout.LayoutParams adViewParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                adViewParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                // arg1 picks the vertical edge: 0 adds ALIGN_PARENT_TOP, 2 adds
                // ALIGN_PARENT_BOTTOM, and any other value keeps only the centring rule.
                if (msg.arg1 == 0) {
                    adViewParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                } else if (msg.arg1 == 2) {
                    adViewParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                }
                activity.rootLayout.addView(activity.adView, adViewParams);
                break;
            // Hides and detaches the ad view, and case 0 attaches it again.
            case 4:
                activity.adsEnabled = false;
                activity.adView.setVisibility(View.INVISIBLE);
                activity.rootLayout.removeView(activity.adView);
                break;
            case 10:
                final String m = msg.getData().getString("message");
                // arg1 is passed as the Toast duration, so senders must use Toast.LENGTH_SHORT or
                // Toast.LENGTH_LONG.
                Toast.makeText(activity.getApplicationContext(), m, msg.arg1).show();
                break;
            case 20:
                // facebook
                Session session = Session.getActiveSession();
                // A new session is registered as active so that cases 22, 23 and 24 find it
                // through getActiveSession.
                if (session == null) {
                    session = new Session(activity);
                    Session.setActiveSession(session);
                }
                try {
                    // An opened or closed session cannot be opened again. openActiveSession with
                    // allowLoginUI true builds a fresh one, while a session not yet opened is
                    // opened for read with the email permission.
                    if (session.isOpened() || session.isClosed()) {
                        final Session s = Session.openActiveSession(activity, true, activity.sessionCallback);
                        if (s == null) {
                            Log.d(cMyActivity.logTag, "opActiveSesion return NULL and should not");
                        }
                    } else {
                        session.openForRead(new Session.OpenRequest(activity).setPermissions(Arrays.asList("email")).setCallback(activity.sessionCallback));
                    }
                } catch (final UnsupportedOperationException e) {
                    Log.d(cMyActivity.logTag, e.getMessage());
                }
                break;
            case 22:
                // publiFacebook Stream
                final Request.Callback feedCallback = new FeedPostCallback(this);
                final Session s = Session.getActiveSession();

                // The message bundle is sent as the POST parameters of me/feed, and
                // FeedPostCallback records the outcome on the activity.
                final Request request = new Request(s, "me/feed", msg.getData(), HttpMethod.POST, feedCallback);
                new RequestAsyncTask(request).execute();
                break;
            case 23:
                final Session session2 = Session.getActiveSession();
                // User info is fetched only for an open session, and otherwise the message does
                // nothing.
                if ((session2 != null) && (session2.isOpened())) {
                    Request.executeMeRequestAsync(session2, new UserInfoCallback(this));
                }
                break;
            case 24:
                final Session s2 = Session.getActiveSession();
                // Needs an active session, since s2 is used without a null check. Request code 3
                // marks the result when it returns to the activity.
                s2.reauthorizeForPublish(new Session.ReauthorizeRequest(activity, cMyActivity.publishPermissions).setRequestCode(3).setLoginBehavior(SessionLoginBehavior.SSO_WITH_FALLBACK));
                break;
            case 30:
                // A new task is made for each message because an AsyncTask instance can execute
                // only once.
                final HttpPostTask hptask = new HttpPostTask(activity);
                final Bundle data = msg.getData();
                hptask.execute(data.getString("url"), data.getString("data"));
                break;
            case 40:
                final RelativeLayout.LayoutParams loaderImageParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                loaderImageParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                // Case 41 removes the image and must come before the next 40, since a view can
                // have only one parent.
                activity.rootLayout.addView(activity.loaderImage, loaderImageParams);
                break;
            case 41:
                activity.rootLayout.removeView(activity.loaderImage);
                break;
            case 50: // score leaderboard
                // When p.b().a() is true, the leaderboard opens only after the continuation gets a
                // true result, and otherwise it opens at once in mode 0.
                if (p.b().a()) {
                    final Continuation continuation = new LeaderboardContinuation(this);

                    p.b().a(activity, continuation);
                } else {
                    Log.d(cMyActivity.logTag, "ok leaderboard");
                    final Intent i = new Intent(activity, LeaderboardsScreenActivity.class);
                    i.putExtra("mode", 0);
                    activity.startActivity(i);
                }
                break;
            case 51: // submit score
                Log.d(cMyActivity.logTag,"submit score");
                // The integer score in arg1 is widened to double.
                p.b().a((double) msg.arg1, 0);
                break;
            case 53:
                // Follows the same path as case 50 but opens the profile screen with no mode
                // extra.
                if (p.b().a()) {
                    final Continuation continuation = new ProfileContinuation(this);

                    p.b().a(activity, continuation);
                } else {
                    Log.d(cMyActivity.logTag, "ok profil");
                    Intent i = new Intent(activity, ProfileScreenActivity.class);
                    activity.startActivity(i);
                }
                break;
        }
    }
}
