/* Stand-in for the AdMob SDK, an ad service this project does not rebuild: only the members the game calls. */
package com.google.ads;

import android.content.Context;
import android.view.View;

/** A plain view that keeps the last request it was given. */
public class AdView extends View {
    public AdRequest request;

    public AdView(final Context context) {
        super(context);
    }

    public final void a(final AdRequest request) {
        this.request = request;
    }
}
