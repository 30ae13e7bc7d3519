/*
 * Two threads meet here: lifecycle, input and ActivityHandler's messages run on the activity's
 * thread, while GameRenderer runs the engine on the GL thread. Input goes to cJNILib directly.
 * Results meant for the engine are left in plain fields and announced by a volatile flag, which
 * the renderer clears and forwards on its next frame. Writing the field before raising the flag is
 * what makes the field visible to the GL thread.
 */
package com.veltatro.jetpack_high;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.facebook.Session;
import com.google.ads.AdView;
import com.veltatro.chaosengine.NameChangeListener;
import com.veltatro.chaosengine.SoundHolder;
import com.veltatro.chaosengine.cJNILib;
import com.veltatro.chaosengine.cSoundInterface;
import com.veltatro.market.BillingService;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.List;
import java.util.Stack;

/**
 * The game's activity: it runs the engine in a GLSurfaceView, hands it the input, and carries out
 * its requests (ads, toasts, Facebook, billing, HTTP posts, Scoreloop) through ActivityHandler.
 */
public class cMyActivity extends Activity implements NameChangeListener, SensorEventListener {
    public static String logTag = "jetpack_high";
    /**
     * Permissions the active session must all hold before publishToFacebook posts directly.
     */
    static final List<String> publishPermissions = Arrays.asList("publish_actions");

    ActivityHandler handler;
    RelativeLayout rootLayout;
    GLSurfaceView glView;
    GameRenderer renderer;
    AdView adView;
    ImageView loaderImage;
    BillingService billingService;
    final Session.StatusCallback sessionCallback = new SessionStatusCallback(this);
    /**
     * Item ids awaiting confirmation; GameRenderer empties it on the GL thread once
     * purchasesPending is raised.
     */
    final Stack<String> pendingPurchases = new Stack<String>();
    /**
     * Kept in a field so the same story can be posted later through publishFacebookScore when a
     * reauthorisation finishes.
     */
    Bundle feedParameters;

    boolean adsEnabled;
    boolean adRequested;
    boolean pendingPublishReauth;
    /**
     * Read by the renderer only after httpPostCompleted is seen, so it must be assigned before
     * onHttpPostCompleted is called.
     */
    String httpResult;
    /**
     * Must be assigned before onFacebookPublishCompleted, whose volatile flag makes it visible to
     * the GL thread.
     */
    boolean facebookPublishSuccess;
    String username;
    String firstName;
    String lastName;
    String email;

    // Set by the callbacks; the renderer hands each to the engine on its next frame.
    volatile boolean httpPostCompleted;
    volatile boolean facebookPublishCompleted;
    volatile boolean facebookLoginSucceeded;
    volatile boolean purchasesPending;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created first, because the loader message below and MarketObserver both post to it.
        handler = new ActivityHandler(this);
        cJNILib.init(getAssets(), this);
        cSoundInterface.init(getAssets(), this, new SoundHolder());
        cSoundInterface.nativeInitSoundLibrary();

        rootLayout = new RelativeLayout(this);
        glView = new GLSurfaceView(this);
        renderer = new GameRenderer(this);
        // setRenderer starts the render thread, so GameRenderer's callbacks can run from here on
        // and the renderer must already exist.
        glView.setRenderer(renderer);
        // Lets the GL view hold focus in touch mode, which showKeyboard needs in order to aim the
        // soft keyboard at it.
        glView.setFocusableInTouchMode(true);
        rootLayout.addView(glView);
        adView = new AdView(this);
        loaderImage = new ImageView(this);
        loaderImage.setImageResource(R.drawable.loader);
        setContentView(rootLayout);
        // shows the loader image until the game is initialised
        handler.sendEmptyMessage(40);

