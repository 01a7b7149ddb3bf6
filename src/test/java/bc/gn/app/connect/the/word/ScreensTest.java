/*
 * Drives the game's screens under Robolectric: each test builds an activity, clicks a view by id
 * through click, and checks where the started intent points through target. The intent's target is
 * either an activity class name or a data URI. createDatabase runs before every test, so the
 * database exists before any activity or direct DatabaseAccessor call. Dialogs are answered
 * through press, which acts on the latest AlertDialog and so must follow the click that opened it.
 * The test for the loaded ad uses the static fill and shown fields of the Google interstitial
 * stub, which every test in the run shares.
 */
package bc.gn.app.connect.the.word;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import bc.gn.app.connect.the.word.MitUtils.AdsGridServiceUtils.TrendingAppActivity;
import bc.gn.app.connect.the.word.activity.CategoryActivity;
import bc.gn.app.connect.the.word.activity.CongratulationActivity;
import bc.gn.app.connect.the.word.activity.HomeActivity;
import bc.gn.app.connect.the.word.activity.SettingsActivity;
import bc.gn.app.connect.the.word.activity.SplashActivity;
import bc.gn.app.connect.the.word.activity.WordSearchActivity;
import bc.gn.app.connect.the.word.db.DataBaseHelper;
import bc.gn.app.connect.the.word.db.DatabaseAccessor;
import bc.gn.app.connect.the.word.model.Category;
import bc.gn.app.connect.the.word.utils.Utils;

import com.google.android.gms.ads.InterstitialAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowToneGenerator;

import java.util.ArrayList;

