package de.db.tnt.app.screens.fragments;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import de.db.tnt.app.R;

/**
 * Checks and reloads info page if necessary
 */
public final class InfoWebViewClient extends WebViewClient
{
	final InfoFragment fragment;
	final InfoFragment infoFragment;

	public InfoWebViewClient(InfoFragment fragment, InfoFragment infoFragment)
	{
		this.fragment = fragment;
		this.infoFragment = infoFragment;
	}

	@Override
	public final void onPageFinished(WebView view, String url)
	{
		super.onPageFinished(view, url);

		// If title does not exist on page, therefore no page at all has been shown
		if (view.getTitle() == null || !view.getTitle().contains("Infoseite"))
		{
			// The bundled page must contain "Infoseite" in its title. Otherwise each finished load
			// of it fails this check and loads it again.
			view.loadUrl("file:///android_asset/info.html");
		}

		// The web view is shown and the loading view hidden even while the fallback page is still
		// loading.
		view.setVisibility(View.VISIBLE);
		InfoFragment.getLoadingView(fragment).setVisibility(View.GONE);

		// Passing true also drops cached disk files, so the next visit fetches the page again.
		view.clearCache(true);
	}

	/**
	 * Handles loading of URLs from the info page.
	 *
	 * @param view the webview
	 * @param url  the url that should be loaded
	 * @return boolean always true in this implementation
	 */
	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url)
	{
		// Download links are queued with the system DownloadManager instead of being shown. The
		// manager is kept on the fragment so DownloadCompleteReceiver can query it.
		if (url.contains("publikationen/downloads"))
		{
			Toast.makeText(fragment.getActivity(), fragment.getText(R.string.info_download_started), Toast.LENGTH_SHORT).show();

			Uri uri = Uri.parse(url);
			DownloadManager.Request request = new DownloadManager.Request(uri);

			InfoFragment.setDownloadManager(fragment, (DownloadManager)fragment.getActivity().getSystemService(Context.DOWNLOAD_SERVICE));

			InfoFragment.getDownloadManager(fragment).enqueue(request);
		}
		else if (url.startsWith("tel:"))
		{
			// Open standard dialer when clicking on telephone number
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));

			fragment.startActivity(intent);
		}
		else if (url.startsWith("mailto:"))
		{
			// Open standard email app when clicking on email address
			Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));

			fragment.startActivity(intent);
		}
		else if (url.startsWith("http://www.app-info.example") && !url.contains("#"))
		{
			// Open standard browser when link refers to the app's web site and is not an anchor
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));

			// Site links containing "#" skip this branch and stay in the web view through the
			// final branch.
			fragment.startActivity(intent);
		}
		else
		{
			// Every other URL loads here; because true is always returned, the web view never
			// loads a URL on its own.
			view.loadUrl(url);
		}

		return true;
	}
}
