/*
 * Drives the about-us screen from the Home list against the test data service. The tests check the
 * expandable list's groups and entries and the detail screen an entry opens. They also check that
 * results appear only once the main looper runs, and what shows when the app has no menus.
 */
package aboutus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrorix.createappv1.lee_fang.AppTestBase;
import com.melrorix.createappv1.lee_fang.R;

import java.util.List;

import org.json.JSONArray;
import org.junit.Test;

public class AboutUsTest extends AppTestBase {

	@Test
	public void menusShowAsExpandedGroupsAndAnEntryOpensItsDetail() {
		AboutUsListActivity about = fromHome("About us", AboutUsListActivity.class);
		ExpandableListView list = (ExpandableListView) about.findViewById(R.id.Menu_list_view);
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		assertEquals(2, adapter.getGroupCount());
		assertEquals("Our story", ((MenuDetail) adapter.getGroup(0)).getMenu_name());
		assertEquals("Visit us", ((MenuDetail) adapter.getGroup(1)).getMenu_name());
		assertEquals(2, adapter.getChildrenCount(0));
		assertEquals(1, adapter.getChildrenCount(1));
		assertEquals("Since 1988", ((SubMenuDetail) adapter.getChild(0, 0)).getSub_menu_name());
		assertEquals("Our chefs", ((SubMenuDetail) adapter.getChild(0, 1)).getSub_menu_name());
		assertEquals("Opening hours", ((SubMenuDetail) adapter.getChild(1, 0)).getSub_menu_name());
		// Both groups start expanded, and the flat click position below relies on that.
		assertTrue(list.isGroupExpanded(0) && list.isGroupExpanded(1));

		// Flat position 2 is the second entry of the first group.
		list.performItemClick(null, 2, 0);
		// follow checks that the click opened AboutUsDetail and starts it with that same intent,
		// so the entry's data reaches the detail screen.
		AboutUsDetail detail = follow(about, AboutUsDetail.class);
		assertEquals("Our chefs", ((TextView) detail.findViewById(R.id.mytext)).getText().toString());
		assertEquals("Three generations", ((TextView) detail.findViewById(
				R.id.menu_detail_description_text_view)).getText().toString().trim());
		ImageView image = (ImageView) detail.findViewById(R.id.product_image_view);
		// Comparing the first pixel with a fixed ARGB value shows the detail image was loaded and
		// decoded.
		assertEquals(0xff3c6e71, ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(0, 0));
	}

	@Test
	public void theGroupsChangeOnlyOnTheUiThread() throws Exception {
		// The screen's background loading is captured instead of run, so the activity starts with
		// no data.
		List<Runnable> held = holdBackgroundTasks();
		AboutUsListActivity about = fromHome("About us", AboutUsListActivity.class);
		ExpandableListView list = (ExpandableListView) about.findViewById(R.id.Menu_list_view);
		// The held work runs on another thread and finishes, yet the count stays 0 until idle
		// drains the main looper. This shows the adapter is updated only through the UI thread.
		runHeld(held);
		assertEquals(0, list.getExpandableListAdapter().getGroupCount());
		idle();
		assertEquals(2, list.getExpandableListAdapter().getGroupCount());
	}

	@Test
	public void anAppWithoutMenusShowsTheServerMessage() throws Exception {
		// Replacing the data's about field with an empty array leaves the app with no menus.
		serveWith("about", new JSONArray());
		AboutUsListActivity about = fromHome("About us", AboutUsListActivity.class);
		TextView empty = (TextView) about.findViewById(R.id.empty_text_viewabout);
		assertEquals(View.VISIBLE, empty.getVisibility());
		assertEquals("No about us content", empty.getText().toString());
	}
}