/** Start, splash menu, home, categories, results and settings, through the activities. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * Application context from Robolectric, set again before each test.
     */
    private Context app;

    /**
     * Runs before each test, so tests that call DatabaseAccessor without first building an
     * activity still find the categories and words in place.
     */
    @Before
    public void createDatabase() {
        app = RuntimeEnvironment.getApplication();
        DataBaseHelper.manageDatabase(app);
        DatabaseAccessor.initDB(app);
    }

    /**
     * The click listener runs at once, and idling the main looper then runs any work it posted.
     * Only after that is the next started intent read. Each call takes the next intent from the
     * shadow's queue, so it sees only what this click started, and it returns null when nothing
     * was started, as the offline settings test expects.
     */
    static Intent click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Acts on the most recent dialog, so it must come right after the click or back press that
     * opened it; button is one of the DialogInterface.BUTTON_ constants.
     */
    static void press(int button) {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String target(Intent intent) {
        return intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getDataString();
    }

    /**
     * Takes the first row, which the launcher test shows to be Animals.
     */
    private static Category animals() {
        return DatabaseAccessor.getCategory().get(0);
    }

    @Test
    public void launcherOpensSplashAndCreatesDatabaseFromAsset() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), target(launch));
        // The database that createDatabase just made is deleted here. The category and word counts
        // below can therefore pass only if building the splash screen creates the database again.
        app.deleteDatabase("wordsearch.db");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // Each splash menu button must be on screen and have a click listener.
        for (int id : new int[]{R.id.img_start, R.id.img_trending_app, R.id.img_share, R.id.img_exit}) {
            assertTrue(splash.findViewById(id).isShown() && splash.findViewById(id).hasOnClickListeners());
        }
        ArrayList<Category> categories = DatabaseAccessor.getCategory();
        assertEquals(6, categories.size());
        assertEquals("Animals", categories.get(0).getCategory());
        assertEquals(8, DatabaseAccessor.getWordList("Animals").size());
    }

    @Test
    public void splashMenuOpensScreensShareAndExitDialog() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(HomeActivity.class.getName(), target(click(splash, R.id.img_start)));
        assertEquals(TrendingAppActivity.class.getName(), target(click(splash, R.id.img_trending_app)));
        // The share button starts a chooser that wraps the real share intent in EXTRA_INTENT. That
        // intent's text must end with the store details link for this package.
        Intent chooser = click(splash, R.id.img_share);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=bc.gn.app.connect.the.word"));

        // Cancelling the exit dialog keeps the splash screen open. A back press must bring the
        // dialog up again, and confirming it finishes the activity.
        click(splash, R.id.img_exit);
        press(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(splash.isFinishing());
        splash.onBackPressed();
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashGridStaysHiddenWhenServerIsDown() throws InterruptedException {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // With no ads-grid server listening, the one-second sleep gives the background request
        // time to fail. Idling then runs the UI updates it posted, and after that both the grid
        // and its caption must be GONE.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, splash.findViewById(R.id.ads_gridview).getVisibility());
        assertEquals(View.GONE, splash.findViewById(R.id.layout_adstext).getVisibility());
    }

    @Test
    public void homeMenuOpensEachScreen() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertEquals(CategoryActivity.class.getName(), target(click(home, R.id.categoryButton)));
        assertEquals(SettingsActivity.class.getName(), target(click(home, R.id.settingsButton)));
        // More apps opens a market search by publisher rather than an activity.
        assertTrue(target(click(home, R.id.moreButton)).startsWith("market://search?q=pub:"));
        // Quick play may pick any category, so the test checks only that the chosen one has 8
        // words.
        Intent quick = click(home, R.id.quickButton);
        assertEquals(WordSearchActivity.class.getName(), target(quick));
        String category = quick.getStringExtra("key_category");
        assertEquals(8, DatabaseAccessor.getWordList(category).size());
        // Back finishes the home screen instead of starting another one.
        click(home, R.id.btn_back);
        assertTrue(home.isFinishing());
    }

    @Test
    public void homeMenuShowsALoadedInterstitialOnceBeforeTheScreen() {
        // With fill set, the stub's loadAd succeeds and show closes the ad at once. Navigation
        // must therefore go on through the app's close handler.
        InterstitialAd.fill = true;
        try {
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
            assertEquals(CategoryActivity.class.getName(), target(click(home, R.id.categoryButton)));
            assertEquals(SettingsActivity.class.getName(), target(click(home, R.id.settingsButton)));
            // Two menu clicks but one ad shown: the ad comes only before the first screen. shown
            // is never reset, so this count holds only if no earlier test in the same run showed
            // an ad.
            assertEquals(1, InterstitialAd.shown);
        } finally {
            // Restored in finally so that later tests get no ad even when an assertion above
            // fails.
            InterstitialAd.fill = false;
        }
    }

    @Test
    public void categoryListShowsBestScoreAndTimeAndStartsGame() {
        CategoryActivity screen = Robolectric.buildActivity(CategoryActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.listView);
        assertEquals(6, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Animals", ((TextView) row.findViewById(R.id.nameView)).getText().toString());
        // A category with no recorded score or time shows "-" in both columns.
        assertEquals("-", ((TextView) row.findViewById(R.id.scoreView)).getText().toString());
        assertEquals("-", ((TextView) row.findViewById(R.id.timeView)).getText().toString());

        // The screen is built again after the update so the list picks up the new values. 125
        // seconds must show as 2:05 (2 × 60 + 5).
        DatabaseAccessor.updateScore("Animals", 875);
        DatabaseAccessor.updateTime("Animals", 125);
        screen = Robolectric.buildActivity(CategoryActivity.class).setup().get();
        list = screen.findViewById(R.id.listView);
        row = list.getAdapter().getView(0, null, list);
        assertEquals("875", ((TextView) row.findViewById(R.id.scoreView)).getText().toString());
        assertEquals("2:05", ((TextView) row.findViewById(R.id.timeView)).getText().toString());

        // A click on the row starts the game with the category name and its colour as extras;
        // "#C62828" is the colour expected for Animals.
        row.performClick();
        Intent game = shadowOf(screen).getNextStartedActivity();
        assertEquals(WordSearchActivity.class.getName(), target(game));
        assertEquals("Animals", game.getStringExtra("key_category"));
        assertEquals("#C62828", game.getStringExtra("key_color"));
    }

    @Test
    public void bestTimeIsTheLowest() {
        // After 90 and then 120, the stored 90 stays as the best; the later 60 replaces it.
        DatabaseAccessor.updateTime("Animals", 90);
        DatabaseAccessor.updateTime("Animals", 120);
        assertEquals(90, animals().getTime());
        DatabaseAccessor.updateTime("Animals", 60);
        assertEquals(60, animals().getTime());
    }

    /**
     * Builds a fresh results screen with the extras it reads: category, colour and elapsed
     * seconds. Per the assertions below, each build may store a new best score.
     */
    private CongratulationActivity results(int seconds) {
        Intent intent = new Intent(app, CongratulationActivity.class)
                .putExtra("key_category", "Animals").putExtra("key_color", "#C62828").putExtra("key_time", seconds);
        return Robolectric.buildActivity(CongratulationActivity.class, intent).setup().get();
    }

    @Test
    public void resultsShowPointsKeepBestScoreAndNavigate() {
        // 75 seconds shows 925 points and 1:15 (60 + 15), and 925 becomes the stored best for
        // Animals.
        CongratulationActivity done = results(75);
        assertEquals("925 Points", ((TextView) done.findViewById(R.id.pointsView)).getText().toString());
        assertEquals("1:15", ((TextView) done.findViewById(R.id.timeView)).getText().toString());
        assertEquals(925, animals().getScore());
        // A 1500-second run shows 0 points and must leave the best at 925. The 15-second run that
        // follows gives 985, which replaces it.
        assertEquals("0 Points", ((TextView) results(1500).findViewById(R.id.pointsView)).getText().toString());
        assertEquals(925, animals().getScore());
        results(15);
        assertEquals(985, animals().getScore());

        // Play again, new game and close must all start the game again for Animals, each from a
        // new results screen.
        for (int id : new int[]{R.id.againLayout, R.id.newLayout, R.id.closeView}) {
            Intent again = click(results(75), id);
            assertEquals(WordSearchActivity.class.getName(), target(again));
            assertEquals("Animals", again.getStringExtra("key_category"));
        }
        assertEquals(CategoryActivity.class.getName(), target(click(done, R.id.lobbyLayout)));
        assertEquals(HomeActivity.class.getName(), target(click(results(75), R.id.main_screen)));
    }

    @Test
    public void settingsSoundRateHelpResetAndPrivacy() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Toggling sound from its default turns it off, stores false under "key_sound" and swaps
        // the icon. The one tone recorded so far comes from this click.
        click(settings, R.id.soundLayout);
        assertFalse(Utils.getSoundValue(app, "key_sound"));
        ImageView icon = settings.findViewById(R.id.soundRadio);
        assertEquals(R.drawable.ic_soundoff, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertEquals(1, ShadowToneGenerator.getPlayedTones().size());
        assertEquals("market://details?id=bc.gn.app.connect.the.word", target(click(settings, R.id.rateusLayout)));
        // With sound now off, rate us must add no further tone.
        assertEquals(1, ShadowToneGenerator.getPlayedTones().size());

        click(settings, R.id.howLayout);
        assertEquals(app.getString(R.string.how_to_play), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

        // Non-zero values are stored first so the reset can be seen. Confirming the dialog must
        // zero both fields and show the success toast.
        DatabaseAccessor.updateScore("Animals", 900);
        DatabaseAccessor.updateTime("Animals", 100);
        click(settings, R.id.resetLayout);
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, animals().getScore());
        assertEquals(0, animals().getTime());
        assertEquals("Score Reset successfully", ShadowToast.getTextOfLatestToast());

        // Privacy opens the privacy_url string as a data URI.
        assertEquals(app.getString(R.string.privacy_url), target(click(settings, R.id.privacyLayout)));
    }

    @Test
    public void settingsStoreLinksAndPrivacyNeedNetwork() {
        // Clearing the active network makes the device look offline. More apps and privacy must
        // then start nothing, and more apps shows its toast.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals(null, click(settings, R.id.moreappLayout));
        assertEquals("Please Go online for email support", ShadowToast.getTextOfLatestToast());
        assertEquals(null, click(settings, R.id.privacyLayout));
    }
}
