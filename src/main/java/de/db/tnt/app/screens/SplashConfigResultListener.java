/*
 * Handles the result of the configuration request made at startup. A 200 response is parsed from
 * JSON into a config object, stored in the user status and persisted. Any other status is treated
 * as an error. The error path installs a default config with the default homezone radius only when
 * no config is stored yet.
 */
package de.db.tnt.app.screens;

import de.db.tnt.app.MainApplication;
import de.db.tnt.app.rest.RESTResponse;
import de.db.tnt.app.tasks.TnTAsyncTaskListener;
import de.db.tnt.app.transferobjects.SPConfig;
import de.db.tnt.app.util.JsonMapper;

import org.apache.http.HttpStatus;

public final class SplashConfigResultListener implements TnTAsyncTaskListener {
    final SplashActivity activity;

    public SplashConfigResultListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleAsyncTaskResult(RESTResponse restResponse) {
        // Non-200 answers, such as 404 or 500, take the same path as a failed request.
        if (restResponse.getStatusCode().intValue() == HttpStatus.SC_OK) {
            SPConfig configuration = JsonMapper.mapJSONStringToPojo(restResponse.getResult(), SPConfig.class);
            MainApplication.getUserStatus().setConfig(configuration);
            MainApplication.persistUserStatus();
        } else {
            handleAsyncTaskResultError(restResponse);
        }
    }

    @Override
    public final void handleAsyncTaskResultError(RESTResponse restResponse) {
        // A config stored earlier is kept, not overwritten, so a failed refresh leaves the last
        // known values in use.
        if (MainApplication.getUserStatus().getConfig() == null) {
            SPConfig configuration = new SPConfig();
            configuration.setHomezoneRadius(SPConfig.DEFAULT_HOMEZONE_RADIUS);
            MainApplication.getUserStatus().setConfig(configuration);
            MainApplication.persistUserStatus();
        }
    }
}
