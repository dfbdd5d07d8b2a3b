/*
 * Shows the configured info page in a JavaScript-enabled WebView with a custom client, and listens
 * for download-complete broadcasts while the fragment is resumed. The web client and the receiver
 * are built with this fragment and reach its private fields through the static accessors. The
 * receiver is registered in onResume and unregistered in onPause, so the two calls must stay
 * paired.
 */
package de.db.tnt.app.screens.fragments;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import de.db.tnt.app.MainApplication;
import de.db.tnt.app.R;
import de.db.tnt.app.screens.TouchActivityNew;
import de.db.tnt.app.util.TnTEnvProperty;

public class InfoFragment extends TnTFragment {

    private static final String logTag = InfoFragment.class.getSimpleName();

    /**
     * Found in onCreateView and exposed through getLoadingView; null before the view exists.
     */
    private View loadingView;

    private DownloadManager downloadManager;
    private BroadcastReceiver downloadCompleteReceiver;

    public static DownloadManager getDownloadManager(InfoFragment fragment){
        return fragment.downloadManager;
    }

    /**
     * Returns the manager it stored so a caller can use it straight away.
     */
    public static DownloadManager setDownloadManager(InfoFragment fragment, DownloadManager manager){
        fragment.downloadManager = manager;
        return fragment.downloadManager;
    }

    /**
     * Opens the system's list of downloads.
     */
    public static void openDownloads(InfoFragment fragment){
        Intent intent = new Intent();
        intent.setAction(DownloadManager.ACTION_VIEW_DOWNLOADS);
        fragment.startActivity(intent);
    }

    public static View getLoadingView(InfoFragment fragment){
        return fragment.loadingView;
    }

    public static String getLogTag() {
        return logTag;
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_info, container, false);
        if(rootView != null) {
            WebView webView = (WebView) rootView.findViewById(R.id.infoWebView);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setWebViewClient(new InfoWebViewClient(this, this));
            // The page address comes from the environment property INFO_SIDE_URL.
            webView.loadUrl(MainApplication.getProperty(TnTEnvProperty.INFO_SIDE_URL));
            this.loadingView = rootView.findViewById(R.id.loading_layout);
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        ((TouchActivityNew) this.getActivity()).onSectionAttached(this.getString(R.string
                .title_section_Info));
        // One receiver is created and reused across resumes. Each registration here is matched by
        // the unregister in onPause.
        if (this.downloadCompleteReceiver == null)
            this.downloadCompleteReceiver = new DownloadCompleteReceiver(this);
        this.getActivity().registerReceiver(
                this.downloadCompleteReceiver,
                new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    @Override
    public void onPause(){
        super.onPause();
        this.getActivity().unregisterReceiver(this.downloadCompleteReceiver);
    }
}
