/*
 * Shows the word-search categories as a list; each row gives the category name, best score and
 * time on that category's colour, and tapping a row opens WordSearchActivity with that category's
 * name and colour. The list is reloaded from DatabaseAccessor on every onResume, after Utils makes
 * sure the database is initialised, so scores saved elsewhere appear when the user comes back. A
 * banner ad loads only when a network is present, and when the isAdVisible resource is true an
 * interstitial is prepared; leaving shows it if it has loaded and finishes once it closes,
 * otherwise it finishes at once.
 */
package bc.gn.app.connect.the.word.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bc.gn.app.connect.the.word.R;
import bc.gn.app.connect.the.word.db.DatabaseAccessor;
import bc.gn.app.connect.the.word.model.Category;
import bc.gn.app.connect.the.word.utils.Utils;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

public class CategoryActivity extends Activity
{
	/**
	 * Created in every onCreate but given an ad unit, listener and load request only when
	 * isAdVisible is true; otherwise it is never loaded and leaving simply finishes.
	 */
	private InterstitialAd mInterstitialAd;

	private ListView listView;
	/**
	 * Replaced as a whole by setListItem; the adapter reads this outer field directly, so swapping
	 * the reference and calling notifyDataSetChanged is enough to refresh the rows.
	 */
	private List<Category> items;
	private EfficientAdapter adapter;

	/**
	 * Starts loading the next interstitial; it runs once at creation and again after each close so
	 * that a fresh ad can be ready.
	 */
	private void requestNewInterstitial()
	{
		AdRequest adRequest = new AdRequest.Builder().addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID").build();

		mInterstitialAd.loadAd(adRequest);
	}

	AdView adView;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_category);

		adView = (AdView) findViewById(R.id.adsview);

		// Without a connection the banner is never loaded and keeps whatever visibility the layout
		// gives it.
		if (isOnline())
		{
			adView.setVisibility(View.VISIBLE);
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
		}

		// Create the interstitial.
		mInterstitialAd = new InterstitialAd(this);

		if (getResources().getBoolean(R.bool.isAdVisible))
		{
			mInterstitialAd.setAdUnitId(getString(R.string.interestitial_ad_id));

			mInterstitialAd.setAdListener(new AdListener()
			{
				@Override
				public void onAdClosed()
				{
					// Closing the ad completes the exit that the back button or onBackPressed held
					// back to show it.
					finish();
					requestNewInterstitial();
				}

				@Override
				public void onAdLoaded()
				{
				}
			});

			// Create ad request.
			requestNewInterstitial();
		}

		setIdAndListener();
	}

	/**
	 * True when there is an active network that is connected or still connecting; false when none
	 * is active.
	 */
	public boolean isOnline()
	{
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		return netInfo != null && netInfo.isConnectedOrConnecting();
	}

	private void setIdAndListener()
	{
		listView = (ListView) findViewById(R.id.listView);

		// Starts empty, so the adapter reports zero rows until onResume fills the list.
		items = new ArrayList<Category>();

		adapter = new EfficientAdapter(this);

		listView.setAdapter(adapter);

		listView.setDividerHeight(0);

		ImageView backImageView = (ImageView) findViewById(R.id.btn_back);
		backImageView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Same rule as onBackPressed: show the ad if it is ready and let its close handler
				// finish, otherwise finish now.
				if (mInterstitialAd.isLoaded())
				{
					mInterstitialAd.show();
				}
				else
					finish();
			}
		});
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		// The database has to be ready before setListItem queries it.
		Utils.initDatabaseIfNotInit(CategoryActivity.this);

		setListItem();
	}

	private void setListItem()
	{
		items = DatabaseAccessor.getCategory();
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onBackPressed()
	{
		if (mInterstitialAd.isLoaded())
		{
			mInterstitialAd.show();
		}
		else
			finish();
	}

	public class EfficientAdapter extends BaseAdapter
	{
		private LayoutInflater mInflater;
		/**
		 * Shared across calls and reassigned in each getView, so it always refers to the holder of
		 * the row being bound.
		 */
		ViewHolder holder;
		private Context context;

		public EfficientAdapter(Context context)
		{
			mInflater = LayoutInflater.from(context);
			this.context = context;
		}

		class ViewHolder
		{
			TextView nameView;
			TextView timeView;
			TextView scoreView;
			
			RelativeLayout categoryLayout;
		}

		@SuppressWarnings("deprecation")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			// A new row inflates the layout and caches its child views in the tag; a recycled row
			// reuses that tag instead of searching the views again.
			if (convertView == null)
			{
				convertView = mInflater.inflate(R.layout.category_container, null);

				holder = new ViewHolder();
				holder.nameView = (TextView) convertView.findViewById(R.id.nameView);
				holder.timeView = (TextView) convertView.findViewById(R.id.timeView);
				holder.scoreView = (TextView) convertView.findViewById(R.id.scoreView);
				
				holder.categoryLayout = (RelativeLayout) convertView.findViewById(R.id.categoryLayout);

				convertView.setTag(holder);
			}
			else
			{
				holder = (ViewHolder) convertView.getTag();
			}

			Category category = items.get(position);

			holder.nameView.setText(category.getCategory());
			
			// A score or time of 0 is shown as a dash instead of a number.
			if (category.getScore() != 0)
				holder.scoreView.setText(category.getScore() + "");
			else
				holder.scoreView.setText("-");
			
			if (category.getTime() != 0)
			{
				// Splits the stored seconds into minutes and zero-padded seconds; for example 125
				// gives 2 and 5, shown as 2:05.
				int min = Math.abs(category.getTime() / 60);
				int sec = Math.abs(category.getTime() % 60);
				holder.timeView.setText(min + ":" + String.format("%02d", sec));
			}
			else
				holder.timeView.setText("-");
			

			// setBackground exists only from API 16; older devices get a plain colour parsed from
			// the same colour string.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
				holder.categoryLayout.setBackground(Utils.getDrawable(category.getColor()));
			else
				holder.categoryLayout.setBackgroundColor(Color.parseColor(category.getColor()));

			convertView.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					Utils.playButtonSound(CategoryActivity.this, Utils.getSoundValue(CategoryActivity.this, "key_sound"));

					Intent intent = new Intent(CategoryActivity.this, WordSearchActivity.class);
					// The position captured when the row was bound is used to index the current
					// items list at tap time.
					intent.putExtra("key_category", items.get(position).getCategory());
					intent.putExtra("key_color", items.get(position).getColor());
					startActivity(intent);
				}
			});

			return convertView;
		}

		@Override
		public int getCount()
		{
			return items.size();
		}

		@Override
		public Object getItem(int position)
		{
			return items.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return 0;
		}
	}

}
