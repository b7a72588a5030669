/*
 * Shows one event, passed in the launching Intent, across three tabs: About details, a Gallery
 * pager of server images, and an RSVP form. The RSVP button checks the local seat count and the
 * form fields, then SubmitForm posts the attendee off the UI thread. On the success text it lowers
 * seat_left and shows a dialog. GetGalleryImages fetches the gallery JSON and publishes each image
 * URL to the UI thread, where it joins the static imageUrls list shown through ImagePagerAdapter.
 * On back, the list position and updated seat count go back to the caller as a RESULT_OK result.
 */
package com.melrorix.createappv1.lee_fang.event;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.google.analytics.tracking.android.EasyTracker;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.melrorix.createappv1.lee_fang.Form_Validation;
import com.melrorix.createappv1.lee_fang.GetActionBar;
import com.melrorix.createappv1.lee_fang.R;
import com.melrorix.createappv1.lee_fang.SavedPreferences;
import com.melrorix.createappv1.lee_fang.web.ConnectionCheck;
import com.melrorix.createappv1.lee_fang.web.WebService;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventDetailActivity extends SherlockFragmentActivity {
	private EditText mAttendeeNameEditText;
	private EditText mAttendeeEmailEditText;
	private EditText mAttendeePhoneEditText;
	private EditText mAttendeeRemarkEditView;
	private TabHost mTabHost;
	View v_gallery;	
	Event event;
	TextView mEventSeatLeftTextView;
	
	String event_id;
	String event_name;
	ProgressBar progressBar1;
	SavedPreferences sp;
	private int position;
	public static final String EXTRA_IMAGE = "extra_image";
	/**
	 * Static, so it is shared by every instance of this activity; each GetGalleryImages run
	 * replaces it with a fresh list in onPreExecute before any URL is added.
	 */
	public static ArrayList<String> imageUrls=new ArrayList<String>();

	ViewPager pager;
	/**
	 * Prefix joined to each "event_image" value from the gallery response to form a full image
	 * URL.
	 */
	String gallery_url = WebService.IMAGE_URL + "events_gallery/";
	DisplayImageOptions options;
	ImageLoader imageLoader;
	View gallery_view;
	TextView no_gallery_text_view;
	FragmentTabHost tabHost;
	/**
	 * Copied from the event in onCreate, lowered by one after each successful submission, used to
	 * gate the submit button and returned to the caller on back.
	 */
	private int seat_left;
	/**
	 * Seats are checked before validation, so with zero or fewer seats no field errors are shown,
	 * only the toast. A new SubmitForm is built per click because an AsyncTask instance can
	 * execute only once.
	 */
	private View.OnClickListener eventSubmitListener = new View.OnClickListener() {
		public void onClick(View v) {
			if(seat_left>0)
			{
			if (isValidData())
				new SubmitForm().execute();	}
			else{
				Toast.makeText(EventDetailActivity.this, "No seats available", Toast.LENGTH_LONG).show();
				
			}

		}
	};
	/**
	 * setup() must run before any addTab call because this TabHost is used outside a TabActivity;
	 * setupTab relies on it.
	 */
	private void setupTabHost() {
		mTabHost = (TabHost) findViewById(android.R.id.tabhost);
		mTabHost.setup();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_event_detail);
		GetActionBar ab = new GetActionBar();
		// Prefixing with "" turns a missing screenname into the text "null" rather than passing
		// null to the action bar.
		ab.showActionBar(this,""+getIntent().getExtras().getString("screenname"));
		progressBar1=(ProgressBar)findViewById(R.id.progressBar1);
		progressBar1.setVisibility(View.VISIBLE);
		ScrollView sv =(ScrollView)findViewById(R.id.scrolview);
		// FOCUS_BEFORE_DESCENDANTS lets the ScrollView take focus itself before any EditText
		// inside it can.
		sv.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
		sv.setFocusable(true); 
		sv.setFocusableInTouchMode(true);
		LayoutInflater infalter = getLayoutInflater();
		// Tab content views are inflated with no parent; each is handed to its tab through the
		// content factory in setupTab.
		View view_about = infalter.inflate(R.layout.fragment_event_about, null);
		v_gallery=infalter.inflate(R.layout.activity_event_gallery, null);
		no_gallery_text_view=(TextView)v_gallery.findViewById(R.id.no_gallery_text_view);
		View view_attend = infalter.inflate(R.layout.fragment_event_attend,
				null);
		Intent intent = getIntent();
		// The "event" extra must be a Serializable Event; it is used below without a null check.
		event = (Event) intent.getSerializableExtra("event");
		// Defaults to 0 and is only echoed back to the caller in onBackPressed.
		position = intent.getIntExtra("position", 0);
		TextView mEventTitleTextView = (TextView) findViewById(R.id.mEventTitleTextView);
		event_name=event.getEventName();
		seat_left=event.getSeats_left();
		event_id=""+event.getEventId();
		System.out.println("Seat Lefts are:"+seat_left);
		setupTabHost();
		mTabHost.getTabWidget();
		mEventTitleTextView.setText(event.getEventName());
		
		
		// Each tab indicator is its own inflated tab_spec_view with a separate background selector
		// and label.
		View v = LayoutInflater.from(this).inflate(R.layout.tab_spec_view, null);
		v.setBackgroundResource(R.drawable.tab_bg_selector);
		TextView indicator = (TextView)v.findViewById(R.id.tab_indicator);
		indicator.setText("About");
		setupTab("tab1", view_about,v);	

		View v1 = LayoutInflater.from(this).inflate(R.layout.tab_spec_view, null);
		v1.setBackgroundResource(R.drawable.tab_bg_selector1);
		TextView indicator1 = (TextView)v1.findViewById(R.id.tab_indicator);
		indicator1.setText("Gallery");
		setupTab("tab2", v_gallery,v1);

		View v2 = LayoutInflater.from(this).inflate(R.layout.tab_spec_view, null);
		v2.setBackgroundResource(R.drawable.tab_bg_selector2);
		TextView indicator2 = (TextView)v2.findViewById(R.id.tab_indicator);
		indicator2.setText("RSVP");
		setupTab("tab3", view_attend,v2);

		mAttendeeNameEditText = (EditText) view_attend
				.findViewById(R.id.mAttendeeNameEditText);
		mAttendeeEmailEditText = (EditText) view_attend
				.findViewById(R.id.mAttendeeEmailEditText);
		mAttendeePhoneEditText = (EditText) view_attend
				.findViewById(R.id.mAttendeePhoneEditText);
		mAttendeeRemarkEditView = (EditText) view_attend
				.findViewById(R.id.mAttendeeRemarkEditView);

		Button eventSubmitButton = (Button) view_attend
				.findViewById(R.id.EventSubmitButton);
		eventSubmitButton.setOnClickListener(eventSubmitListener);

		TextView eventDateTextView = (TextView) view_about
				.findViewById(R.id.eventDateTextView);
		TextView eventTimeTextView = (TextView) view_about
				.findViewById(R.id.eventTimeTextView);
		TextView mEventDescriptionTextView = (TextView) view_about
				.findViewById(R.id.eventDescriptionTextView);
		TextView mEventAttendeeTextView = (TextView) view_about
				.findViewById(R.id.mEventAttendeeTextView);
		TextView mEventVenueTextView = (TextView) view_about
				.findViewById(R.id.mEventVenueTextView);
		mEventSeatLeftTextView = (TextView) view_about
				.findViewById(R.id.mEventSeatLeftTextView);

		eventDateTextView.setText(event.getEventDate());
		eventTimeTextView.setText(event.getEventTime());
		// The description is stored as HTML, so it is rendered through Html.fromHtml instead of
		// shown as raw markup.
		mEventDescriptionTextView.setText(Html.fromHtml(event.getDescription()));
		mEventAttendeeTextView.setText("Attendees: "+event.getEventAttendees());
		mEventVenueTextView.setText(event.getEventVenue());
		mEventSeatLeftTextView.setText("Seats Available: "+event.getSeats_left());
		
		
		//gallery image
		imageLoader=ImageLoader.getInstance();
		// Initialises the shared ImageLoader singleton with the library's default configuration
		// each time this activity is created.
		imageLoader.init(ImageLoaderConfiguration.createDefault(getApplicationContext()));

		// Empty URIs and failed loads both show ic_empty. Images are cached on disc and scaled
		// exactly. RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888. Each image fades in
		// over 300 ms.
		options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.ic_empty)
		.showImageOnFail(R.drawable.ic_empty)
		.resetViewBeforeLoading(true).cacheOnDisc(true)
		.imageScaleType(ImageScaleType.EXACTLY)
		.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
		.displayer(new FadeInBitmapDisplayer(300)).build();
		
		// Started last because ImagePagerAdapter pages use imageLoader and options, which must
		// already be set.
		new GetGalleryImages().execute();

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

	/**
	 * The factory returns the same prebuilt view each time, so tab content and any typed form text
	 * stay as they are across tab switches.
	 */
	private void setupTab(String tag, final View view, View load_view) {
		TabHost.TabSpec tabSpec = mTabHost.newTabSpec(tag).setIndicator(load_view).setContent(
				new TabHost.TabContentFactory() {
					public View createTabContent(String tag) {
						return view;
					}
				});
		mTabHost.addTab(tabSpec);
	}

	@Override
	public void onBackPressed() {
	
		ImageLoader imageLoader = ImageLoader.getInstance();
		// Drops decoded gallery bitmaps held in memory before the activity finishes.
		imageLoader.clearMemoryCache();
		Intent i = new Intent();
		// The caller gets back the list position it sent and the seat count after any
		// registrations made here.
		i.putExtra("position", position);
		i.putExtra("seats_left", seat_left);
		setResult(RESULT_OK, i);
		finish();
		 overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			
	}

	/**
	 * Posts the RSVP form. Returns one user-facing message that onPostExecute both shows and
	 * checks for success.
	 */
	private class SubmitForm extends AsyncTask<Void, Void, String> {
		private String name, email, phone, remarks;
		@Override
		protected void onPreExecute() {
			progressBar1.setVisibility(View.VISIBLE);
			System.gc();

			// Field text is read here on the UI thread and kept in fields, so doInBackground never
			// touches the views.
			name = mAttendeeNameEditText.getText().toString().trim();
			email = mAttendeeEmailEditText.getText().toString().trim();
			phone = mAttendeePhoneEditText.getText().toString().trim();
			remarks = mAttendeeRemarkEditView.getText().toString().trim();
		}

		@Override
		protected String doInBackground(Void... params) {
			String result=null;
			if (ConnectionCheck
					.connectionPresent(EventDetailActivity.this.getApplication())) {
				System.out.println("name:"+name);
				System.out.println("email:"+email);
				System.out.println("phone:"+phone);
				System.out.println("remarks:"+remarks);
				System.out.println("event_id:"+event_id);
				result = WebService.addAttendess(
						EventDetailActivity.this.getString(
								R.string.app_id),
						name, email, phone, remarks, event_id);
				
				System.out.println("Result is:"+result);
			}
			else
			{
				// Without a connection this message is returned at once, skipping the web call and
				// the result mapping below.
				return "No Internet connection";
			}
			System.out.println("result "+result);
			// Maps the raw reply: null becomes "Error in connection", any reply containing
			// "success" anywhere becomes the thank-you text, and anything else becomes "Sorry.
			// Please try again".
			if (result == null) {
				result ="Error in connection";
				
				}
			else{
				if(result.contains("success"))
				{
					result="Thank You for your registration.Your request has been successfully submitted.";
				}
				
					
				else
				{result = "Sorry. Please try again";}
			}	
			return result;

		}

		@Override
		protected void onPostExecute(String v) {
			progressBar1.setVisibility(View.INVISIBLE);

			System.gc();
			// Success is detected by matching the exact thank-you string built in doInBackground,
			// so both strings must change together.
			if(v.equalsIgnoreCase("Thank You for your registration.Your request has been successfully submitted."))
			{
				// Clearing the fields keeps the same attendee details from being submitted again
				// by accident.
				mAttendeeNameEditText.setText("");
				mAttendeeEmailEditText.setText("");
				mAttendeePhoneEditText.setText("");
				mAttendeeRemarkEditView.setText("");
				// For example, 5 seats become 4; the label and the Event object are updated to
				// match.
				seat_left=seat_left-1;
				mEventSeatLeftTextView.setText("Seats Available: "+seat_left);
				event.setSeats_left(seat_left);	
				final Dialog dialog=new Dialog(EventDetailActivity.this);
				dialog.setContentView(R.layout.dialog_layout);
				dialog.setTitle("Message");
				TextView et_m=(TextView)dialog.findViewById(R.id.textView1);
				Button btnout = (Button) dialog.findViewById(R.id.button1);
				btnout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// Dismissing the success dialog returns to the About tab, where the
						// lowered seat count is shown.
						mTabHost.setCurrentTab(0);
						dialog.dismiss();
					}
				});
				et_m.setText(v);	
				dialog.show();	
				
			
			}
			else{
				final Dialog dialog=new Dialog(EventDetailActivity.this);
				dialog.setContentView(R.layout.dialog_layout);
				dialog.setTitle("Message");
				TextView et_m=(TextView)dialog.findViewById(R.id.textView1);
				ImageView img_view=(ImageView)dialog.findViewById(R.id.imageView1);
				// Only the failure dialog sets an image on imageView1; the success dialog keeps
				// the layout's default.
				img_view.setBackgroundResource(R.drawable.wife_range);
				et_m.setText(v);	
				Button btnout = (Button) dialog.findViewById(R.id.button1);
				btnout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						dialog.dismiss();
					}
				});
				dialog.show();
				
			}
						
		
		}
	}

	/**
	 * Checks name, email and phone without stopping at the first failure, so every invalid field
	 * gets its error at once. An empty field gets a "required" error; a non-empty one is then
	 * format-checked. Remarks are not checked.
	 */
	private boolean isValidData() {
		boolean result = true;

		String name = mAttendeeNameEditText.getText().toString();
		String email = mAttendeeEmailEditText.getText().toString();
		String phone_no = mAttendeePhoneEditText.getText().toString();
		if (!Form_Validation.isValidString(name)) {
			result = false;
			mAttendeeNameEditText.setError("Name is required");
		}
		if (Form_Validation.isValidString(email)) {
			if (!Form_Validation.isValidEmailAddress(email)) {
				result = false;
				mAttendeeEmailEditText
						.setError("Valid Email id is required");
			}
		}

		else {
			result = false;
			mAttendeeEmailEditText.setError("Email is required");
		}

		if (Form_Validation.isValidString(phone_no)) {
			if (!Form_Validation.isValidPhoneNumber(phone_no)) {
				result = false;
				mAttendeePhoneEditText
						.setError("Valid Phone No. is required");
			}
		} else {
			result = false;
			mAttendeePhoneEditText.setError("Phone No. is required");
		}

		return result;

	}
	
	/**
	 * Set Gallery data in view pager 
	 */
	private class GetGalleryImages extends AsyncTask<Void, String, Void> {
		/**
		 * Becomes false only when the gallery call returns null; a JSON parse error leaves it
		 * true, so the no-gallery text stays hidden.
		 */
		boolean is_response=true;
		@Override
		protected void onPreExecute() {
			progressBar1.setVisibility(View.VISIBLE);
			imageUrls = new ArrayList<String>();
		}

		@Override
		protected void onPostExecute(Void v) {
			progressBar1.setVisibility(View.INVISIBLE);

			// The no-gallery text is shown only when the server gave no reply at all.
			if(!is_response && no_gallery_text_view != null)
			{
				no_gallery_text_view.setVisibility(View.VISIBLE);
			}
		
		}

		@Override
		protected Void doInBackground(Void... params) {
			String response = WebService.event_gallery(event_id);
			System.out.println("Response of gallery:" + response);

			try {
				if (response != null) {
					// Expects an object holding an "info" array whose items each carry an
					// "event_image" file name; a parse error stops the loop, and images already
					// published stay shown.
					JSONArray jarray = new JSONObject(response)
							.getJSONArray("info");
					int length = jarray.length();

					for (int i = 0; i < length; i++) {
						JSONObject object = jarray.getJSONObject(i);
						String img = object.getString("event_image");
						img = gallery_url+img;
						// Each publish adds the image on the UI thread and rebuilds the pager
						// adapter with the list as it grows, so N images create N adapters.
						publishProgress(img);

					}

				}else{
					is_response=false;
				}
			} catch (JSONException e) {
				e.printStackTrace();

			}

			return null;
		}

		@Override
		public void onProgressUpdate(String... img) {
			// Runs on the UI thread, so the shared list and the pager are only changed there.
			imageUrls.add(img[0]);
			pager = (ViewPager) v_gallery
					.findViewById(R.id.pager_event);
			pager.setAdapter(new ImagePagerAdapter(EventDetailActivity.imageUrls));
		
		}
	}
	
	/**
	 * Pages through the URL list it is given, keeping a reference to it. Each page inflates
	 * image_detail_fragment and loads its image with a spinner shown while loading.
	 */
	private class ImagePagerAdapter extends PagerAdapter {

		private ArrayList<String> images;
		private LayoutInflater inflater;

		ImagePagerAdapter(ArrayList<String> images) {
			this.images = images;
			inflater = getLayoutInflater();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the page view that instantiateItem added, since that view is also the page's
			// key object.
			container.removeView((View) object);
		}

		@Override
		public int getCount() {
			return images.size();
		}

		@Override
		public Object instantiateItem(ViewGroup view, int position) {
			View imageLayout = inflater.inflate(R.layout.image_detail_fragment, view, false);
			assert imageLayout != null;
			final ImageView imageView = (ImageView) imageLayout.findViewById(R.id.imageView);
			final ProgressBar spinner = (ProgressBar) imageLayout.findViewById(R.id.progress_bar);

			imageLoader.displayImage(images.get(position), imageView, options, new SimpleImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, View view) {
					spinner.setVisibility(View.VISIBLE);
				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					// Turns the loader's failure type into a short toast message before hiding the
					// spinner.
					String message = null;
					switch (failReason.getType()) {
					case IO_ERROR:
						message = "Image not available";
						break;
					case DECODING_ERROR:
						message = "Image can't be decoded";
						break;
					case NETWORK_DENIED:
						message = "Downloads are denied";
						break;
					case OUT_OF_MEMORY:
						message = "Out Of Memory error";
						break;
					case UNKNOWN:
						message = "Unknown error";
						break;
					}
					Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();

					spinner.setVisibility(View.GONE);
				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					spinner.setVisibility(View.GONE);
				}
			});

			// The page view is added to the container and returned as its own key, which
			// isViewFromObject relies on.
			view.addView(imageLayout, 0);
			return imageLayout;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Matches by the view itself because instantiateItem returns the page view as the key.
			return view.equals(object);
		}

		/**
		 * No adapter state is saved or restored; pages are rebuilt from the URL list.
		 */
		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}
	}
}
