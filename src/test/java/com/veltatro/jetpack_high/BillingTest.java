/*
 * Checks the purchase path from the engine's request to its confirmation, with BillingService
 * answering as setAnswers dictates. A confirmation reaches the engine only after frame(), since
 * GameRenderer forwards pending purchases while drawing. The @After method puts the answers back
 * to supported but unpaid, so answers set in one test do not leak into the next.
 */
package com.veltatro.jetpack_high;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;

import com.veltatro.chaosengine.cJNILib;
import com.veltatro.market.BillingService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class BillingTest extends GameTest {
    @After
    public void unpaid() {
        BillingService.setAnswers(true, false);
    }

    @Test
    public void unpaidPurchaseFailsAndPaidOneReachesEngine() {
        start();
        // Supported billing must show no dialog at start.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        cJNILib.askBuyItem("coins_100");
        frame();
        assertEquals("Purchase FAILED", ShadowToast.getTextOfLatestToast());
        // A failed purchase is only toasted; the engine hears nothing.
        assertEquals(Collections.emptyList(), engine());

        BillingService.setAnswers(true, true);
        cJNILib.askBuyItem("coins_100");
        frame();
        assertEquals("Purchase OK coins_100", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("nativeBuyItemConfirmed(coins_100)"), engine());
        // The stack is empty once the frame has confirmed the item.
        assertTrue(activity.pendingPurchases.isEmpty());
    }

    @Test
    public void restoreConfirmsSoldItemAgain() {
        BillingService.setAnswers(true, true);
        start();
        cJNILib.askBuyItem("coins_100");
        frame();
        // Called to take the first purchase's confirmation out of the way, so the next assertion
        // sees only what the restore produces.
        engine();
        cJNILib.restoreTransactions();
        frame();
        assertEquals(Arrays.asList("nativeBuyItemConfirmed(coins_100)"), engine());
    }

    @Test
    public void unsupportedBillingDialogLeadsToHelpPage() {
        BillingService.setAnswers(false, false);
        start();
        // Unsupported billing leaves dialog 2 showing, and its negative button opens the help
        // page.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        final Intent help = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, help.getAction());
        assertEquals("https://support.google.com/googleplay/", help.getDataString());
    }
}
