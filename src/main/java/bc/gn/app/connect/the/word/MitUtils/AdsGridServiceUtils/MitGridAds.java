/*
 * Reads the server base URL from the ads_grid_url string resource, then downloads <url>/apps as a
 * JSON array of objects with app_name and package_name. Parsing runs on an AsyncTask worker
 * thread, and the result is delivered on the main thread. When offline, the constructor returns
 * before starting, so the callback never fires. Both requests go through request, which reads the
 * whole body as UTF-8.
 */
package bc.gn.app.connect.the.word.MitUtils.AdsGridServiceUtils;

import android.app.Activity;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import bc.gn.app.connect.the.word.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * Cross-promotion list: when online, fetches the apps from the ads-grid server in the background
 * and hands them, or null when the fetch fails, to the activity, which implements OnMitAdsLoad.
 * updateCounter reports a click on an app to the same server.
 */
public class MitGridAds {

    public interface OnMitAdsLoad {
        void onMitGridLoading(ArrayList<AdsDataGetSet> arrayList);
    }

    private final String serverUrl;

    public MitGridAds(final Activity activity) {
        serverUrl = activity.getString(R.string.ads_grid_url);
        // Offline means no task and no callback, so the activity keeps whatever it showed before
        // loading.
        if (!ConnectivityReceiver.isConnected()) {
            return;
        }
        new AsyncTask<Void, Void, ArrayList<AdsDataGetSet>>() {
            @Override
            protected ArrayList<AdsDataGetSet> doInBackground(Void... voids) {
                try {
                    JSONArray apps = new JSONArray(request(serverUrl + "/apps"));
                    ArrayList<AdsDataGetSet> list = new ArrayList<>();
                    for (int i = 0; i < apps.length(); i++) {
                        JSONObject app = apps.getJSONObject(i);
                        list.add(new AdsDataGetSet(app.getString("app_name"), app.getString("package_name")));
                    }
                    return list;
                } catch (Exception e) {
                    Log.w("MitGridAds", "App list not loaded: " + e);
                    return null;
                }
            }

            // Runs on the main thread; the cast throws ClassCastException if the activity does not
            // implement OnMitAdsLoad.
            @Override
            protected void onPostExecute(ArrayList<AdsDataGetSet> list) {
                ((OnMitAdsLoad) activity).onMitGridLoading(list);
            }
        }.execute();
    }

    public void updateCounter(final String packageName) {
        // The response is ignored and failures are only logged, so the caller never learns whether
        // the click was counted.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            public void run() {
                try {
                    // Uri.encode escapes the package name for use in the query string.
                    request(serverUrl + "/counter?package=" + Uri.encode(packageName));
                } catch (IOException e) {
                    Log.w("MitGridAds", "Click not counted: " + e);
                }
            }
        });
    }

    private static String request(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(5000);
        // getInputStream throws IOException for an error status (400 and up), so the caller sees
        // it as a failed request.
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } finally {
            connection.disconnect();
        }
    }
}
