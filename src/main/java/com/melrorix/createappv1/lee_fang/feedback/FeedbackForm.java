/*
 * Collects name, email, phone, comment and a visit date, checks them, and posts them together with
 * the mood from the "smiely" extra to the feedback web service. The date comes from a
 * DatePickerDialog built in onCreateDialog, which also records today's date in year, month and
 * day; the date listener rejects any later date. Submit copies the trimmed fields into the
 * underscore fields, runs the required-field checks and then the format checks, and starts
 * DownloadWebData only if both pass. On success the server's message is shown in a dialog whose Ok
 * button closes the screen.
 */
package com.melrorix.createappv1.lee_fang.feedback;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;
import com.google.analytics.tracking.android.EasyTracker;
import com.melrorix.createappv1.lee_fang.Form_Validation;
import com.melrorix.createappv1.lee_fang.GetActionBar;
import com.melrorix.createappv1.lee_fang.R;
import com.melrorix.createappv1.lee_fang.SavedPreferences;
import com.melrorix.createappv1.lee_fang.web.WebService;

import java.util.Calendar;

import org.json.JSONObject;

public class FeedbackForm extends SherlockActivity {

	/**
	 * Used to build the AlertDialog inside the task, where this would refer to the task rather
	 * than the activity.
	 */
	Context context=this;

	TextView dateofvisit;
	EditText name,email,phone,comment;
	Button submit;

	String _name,_email,_phone,_comment,_date,_smiely;
	Animation shake;
	/**
	 * Written by valid_flagcheck; flagcheck uses its own local of the same name instead.
	 */
	Boolean flag;
	GetActionBar ab;

	SavedPreferences sp;

