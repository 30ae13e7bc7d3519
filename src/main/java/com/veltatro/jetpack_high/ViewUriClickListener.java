/*
 * Dialog button listener that opens the stored Uri with ACTION_VIEW, whichever button was pressed.
 */
package com.veltatro.jetpack_high;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class ViewUriClickListener implements DialogInterface.OnClickListener {
    private final Uri uri;

    final cMyActivity activity;

    ViewUriClickListener(final cMyActivity activity, final Uri url) {
        this.activity = activity;
        uri = url;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        activity.startActivity(intent);
    }
}
