/*
 * Lays out the grid, then starts MitGridAds with itself as the OnMitAdsLoad receiver. The list
 * arrives later, on the main thread, in onMitGridLoading.
 */
package bc.gn.app.connect.the.word.MitUtils.AdsGridServiceUtils;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import bc.gn.app.connect.the.word.MitUtils.PlayStoreGo;
import bc.gn.app.connect.the.word.R;

import java.util.ArrayList;

/**
 * The cross-promotion apps in a grid. A tap counts the click and opens the app's store page.
 */
public class TrendingAppActivity extends Activity implements MitGridAds.OnMitAdsLoad {

    GridView adsGridView;
    MitGridAds mitAdsLibs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trending);
        adsGridView = (GridView) findViewById(R.id.ads_gridview);
        // Created after setContentView and findViewById, so adsGridView is set before the callback
        // can arrive.
        mitAdsLibs = new MitGridAds(this);
    }

    @Override
    public void onMitGridLoading(final ArrayList<AdsDataGetSet> arrayList) {
        // A null list from a failed fetch leaves the grid without an adapter. When offline, no
        // call arrives at all.
        if (arrayList != null) {
            adsGridView.setAdapter(new AdsGridAdapter(this, R.layout.ads_griditem, arrayList));
            adsGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // position indexes the same list the adapter shows, so it maps the tapped item
                    // to its package; the click is counted before the store opens.
                    String package_name = arrayList.get(position).getPackage_name();
                    mitAdsLibs.updateCounter(package_name);
                    PlayStoreGo.onClickToGoPlayStore(TrendingAppActivity.this, package_name);
                }
            });
        }
    }
}
