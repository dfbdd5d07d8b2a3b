/*
 * Timer task that starts a user status request on each run, reporting to the listener fragment. It
 * stores the returned handle on the target fragment. It runs on the Timer's background thread, not
 * the UI thread.
 */
package de.db.tnt.app.screens.fragments;

import de.db.tnt.app.MainApplication;

import java.util.TimerTask;

public final class StatusRefreshTask extends TimerTask {
	final StatusFragment fragment;
	final StatusFragment listener;

	public StatusRefreshTask(StatusFragment fragment, StatusFragment listener) {
		this.fragment = fragment;
		this.listener = listener;
	}

	@Override
	public final void run() {
		StatusFragment.setStatusTask(fragment, MainApplication.requestUserStatus(listener, false));
	}
}
