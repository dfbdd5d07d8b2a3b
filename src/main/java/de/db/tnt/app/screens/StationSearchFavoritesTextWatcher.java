/*
 * Filters the station list of a StationSearchActivity while the user types. Short input is matched
 * here against the stations the activity already holds, and the matches are shown at once. Longer
 * input is handed back to the activity. Only onTextChanged acts; the other two callbacks are
 * empty.
 */
package de.db.tnt.app.screens;

import android.text.Editable;
import android.text.TextWatcher;

import de.db.tnt.app.transferobjects.SPStation;

import java.util.ArrayList;
import java.util.List;

public final class StationSearchFavoritesTextWatcher implements TextWatcher {
    final StationSearchActivity activity;

    public StationSearchFavoritesTextWatcher(StationSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // The text is trimmed and lower-cased before either path.
        String text = s.toString().trim().toLowerCase();
        // Up to three characters are matched locally by case-insensitive substring, and empty text
        // matches every station. Longer text goes to handleTextInput.
        if (text.length() <= 3) {
            // Example: input "  Ber " becomes "ber" (length 3) and is filtered here, while "berl"
            // (length 4) goes to handleTextInput instead.
            List<SPStation> filteredStations = new ArrayList<SPStation>();
            // The matches keep the order of the activity's station list, so the cut below keeps
            // the first stations of that list.
            for (SPStation spStation : StationSearchActivity.getStations(this.activity)) {
                if (spStation.getStationName().toLowerCase().contains(text)) {
                    filteredStations.add(spStation);
                }
            }
            // At most 10 matches are shown, and subList is a view of the filtered list, not a
            // copy.
            if (filteredStations.size() > StationSearchActivity.MAX_FAVORITES) {
                this.activity.showStationList(filteredStations.subList(0, StationSearchActivity.MAX_FAVORITES));
            } else {
                this.activity.showStationList(filteredStations);
            }
        } else {
            // The text arrives already trimmed and lower-cased, so the activity never sees the raw
            // input.
            this.activity.handleTextInput(text, false);
        }
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }
}
