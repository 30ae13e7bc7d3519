/*
 * Handles Ok in the name dialog. It trims the field text, swaps accented letters for plain ones
 * and removes everything except ASCII letters and digits. It then stores the result under
 * player_name and tells the activity if the activity implements NameChangeListener.
 */
package com.veltatro.chaosengine;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.EditText;

final class SaveNameClickListener implements DialogInterface.OnClickListener {

    private final EditText nameField;
    private final SharedPreferences preferences;
    private final Activity activity;

    SaveNameClickListener(final EditText nameField, final SharedPreferences preferences,
                          final Activity activity) {
        this.nameField = nameField;
        this.preferences = preferences;
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        String playerName = nameField.getText().toString().trim();

        if (playerName != null) {
            final StringBuilder stringBuilder = new StringBuilder();
            for (int stringIndex = 0, stringLength = playerName.length();
                 stringIndex < stringLength; stringIndex++) {
                char accentChar = playerName.charAt(stringIndex);
                // Looks the character up in the first string and takes the character at the same
                // position in the second, so the two strings must stay equal in length and
                // aligned.
                final int accentIndex = "ÀàÈèÌìÒòÙùÁáÉéÍíÓóÚúÝýÂâÊêÎîÔôÛûŶŷÃãÕõÑñÄäËëÏïÖöÜüŸÿÅåÇçŐőŰű".indexOf(accentChar);
                if (accentIndex >= 0) {
                    accentChar = "AaEeIiOoUuAaEeIiOoUuYyAaEeIiOoUuYyAaOoNnAaEeIiOoUuYyAaCcOoUu".charAt(accentIndex);
                }
                stringBuilder.append(accentChar);
            }
            playerName = stringBuilder.toString();
        }
        
        // The intersection of the negated classes matches any character that is not a-z, A-Z or
        // 0-9, so "Bob_7!" becomes "Bob7"; the result can be empty.
        playerName = playerName.replaceAll("[[^a-z]&&[^A-Z]&&[^0-9]]", "");
        // commit() writes synchronously, so the name is stored before the listener below runs.
        preferences.edit().putString("player_name", playerName).commit();

        if (activity instanceof NameChangeListener)
            ((NameChangeListener) activity).onNameChanged();
    }
}
