/*
 * Checks the home screen's list. It must hold exactly six entries, and clicking each entry in turn
 * must start the matching screen with the entry's title in the "screenname" extra. Each screen is
 * then started from the captured intent, so a screen that cannot open with that intent fails the
 * test too.
 */
package com.melrorix.createappv1.lee_fang;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.melrorix.createappv1.lee_fang.event.EventsListActivity;
import com.melrorix.createappv1.lee_fang.fanwall.SeeComments;
import com.melrorix.createappv1.lee_fang.feedback.Feedback;

import org.junit.Test;

import aboutus.AboutUsListActivity;
import estore.EstoreCategoryListActivity;
import landemex.MenuListActivityActivity;

public class HomeActivityTest extends AppTestBase {

	@Test
	public void eachEntryOpensItsScreenWithItsTitle() {
		HomeActivity home = start(HomeActivity.class, new Intent());
		ListView list = home.getListView();
		// The two arrays are parallel: titles[i] is the entry at list position i and screens[i] is
		// the activity it must open, so reordering the home list means reordering both.
		String[] titles = { "Store", "Menu", "About us", "Events", "Feedback", "Fan wall" };
		Class<?>[] screens = { EstoreCategoryListActivity.class, MenuListActivityActivity.class,
				AboutUsListActivity.class, EventsListActivity.class, Feedback.class,
				SeeComments.class };
		assertEquals(titles.length, list.getCount());
		for (int i = 0; i < titles.length; i++) {
			shadowOf(list).performItemClick(i);
			Intent intent = shadowOf(home).getNextStartedActivity();
			assertEquals(screens[i].getName(), intent.getComponent().getClassName());
			assertEquals(titles[i], intent.getStringExtra("screenname"));
			start(screens[i].asSubclass(android.app.Activity.class), intent);
		}
	}
}
