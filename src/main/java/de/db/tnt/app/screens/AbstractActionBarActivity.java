/*
 * Base activity that routes matching NFC tags to TouchActivityNew while the activity is in the
 * foreground. It also keeps MainApplication informed about which activity is current and whether
 * it is resumed or paused. onCreate builds the foreground-dispatch setup (URL and external-type
 * NDEF filters, tag technology lists, and a PendingIntent), but only on devices that report the
 * NFC feature. onResume enables dispatch and onPause disables it. Both apply the same three
 * conditions: an adapter exists, the app is not locked for touch-and-travel, and a SIM card is
 * present. Window transition animations are turned off on create and on finish.
 */
package de.db.tnt.app.screens;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.nfc.tech.IsoDep;
import android.nfc.tech.MifareClassic;
import android.nfc.tech.MifareUltralight;
import android.nfc.tech.Ndef;
import android.nfc.tech.NdefFormatable;
import android.nfc.tech.NfcA;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.telephony.TelephonyManager;

import de.db.tnt.app.MainApplication;

public abstract class AbstractActionBarActivity extends ActionBarActivity {

    private final static String TAG = AbstractActionBarActivity.class.getSimpleName();
    /**
     * Stays null when the package manager is missing or the device lacks NFC, and onResume and
     * onPause then skip all dispatch calls.
     */
    private NfcAdapter nfcAdapter = null;

    private PendingIntent nfcPendingIntent;
    private IntentFilter[] nfcIntentFilters;
    private String[][] nfcTechLists;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passing 0 for both animations makes the activity appear without a transition.
        this.overridePendingTransition(0, 0);
        MainApplication.setMainActivity(this);

        PackageManager pm = getPackageManager();
        if (pm != null && pm.hasSystemFeature(PackageManager.FEATURE_NFC)) {
            nfcAdapter = NfcAdapter.getDefaultAdapter(this);

            // NDEF tags carrying a web URL
            IntentFilter https = new IntentFilter(NfcAdapter.ACTION_NDEF_DISCOVERED);
            https.addDataScheme("http");
            https.addDataAuthority("www.ticketing.example", null);

            // NDEF tags carrying the external type record
            IntentFilter vnd = new IntentFilter(NfcAdapter.ACTION_NDEF_DISCOVERED);
            vnd.addDataScheme("vnd.android.nfc");
            vnd.addDataAuthority("ext", null);
            vnd.addDataPath("/transit.example:ticket", android.os.PatternMatcher.PATTERN_PREFIX);

            // An NDEF tag matches if its record fits either filter: the external type path prefix
            // or the http URL on the given authority.
            nfcIntentFilters = new IntentFilter[]{vnd, https};

            // tag technologies handled by the foreground dispatch
            nfcTechLists = new String[][]{
                    {NfcA.class.getName(), MifareUltralight.class.getName(), Ndef.class.getName()},
                    {NfcA.class.getName(), IsoDep.class.getName()},
                    {MifareClassic.class.getName(), NfcA.class.getName(), Ndef.class.getName()},
                    {MifareClassic.class.getName(), NfcA.class.getName(), NdefFormatable.class.getName()}
            };

            // discovered tags are delivered to TouchActivityNew
            nfcPendingIntent = PendingIntent.getActivity(this, 0,
                    new Intent(this, TouchActivityNew.class).addFlags(
                            Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK), 0);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
    	/*
    	 * Lifecycle callbacks
    	 */
        MainApplication.activityResumed();
        // Set again here because onCreate runs only once, so an activity the user returns to
        // becomes the current one again.
        MainApplication.setMainActivity(this);

        if (nfcAdapter != null && !MainApplication.isLockedForTouchAndTravel()) {
            if (((TelephonyManager) this.getSystemService(this.TELEPHONY_SERVICE)).getSimState() != TelephonyManager.SIM_STATE_ABSENT) {

                // Foreground dispatch may only be enabled while the activity is resumed. A
                // non-NDEF tag is dispatched if it supports every technology in at least one inner
                // array of nfcTechLists.
                nfcAdapter.enableForegroundDispatch(this, nfcPendingIntent, nfcIntentFilters, nfcTechLists);
            }
        }
    }


    @Override
    protected void onPause() {
        super.onPause();

        MainApplication.activityPaused();

        if (nfcAdapter != null && !MainApplication.isLockedForTouchAndTravel() &&
                (((TelephonyManager) this.getSystemService(this.TELEPHONY_SERVICE)).getSimState() !=
                        TelephonyManager.SIM_STATE_ABSENT)) {

            // Disabled here, before the pause completes, under the same conditions that were
            // checked when it was enabled.
            nfcAdapter.disableForegroundDispatch(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
        // Applied after super.finish() so the closing activity leaves without an exit animation.
        overridePendingTransition(0, 0);
    }

}
