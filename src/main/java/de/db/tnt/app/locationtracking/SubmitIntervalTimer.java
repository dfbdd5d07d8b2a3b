/*
 * Counts down to the next location submission, saving the remaining milliseconds in device prefs
 * on each one-second tick. On finish it submits the locations and starts a fresh timer, so
 * submissions repeat.
 */
package de.db.tnt.app.locationtracking;

import android.os.CountDownTimer;

import de.db.tnt.app.MainApplication;

final public class SubmitIntervalTimer extends CountDownTimer
{
	public SubmitIntervalTimer(TrackingService trackingService, long millisInFuture) {
		super(millisInFuture, 1000L);
	  service = trackingService;
	}
	
	public void onFinish()
	{
	  TrackingService.submitLocations(service);
	  // The submit interval is multiplied by 1000 for milliseconds, so an interval of 60 gives a
	  // 60000 ms timer.
	  TrackingService.startSubmitTimer(service, TrackingService.getLocationSetup(service).getSubmitInterval() * 1000);
	}

	public void onTick(long millisUntilFinished)
	{
	  MainApplication.getDevicePrefs().setRemainingTimerInterval(millisUntilFinished);
	}
	
	final TrackingService service;
}
