/*
 * Shows this app's fan wall messages in a list. onCreate sets up a custom action bar whose home
 * icon returns to one of three home screens, chosen by the saved home id. It then starts
 * DownloadWebData, which fetches the wall in the background under a progress dialog. Back on the
 * UI thread, each entry is parsed into a CommentDetail in getitems. A CommentsAdapter over
 * getitems is set on the list after every attempt, so a failed load leaves an empty list.
 */
package com.melrorix.createappv1.lee_fang.fanwall;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.melrorix.createappv1.lee_fang.HomeActivity;
import com.melrorix.createappv1.lee_fang.HomeSecondActivity;
import com.melrorix.createappv1.lee_fang.HomeThirdActivity;
import com.melrorix.createappv1.lee_fang.R;
import com.melrorix.createappv1.lee_fang.SavedPreferences;
import com.melrorix.createappv1.lee_fang.web.WebService;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SeeComments extends SherlockActivity {
	SavedPreferences sp;
	ListView listView1;

	ArrayList<CommentDetail> getitems = new ArrayList<CommentDetail>();
	/**
	 * Overwritten for each entry in the parse loop; after it they hold only the last entry's
	 * values.
	 */
	String description, date, name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_see_comments);

		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

		getSupportActionBar().setCustomView(R.layout.action_bar_layout);
		TextView t=(TextView)findViewById(R.id.mytext);
		t.setText("Messages");

		ImageView home=(ImageView)findViewById(R.id.home);
		home.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent=null;
				// sp is assigned later in onCreate, which finishes before any click can be
				// delivered, so it is set by the time this runs.
				if(sp.get_home_id()==1){
					intent=new Intent(getApplicationContext(), HomeActivity.class);	
				}
				if(sp.get_home_id()==2){
					intent=new Intent(getApplicationContext(), HomeSecondActivity.class);
				}
				if(sp.get_home_id()==3){
					intent=new Intent(getApplicationContext(), HomeThirdActivity.class);
				}
				// CLEAR_TOP together with SINGLE_TOP brings an existing home instance forward and
				// removes the activities above it, instead of creating another copy; finish then
				// closes this screen.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivityIfNeeded(intent, 0);
				finish();

			}
		});


		sp=new SavedPreferences(getApplicationContext());
		listView1 = (ListView) findViewById(R.id.listView1);

		new DownloadWebData().execute();
	}
	@Override
	public void onBackPressed()
	{
		finish();
		overridePendingTransition(R.anim.slide_right, R.anim.slide_right);
	}

	class DownloadWebData extends AsyncTask<String, String, String> {
		private ProgressDialog mProgress;

		@Override
		protected void onPreExecute() {

			mProgress = new ProgressDialog(SeeComments.this);
			mProgress.setMessage("Loading... ");
			mProgress.show();
		}

		@Override
		protected String doInBackground(String... params) {
			System.out.println("app id is:" + getString(R.string.app_id));
			String response = WebService
					.listFanwall(getString(R.string.app_id));
			return response;
		}

		@Override
		protected void onPostExecute(String response) {
			mProgress.dismiss();

			// A null response from the service is taken as a connection failure and reported in a
			// toast.
			if (response != null) {
				try {

					JSONObject jobject = new JSONObject(response);

					// The response must hold an "info" array; any exception is caught and printed,
					// and entries parsed before the failure stay in getitems.
					JSONArray jArray = jobject.getJSONArray("info");
					for (int i = 0; i < jArray.length(); i++) {
						JSONObject jsobj = jArray.getJSONObject(i);

						description = jsobj.getString("message");
						date = jsobj.getString("date");
						name = jsobj.getString("name");


						CommentDetail item = new CommentDetail();
						item.setDate(date);
						item.setMessage(description);
						item.setName(name);
						getitems.add(item);


					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				Toast.makeText(getApplicationContext(),
						"Internet connection error: try again",Toast.LENGTH_LONG).show();
			}

			// Set whatever the outcome, so the list shows whatever getitems holds, possibly
			// nothing.
			CommentsAdapter adapter = new CommentsAdapter(
					getApplicationContext(), getitems);
			listView1.setAdapter(adapter);

		}

	}

}
