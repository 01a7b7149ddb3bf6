/*
 * Main menu: its buttons lead to the category list, settings, a quick game in a random category,
 * or a more-apps action. Moving to another activity may be held back by an interstitial. When one
 * is loaded and Constants.isAdLoaded is true, the ad is shown and its close handler navigates
 * using the intent field; otherwise navigateToDetails runs at once. A banner ad loads only when a
 * network is present.
 */
package bc.gn.app.connect.the.word.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import bc.gn.app.connect.the.word.MitUtils.PlayStoreGo;
import bc.gn.app.connect.the.word.R;
import bc.gn.app.connect.the.word.db.DatabaseAccessor;
import bc.gn.app.connect.the.word.model.Category;
import bc.gn.app.connect.the.word.utils.Constants;
import bc.gn.app.connect.the.word.utils.Utils;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.Random;

public class HomeActivity extends Activity implements View.OnClickListener {
	/**
	 * Set by onClick and read later by onAdClosed, so it carries the chosen destination across the
	 * time the ad is on screen.
	 */
	private Intent intent;
	Activity mContext;

	private InterstitialAd interstitial;

	AdView adView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_screen);

		adView = (AdView) findViewById(R.id.adsview);

		if (isOnline()) {
			adView.setVisibility(View.VISIBLE);
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
		}

		mContext = HomeActivity.this;

		findViewById(R.id.categoryButton).setOnClickListener(this);
		findViewById(R.id.moreButton).setOnClickListener(this);
		findViewById(R.id.settingsButton).setOnClickListener(this);
		findViewById(R.id.quickButton).setOnClickListener(this);

		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId(getResources().getString(
				R.string.interestitial_ad_id));

		interstitial.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				// Clearing the shared flag means later clicks navigate directly until the flag is
				// set true again.
				Constants.isAdLoaded = false;
				requestNewInterstitial();
				navigateToDetails(intent);
			}
		});
		requestNewInterstitial();

		ImageView backImageView = (ImageView) findViewById(R.id.btn_back);
		backImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				requestNewInterstitial();
				finish();
			}
		});
	}

	public boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		return netInfo != null && netInfo.isConnectedOrConnecting();
	}

	private void requestNewInterstitial() {
		AdRequest adRequest = new AdRequest.Builder().build();

		interstitial.loadAd(adRequest);
	}

	@Override
	public void onClick(View v) {

		Utils.playButtonSound(this,
				Utils.getSoundValue(this, "key_sound"));

		// Default destination; the branches below replace it, and the more-apps branch leaves it
		// unused.
		intent = new Intent(HomeActivity.this, CategoryActivity.class);
		switch (v.getId()) {
		case R.id.categoryButton: {
			intent = new Intent(HomeActivity.this, CategoryActivity.class);
			if (interstitial.isLoaded() && Constants.isAdLoaded) {
				interstitial.show();
			} else {
				navigateToDetails(intent);
			}

			break;
		}
		case R.id.moreButton: {
			PlayStoreGo.onClickMoreApps(mContext);
			break;
		}
		case R.id.settingsButton: {
			intent = new Intent(HomeActivity.this, SettingsActivity.class);
			if (interstitial.isLoaded() && Constants.isAdLoaded) {
				interstitial.show();
			} else {
				navigateToDetails(intent);
			}

			break;
		}
		case R.id.quickButton: {
			ArrayList<Category> items = DatabaseAccessor.getCategory();

			// With an empty category list the quick button does nothing.
			if (items.size() > 0) {
				Random random = new Random();
				// Index from 0 to size minus 1; with 5 categories it is one of 0 to 4.
				int i = random.nextInt(items.size());

				Category category = items.get(i);

				intent = new Intent(HomeActivity.this, WordSearchActivity.class);
				intent.putExtra("key_category", category.getCategory());
				intent.putExtra("key_color", category.getColor());

				if (interstitial.isLoaded() && Constants.isAdLoaded) {
					interstitial.show();
				} else {
					navigateToDetails(intent);
				}
			}

			break;
		}
		}

	}

	private void navigateToDetails(Intent intent) {
		startActivity(intent);
		// Applies the left-slide enter and exit animations to this transition.
		overridePendingTransition(R.anim.left_in, R.anim.left_out);
	}

	@Override
	public void onBackPressed() {
		requestNewInterstitial();
		finish();
	}
}
