/*
 * Runs one word-search round for a category: it loads the word list into Constants, sizes the grid
 * to the screen, runs an on-screen clock, and moves to the congratulation screen when the round
 * ends. Other code reports progress by writing the default SharedPreferences ("key_found",
 * "key_game_completed", "key_time_start") and by calling the static enteredText, setFound and
 * setSize. Those static members belong to the class rather than to one instance, so enteredText
 * reaches the EditText of the last activity that ran initViews. At completion the clock is
 * stopped, the time is stored per category, and a loaded Facebook interstitial is shown first; its
 * dismissal then opens the congratulation screen.
 */
package bc.gn.app.connect.the.word.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import bc.gn.app.connect.the.word.R;
import bc.gn.app.connect.the.word.db.DatabaseAccessor;
import bc.gn.app.connect.the.word.utils.Constants;
import bc.gn.app.connect.the.word.utils.Utils;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class WordSearchActivity extends FragmentActivity implements View.OnClickListener {

    private int dpWidth;
    private DisplayMetrics metrics;
    private int pixelWidth;
    private float density;

    private static EditText enteredEdit;
    private RelativeLayout titleLayout;
    private ImageView pauseButton;
    private String color;
    private TextView foundView, timerView;
    private SharedPreferences sp;
    private SharedPreferences.OnSharedPreferenceChangeListener preferenceListener;
    private static int found;
    private CountDownTimer timer;
    private int mins, secs;
    int time;
    private String category;
    private Intent intent;
    private int gameTime = 0;
    private boolean isSound = true;
    private static int size;
    private InterstitialAd interstitialAd;
    AdView adView;
    /**
     * Time left on the countdown, starting at Long.MAX_VALUE; onTick keeps it current so a timer
     * rebuilt by showTimer after a pause carries on from where the last one stopped.
     */
    private long total = Long.MAX_VALUE;

    /**
     * initVariables must run first, since it sets color and the word list, and initViews reads
     * color; FOUND_COUNT is zeroed before the counter text is first drawn.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.initDatabaseIfNotInit(this);

        initVariables();
        setContentView(R.layout.activity_wordsearch);
        adView = (AdView) findViewById(R.id.adsview);

        if (isOnline()) {
            adView.setVisibility(View.VISIBLE);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }
        Constants.FOUND_COUNT = 0;
        initViews();
        showFoundValue();

    }

    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    /**
     * Shows the letters selected so far in the category color; works only after initViews has set
     * enteredEdit.
     */
    public static void enteredText(String text) {
        enteredEdit.setText(text);
        enteredEdit.setTextColor(Constants.selectedColor);
    }

    /**
     * Picks the grid size from the width in dp: 370 dp or more gives 10, less gives 9; for example
     * 1080 px at density 3.0 is 360 dp, so the grid is 9.
     */
    private void initVariables() {
        found = 0;
        metrics = getResources().getDisplayMetrics();
        density = metrics.density;
        pixelWidth = getWindowManager().getDefaultDisplay().getWidth();
        dpWidth = (int) (pixelWidth / density);
        if (dpWidth >= 370) {
            Constants.dimension = 10;
        } else {
            Constants.dimension = 9;
        }
        color = getIntent().getStringExtra("key_color");
        category = getIntent().getStringExtra("key_category");
        // The "key_color" extra must be a color string Color.parseColor accepts, such as
        // "#FF5722"; otherwise this line throws and onCreate fails.
        Constants.selectedColor = Color.parseColor(color);
        Constants.wordList = DatabaseAccessor.getWordList(category);

        // The interstitial exists only when isAdVisible is true; otherwise it stays null, and
        // gameCompleted checks for null before using it.
        if (getResources().getBoolean(R.bool.isAdVisible)) {
            interstitialAd = new InterstitialAd(this, getString(R.string.FB_INTRESTITIAL_AD_PUB_ID));
            try {
                interstitialAd.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onError(Ad ad, AdError adError) {

                    }

                    @Override
                    public void onAdLoaded(Ad ad) {

                    }

                    @Override
                    public void onAdClicked(Ad ad) {

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    // Builds the same extras as the no-ad branch of onPostExecute, so the
                    // congratulation screen gets the same data whichever path ran; the two intent
                    // builds must be changed together.
                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        Log.e("TAG", "onInterstitialDismissed: dismiss");
                        intent = new Intent(WordSearchActivity.this, CongratulationActivity.class);
                        intent.putExtra("key_category", category);
                        intent.putExtra("key_color", color);
                        intent.putExtra("key_time", time);
                        intent.putExtra("key_game_time", gameTime);

                        navigateToOtherActivity(intent);
                        finish();
                        interstitialAd.loadAd();
                    }
                });
                interstitialAd.loadAd();
            } catch (Exception e) {
            }
        }

    }

    private void navigateToOtherActivity(Intent intent) {
        startActivity(intent);
        overridePendingTransition(R.anim.left_in, R.anim.left_out);
    }

    /**
     * showTimer runs here, so the clock starts as soon as the views are bound.
     */
    private void initViews() {
        titleLayout = (RelativeLayout) findViewById(R.id.titleLayout);
        titleLayout.setBackgroundColor(Color.parseColor(color));

        timerView = (TextView) findViewById(R.id.timerView);
        showTimer();
        pauseButton = (ImageView) findViewById(R.id.pauseButton);
        pauseButton.setOnClickListener(this);
        enteredEdit = (EditText) findViewById(R.id.enteredEdit);
        foundView = (TextView) findViewById(R.id.foundView);
    }

    /**
     * Both the first draw and each "key_found" event show Constants.FOUND_COUNT over size; the
     * found field is only incremented and logged, not displayed.
     */
    private void showFoundValue() {
        foundView.post(new Runnable() {
            public void run() {
                foundView.setText(Constants.FOUND_COUNT + "/" + getSize());
            }
        });
        // The listener is kept in a field because SharedPreferences keeps listeners weakly; a
        // local variable could be collected and events would stop.
        sp = PreferenceManager.getDefaultSharedPreferences(this);
        preferenceListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
            public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
                if ("key_found".equals(key)) {
                    isSound = Utils.getSoundValue(WordSearchActivity.this, "key_sound");
                    Utils.playLevelSound(WordSearchActivity.this,isSound);
                    Log.i("DREG", "Found Before=" + found);
                    found += 1;
                    Log.i("DREG", "Found After=" + found);
                    foundView.setText(Constants.FOUND_COUNT + "/" + getSize());
                }
                if ("key_game_completed".equals(key)) {
                    Toast.makeText(WordSearchActivity.this, "Game Completed", Toast.LENGTH_SHORT).show();
                    gameCompleted();
                }
                // Starts a new countdown from total, which after a pause resumes the clock shown
                // before the pause.
                if ("key_time_start".equals(key)) {
                    showTimer();
                }
            }
        };
        sp.registerOnSharedPreferenceChangeListener(preferenceListener);
    }

    /**
     * onPreExecute runs on the UI thread, so it can cancel the timer and read the clock text
     * before doInBackground parses it off the UI thread.
     */
    private void gameCompleted() {
        AsyncTask<String, String, String> task = new AsyncTask<String, String, String>() {
            String timeStr;

            @Override
            protected void onPreExecute() {

                timer.cancel();
                timeStr = timerView.getText().toString();
            }

            @Override
            protected String doInBackground(String... strings) {

                // Parses the clock text "m:ss" into seconds, for example "2:05" gives 2 * 60 + 5 =
                // 125; this value is stored for the category and passed on as "key_time".
                String[] split = timeStr.split(":");
                time = (Integer.parseInt(split[0]) * 60) + Integer.parseInt(split[1]);
                DatabaseAccessor.updateTime(category, time);
                return null;
            }

            @Override
            protected void onPostExecute(String s) {
                Log.e("TAG", "onPostExecute: if");
                // With an ad loaded, navigation is left to onInterstitialDismissed; without one
                // the congratulation screen opens at once and this activity finishes.
                if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                    interstitialAd.show();
                } else {
                    intent = new Intent(WordSearchActivity.this, CongratulationActivity.class);
                    intent.putExtra("key_category", category);
                    intent.putExtra("key_color", color);
                    intent.putExtra("key_time", time);
                    intent.putExtra("key_game_time", gameTime);

                    navigateToOtherActivity(intent);
                    finish();
                }

                Log.e("TAG", "onPostExecute: else");
            }
        };
        task.execute();
    }

    public static void setFound(int found) {
        WordSearchActivity.found = found;
    }

    /**
     * Sets the total word count used as the denominator in the found counter.
     */
    public static void setSize(int sz) {
        Log.i("DREG", " sz =" + sz);
        size = sz;
    }

    private int getSize() {
        return size;
    }

    /**
     * Each call starts a new CountDownTimer and keeps it in timer, so the cancel calls reach only
     * the latest one; a pause must cancel the old timer before showTimer runs again.
     */
    private void showTimer() {
        timer = new CountDownTimer(total, 1000) {

            public void onTick(long millisUntilFinished) {
                total=millisUntilFinished;
                secs = (int) millisUntilFinished / 1000;
                gameTime = secs;
                // Math.abs keeps minutes and seconds non-negative, and %02d pads seconds to two
                // digits, so 65 seconds shows as "1:05".
                mins = Math.abs(secs / 60);
                secs = Math.abs(secs % 60);

                timerView.setText("" + mins + ":" + String.format("%02d", secs));
            }

            public void onFinish() {

            }
        }.start();
    }

    /**
     * Every click plays the button sound first; only the pause button has an action.
     */
    @Override
    public void onClick(View view) {

        isSound = Utils.getSoundValue(this, "key_sound");
        Utils.playButtonSound(this, isSound);

        switch (view.getId()) {
            case R.id.pauseButton:
                // Cancelling stops ticks while the pause screen is up; total keeps the time left
                // for the next showTimer.
                timer.cancel();
                Intent intent = new Intent(this, PausedActivity.class);
                intent.putExtra("key_category", category);
                intent.putExtra("key_color", color);
                startActivity(intent);
                overridePendingTransition(R.anim.left_in, R.anim.left_out);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Stops ticks from updating views and preference events from reaching this game after
        // destroy. timer is null only if initViews never ran.
        if (timer != null)
            timer.cancel();
        // sp is set in showFoundValue, which onCreate always reaches unless an earlier step
        // throws.
        sp.unregisterOnSharedPreferenceChangeListener(preferenceListener);
        super.onDestroy();
    }
}
