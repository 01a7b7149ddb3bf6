/*
 * Hosts the settings screen, where the player toggles button sounds, resets scores, reads the
 * how-to-play text, opens store pages or the privacy page, and leaves through an optional
 * interstitial ad. onCreate loads a banner when a network is active, prepares the interstitial,
 * and attaches a click handler to each row. The sound setting lives in the preference behind
 * "key_sound", read through Utils; each handler reads it again before playing its click sound, so
 * a toggle takes effect at once on every row. Leaving by the back arrow or the system back key
 * shows a loaded interstitial, and the ad's close callback then finishes the activity.
 */
package bc.gn.app.connect.the.word.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import bc.gn.app.connect.the.word.MitUtils.AdsGridServiceUtils.ConnectivityReceiver;
import bc.gn.app.connect.the.word.MitUtils.PlayStoreGo;
import bc.gn.app.connect.the.word.R;
import bc.gn.app.connect.the.word.db.DatabaseAccessor;
import bc.gn.app.connect.the.word.utils.Utils;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class SettingsActivity extends Activity {

    AdView adView;
    private ImageView soundView;
    private boolean isSound = true;
    private Context context;
    InterstitialAd mInterstitialAd;
    Activity mContext;

    /**
     * Builds a request and starts loading the interstitial; called once at startup and again from
     * onAdClosed, so a fresh ad is requested each time one has been closed.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID").build();

        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Order matters: mInterstitialAd must exist before the back handlers can run, and the listener
     * must be set before the first load so that closing the ad finishes the screen.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        adView = (AdView) findViewById(R.id.adsview);
        // The banner loads only when isOnline reports an active network; otherwise its visibility
        // is left as the layout sets it.
        if (isOnline()) {
            adView.setVisibility(View.VISIBLE);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }
        context = this;
        mContext = this;
        mInterstitialAd = new InterstitialAd(this);
        // When isAdVisible is false the interstitial gets no unit id and is never loaded, so
        // isLoaded stays false and both back paths just call finish().
        if (getResources().getBoolean(R.bool.isAdVisible)) {
            mInterstitialAd.setAdUnitId(getString(R.string.interestitial_ad_id));
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {

                }

                // Closing the ad is the exit path whenever an ad was shown, because the back
                // handlers leave finish() to this callback in that case.
                @Override
                public void onAdClosed() {
                    finish();
                    requestNewInterstitial();

                }
            });
            requestNewInterstitial();
        }

        soundView = (ImageView) findViewById(R.id.soundRadio);
        // The icon shows the stored value, so the screen stays in step with whatever other screens
        // last wrote.
        isSound = Utils.getSoundValue(this, "key_sound");
        if (isSound) {
            soundView.setImageResource(R.drawable.ic_soundon);
        } else {
            soundView.setImageResource(R.drawable.ic_soundoff);
        }

        ImageView imageView = (ImageView) findViewById(R.id.btn_back);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    finish();
                }
            }
        });

        findViewById(R.id.soundLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click sound is played using the value as it was before the flip; the stored
                // flag and the icon are then inverted together so they always match.
                isSound = Utils.getSoundValue(SettingsActivity.this, "key_sound");
                Utils.playButtonSound(SettingsActivity.this, isSound);
                if (isSound) {
                    Utils.putSoundValue(SettingsActivity.this, "key_sound", false);
                    soundView.setImageResource(R.drawable.ic_soundoff);
                } else {
                    Utils.putSoundValue(SettingsActivity.this, "key_sound", true);
                    soundView.setImageResource(R.drawable.ic_soundon);
                }


            }
        });

        findViewById(R.id.rateusLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                isSound = Utils.getSoundValue(SettingsActivity.this, "key_sound");
                Utils.playButtonSound(SettingsActivity.this, isSound);
                // Needs Utils.isDeviceOnline; when offline only a toast is shown and the store is
                // not opened.
                if (Utils.isDeviceOnline(SettingsActivity.this))
                    PlayStoreGo.onClickRateUs(mContext);
                else
                    Toast.makeText(SettingsActivity.this, "Please Go online for email support", Toast.LENGTH_SHORT).show();

            }
        });

        findViewById(R.id.moreappLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isSound = Utils.getSoundValue(SettingsActivity.this, "key_sound");
                Utils.playButtonSound(SettingsActivity.this, isSound);
                if (Utils.isDeviceOnline(SettingsActivity.this))
                    PlayStoreGo.onClickMoreApps(mContext);
                else
                    Toast.makeText(SettingsActivity.this, "Please Go online for email support", Toast.LENGTH_SHORT).show();
            }
        });

        findViewById(R.id.howLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isSound = Utils.getSoundValue(SettingsActivity.this, "key_sound");
                Utils.playButtonSound(SettingsActivity.this, isSound);
                Utils.showAlertMessage(SettingsActivity.this, "How To Play ?", android.R.drawable.ic_dialog_info,
                        SettingsActivity.this.getResources().getString(R.string.how_to_play));

            }
        });
        // Unlike the other rows, the click sound plays only after the user confirms with Yes, not
        // when the dialog opens.
        findViewById(R.id.resetLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = null;
                // From API 21 (LOLLIPOP) the dialog uses the Material alert theme; older devices
                // get the default dialog theme.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    builder = new AlertDialog.Builder(context, android.R.style.Theme_Material_Dialog_Alert);
                } else {
                    builder = new AlertDialog.Builder(context);
                }

                builder.setTitle("Reset score")
                        .setMessage("Are you sure you want to reset score?")
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                isSound = Utils.getSoundValue(SettingsActivity.this, "key_sound");
                                Utils.playButtonSound(SettingsActivity.this, isSound);
                                // The reset time under "key_reset" is stored only when resetTime
                                // reports success, so a failed reset leaves the earlier timestamp
                                // in place.
                                boolean reset = DatabaseAccessor.resetTime();
                                if (reset) {
                                    Utils.putLong(SettingsActivity.this, "key_reset", System.currentTimeMillis());
                                    Toast.makeText(SettingsActivity.this, "Score Reset successfully", Toast.LENGTH_SHORT).show();
                                }
                            }
                        })
                        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                            // No does nothing beyond the dialog's own dismissal.
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .setIcon(android.R.drawable.ic_dialog_info)
                        .show();

            }
        });

        findViewById(R.id.privacyLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isSound = Utils.getSoundValue(SettingsActivity.this, "key_sound");
                Utils.playButtonSound(SettingsActivity.this, isSound);
                // This row checks connectivity through ConnectivityReceiver rather than isOnline
                // or Utils; when it reports no connection the tap does nothing and shows no
                // message.
                boolean isInternetAvail = ConnectivityReceiver.isConnected();

                if (isInternetAvail) {
                    String privacyUrl = getString(R.string.privacy_url);
                    Intent urlintent = new Intent(Intent.ACTION_VIEW, Uri.parse(privacyUrl));
                    startActivity(urlintent);
                }
            }
        });
    }

    /**
     * Reports true for a connected or connecting active network, and false when the system returns
     * no active network.
     */
    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    /**
     * Same rule as the back arrow: show a loaded ad and let its close callback finish the
     * activity, otherwise finish at once.
     */
    @Override
    public void onBackPressed() {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            finish();
        }
    }
}
