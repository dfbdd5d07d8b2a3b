/*
 * Runs ConductorActivity.refreshClock for the activity of the timer task that posted it.
 */
package de.db.tnt.app.screens;

final class ConductorRunnable
  implements Runnable
{
  ConductorRunnable(ConductorTimerTask conductorTimerTask)
  {
	  task = conductorTimerTask;
  }
  
  public void run()
  {
	  ConductorActivity.refreshClock(task.activity);
  }
  
  final ConductorTimerTask task;
}
