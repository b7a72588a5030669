/*
 * Checks the menu screens: two categories with their names and the adapter's image base URL, a
 * category's product rows with prices, and the product detail, whose image is fetched in the
 * background and set as a view's background. A category with no products shows the server's
 * message instead of rows.
 */
package landemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.melrorix.createappv1.lee_fang.AppTestBase;
import com.melrorix.createappv1.lee_fang.R;
import com.melrorix.createappv1.lee_fang.web.WebService;

import java.util.List;

import org.junit.Test;

public class MenuTest extends AppTestBase {

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString().trim();
	}

	private MenuProductListActivity openMenu(int position) {
		MenuListActivityActivity menus = fromHome("Menu", MenuListActivityActivity.class);
		shadowOf((ListView) menus.findViewById(R.id.menu_category_list)).performItemClick(position);
		return follow(menus, MenuProductListActivity.class);
	}

	@Test
	public void categoriesProductsAndDetail() throws Exception {
		MenuListActivityActivity menus = fromHome("Menu", MenuListActivityActivity.class);
		ListView categories = (ListView) menus.findViewById(R.id.menu_category_list);
		assertEquals(2, categories.getCount());
		assertEquals("Dim sum", text(categories.getAdapter().getView(0, null, categories), R.id.menu_category_name));
		// The adapter's img_sb holds the image base, WebService.IMAGE_URL followed by "menu/".
		assertEquals(WebService.IMAGE_URL + "menu/", ((MenuListAdapter) categories.getAdapter()).img_sb.toString());

		shadowOf(categories).performItemClick(0);
		MenuProductListActivity products = follow(menus, MenuProductListActivity.class);
		// The screen title shows the category's name.
		assertEquals("Dim sum", text(products.getWindow().getDecorView(), R.id.mytext));
		ListView rows = (ListView) products.findViewById(R.id.menu_product_list);
		assertEquals(2, rows.getCount());
		View row = rows.getAdapter().getView(1, null, rows);
		assertEquals("Siu mai", text(row, R.id.menu_product_name));
		assertEquals("$ 4.80", text(row, R.id.menu_product_price));

		shadowOf(rows).performItemClick(0);
		// Tasks are held after the product click but before the detail is followed, so the
		// detail's image fetch stays queued until runHeld.
		List<Runnable> held = holdBackgroundTasks();
		MenuProductDescActivity detail = follow(products, MenuProductDescActivity.class);
		// The image is not fetched on the UI thread.
		assertNull(detail.findViewById(R.id.img_lays).getBackground());
		runHeld(held);
		idle();
		View screen = detail.getWindow().getDecorView();
		assertEquals("Har gow", text(screen, R.id.mytext));
		assertEquals("Har gow", text(screen, R.id.product_desc_title_text_view));
		assertEquals("$ 5.20", text(screen, R.id.product_desc_price_text_view));
		assertEquals("Shrimp dumplings", text(screen, R.id.product_desc_detail_text_view));
		Bitmap image = ((BitmapDrawable) detail.findViewById(R.id.img_lays).getBackground()).getBitmap();
		// The background's bitmap must have the width of the image served for this product.
		assertEquals(48, image.getWidth());
	}

	@Test
	public void aCategoryWithoutProductsShowsTheServerMessage() {
		// Position 1 is the second category, which has no products.
		MenuProductListActivity products = openMenu(1);
		TextView empty = (TextView) products.findViewById(R.id.empty_text_view);
		assertEquals(View.VISIBLE, empty.getVisibility());
		assertEquals("No products in this menu", empty.getText().toString());
	}
}
