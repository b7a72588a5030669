/*
 * Covers the feedback screens: picking a mood opens FeedbackForm with that mood in the "smiely"
 * extra, the form's date picker refuses dates after today, invalid fields are flagged without
 * sending, and good feedback is stored by the service and the form closes once the thank-you
 * dialog is confirmed. openForm always goes through the happy mood, so stored entries carry
 * "Happy".
 */
package com.melrorix.createappv1.lee_fang.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.melrorix.createappv1.lee_fang.AppTestBase;
import com.melrorix.createappv1.lee_fang.R;

import java.util.Calendar;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class FeedbackTest extends AppTestBase {

	private static FeedbackForm openForm() {
		Feedback feedback = fromHome("Feedback", Feedback.class);
		feedback.findViewById(R.id.happy_rel).performClick();
		return follow(feedback, FeedbackForm.class);
	}

	/**
	 * Opens the picker by clicking the date field, sets the date and presses the positive button
	 * as a user would; the month is zero-based as in Calendar, so Calendar.MARCH with day 7 shows
	 * as 2014-3-7.
	 */
	private static void pickDate(FeedbackForm form, int year, int month, int day) {
		form.findViewById(R.id.date).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(year, month, day);
		picker.onClick(picker, DialogInterface.BUTTON_POSITIVE);
	}

	private static void fill(FeedbackForm form, String name, String email, String phone, String comment) {
		((TextView) form.findViewById(R.id.name)).setText(name);
		((TextView) form.findViewById(R.id.email)).setText(email);
		((TextView) form.findViewById(R.id.phone)).setText(phone);
		((TextView) form.findViewById(R.id.comment)).setText(comment);
		form.findViewById(R.id.submit).performClick();
		// Idles after submit so the sending and any dialog have happened before the assertions.
		idle();
	}

	private static String error(FeedbackForm form, int id) {
		// Throws when the field has no error, so this is only used where an error is expected.
		return ((TextView) form.findViewById(id)).getError().toString();
	}

	@Test
	public void eachMoodOpensTheFormWithIt() {
		Feedback feedback = fromHome("Feedback", Feedback.class);
		int[] moods = { R.id.happy_rel, R.id.sad_rel, R.id.neutral_rel };
		String[] names = { "Happy", "Sad", "Neutral" };
		for (int i = 0; i < moods.length; i++) {
			feedback.findViewById(moods[i]).performClick();
			// getNextStartedActivity consumes each started intent, so each pass reads the intent
			// that its own click started.
			Intent intent = shadowOf(feedback).getNextStartedActivity();
			assertEquals(FeedbackForm.class.getName(), intent.getComponent().getClassName());
			assertEquals(names[i], intent.getStringExtra("smiely"));
			assertEquals("Feedback", intent.getStringExtra("screenname"));
		}
	}

	@Test
	public void futureDatesAreRefusedAndPastOnesShown() {
		FeedbackForm form = openForm();
		Calendar tomorrow = Calendar.getInstance();
		// Tomorrow comes from the real clock, so the date is in the future whenever the test runs.
		tomorrow.add(Calendar.DAY_OF_MONTH, 1);
		pickDate(form, tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
		// A refused date leaves the field empty as well as showing the toast.
		assertEquals("", ((TextView) form.findViewById(R.id.date)).getText().toString());
		assertEquals("You cannot give feedback for future date.", ShadowToast.getTextOfLatestToast());

		pickDate(form, 2014, Calendar.MARCH, 7);
		// The shown month is one-based and unpadded: Calendar.MARCH is 2 and shows as 3.
		assertEquals("2014-3-7", ((TextView) form.findViewById(R.id.date)).getText().toString().trim());
	}

	@Test
	public void emptyOrBadFieldsAreMarkedAndNothingIsSent() {
		FeedbackForm form = openForm();
		// All five fields are empty here, the date included, since none has been picked yet.
		fill(form, "", "", "", "");
		assertEquals("Name is required", error(form, R.id.name));
		assertEquals("Email is required", error(form, R.id.email));
		assertEquals("Phone Number is required", error(form, R.id.phone));
		assertEquals("Comment is required", error(form, R.id.comment));
		assertEquals("Date is required", error(form, R.id.date));

		pickDate(form, 2014, Calendar.MARCH, 7);
		// With the date now set, only the malformed phone and email are flagged.
		fill(form, "Ann", "ann.example.com", "12ab", "Lovely");
		assertEquals("Invalid Phone Number", error(form, R.id.phone));
		assertEquals("Invalid Email", error(form, R.id.email));
		assertTrue(standIn.feedback.isEmpty());
	}

	@Test
	public void goodFeedbackIsStoredAndTheFormClosesAfterTheMessage() throws Exception {
		FeedbackForm form = openForm();
		pickDate(form, 2014, Calendar.MARCH, 7);
		fill(form, "Ann Lee", "ann@example.com", "5551234567", "Lovely dumplings");

		assertEquals(1, standIn.feedback.size());
		JSONObject stored = standIn.feedback.get(0);
		assertEquals("Happy", stored.getString("smiely"));
		assertEquals("2014-3-7", stored.getString("date"));
		assertEquals("Lovely dumplings", stored.getString("comment"));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Thank you for your feedback.", shadowOf(dialog).getMessage().toString());
		// The form finishes only after the dialog's positive button is pressed.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(form.isFinishing());
	}
}
