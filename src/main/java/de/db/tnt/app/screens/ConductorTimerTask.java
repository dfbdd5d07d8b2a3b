/*
 * On each timer run, posts a ConductorRunnable to the activity's handler, so refreshClock runs on
 * that handler's thread rather than the timer's.
 */
package de.db.tnt.app.screens;

import java.util.TimerTask;

final public class ConductorTimerTask
  extends TimerTask
{
  public ConductorTimerTask(ConductorActivity conductorActivity)
  {
	  activity = conductorActivity;
  }
  
  public void run()
  {
	  ConductorActivity.getHandler(activity).post(new ConductorRunnable(this));
  }
  
  final ConductorActivity activity;
}
