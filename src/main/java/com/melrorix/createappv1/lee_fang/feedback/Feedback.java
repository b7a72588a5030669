/*
 * Entry screen of the feedback flow, showing a header image area and three mood choices. Each
 * choice opens FeedbackForm with the screen title and "Happy", "Sad" or "Neutral" under the
 * "smiely" key. The header area is sized from the screen width when the screen is created.
 */
package com.melrorix.createappv1.lee_fang.feedback;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;

import com.actionbarsherlock.app.SherlockActivity;
import com.google.analytics.tracking.android.EasyTracker;
import com.melrorix.createappv1.lee_fang.GetActionBar;
import com.melrorix.createappv1.lee_fang.R;
import com.melrorix.createappv1.lee_fang.SavedPreferences;

public class Feedback extends SherlockActivity {

	SavedPreferences sp;

	String title="";


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);

		GetActionBar ab=new GetActionBar();
		title=getIntent().getExtras().getString("screenname");
		ab.showActionBar(this, ""+title);


		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		int height = displayMetrics.heightPixels;
		int width = displayMetrics.widthPixels;
		// The header height is 51% of the screen width; for example, 720 px wide gives 367.2,
		// which is cast to 367.
		double image_height=(width*0.51);

		RelativeLayout layoutBack = (RelativeLayout) findViewById(R.id.image_layout);
		// Fresh params replace whatever the layout file gave this view, including any positioning
		// rules.
		RelativeLayout.LayoutParams layoutparams = new RelativeLayout.LayoutParams(width, (int)image_height);

		layoutBack.setLayoutParams(layoutparams);



		RelativeLayout happy=(RelativeLayout)findViewById(R.id.happy_rel);
		RelativeLayout sad=(RelativeLayout)findViewById(R.id.sad_rel);
		RelativeLayout neutral=(RelativeLayout)findViewById(R.id.neutral_rel);

		happy.setOnClickListener(happylistener);
		sad.setOnClickListener(sadlistener);
		neutral.setOnClickListener(neutrallistener);

	}


	View.OnClickListener happylistener=new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			Intent intent=new Intent(Feedback.this,FeedbackForm.class);
			intent.putExtra("screenname", title);
			// The key is spelled exactly as FeedbackForm reads it; both sides must match.
			intent.putExtra("smiely", "Happy");
			startActivity(intent);
			overridePendingTransition(R.anim.slide_left, R.anim.slide_left);

		}
	};
	View.OnClickListener sadlistener=new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			Intent intent=new Intent(Feedback.this,FeedbackForm.class);
			intent.putExtra("screenname", title);
			intent.putExtra("smiely", "Sad");
			startActivity(intent);
			overridePendingTransition(R.anim.slide_left, R.anim.slide_left);
		}
	};

	View.OnClickListener neutrallistener=new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			Intent intent=new Intent(Feedback.this,FeedbackForm.class);
			intent.putExtra("screenname", title);
			intent.putExtra("smiely", "Neutral");
			startActivity(intent);
			overridePendingTransition(R.anim.slide_left, R.anim.slide_left);

		}
	};

	@Override
	public void onStart() {

		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);

	}
	@Override
	public void onStop() {

		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);

	}

	@Override
	public void onBackPressed()
	{
		// Detaches the header's background, both as a drawable and as a resource, before the
		// screen finishes.
		RelativeLayout layoutBack = (RelativeLayout) findViewById(R.id.image_layout);
		layoutBack.setBackgroundDrawable(null);
		layoutBack.setBackgroundResource(0);

		finish();
		overridePendingTransition(R.anim.slide_right, R.anim.slide_right);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}

}
