/*
 * Every public method builds a pair of links and passes them to open, which tries the market link
 * first and falls back to the web link.
 */
package bc.gn.app.connect.the.word.MitUtils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens store pages: market:// links, or the https store page when no app takes them.
 */
public class PlayStoreGo {

    private static final String PUBLISHER = "YOUR_PUBLISHER_NAME";

    public static void onClickToGoPlayStore(Activity activity, String packageName) {
        open(activity, "market://details?id=" + packageName,
                "https://play.google.com/store/apps/details?id=" + packageName);
    }

    /**
     * Searches the store for every app listed under the PUBLISHER name.
     */
    public static void onClickMoreApps(Activity activity) {
        open(activity, "market://search?q=pub:" + PUBLISHER,
                "https://play.google.com/store/search?q=pub:" + PUBLISHER);
    }

    public static void onClickRateUs(Activity activity) {
        // Passes this app's own package name, so it opens this app's store page.
        onClickToGoPlayStore(activity, activity.getPackageName());
    }

    private static void open(Activity activity, String marketUrl, String webUrl) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(marketUrl)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(webUrl)));
        }
    }
}
