/*
 * Pause menu for a word-search round, opened with the category and colour extras. Resuming,
 * closing or pressing back stores the current time under key_time_start and finishes, which
 * returns to the screen below. Restart opens WordSearchActivity for the same category with
 * CLEAR_TOP, and the settings and category buttons open those screens. Every click first plays the
 * button sound using the sound setting, read again each time.
 */
package bc.gn.app.connect.the.word.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import bc.gn.app.connect.the.word.R;
import bc.gn.app.connect.the.word.utils.Utils;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class PausedActivity extends Activity implements View.OnClickListener
{
	private Context context;

	private TextView nameView;

	private ImageView closeView;
	private ImageView restartButton;
	private ImageView resumeButton;
	private ImageView settingsButton;
	private ImageView categoryButton;

	/**
	 * Kept only to pass back to WordSearchActivity on restart; the category is also shown as the
	 * title.
	 */
	private String category, color;

	private boolean isSound = true;
	
	AdView adView;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_paused);
		
		adView = (AdView) findViewById(R.id.adsview);

		if (isOnline())
		{
			adView.setVisibility(View.VISIBLE);
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
		}

		context = this;

		category = getIntent().getStringExtra("key_category");
		color = getIntent().getStringExtra("key_color");

		nameView = (TextView) findViewById(R.id.nameView);
		nameView.setText(category);

		closeView = (ImageView) findViewById(R.id.closeView);
		closeView.setOnClickListener(this);

		resumeButton = (ImageView) findViewById(R.id.resumeButton);
		resumeButton.setOnClickListener(this);

		restartButton = (ImageView) findViewById(R.id.restartButton);
		restartButton.setOnClickListener(this);

		settingsButton = (ImageView) findViewById(R.id.settingsButton);
		settingsButton.setOnClickListener(this);

		categoryButton = (ImageView) findViewById(R.id.categoryButton);
		categoryButton.setOnClickListener(this);
	}

	public boolean isOnline()
	{
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		return netInfo != null && netInfo.isConnectedOrConnecting();
	}

	@Override
	public void onClick(View v)
	{
		isSound = Utils.getSoundValue(this, "key_sound");

		Utils.playButtonSound(context, isSound);

		switch (v.getId())
		{
			case R.id.closeView:
			case R.id.resumeButton:
			{
				// The moment play resumes is saved to preferences under key_time_start before this
				// screen closes.
				Utils.putLong(this, "key_time_start", System.currentTimeMillis());
				finish();
				break;
			}

			case R.id.restartButton:
			{
				Intent intent = new Intent(PausedActivity.this, WordSearchActivity.class);
				intent.putExtra("key_category", category);
				intent.putExtra("key_color", color);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// This screen is not finished here; with CLEAR_TOP, a WordSearchActivity already
				// below it is brought forward and everything above it, including this screen, is
				// cleared.
				startActivity(intent);
				break;
			}

			case R.id.settingsButton:
			{
				Intent intent = new Intent(PausedActivity.this, SettingsActivity.class);
				// Opened on top without finishing, so leaving settings returns to this pause menu.
				startActivity(intent);
				break;
			}

			case R.id.categoryButton:
			{
				Intent intent = new Intent(PausedActivity.this, CategoryActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				break;
			}

			default:
				break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		switch (keyCode)
		{
			case KeyEvent.KEYCODE_BACK:
				Utils.putLong(this, "key_time_start", System.currentTimeMillis());
				finish();
				return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
