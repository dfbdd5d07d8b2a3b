/*
 * Loads the stored favourite stations from the local database and shows them in the station search
 * list. Favourites are sorted, mapped to their stations, converted to search results and then
 * handed to sortByDistance before display. The timer flag is set before the list is shown. The
 * full list goes into the activity's station collection, but at most MAX_FAVORITES entries are
 * displayed.
 */
package de.db.tnt.app.screens;

import android.view.View;

import de.db.tnt.app.db.FavoriteDao;
import de.db.tnt.app.db.TnTDatabase;
import de.db.tnt.app.db.types.Favorite;
import de.db.tnt.app.db.types.Station;
import de.db.tnt.app.transferobjects.SPStation;
import de.db.tnt.app.transferobjects.enums.SPStationLookup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class StationSearchFavoritesClickListener implements View.OnClickListener {
    final StationSearchActivity activity;

    public StationSearchFavoritesClickListener(StationSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Runs only while isTimerExpired is false; markTimerExpired is called further down.
        if (!StationSearchActivity.isTimerExpired(this.activity)) {
            // The database is opened here and closed only after the list has been shown.
            TnTDatabase database = new TnTDatabase(this.activity);
            database.open();
            List<Favorite> favorites = new FavoriteDao(database.getDatabase()).getAllFavorites();
            // This first sort uses the favourites' natural order; the converted list is ordered
            // again by sortByDistance below.
            Collections.sort(favorites);
            List<Station> spStations = new ArrayList<Station>();
            for (Favorite favorite : favorites) {
                spStations.add(favorite.getStation());
            }
            List<SPStation> favoriteStations = StationSearchActivity.convertStations(spStations);
            StationSearchActivity.sortByDistance(this.activity, favoriteStations);
            StationSearchActivity.markTimerExpired(this.activity);
            // Every favourite is added to the shared station list, including any cut from the
            // display below.
            StationSearchActivity.getStations(this.activity).addAll(favoriteStations);
            this.activity.setLastLookup(SPStationLookup.FAVORITE);
            // subList keeps indexes 0 to MAX_FAVORITES minus one. If the cap were 10 and there
            // were 12 favourites, the first 10 after the distance sort would be shown.
            if (favoriteStations.size() > StationSearchActivity.MAX_FAVORITES) {
                this.activity.showStationList(favoriteStations.subList(0, StationSearchActivity.MAX_FAVORITES));
            } else {
                this.activity.showStationList(favoriteStations);
            }
            database.close();
        }
    }
}
