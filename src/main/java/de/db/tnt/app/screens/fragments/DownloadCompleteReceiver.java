/*
 * Reacts to a download broadcast by querying the fragment's download manager for that download's
 * status, and opens the downloads view only on success. The manager comes from the fragment, where
 * InfoWebViewClient stores it when it enqueues a download.
 */
package de.db.tnt.app.screens.fragments;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

public final class DownloadCompleteReceiver extends BroadcastReceiver
{
	final InfoFragment fragment;

	public DownloadCompleteReceiver(InfoFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public final void onReceive(Context context, Intent intent)
	{
		// Load download entity with download id
		long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);

		// Query download manager for status
		Cursor cursor = InfoFragment.getDownloadManager(fragment).query(new DownloadManager.Query().setFilterById(downloadId));

		// An empty cursor or any status other than successful, such as failed or still running,
		// leaves the view as it is.
		if (cursor.moveToFirst() && cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL)
		{
			// Download is done, open Downloads
			InfoFragment.openDownloads(fragment);
		}

		cursor.close();
	}
}
