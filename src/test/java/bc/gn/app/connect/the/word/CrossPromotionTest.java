/*
 * Runs a separate Java process from stubs/server/AdsGridServer.java for the whole class and reads
 * its standard output to follow what it received. Each test builds an activity with Robolectric,
 * then polls the main looper until MitGridAds has delivered its list. The offline test removes the
 * active network, so MitGridAds starts no fetch at all.
 */
package bc.gn.app.connect.the.word;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import bc.gn.app.connect.the.word.MitUtils.AdsGridServiceUtils.TrendingAppActivity;
import bc.gn.app.connect.the.word.activity.SplashActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/** The app grid of Splash and the trending apps screen, against the ads-grid server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CrossPromotionTest {

    private static Process server;
    private static BufferedReader serverOutput;

    @BeforeClass
    public static void startServer() throws Exception {
        // Launched as a single source file; stderr is merged into stdout, so every server line is
        // read through serverOutput.
        server = new ProcessBuilder("java", "stubs/server/AdsGridServer.java").redirectErrorStream(true).start();
        serverOutput = new BufferedReader(new InputStreamReader(server.getInputStream()));
        // readLine blocks until the server prints its first line, so tests start only after that
        // ready line has appeared.
        assertEquals("ads-grid server on port 8787", serverOutput.readLine());
    }

    @AfterClass
    public static void stopServer() throws InterruptedException {
        // waitFor ensures the process has ended before the test run moves on.
        server.destroy();
        server.waitFor();
    }

    private static GridView loadedGrid(Activity activity) throws InterruptedException {
        GridView grid = activity.findViewById(R.id.ads_gridview);
        // Polls up to 250 times at 20 ms, about five seconds. The sleep gives the background fetch
        // time to finish, and idle runs the posted onPostExecute, which sets the adapter.
        for (int i = 0; i < 250 && grid.getAdapter() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return grid;
    }

    /** Taps the second app: the server counts the click and its store page opens. */
    private static void tapCountsAndOpensStore(Activity activity, GridView grid) throws Exception {
        assertEquals(3, grid.getAdapter().getCount());
        assertEquals("Sample Quiz", grid.getAdapter().getItem(1).toString());
        // performItemClick calls the grid's item click listener, which sends the counter request
        // and starts the store intent.
        grid.performItemClick(null, 1, 1);
        // The server prints one line per counted click, beginning with 'click' and the package
        // name.
        assertTrue(serverOutput.readLine().startsWith("click com.example.quiz "));
        // Robolectric records the started intent without resolving it, so the market link is what
        // appears, not the web fallback.
        assertEquals("market://details?id=com.example.quiz", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void splashShowsServerAppsAndTapGoesToStore() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        GridView grid = loadedGrid(splash);
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.layout_adstext).getVisibility());
        tapCountsAndOpensStore(splash, grid);
    }

    @Test
    public void trendingScreenShowsServerAppsAndTapGoesToStore() throws Exception {
        TrendingAppActivity trending = Robolectric.buildActivity(TrendingAppActivity.class).setup().get();
        tapCountsAndOpensStore(trending, loadedGrid(trending));
    }

    @Test
    public void offlineSplashFetchesNothingAndKeepsGridHidden() throws InterruptedException {
        Context app = RuntimeEnvironment.getApplication();
        // Without an active network, isDeviceOnline is false and MitGridAds returns before
        // starting a task.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Waits a second so that a fetch, had one started, would have had time to make the grid
        // visible.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, splash.findViewById(R.id.ads_gridview).getVisibility());
    }
}
