/*
 * Checks that the home button on a store product list and on the feedback screen leads back to
 * whichever home activity was started, with FLAG_ACTIVITY_CLEAR_TOP set, and that the screen then
 * finishes. The Config annotation installs the nested shadow for every Activity in this class, so
 * the home intent can be read with getNextStartedActivity.
 */
package com.melrorix.createappv1.lee_fang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.melrorix.createappv1.lee_fang.feedback.Feedback;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;

import estore.EstoreCategoryProductListActivity;

@Config(shadows = HomeButtonTest.ShadowLaunchingActivity.class)
public class HomeButtonTest extends AppTestBase {

	/** Robolectric drops startActivityIfNeeded; this hands it on as a start that it records. */
	@Implements(Activity.class)
	public static class ShadowLaunchingActivity extends ShadowActivity {
		@RealObject
		Activity activity;

		@Implementation
		protected boolean startActivityIfNeeded(Intent intent, int requestCode, Bundle options) {
			activity.startActivity(intent);
			// Returning true reports, per the Android contract, that a new activity was launched,
			// so the caller does not go on to handle the intent itself.
			return true;
		}
	}

	@Test
	public void homeGoesToTheSavedHomeFromInlineAndSharedActionBars() {
		Class<?>[] homes = { HomeActivity.class, HomeSecondActivity.class, HomeThirdActivity.class };
		for (Class<?> home : homes) {
			// The home started here is the one the assertions below expect the home button to
			// return to; the two screens are started fresh for each home.
			start(home.asSubclass(Activity.class), new Intent());
			Activity[] screens = {
					start(EstoreCategoryProductListActivity.class,
							new Intent().putExtra("category_id", "1").putExtra("cat_name", "Teas")),
					start(Feedback.class, new Intent().putExtra("screenname", "Feedback")) };
			for (Activity screen : screens) {
				screen.findViewById(R.id.home).performClick();
				Intent intent = shadowOf(screen).getNextStartedActivity();
				assertEquals(home.getName(), intent.getComponent().getClassName());
				assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
				// Starting home is not enough: the screen must also finish itself.
				assertTrue(screen.isFinishing());
			}
		}
	}
}
