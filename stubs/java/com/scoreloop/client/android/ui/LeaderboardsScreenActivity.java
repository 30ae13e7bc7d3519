/* Stand-in for the Scoreloop client, a game server this project does not rebuild: only the members the game calls. */
package com.scoreloop.client.android.ui;

import android.app.Activity;

/**
 * Empty here, unlike the client's leaderboards screen.
 */
public class LeaderboardsScreenActivity extends Activity {
}
