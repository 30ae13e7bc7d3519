/* Stand-in for the AdMob SDK, an ad service this project does not rebuild: only the members the game calls. */
package com.google.ads;

import java.util.HashSet;
import java.util.Set;

public class AdRequest {
    /** The test device that stands for an emulator. */
    public static final String a = "TEST_EMULATOR";

    /** The devices that are shown test ads. */
    final Set<String> testDevices = new HashSet<String>();

    public final AdRequest a(final String testDevice) {
        testDevices.add(testDevice);
        return this;
    }
}
