/*
 * Drives the native engine on GLSurfaceView's render thread. onSurfaceChanged picks full
 * initialisation the first time, a context restore after onSurfaceCreated has reported a new
 * surface, or a plain resize. onDrawFrame hands the engine each result cMyActivity has flagged
 * since the last frame, then updates and renders.
 */
package com.veltatro.jetpack_high;

import android.opengl.GLSurfaceView;

import com.veltatro.chaosengine.cJNILib;

import java.util.Locale;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Runs the engine on the GL thread: starts it on the first surface, restores its context on a
 * later one, and on each frame hands it what the callbacks have left before it updates and renders.
 */
final class GameRenderer implements GLSurfaceView.Renderer {
    final cMyActivity activity;
    /**
     * Set by the first onSurfaceChanged and never cleared, so initialisation runs once per
     * renderer.
     */
    private boolean initialised;
    /**
     * Tells a recreated GL context, which needs nativeRestoreContext, apart from a mere size
     * change.
     */
    private boolean newSurface;

    GameRenderer(final cMyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSurfaceCreated(final GL10 gl, final EGLConfig config) {
        newSurface = true;
    }

    @Override
    public final void onSurfaceChanged(final GL10 gl, final int width, final int height) {
        if (!initialised) {
            cJNILib.nativeInitEngine(false, width, height);
            cJNILib.nativeInitGame(width, height, Locale.getDefault().getLanguage());
            initialised = true;
            // hides the loader image
            activity.handler.sendEmptyMessage(41);
        } else if (newSurface) {
            cJNILib.nativeRestoreContext(width, height);
        } else {
            cJNILib.nativeResize(width, height);
        }
        newSurface = false;
    }

    @Override
    public final void onDrawFrame(final GL10 gl) {
        if (activity.httpPostCompleted) {
            // Each flag is cleared before its result is read, so a result flagged again meanwhile
            // waits for the next frame instead of being lost.
            activity.httpPostCompleted = false;
            cJNILib.nativeHTTPPostResult(activity.httpResult);
        }
        if (activity.facebookPublishCompleted) {
            activity.facebookPublishCompleted = false;
            cJNILib.nativeNotifyFacebookPublishState(activity.facebookPublishSuccess);
        }
        if (activity.facebookLoginSucceeded) {
            activity.facebookLoginSucceeded = false;
            cJNILib.nativeFacebookRetrieveUserInfosSuccess(true);
        }
        if (activity.purchasesPending) {
            activity.purchasesPending = false;
            // Pops until empty, newest first, so each queued item id is confirmed once.
            while (!activity.pendingPurchases.isEmpty()) {
                cJNILib.nativeBuyItemConfirmed(activity.pendingPurchases.pop());
            }
        }
        cJNILib.nativeUpdate();
        cJNILib.nativeRender();
    }
}
