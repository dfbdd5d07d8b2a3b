/*
 * Replays the reminder sound each time playback completes, up to a fixed count, and stops the
 * vibration once that count is reached.
 */
package de.db.tnt.app.screens;

import android.media.MediaPlayer;

public final class ReminderSoundLoopListener implements MediaPlayer.OnCompletionListener {
    final ReminderActivity activity;

    public ReminderSoundLoopListener(ReminderActivity reminderActivity) {
        this.activity = reminderActivity;
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
        ReminderActivity.incrementRepeatCount(this.activity);
        // The counter is raised before this test. A counter at 19 becomes 20, so playback is not
        // restarted. The vibrator may be null.
        if (ReminderActivity.getRepeatCount(this.activity) < 20) {
            mp.start();
        } else if (ReminderActivity.getVibrator(this.activity) != null) {
            ReminderActivity.getVibrator(this.activity).cancel();
        }
    }
}