	//Date code
	static final int DATE_DIALOG_ID = 1;
	/**
	 * Today's date as captured in onCreateDialog, with month 0-based as in Calendar.MONTH.
	 * showDialog creates a managed dialog once and reuses it, so these keep the date of the first
	 * opening.
	 */
	private int year;
	private int month;
	private int day;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedbackform);

		ab=new GetActionBar();
		ab.showActionBar(this, getIntent().getExtras().getString("screenname"));

		shake=AnimationUtils.loadAnimation(this, R.anim.shake);

		dateofvisit=(TextView)findViewById(R.id.date);
		dateofvisit.setBackgroundResource(R.drawable.core_single_element_bg);
		dateofvisit.setOnClickListener(datelistener);

		name=(EditText)findViewById(R.id.name);
		name.setBackgroundResource(R.drawable.core_single_element_bg);
		email=(EditText)findViewById(R.id.email);
		email.setBackgroundResource(R.drawable.core_single_element_bg);

		phone=(EditText)findViewById(R.id.phone);
		phone.setBackgroundResource(R.drawable.core_single_element_bg);
		comment=(EditText)findViewById(R.id.comment);
		comment.setBackgroundResource(R.drawable.core_single_element_bg);

		submit=(Button)findViewById(R.id.submit);

		submit.setOnClickListener(submitlistener);

		//Smiely type

		_smiely=getIntent().getExtras().getString("smiely");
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
		overridePendingTransition(R.anim.slide_right, R.anim.slide_right);
	}

	//DatePicker Listener
	View.OnClickListener datelistener=new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The first call for this id goes through onCreateDialog; later calls show the same
			// dialog again.
			showDialog(DATE_DIALOG_ID);
		}
	};

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case DATE_DIALOG_ID:
			// set date picker as current date
			final Calendar c1 = Calendar.getInstance();
			year = c1.get(Calendar.YEAR);
			month = c1.get(Calendar.MONTH);
			day = c1.get(Calendar.DAY_OF_MONTH);
			// The picker opens on today's date.
			return new DatePickerDialog(this, datePickerListener, year, month,day);
		}
		return null;
	}
	private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {


		public void onDateSet(DatePicker view, int selectedYear,int selectedMonth, int selectedDay) {

			// Both calendars keep the current time of day, and set replaces only the date fields.
			// selectcal is made first, so choosing today gives a slightly earlier instant than
			// currentcal and is accepted, while choosing tomorrow is after it and is rejected.
			Calendar selectcal=Calendar.getInstance();
			selectcal.set(selectedYear, selectedMonth, selectedDay);

			Calendar currentcal=Calendar.getInstance();
			currentcal.set(year, month, day);

			if(selectcal.after(currentcal)){
				dateofvisit.setText("");
				Toast.makeText(getApplicationContext(), "You cannot give feedback for future date.", Toast.LENGTH_LONG).show();
			}else{
				// Calendar months are 0-based, hence the +1; there is no zero padding, so month
				// index 2 and day 7 become "3" and "7". The trailing space is trimmed away on
				// submit.
				dateofvisit.setText(new StringBuilder().append(selectedYear)
						.append("-").append(selectedMonth + 1).append("-")
						.append(selectedDay).append(" "));
			}

		}
	};

	View.OnClickListener submitlistener=new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			_name=name.getText().toString().trim();
			_email=email.getText().toString().trim();
			_phone=phone.getText().toString().trim();
			_comment=comment.getText().toString().trim();
			_date=dateofvisit.getText().toString().trim();
			Log.i("in","if"+_name.length()+_email+_phone+_comment+_date);

			// && short-circuits, so the format checks run only when every required field is
			// filled, and their errors never replace a "required" error.
			if(  flagcheck() && valid_flagcheck())
			{	
				new DownloadWebData().execute();
			}
		}	

		public boolean flagcheck()
		{
			// Every field is checked on its own without returning early, so all missing fields get
			// their error and shake at once.
			boolean flag=true;

			if(_name.length()<=0 || _name==null){
				name.setError("Name is required");
				flag=false;
				name.startAnimation(shake);
			}

			if(_email.length()<=0 || _email==null){
				email.setError("Email is required");
				flag=false;
				email.startAnimation(shake);
			}


			if(_phone.length()<=0 || _phone==null){
				phone.setError("Phone Number is required");
				flag=false;
				phone.startAnimation(shake);
			}

			if(_comment.length()<=0 || _comment==null){
				comment.setError("Comment is required");
				flag=false;
				comment.startAnimation(shake);
			}

			if(_date.length()<=0 || _date==null){
				dateofvisit.setError("Date is required");
				flag=false;
				dateofvisit.startAnimation(shake);
			}

			return flag;
		}

	};

	public boolean valid_flagcheck()
	{
		// Both checks always run, so phone and email errors can show together.
		flag=true;

		if(!Form_Validation.isValidPhoneNumber(_phone))
		{
			phone.setError("Invalid Phone Number");
			flag=false;
			phone.startAnimation(shake);
		}
		if(!Form_Validation.isValidEmailAddress(_email))
		{
			email.setError("Invalid Email");
			flag=false;
			email.startAnimation(shake);
		}
		return flag;
	}

	//web service send feedback data
	class DownloadWebData extends AsyncTask<String, String, String> {
		private ProgressDialog mProgress;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgress = new ProgressDialog(FeedbackForm.this);
			mProgress.setMessage("Loading... ");
			mProgress.show();
			// Set after show; from then on the dialog cannot be dismissed with back while the
			// request runs.
			mProgress.setCancelable(false);
		}

		@Override
		protected String doInBackground(String... params) {
			// Reads the fields the submit listener filled in on the UI thread just before starting
			// this task.
			String data = WebService.FeedbackData(_date,_name,_email,_phone,_comment,_smiely,getString(R.string.app_id));
			return data;
		}

		@Override
		protected void onPostExecute(final String response) {
			// Any exception from dismiss is swallowed, so the response handling below still runs.
			if(mProgress.isShowing()){
				try{
					mProgress.dismiss();
				}catch(Exception e){

				}
			}

			if (response != null) {
				try {
					JSONObject jobject=new JSONObject(response);
					// Only a response with info.success is treated as success; any other shape is
					// logged and the user is asked to try again.
					String info=jobject.getJSONObject("info").getString("success");
					Log.i("in", "post"+info);

					
					final AlertDialog dialogone=new AlertDialog.Builder(context).create();
					dialogone.setMessage(info);
					// Not cancelable, so Ok is the only way out, and it finishes the activity.
					dialogone.setCancelable(false);
					dialogone.setButton(AlertDialog.BUTTON_POSITIVE,"Ok",new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {

							dialogone.dismiss();
							finish();
							overridePendingTransition(R.anim.slide_right, R.anim.slide_right);
							
						}
					});

					dialogone.show();


				} catch (Exception e) {

					e.printStackTrace();
					Toast.makeText(getApplicationContext(),
							"Feedback not sent: try again",Toast.LENGTH_LONG).show();
				}
			}
			else {
				// A null response from the service is reported as a connection error.
				Toast.makeText(getApplicationContext(),
						"Internet connection error: try again",Toast.LENGTH_LONG).show();
			}

		}

	}

}
