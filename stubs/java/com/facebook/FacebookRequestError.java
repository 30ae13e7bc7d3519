/* Stand-in for the Facebook SDK 3, a sign-in service this project does not rebuild: only the members the game calls. */
package com.facebook;

public final class FacebookRequestError {
}
