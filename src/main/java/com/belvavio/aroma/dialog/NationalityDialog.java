/*
 * Dialog fragment showing every ISO country, named in the device language and sorted
 * alphabetically, as a single-choice list. newInstance stores the title in the arguments, and
 * setOKButtonClicked must supply the listener before OK is pressed. Tapping a row only records its
 * index; OK passes the matching name to the listener, while Cancel, or OK with nothing chosen,
 * does nothing.
 */
package com.belvavio.aroma.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.belvavio.aroma.R;

import java.util.Arrays;
import java.util.Locale;

/**
 * Single-choice list of nationalities (country names). OK hands the chosen one to the listener.
 */
public class NationalityDialog extends DialogFragment {

    private buttonClicked listener;
    /**
     * -1 means no row chosen; it is also passed as the preselected row, so a rebuilt dialog on the
     * same instance shows the earlier choice.
     */
    private int selected = -1;

    public interface buttonClicked {
        void onClicked(String nationality);
    }

    public static NationalityDialog newInstance(String title) {
        NationalityDialog dialog = new NationalityDialog();
        Bundle args = new Bundle();
        args.putString("title", title);
        dialog.setArguments(args);
        return dialog;
    }

    public void setOKButtonClicked(buttonClicked listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String[] codes = Locale.getISOCountries();
        final String[] nationalities = new String[codes.length];
        for (int i = 0; i < codes.length; i++) {
            // Names come from ISO codes in the device language, so the list is localised.
            nationalities[i] = new Locale("", codes[i]).getDisplayCountry();
        }
        // Sorted before the list is built, so the tapped index and the index read on OK both refer
        // to this sorted array.
        Arrays.sort(nationalities);
        return new AlertDialog.Builder(getActivity()).setTitle(getArguments().getString("title"))
                .setSingleChoiceItems(nationalities, selected, (dialog, which) -> selected = which)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    // With no choice made, OK closes the dialog without calling the listener.
                    if (selected >= 0) {
                        listener.onClicked(nationalities[selected]);
                    }
                })
                .setNegativeButton(R.string.cancel, null).create();
    }
}
