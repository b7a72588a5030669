/*
 * Drives the events screens from the home list: the event list, the three-tab detail screen, RSVP
 * validation and submission, and the seat count the detail hands back to the list on back. The
 * helpers switch the TabHost to a tab before reading from it, and rsvp fills the form on tab 2,
 * clicks submit and then idles so the submission's results can be asserted. Sent RSVPs are checked
 * through the attendees list on standIn, and refusals through toasts and dialogs.
 */
package com.melrorix.createappv1.lee_fang.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.melrorix.createappv1.lee_fang.AppTestBase;
import com.melrorix.createappv1.lee_fang.R;
import com.melrorix.createappv1.lee_fang.web.WebService;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class EventsTest extends AppTestBase {

	/**
	 * Trims the shown text, so assertions do not depend on surrounding whitespace.
	 */
	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString().trim();
	}

	/**
	 * Clicks the row at position in the event list and returns the EventDetailActivity that the
	 * click started.
	 */
	private static EventDetailActivity open(EventsListActivity events, int position) {
		shadowOf((ListView) events.findViewById(R.id.mEventListView)).performItemClick(position);
		return follow(events, EventDetailActivity.class);
	}

	/**
	 * Makes the tab at index current and returns its content view; the tests use 0 for the about
	 * tab, 1 for the gallery and 2 for the RSVP form.
	 */
	private static View tab(EventDetailActivity detail, int index) {
		TabHost tabs = (TabHost) detail.findViewById(android.R.id.tabhost);
		tabs.setCurrentTab(index);
		return tabs.getCurrentView();
	}

	private static void rsvp(EventDetailActivity detail, String name, String email, String phone) {
		View form = tab(detail, 2);
		((EditText) form.findViewById(R.id.mAttendeeNameEditText)).setText(name);
		((EditText) form.findViewById(R.id.mAttendeeEmailEditText)).setText(email);
		((EditText) form.findViewById(R.id.mAttendeePhoneEditText)).setText(phone);
		form.findViewById(R.id.EventSubmitButton).performClick();
		// The tests rely on running idle after the click before they read errors, dialogs or
		// recorded attendees.
		idle();
	}

	/**
	 * Gives null when the field has no error, where calling toString directly would throw.
	 */
	private static String error(EventDetailActivity detail, int id) {
		CharSequence error = ((EditText) tab(detail, 2).findViewById(id)).getError();
		return error == null ? null : error.toString();
	}

	@Test
	public void listShowsShortDatesAndOpensTheDetailTabs() {
		EventsListActivity events = fromHome("Events", EventsListActivity.class);
		ListView list = (ListView) events.findViewById(R.id.mEventListView);
		// The second event's description holds the word "error".
		assertEquals(2, list.getCount());
		View row = list.getAdapter().getView(0, null, list);
		// The list shows the date cut to day and month, such as "07 Mar"; the about tab below
		// shows the same short form.
		assertEquals("07 Mar", text(row, R.id.event_date_text_view));
		assertEquals("New Year dinner", text(row, R.id.event_name_text_view));

		EventDetailActivity detail = open(events, 0);
		View about = tab(detail, 0);
		assertEquals("07 Mar", text(about, R.id.eventDateTextView));
		assertEquals("19:00", text(about, R.id.eventTimeTextView));
		assertEquals("Twelve courses", text(about, R.id.eventDescriptionTextView));
		assertEquals("Attendees: 38", text(about, R.id.mEventAttendeeTextView));
		assertEquals("Main hall", text(about, R.id.mEventVenueTextView));
		// Two seats is the starting count that the later tests reduce: one RSVP leaves 1, and two
		// more attendees fill the event.
		assertEquals("Seats Available: 2", text(about, R.id.mEventSeatLeftTextView));
		ViewPager gallery = (ViewPager) tab(detail, 1).findViewById(R.id.pager_event);
		assertEquals(3, gallery.getAdapter().getCount());
		assertTrue(tab(detail, 2).findViewById(R.id.EventSubmitButton) != null);
	}

	@Test
	public void badRsvpFieldsAreMarkedAndNothingIsSent() {
		EventDetailActivity detail = open(fromHome("Events", EventsListActivity.class), 0);
		// First pass: an empty name, an email without @ and an empty phone each get their own
		// message.
		rsvp(detail, "", "ann.example.com", "");
		assertEquals("Name is required", error(detail, R.id.mAttendeeNameEditText));
		assertEquals("Valid Email id is required", error(detail, R.id.mAttendeeEmailEditText));
		assertEquals("Phone No. is required", error(detail, R.id.mAttendeePhoneEditText));

		// Second pass: an empty email gets a different message from a malformed one, and a phone
		// with letters gets a different one from an empty phone.
		rsvp(detail, "Ann", "", "12ab");
		assertEquals("Email is required", error(detail, R.id.mAttendeeEmailEditText));
		assertEquals("Valid Phone No. is required", error(detail, R.id.mAttendeePhoneEditText));
		// No RSVP reaches the service while any field is invalid.
		assertTrue(standIn.attendees.isEmpty());
	}

	@Test
	public void anRsvpTakesASeatAndBackHandsTheCountToTheList() throws Exception {
		EventsListActivity events = fromHome("Events", EventsListActivity.class);
		EventDetailActivity detail = open(events, 0);
		rsvp(detail, "Ann Lee", "ann@example.com", "5551234567");

		assertEquals(1, standIn.attendees.size());
		assertEquals("Ann Lee", standIn.attendees.get(0).getString("name"));
		// A successful RSVP clears the form.
		assertEquals("", ((EditText) tab(detail, 2).findViewById(R.id.mAttendeeNameEditText)).getText().toString());
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("Thank You for your registration.Your request has been successfully submitted.",
				text(dialog.findViewById(android.R.id.content), R.id.textView1));
		// The about tab's seat count drops from 2 to 1 without reopening the screen.
		assertEquals("Seats Available: 1", text(tab(detail, 0), R.id.mEventSeatLeftTextView));

		// The list started the detail for a result, so the request is peeked before back and
		// replayed with receiveResult to hand the list the seat count the detail returned.
		Intent request = shadowOf(events).peekNextStartedActivityForResult().intent;
		detail.onBackPressed();
		assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
		shadowOf(events).receiveResult(request, Activity.RESULT_OK, shadowOf(detail).getResultIntent());
		EventDetailActivity again = open(events, 0);
		// Reopening the same row shows 1, so the list kept the returned count instead of its
		// original 2.
		assertEquals("Seats Available: 1", text(tab(again, 0), R.id.mEventSeatLeftTextView));
	}

	@Test
	public void aSeatCountThatReturnsWhileTheListReloadsIsLeftToTheReload() throws Exception {
		ActivityController<EventsListActivity> controller = Robolectric.buildActivity(
				EventsListActivity.class, new Intent().putExtra("screenname", "Events")).setup();
		// Holding background tasks keeps the reload begun by recreate from finishing, so the
		// result below arrives in the middle of that reload; the list must still end with its 2
		// rows.
		List<Runnable> held = holdBackgroundTasks();
		controller.recreate();
		EventsListActivity events = controller.get();
		events.onActivityResult(100, Activity.RESULT_OK,
				new Intent().putExtra("position", 0).putExtra("seats_left", 1));
		runHeld(held);
		idle();
		assertEquals(2, ((ListView) events.findViewById(R.id.mEventListView)).getCount());
	}

	@Test
	public void noSeatsLeftOrARefusalIsSaid() {
		EventsListActivity events = fromHome("Events", EventsListActivity.class);
		// The event at position 1 has no seats, so the RSVP is refused with a toast and nothing is
		// sent.
		rsvp(open(events, 1), "Ann Lee", "ann@example.com", "5551234567");
		assertEquals("No seats available", ShadowToast.getTextOfLatestToast());
		assertTrue(standIn.attendees.isEmpty());

		EventDetailActivity detail = open(events, 0);
		// Two attendees added straight through WebService take the event's last 2 seats after the
		// detail was opened, so the RSVP sent from it is refused by the service and the count
		// stays at 2.
		WebService.addAttendess("lee_fang", "Bo", "bo@example.com", "5550000001", "", "1");
		WebService.addAttendess("lee_fang", "Cy", "cy@example.com", "5550000002", "", "1");
		rsvp(detail, "Ann Lee", "ann@example.com", "5551234567");
		assertEquals("Sorry. Please try again",
				text(ShadowDialog.getLatestDialog().findViewById(android.R.id.content), R.id.textView1));
		assertEquals(2, standIn.attendees.size());
	}
}
