/*
 * Gives every test one fixed start path: build and set up the activity, call the renderer's
 * surface callbacks directly with a 480 by 800 surface, run posted work, then empty the log. A
 * test's first engine() call therefore sees only what came after start.
 */
package com.veltatro.jetpack_high;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** Starts the game as Android would and reads what the engine stand-in was called with. */
abstract class GameTest {
    cMyActivity activity;

    void start() {
        activity = Robolectric.buildActivity(cMyActivity.class).setup().get();
        activity.renderer.onSurfaceCreated(null, null);
        activity.renderer.onSurfaceChanged(null, 480, 800);
        idle();
        engine();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs what is posted, then one frame of the renderer. */
    void frame() {
        idle();
        activity.renderer.onDrawFrame(null);
    }

    /** The engine's calls since the last look, without the per-frame update and render. */
    static List<String> engine() {
        final List<String> calls = new ArrayList<String>();
        for (final ShadowLog.LogItem item : ShadowLog.getLogsForTag("chaosgame")) {
            if (!item.msg.equals("nativeUpdate()") && !item.msg.equals("nativeRender()")) {
                calls.add(item.msg);
            }
        }
        // Clears every tag, not only chaosgame, so the next read starts empty.
        ShadowLog.clear();
        return calls;
    }
}
