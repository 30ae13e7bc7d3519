/*
 * Exercises the requests the engine makes through cJNILib against a started activity. It checks
 * both the Android side (toasts, dialogs, started intents, keyboard, ads) and the native calls
 * that come back, as reported by engine(). Work sent through ActivityHandler needs idle() before
 * it shows, and results the renderer forwards also need frame(). The HTTP test talks to a real
 * local server.
 */
package com.veltatro.jetpack_high;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.google.ads.AdRequest;
import com.scoreloop.client.android.ui.LeaderboardsScreenActivity;
import com.scoreloop.client.android.ui.ProfileScreenActivity;
import com.scoreloop.client.android.ui.p;
import com.sun.net.httpserver.HttpServer;
import com.veltatro.chaosengine.PlayerNameDialog;
import com.veltatro.chaosengine.cJNILib;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class EngineRequestsTest extends GameTest {
    @Before
    public void started() {
        start();
    }

    /**
     * Posts, then idles and sleeps 25 ms at a time until httpPostCompleted is set or 400 rounds
     * (about ten seconds) pass; frame() then forwards the result. A post that never completes
     * still reaches the assertion, which then fails on an empty list.
     */
    private String post(final String data, final String url) throws InterruptedException {
        cJNILib.RequestHTTPData(data, url);
        for (int wait = 0; wait < 400 && !activity.httpPostCompleted; wait++) {
            idle();
            Thread.sleep(25);
        }
        frame();
        return engine().toString();
    }

    @Test
    public void httpPostResultReachesEngine() throws Exception {
        // Port 0 lets the system pick a free port, which is read back after start.
        final HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The server answers with the method and query it saw, with status 200 only for /score
            // and 404 otherwise.
            final byte[] body = (exchange.getRequestMethod() + " " + exchange.getRequestURI().getQuery()).getBytes();
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/score") ? 200 : 404, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        final String host = "http://127.0.0.1:" + server.getAddress().getPort();
        try {
            // The echoed "POST score=10" shows the request arrives as a POST that carries the data
            // in its query string.
            assertEquals("[nativeHTTPPostResult(POST score=10)]", post("score=10", host + "/score"));
            // A non-200 status comes back as a KO JSON naming the code.
            assertEquals("[nativeHTTPPostResult({\"status\":\"KO\",\"error\":\"status code not 200 : 404\"})]",
                    post("score=10", host + "/none"));
        } finally {
            server.stop(0);
        }
        // Binding to port 0 and closing again yields a port with nothing listening, so the
        // connection itself fails and the generic error text is expected.
        final ServerSocket closed = new ServerSocket(0);
        closed.close();
        assertEquals("[nativeHTTPPostResult({\"status\":\"KO\",\"error\":\"Unknow Error\"})]",
                post("score=10", "http://127.0.0.1:" + closed.getLocalPort() + "/score"));
    }

    @Test
    public void toastAndAdsAreShown() {
        cJNILib.showToastMsg("Level up", 1);
        cJNILib.showAd(true, 2);
        idle();
        assertEquals("Level up", ShadowToast.getTextOfLatestToast());
        // With 2 the ad is expected to be added to rootLayout at its bottom edge.
        assertSame(activity.rootLayout, activity.adView.getParent());
        final AdRequest request = activity.adView.request;
        assertEquals(RelativeLayout.TRUE, ((RelativeLayout.LayoutParams) activity.adView.getLayoutParams())
                .getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);

        cJNILib.showAd(true, 0);
        idle();
        // The same request object means showing the ad again loads no new one; only its placement
        // moves to the top.
        assertSame(request, activity.adView.request);
        assertEquals(RelativeLayout.TRUE, ((RelativeLayout.LayoutParams) activity.adView.getLayoutParams())
                .getRules()[RelativeLayout.ALIGN_PARENT_TOP]);
        cJNILib.showAd(false, 0);
        idle();
        assertNull(activity.adView.getParent());
    }

    @Test
    public void playerNameIsFoldedSavedAndToldToEngine() {
        cJNILib.getPlayerName();
        // With nothing saved, the default name is reported at once, without idle() or frame().
        assertEquals(Arrays.asList("nativeSetPlayerName(Player1)"), engine());

        PlayerNameDialog.showPlayerNameDialog(activity);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("Zoë 7!");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The accented, spaced and punctuated entry is expected to arrive folded to plain letters
        // and digits.
        assertEquals(Arrays.asList("nativeSetPlayerName(Zoe7)"), engine());

        PlayerNameDialog.showPlayerNameDialog(activity);
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        final EditText input = (EditText) shadowOf(dialog).getView();
        assertEquals("Zoe7", input.getText().toString());
        input.setText("Other");
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        // Cancelling sends nothing and keeps the saved name.
        assertEquals(Collections.emptyList(), engine());
        assertEquals("Zoe7", activity.getSharedPreferences("player", Context.MODE_PRIVATE).getString("player_name", null));
    }

    @Test
    public void keyboardOpensAndTypingReachesEngine() {
        final InputMethodManager keyboard = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        cJNILib.openCloseVirtualKeyboard(true);
        assertTrue(shadowOf(keyboard).isSoftInputVisible());
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        // A letter key becomes nativeInsertText with its character and the delete key becomes
        // nativeDeleteBackward, in dispatch order.
        assertEquals(Arrays.asList("nativeInsertText(a)", "nativeDeleteBackward()"), engine());
        cJNILib.openCloseVirtualKeyboard(false);
        assertFalse(shadowOf(keyboard).isSoftInputVisible());
    }

    @Test
    public void scoreloopAsksTermsOnceThenOpensScreens() {
        assertTrue(p.b().a());
        cJNILib.enterLeaderboard();
        idle();
        assertFalse(p.b().a());
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(LeaderboardsScreenActivity.class.getName(), started.getComponent().getClassName());
        // The leaderboard is started with an int extra "mode" of 0.
        assertEquals(0, started.getIntExtra("mode", -1));
        // the continuation also logs in to Facebook
        assertEquals(Arrays.asList("nativeFacebookConnectSuccess(true)"), engine());

        // A second entry also opens the leaderboard screen.
        cJNILib.enterLeaderboard();
        idle();
        assertEquals(LeaderboardsScreenActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        cJNILib.submitScore(1500, 1);
        cJNILib.synchronizeSCLScore();
        cJNILib.openSCLProfil();
        idle();
        // The int score 1500 is read back as the double 1500.0.
        assertEquals(1500.0, p.b().score, 0);
        assertEquals(ProfileScreenActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Nothing else was started, so submitScore and synchronizeSCLScore open no screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void filesAreWrittenReadAndRemoved() {
        assertTrue(cJNILib.writeFile("home/save.dat", new byte[] {1, 2, 3}));
        assertArrayEquals(new byte[] {1, 2, 3}, cJNILib.getFile("home/save.dat"));
        assertFalse(cJNILib.removeFile("home/save.dat"));
        assertTrue(cJNILib.removeFile("home/save.dat"));
        // After removal, and for a file that never existed, the read yields an empty array rather
        // than null.
        assertArrayEquals(new byte[0], cJNILib.getFile("home/save.dat"));
        assertArrayEquals(new byte[0], cJNILib.getFile("sfx/missing.ogg"));
        // The two expected texts show that names under data/textures are found in two different
        // places.
        assertEquals("raw texture\n", new String(cJNILib.getFile("data/textures/x.png")));
        assertEquals("asset texture\n", new String(cJNILib.getFile("data/textures/a.png")));
    }

    @Test
    public void webPageOpensAndMacAddressNeedsPermission() {
        cJNILib.openWeb("https://example.org/news");
        final Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        // openWeb starts a VIEW intent for the URL unchanged.
        assertEquals("https://example.org/news", web.getDataString());

        final WifiManager wifi = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
        final android.net.wifi.WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setMacAddress("02:11:22:33:44:55");
        shadowOf(wifi).setConnectionInfo(info);
        assertEquals("02:11:22:33:44:55", cJNILib.systemGetMacAddress());
        shadowOf(wifi).setAccessWifiStatePermission(false);
        // Without the wifi-state permission, the address comes back as an empty string.
        assertEquals("", cJNILib.systemGetMacAddress());
    }
}
