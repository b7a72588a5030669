/*
 * Checks the fan wall screen opened from home: it lists two messages, each row showing the
 * poster's name, date and message, and a toast tells the user when the service cannot be reached.
 */
package com.melrorix.createappv1.lee_fang.fanwall;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.melrorix.createappv1.lee_fang.AppTestBase;
import com.melrorix.createappv1.lee_fang.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class FanWallTest extends AppTestBase {

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	@Test
	public void messagesShowWithNameAndDate() {
		SeeComments wall = fromHome("Fan wall", SeeComments.class);
		ListView list = (ListView) wall.findViewById(R.id.listView1);
		assertEquals(2, list.getCount());
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("Tom", text(row, R.id.comment_name_text_view));
		assertEquals("2014-12-02", text(row, R.id.comment_date_text_view));
		assertEquals("Quick service.", text(row, R.id.comment_message_text_view));
	}

	@Test
	public void anUnreachableServiceIsSaid() {
		// Stopping the server before the screen opens makes its load fail.
		standIn.stop();
		fromHome("Fan wall", SeeComments.class);
		assertEquals("Internet connection error: try again", ShadowToast.getTextOfLatestToast());
	}
}
