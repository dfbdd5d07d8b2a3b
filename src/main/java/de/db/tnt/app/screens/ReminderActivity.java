/*
 * Shows a reminder dialog with the check-in station and time as soon as the activity is created,
 * alerting by vibration and a sound depending on device preferences and ringer mode. The vibrator
 * and media player it starts are kept in fields so the static accessors and onStop can reach and
 * stop them.
 */
package de.db.tnt.app.screens;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import de.db.tnt.app.MainApplication;
import de.db.tnt.app.R;
import de.db.tnt.app.transferobjects.SPCheckIn;
import de.db.tnt.app.util.AlertDialogBuilder;
import de.db.tnt.app.util.DateUtil;

/**
 * Activity für die Anzeige des Reise-Startet-Erinnerungsdialoges.
 */
public class ReminderActivity extends Activity {
	/**
	 * Logging/Debugging-Tag.
	 */
	private static final String TAG = ReminderActivity.class.getSimpleName();

	/**
	 * Der Vibrator für das Reminder.
	 */
	private Vibrator vibrator;
	
	/**
	 * Der Medienplayer für das Reminder.
	 */
	private MediaPlayer mediaPlayer;
	
	/**
	 * Z&auml;hler für die Wiederholung des Jingles.
	 */
	private int repeatCount = 0;
	
	public static int incrementRepeatCount(final ReminderActivity reminderActivity) {
		// Post-increment: returns the count before adding one, so the first call yields 0.
		return reminderActivity.repeatCount++;
	}
	
	public static int getRepeatCount(final ReminderActivity reminderActivity) {
		return reminderActivity.repeatCount;
	}
	
	/**
	 * Returns the vibrator
	 * @param reminderActivity
	 * @return vibrator
	 */
	public static Vibrator getVibrator(final ReminderActivity reminderActivity) {
		return reminderActivity.vibrator;
	}
	/**
	 * F&uuml;hrt den eigentlichen Dialog aus und gibt die entsprechenden Daten
	 * mit ihren Texten aus.
	 */
	public void showReminderDialog() {
		// Eintrag kann wieder gelöscht werden
		MainApplication.getDevicePrefs().setPendingReminderMillis(0);

		// The ringer mode is read once and gates both alerts.
		final AudioManager audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
		
		final int ringerMode = audioManager.getRingerMode();
		
		// Vibration runs in vibrate and normal ringer modes; only silent mode suppresses it.
		if (MainApplication.getDevicePrefs().hasReminderVibration() && ringerMode != AudioManager.RINGER_MODE_SILENT) {
			vibrate();
		}
		
		// The sound needs normal ringer mode as well as the beep preference.
		if (MainApplication.getDevicePrefs().hasReminderBeep() 
			&& ringerMode == AudioManager.RINGER_MODE_NORMAL) {
			playJingle();
		}
		
		final LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent; builder.setView attaches it to the dialog.
		final View layout = inflater.inflate(R.layout.dialog_reminder, null);
		
		if (layout != null) {
			final SPCheckIn checkIn = MainApplication.getUserStatus().getStateObject().getTravelData().getCheckIn();
			final String departureString = checkIn.getStationName() + "\n" + 
					DateUtil.convertToReadableFormat(checkIn.getDate(), DateUtil.getReadableDateTimeFormat(this));
			final TextView text = (TextView)layout.findViewById(R.id.dialog_text);
			text.setText(Html.fromHtml("<b>" + getString(R.string.start_journey_heading) + "</b> " + departureString + "."));
			
			final AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setView(layout);
			builder.setPositiveButton(R.string.start_journey_yes, new ReminderActiveJourneyListener(this));
			builder.setNeutralButton(R.string.start_journey_show, new ReminderShowTimeListener(this));
			builder.setNegativeButton(R.string.start_journey_dismiss, new ReminderDismissListener(this));
			builder.setOnCancelListener(new ReminderCancelListener(this));
			
			final AlertDialog alert = builder.create();

	        AlertDialogBuilder.changeDialogAppearance(alert);

	        alert.show();  		
		}
	}
	/**
	 * aktiviert die Vibration
	 */
	public void vibrate() {
		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		// The pattern waits 200 ms then vibrates 860 ms; repeat index 0 loops it from the start
		// until onStop cancels it.
		final long[] vibrationPattern = { 200, 860 };
		vibrator.vibrate(vibrationPattern, 0);
	}	
	
	/**
	 * spielt den Jingle
	 */
	public void playJingle() {
		try {
			// Points at the raw sound resource inside this app's package.
			final Uri resourceUri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.push_notification);
			
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setDataSource(this, resourceUri);
			mediaPlayer.setOnCompletionListener(new ReminderSoundLoopListener(this));
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
			// prepare runs synchronously before start; any failure is caught and ignored, so the
			// dialog still appears without sound.
			mediaPlayer.prepare();
			mediaPlayer.start();
		} catch (Exception e) { 
			// Fehler hier = Alarmsound nicht vorhanden
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		
		if(mediaPlayer != null) {
			if(mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
			}
			
			// Releasing and nulling the player frees it and keeps a second onStop from touching it
			// again.
			mediaPlayer.release();
			mediaPlayer = null;
		}
		// The vibrator field is only set once vibrate has run.
		if (vibrator != null) {
			vibrator.cancel();
		}
	}
	
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		showReminderDialog();
	}
}
