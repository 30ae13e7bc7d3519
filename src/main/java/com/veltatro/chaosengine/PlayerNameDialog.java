/*
 * Shows a dialog with a text field limited to eight characters and prefilled from the "player"
 * preferences. Ok passes the field, the preferences and the activity to SaveNameClickListener,
 * which saves the name, and Cancel closes the dialog.
 */
package com.veltatro.chaosengine;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.InputFilter;
import android.widget.EditText;

public final class PlayerNameDialog {
    public static boolean showPlayerNameDialog(Activity activity) {
        SharedPreferences sp = activity.getSharedPreferences("player", Context.MODE_PRIVATE);
        AlertDialog.Builder alert = new AlertDialog.Builder(activity);
        alert.setTitle("Enter your name");
        EditText input = new EditText(activity);
        // Set max length
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
        // Falls back to Player1 when no name has been saved yet.
        input.setText(sp.getString("player_name", "Player1"));
        alert.setView(input);
        alert.setPositiveButton("Ok", new SaveNameClickListener(input, sp, activity));
        alert.setNegativeButton("Cancel", new CancelClickListener());
        AlertDialog alertDialog = alert.create();
        alertDialog.show();
        // Returns right after show(), before the user answers; the outcome is handled by the
        // button listeners.
        return false;
    }
}
