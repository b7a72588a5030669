/*
 * Shows this app's events as a list fetched from the web service, and lets the user open one for
 * details. onCreate wires the adapter to the list and starts GetEvents, which clears the adapter,
 * downloads and parses the events off the UI thread, and hands each event to the adapter through
 * publishProgress, so rows appear one at a time. Tapping a row starts EventDetailActivity for a
 * result, passing the event and its row position. onActivityResult uses that position to write the
 * returned seat count back into the adapter's event. A missing connection, a server error or a
 * parse failure ends up as text in the empty-state view.
 */
package com.melrorix.createappv1.lee_fang.event;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.google.analytics.tracking.android.EasyTracker;
import com.melrorix.createappv1.lee_fang.GetActionBar;
import com.melrorix.createappv1.lee_fang.R;
import com.melrorix.createappv1.lee_fang.SavedPreferences;
import com.melrorix.createappv1.lee_fang.adapter.EventAdapter;
import com.melrorix.createappv1.lee_fang.web.ConnectionCheck;
import com.melrorix.createappv1.lee_fang.web.WebService;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventsListActivity extends SherlockActivity {
	SavedPreferences sp;
	String title;
	private EventAdapter mAdapter;
	ProgressBar progressBar1;
	TextView empty_text_view;

	/**
	 * Passed to startActivityForResult by the click listener and checked in onActivityResult, so
	 * results carrying any other request code are ignored.
	 */
	private int REQUEST_CODE=100;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_events_list);

		GetActionBar ab = new GetActionBar();
		// getExtras() is dereferenced directly, so the launching intent must carry extras;
		// "screenname" becomes the action bar title and is kept in title to pass on to the detail
		// screen.
		ab.showActionBar(this, ""
				+ getIntent().getExtras()
				.getString("screenname"));
		title = getIntent().getExtras()
				.getString("screenname");

		progressBar1 = (ProgressBar) findViewById(R.id.progressBar1);
		// Stays visible until GetEvents.onPostExecute hides it, which happens whether or not the
		// load succeeded.
		progressBar1.setVisibility(ProgressBar.VISIBLE);

		empty_text_view=(TextView)findViewById(R.id.empty_text_view);


		ListView mListView = (ListView) findViewById(R.id.mEventListView);
		mAdapter = new EventAdapter(this);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(listItemListener);


		new GetEvents().execute();
	}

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
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(resultCode==RESULT_OK && requestCode==REQUEST_CODE){

			int position=data.getIntExtra("position", 0);
			// Both extras default to 0 when absent, so a result without seats_left would show 0
			// seats for that row.
			int seats_left=data.getIntExtra("seats_left", 0);
			// Position comes from the extra set when the row was tapped; if the list was reloaded
			// in between, it may point at a different event, and while it reloads there is none:
			// the reload then brings the server's count.
			if(position<mAdapter.getCount()){
				Event event=(Event)mAdapter.getItem(position);
				event.setSeats_left(seats_left);
			}
		}
	}

	public AdapterView.OnItemClickListener listItemListener=new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			Event event=(Event)mAdapter.getItem(position);
			
			Intent i=new Intent(EventsListActivity.this, EventDetailActivity.class);
			i.putExtra("screenname", title);
			i.putExtra("event",event);	
			// The position travels to the detail screen and back, so onActivityResult can find
			// this row again.
			i.putExtra("position", position);
			startActivityForResult(i,REQUEST_CODE);
			overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);	
		}
	};

	/**
	 * The events reach the adapter through progress updates rather than the result, which is why
	 * the result type is Void. error is written in doInBackground and read in onPostExecute, which
	 * AsyncTask runs after doInBackground returns.
	 */
	private class GetEvents extends AsyncTask<Void, Event, Void> {

		private String error=null;
		@Override
		protected void onPreExecute() {
			// Runs on the UI thread before the background work starts, so rows from an earlier
			// load never mix with the new ones.
			mAdapter.clearList();
		}

		@Override
		protected void onPostExecute(Void v) {
			progressBar1.setVisibility(ProgressBar.INVISIBLE);
			// error stays null on success, so the empty view is shown only when one of three
			// failures set a message: no connection, an error object from the server, or a JSON
			// failure.
			if(!TextUtils.isEmpty(error)){
				empty_text_view.setText(error);
				empty_text_view.setVisibility(View.VISIBLE);
			}
		}

		@Override
		protected Void doInBackground(Void... params) {

			String response = null;
			if (ConnectionCheck.connectionPresent(getApplication())) {

				// If the service returns null even with a connection present, nothing is parsed
				// and error stays null, so the list stays empty with no message.
				response = WebService.GetEvents(getString(R.string.app_id));
				System.out.println("Resoponse of web service:"+response);
			}else{
				error="No internet access";
			}
			if (response != null) {
				try {
					JSONObject jobject=new JSONObject(response);
					// An error answer holds an object under info, with its message under
					// info.error; the events come as an array.
					if(jobject.optJSONObject("info") != null){
						error=jobject.getJSONObject("info").getString("error");
					}else{
						JSONArray jarray = jobject.getJSONArray("info");
						int length = jarray.length();
						// Each element must carry every field read below; a missing field or a
						// wrong type throws JSONException, which ends the loop while events
						// already published stay in the list beside the error message.
						for(int i=0; i<length; i++){
							Event event=new Event();
							JSONObject object = (JSONObject)jarray.get(i);

							event.setEventId(object.getInt("id"));
							event.setEventName(object.getString("event_name"));
							event.setDescription(object.getString("description"));
							event.setEventVenue(object.getString("event_venue"));
							event.setEventTime(object.getString("event_time"));
							event.setEventAttendees(object.getInt("event_attendees"));
							event.setSeats_left(object.getInt("seats_left"));


							String eventdate=object.getString("event_date");

							// A yyyy-MM-dd value from the server is reformatted as a two-digit day
							// followed by the short month name in the default locale.
							SimpleDateFormat sdf=new SimpleDateFormat("dd MMM");
							SimpleDateFormat sdf_from_web=new SimpleDateFormat("yyyy-MM-dd");
							Date date;
							try {
								date = sdf_from_web.parse(eventdate);
								eventdate=sdf.format(date);
								System.out.println("Event date "+eventdate);
							} catch (ParseException e) {
								// On a parse failure eventdate keeps the server's raw string, and
								// the row shows that text unchanged.
								e.printStackTrace();
							}


							event.setEventDate(eventdate);

							// Hands the event to onProgressUpdate on the UI thread, so the adapter
							// is only changed from that thread.
							publishProgress(event);
						}


					}
				} catch (JSONException e) {
					e.printStackTrace();
					error="Events could not be read: try again";
				}

			}

			return null;
		}

		@Override
		public void onProgressUpdate(Event... event) {
			// Each publishProgress call passes a single event, so only index 0 is read.
			mAdapter.addObject(event[0]);
		}
	}

}
