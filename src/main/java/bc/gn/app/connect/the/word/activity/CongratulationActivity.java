/*
 * Shows the end-of-round result for one category: it plays the level sound and shows the points
 * Utils.getPoints gives for the elapsed seconds. Unless the time is -1, it also saves that score
 * and shows the time as m:ss. The category and colour received in the intent are passed on when
 * the player replays, so WordSearchActivity restarts the same category. Each button plays the
 * click sound, starts its target with FLAG_ACTIVITY_CLEAR_TOP and finishes this screen.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import bc.gn.app.connect.the.word.R;
import bc.gn.app.connect.the.word.db.DatabaseAccessor;
import bc.gn.app.connect.the.word.utils.Utils;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class CongratulationActivity extends Activity implements View.OnClickListener
{
	private Context context;

	private ImageView closeView;

	private LinearLayout againLayout, newLayout, lobbyLayout;
	private TextView subView;
	private TextView timeView;
	private TextView pointView;

	private String category;
	private String color;
	/**
	 * Elapsed seconds from key_time; -1 skips both the save and the time text, and an absent extra
	 * reads as 0, which is still saved.
	 */
	private int timeSec;

	private boolean isSound = true;
	
	AdView adView;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_congratulation);
		
		adView = (AdView) findViewById(R.id.adsview);

		if (isOnline())
		{
			adView.setVisibility(View.VISIBLE);
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
		}

		context = CongratulationActivity.this;

		category = getIntent().getStringExtra("key_category");
		color = getIntent().getStringExtra("key_color");
		timeSec = getIntent().getIntExtra("key_time", 0);

		isSound = Utils.getSoundValue(this, "key_sound");

		Utils.playLevelSound(this, isSound);

		closeView = (ImageView) findViewById(R.id.closeView);
		closeView.setOnClickListener(this);

		timeView = (TextView) findViewById(R.id.timeView);
		pointView = (TextView) findViewById(R.id.pointsView);

		subView = (TextView) findViewById(R.id.subView);
		subView.setText(category);

		againLayout = (LinearLayout) findViewById(R.id.againLayout);
		againLayout.setOnClickListener(this);

		newLayout = (LinearLayout) findViewById(R.id.newLayout);
		newLayout.setOnClickListener(this);

		lobbyLayout = (LinearLayout) findViewById(R.id.lobbyLayout);
		lobbyLayout.setOnClickListener(this);

		// The whole-screen view also takes clicks and leads to HomeActivity, while its child
		// buttons handle their own clicks first.
		View banner = findViewById(R.id.main_screen);

		banner.setOnClickListener(this);

		// The points text is set even when timeSec is -1; only the score save and the time text
		// depend on that check.
		pointView.setText(Utils.getPoints(timeSec) + " Points");
		if (timeSec != -1)
		{
			// update score
			DatabaseAccessor.updateScore(category, Utils.getPoints(timeSec));

			// For example, 75 seconds gives 1 and 15, shown as 1:15.
			int min = Math.abs(timeSec / 60);
			int sec = Math.abs(timeSec % 60);
			timeView.setText(min + ":" + String.format("%02d", sec));
		}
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
		// The sound setting is read again on every click rather than reusing the value from
		// onCreate, so a change made in settings applies here.
		isSound = Utils.getSoundValue(this, "key_sound");

		Utils.playButtonSound(context, isSound);

		switch (v.getId())
		{
			// Close, new and again all start the same category from the beginning; CLEAR_TOP
			// removes anything above a WordSearchActivity already in the task.
			case R.id.closeView:
			case R.id.newLayout:
			case R.id.againLayout:
			{
				Intent intent = new Intent(CongratulationActivity.this, WordSearchActivity.class);
				intent.putExtra("key_category", category);
				intent.putExtra("key_color", color);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
				break;
			}

			case R.id.lobbyLayout:
			{
				Intent intent = new Intent(CongratulationActivity.this, CategoryActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
				break;
			}
			case R.id.main_screen:
			{
				Intent intent = new Intent(CongratulationActivity.this, HomeActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
				break;
			}

			default:
				break;
		}
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		finish();
	}

}
