/*
 * Shows the launch menu: start the game, open trending apps, share the app, or exit through an ad
 * dialog, with a grid of promoted apps once a list arrives. onCreate starts the StartApp SDK and
 * shows its ad, prepares the word database, binds the buttons, and builds the helpers for grid
 * ads, the exit dialog and connectivity. All four buttons share the activity's onClick, which
 * picks the action from the view id. When MitGridAds delivers a list through onMitGridLoading, the
 * grid and its heading are shown and a tap on a tile records it and opens that app's store page.
 */
package bc.gn.app.connect.the.word.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import bc.gn.app.connect.the.word.MitUtils.AdsGridServiceUtils.AdsDataGetSet;
import bc.gn.app.connect.the.word.MitUtils.AdsGridServiceUtils.AdsGridAdapter;
import bc.gn.app.connect.the.word.MitUtils.AdsGridServiceUtils.ConnectivityReceiver;
import bc.gn.app.connect.the.word.MitUtils.AdsGridServiceUtils.MitGridAds;
import bc.gn.app.connect.the.word.MitUtils.AdsGridServiceUtils.OnBackAdsDialog;
import bc.gn.app.connect.the.word.MitUtils.AdsGridServiceUtils.TrendingAppActivity;
import bc.gn.app.connect.the.word.MitUtils.PlayStoreGo;
import bc.gn.app.connect.the.word.R;
import bc.gn.app.connect.the.word.db.DataBaseHelper;
import bc.gn.app.connect.the.word.db.DatabaseAccessor;

import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.util.ArrayList;

public class SplashActivity extends Activity implements View.OnClickListener, MitGridAds.OnMitAdsLoad {

    ImageView imgStart, imgShare, imgTrending, imgExit;
    GridView adsGridView;
    MitGridAds mitAdsLibs;
    Activity mContext;
    LinearLayout layoutAdstext;
    OnBackAdsDialog onBackAdsDialog;
    ConnectivityReceiver connectivityReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", true);
        StartAppAd.showAd(this);
        // The database is managed before initDB opens it; a failing initDB is only logged, so the
        // splash still appears and later database calls meet whatever state this left.
        DataBaseHelper.manageDatabase(this);
        try {
            DatabaseAccessor.initDB(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // findID runs before mContext is set, which works only because it uses findViewById and
        // this, never mContext.
        findID();
        mContext = this;
        mitAdsLibs = new MitGridAds(mContext);
        onBackAdsDialog = new OnBackAdsDialog(mContext);
        connectivityReceiver=new ConnectivityReceiver();
    }

    /**
     * Binds the views and registers this activity as the click listener of the four buttons, so
     * onClick must handle each of their ids.
     */
    private void findID() {
        layoutAdstext = (LinearLayout) findViewById(R.id.layout_adstext);
        adsGridView = (GridView) findViewById(R.id.ads_gridview);
        imgStart = (ImageView) findViewById(R.id.img_start);
        imgTrending = (ImageView) findViewById(R.id.img_trending_app);
        imgShare = (ImageView) findViewById(R.id.img_share);
        imgExit = (ImageView) findViewById(R.id.img_exit);

        imgStart.setOnClickListener(this);
        imgTrending.setOnClickListener(this);
        imgShare.setOnClickListener(this);
        imgExit.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_start:
                Intent homeIntent = new Intent(mContext, HomeActivity.class);
                startActivity(homeIntent);
                break;

            case R.id.img_trending_app:
                Intent trendingIntent = new Intent(getApplicationContext(), TrendingAppActivity.class);
                startActivity(trendingIntent);
                break;

            // Sends a plain-text message carrying this app's store link, built from
            // getPackageName(), through a chooser; a failure to start the chooser is logged and
            // not shown to the user.
            case R.id.img_share:
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/*");
                intent.putExtra(Intent.EXTRA_TEXT, "Created via - https://play.google.com/store/apps/details?id=" + getPackageName());
                try {
                    startActivity(Intent.createChooser(intent, "Share App"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Exit does not finish the activity here; it only shows the exit dialog, which is
            // null-checked although onCreate always creates it.
            case R.id.img_exit:
                if (onBackAdsDialog != null) {
                    onBackAdsDialog.showOnBackAdsDialog();
                }
                break;
        }
    }

    /**
     * super.onBackPressed() is never called, so back never closes this screen directly; the exit
     * dialog is the only route out.
     */
    @Override
    public void onBackPressed() {
        if (onBackAdsDialog != null) {
            onBackAdsDialog.showOnBackAdsDialog();
        }
    }

    /**
     * A null list leaves the grid and its heading as the layout set them; a non-null list shows
     * both and binds a new adapter each time the callback runs.
     */
    @Override
    public void onMitGridLoading(final ArrayList<AdsDataGetSet> arrayList) {
        if (arrayList != null) {
            adsGridView.setVisibility(View.VISIBLE);
            layoutAdstext.setVisibility(View.VISIBLE);
            AdsGridAdapter adapter = new AdsGridAdapter(mContext, R.layout.ads_griditem, arrayList);
            adsGridView.setAdapter(adapter);
            adsGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                    // The list is read at the tapped position, so the adapter must keep the same
                    // order as arrayList; the counter is updated before the store page opens.
                    String package_name = arrayList.get(position).getPackage_name();
                    mitAdsLibs.updateCounter(package_name);
                    PlayStoreGo.onClickToGoPlayStore(mContext, package_name);
                }
            });
        }
    }
}
