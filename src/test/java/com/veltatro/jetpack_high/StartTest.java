/*
 * Follows one run from start to quit. The loader image stays in the root layout until the first
 * frame and the posted work remove it. The engine is set up with the surface size and the language
 * en before its first update and render. A touch and the back key reach the engine, and confirming
 * the quit dialog finishes the activity.
 */
package com.veltatro.jetpack_high;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends GameTest {
    @Test
    public void gameStartsGetsFramesAndInputAndQuits() {
        // Builds the activity by hand rather than through start(), because this test checks the
        // loader image and the full set-up log, which start() would clear.
        activity = Robolectric.buildActivity(cMyActivity.class).setup().get();
        assertSame(activity.rootLayout, activity.loaderImage.getParent());

        activity.renderer.onSurfaceCreated(null, null);
        activity.renderer.onSurfaceChanged(null, 480, 800);
        activity.renderer.onDrawFrame(null);
        idle();
        assertNull(activity.loaderImage.getParent());
        final StringBuilder log = new StringBuilder();
        for (final ShadowLog.LogItem item : ShadowLog.getLogsForTag("chaosgame")) {
            log.append(item.msg).append(';');
        }
        // Checks only how the log ends, so earlier chaosgame entries do not break the check.
        assertTrue(log.toString(), log.toString().endsWith(
                "nativeInitEngine(false, 480, 800);nativeInitGame(480, 800, en);nativeUpdate();nativeRender();"));
        engine();

        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 20, 0));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(Arrays.asList("nativeTouchScreen(0, 0, true)", "nativeBackButton()"), engine());

        final AlertDialog quit = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(quit.isShowing());
        quit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }
}
