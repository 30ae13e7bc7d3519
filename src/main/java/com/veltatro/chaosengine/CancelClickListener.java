/*
 * Cancels its dialog on click; it serves as the name dialog's Cancel button.
 */
package com.veltatro.chaosengine;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(final DialogInterface dialog,  final int which) {
        dialog.cancel();
    }
}
