/*
 * Dialog button listener that finishes the activity whichever button was pressed.
 */
package com.veltatro.jetpack_high;

import android.content.DialogInterface;

final class FinishClickListener implements DialogInterface.OnClickListener {
    final cMyActivity activity;

    FinishClickListener(final cMyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        activity.finish();
    }
}