        // Billing answers come back through MarketObserver on handler; BillingTest shows a
        // negative support answer ending in dialog 2.
        billingService = new BillingService(new MarketObserver(this, handler));
        billingService.checkBillingSupported();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // GLSurfaceView must be told of pause and resume; a pause may cost the surface, which
        // GameRenderer then treats as a context restore.
        glView.onResume();
        final SensorManager sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        // Registered here and removed in onPause, so the engine gets no accelerometer samples
        // while paused.
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_GAME);
    }

    @Override
    protected void onPause() {
        super.onPause();
        glView.onPause();
        ((SensorManager) getSystemService(SENSOR_SERVICE)).unregisterListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cJNILib.nativeDone();
    }

    @Override
    public void onWindowFocusChanged(final boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        cJNILib.nativeSetHasFocus(hasFocus);
    }

    @Override
    public void onSensorChanged(final SensorEvent event) {
        cJNILib.nativeAcceleroMeter(event.values[0], event.values[1], event.values[2]);
    }

    @Override
    public void onAccuracyChanged(final Sensor sensor, final int accuracy) {
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        // Masking drops the pointer index bits, so ACTION_POINTER_DOWN matches for any finger; the
        // index is passed separately, and the flag is true only for a pointer going down.
        final int action = event.getActionMasked();
        cJNILib.nativeTouchScreen(action, event.getActionIndex(),
                action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_DOWN);
        return true;
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The engine consumes the key or leaves it to the quit dialog.
            if (!cJNILib.nativeBackButton()) {
                showDialog(1);
            }
        } else if (keyCode == KeyEvent.KEYCODE_DEL) {
            cJNILib.nativeDeleteBackward();
        } else if (event.getUnicodeChar() != 0) {
            cJNILib.nativeInsertText(String.valueOf((char) event.getUnicodeChar()));
        } else {
            // Unhandled keys fall back to the default handling, whose result is returned instead
            // of true.
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    @Override
    protected Dialog onCreateDialog(final int id) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        switch (id) {
            case 1:
                builder.setMessage("Do you want to quit the game?");
                builder.setPositiveButton("Quit", new FinishClickListener(this));
                builder.setNegativeButton("Cancel", null);
                return builder.create();
            case 2:
                builder.setTitle("Billing not supported");
                builder.setMessage("In-app purchases are not available on this device.");
                builder.setPositiveButton("Ok", null);
                builder.setNegativeButton("Learn more", new ViewUriClickListener(this,
                        Uri.parse("https://support.google.com/googleplay/")));
                return builder.create();
            default:
                return super.onCreateDialog(id);
        }
    }

    // Engine requests, carried out by ActivityHandler on this activity's thread

    public void postEvent(final int what, final int arg1) {
        handler.obtainMessage(what, arg1, 0).sendToTarget();
    }

    public void submitScore(final int score, final int mode) {
        handler.obtainMessage(51, score, mode).sendToTarget();
    }

    public void showLeaderboard() {
        handler.sendEmptyMessage(50);
    }

    public void showProfile() {
        handler.sendEmptyMessage(53);
    }

    public void synchronizeScore() {
        handler.sendEmptyMessage(54);
    }

    public void showMessage(final String text, final int duration) {
        final Message message = handler.obtainMessage(10, duration, 0);
        message.getData().putString("message", text);
        message.sendToTarget();
    }

    public void postHttpRequest(final String data, final String referrer) {
        final Message message = handler.obtainMessage(30);
        // The referrer argument is what travels under "url"; EngineRequestsTest posts to addresses
        // passed this way.
        message.getData().putString("url", referrer);
        message.getData().putString("data", data);
        message.sendToTarget();
    }

    void onHttpPostCompleted() {
        // Only the flag is set here; httpResult must already hold the answer.
        httpPostCompleted = true;
    }

    void onAdRequested() {
        adRequested = true;
    }

    // Facebook

    public void loginToFacebook() {
        handler.sendEmptyMessage(20);
    }

    public boolean isFacebookSessionOpen() {
        final Session session = Session.getActiveSession();
        return session != null && session.isOpened();
    }

    public void closeFacebookSession() {
        final Session session = Session.getActiveSession();
        if (session != null) {
            session.closeAndClearTokenInformation();
        }
    }

    public void requestFacebookUserInfo() {
        handler.sendEmptyMessage(23);
    }

    void processFacebookLoginSuccess() {
        facebookLoginSucceeded = true;
    }

    public String getUserJson() {
        final JSONObject user = new JSONObject();
        try {
            // org.json's put with a null value removes the key, so a missing field such as an
            // ungranted email is simply absent; with all four null the result is "{}".
            user.put("username", username).put("first_name", firstName).put("last_name", lastName)
                    .put("email", email);
        } catch (final JSONException e) {
            Log.d(logTag, e.getMessage());
        }
        return user.toString();
    }

    /**
     * Posts the story at once when the session may publish, else asks for the publish permission
     * first; SessionStatusCallback posts it once that is granted.
     */
    public void publishToFacebook(final String name, final String iconName) {
        feedParameters = new Bundle();
        feedParameters.putString("name", name);
        feedParameters.putString("picture", iconName);
        // containsAll needs every permission in publishPermissions, so a session holding only read
        // permissions takes the else branch.
        if (Session.getActiveSession().getPermissions().containsAll(publishPermissions)) {
            publishFacebookScore();
        } else {
            // Raised before the request is posted, so it is already true when the reauthorisation
            // result arrives.
            pendingPublishReauth = true;
            handler.sendEmptyMessage(24);
        }
    }

    void publishFacebookScore() {
        final Message message = handler.obtainMessage(22);
        message.setData(feedParameters);
        message.sendToTarget();
    }

    void onPublishReauthorized() {
        pendingPublishReauth = false;
    }

    void onFacebookPublishCompleted() {
        facebookPublishCompleted = true;
    }

    // Billing

    public void queuePurchase(final String itemId) {
        // Returns before the outcome is known; the engine learns of confirmed items only through
        // pendingPurchases on a later frame.
        billingService.requestPurchase(itemId);
    }

    public void requestRestoreTransactions() {
        billingService.restoreTransactions();
    }

    void processPendingPurchases() {
        // Only the flag is set; the item ids must already be on pendingPurchases.
        purchasesPending = true;
    }

    // Player name and keyboard

    public void sendPlayerName() {
        // Falls back to "Player1" when no name was saved, and makes the native call on the
        // caller's thread.
        cJNILib.nativeSetPlayerName(getSharedPreferences("player", MODE_PRIVATE).getString("player_name", "Player1"));
    }

    @Override
    public void onNameChanged() {
        sendPlayerName();
    }

    public void showKeyboard() {
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(glView,
                InputMethodManager.SHOW_FORCED);
    }

    public void hideKeyboard() {
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                glView.getWindowToken(), 0);
    }

    public void noOp() {
    }

    public static void noOpStatic() {
    }
}
