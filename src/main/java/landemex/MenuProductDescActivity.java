/*
 * Shows one menu product: its title, a price with a dollar sign, an HTML description and an image
 * filling a header whose height is 60 percent of the screen width. Every value arrives as an
 * intent extra from MenuProductListActivity, and the image name is appended to
 * WebService.IMAGE_URL plus "menu/". The image is loaded synchronously by the shared ImageLoader
 * inside an AsyncTask and set as the header's background once it is ready. A custom action bar
 * shows the title and a home button that returns to the home screen chosen in SavedPreferences.
 */
package landemex;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.R;
import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.google.analytics.tracking.android.EasyTracker;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.melrorix.createappv1.lee_fang.HomeActivity;
import com.melrorix.createappv1.lee_fang.HomeSecondActivity;
import com.melrorix.createappv1.lee_fang.HomeThirdActivity;
import com.melrorix.createappv1.lee_fang.SavedPreferences;
import com.melrorix.createappv1.lee_fang.web.WebService;

public class MenuProductDescActivity extends SherlockActivity {
	SavedPreferences sp;
	StringBuilder img_sb = new StringBuilder(WebService.IMAGE_URL + "menu/");

	String product_price, product_desc, product_image, product_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// The theme is set before setContentView so the inflated views and the action bar take it.
		setTheme(R.style.Theme_Sherlock);

		// R is imported from the action bar library in this file, so the app's own resources are
		// named with their full package.
		setContentView(com.melrorix.createappv1.lee_fang.R.layout.activity_menu_product_desc);

		final ActionBar actionbar = getSupportActionBar();

		actionbar.setHomeButtonEnabled(true);
		actionbar.setDisplayOptions(android.app.ActionBar.DISPLAY_SHOW_CUSTOM);
		actionbar.setCustomView(com.melrorix.createappv1.lee_fang.R.layout.action_bar_layout);

		TextView title = (TextView) findViewById(com.melrorix.createappv1.lee_fang.R.id.mytext);
		ImageView home = (ImageView) findViewById(com.melrorix.createappv1.lee_fang.R.id.home);

		home.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = null;

				// sp is assigned further down in onCreate, which finishes before any click can be
				// handled; get_home_id is read at each click, so the current setting is used.
				if (sp.get_home_id() == 1) {
					intent = new Intent(getApplicationContext(),
							HomeActivity.class);
				}

				if (sp.get_home_id() == 2) {
					intent = new Intent(getApplicationContext(),
							HomeSecondActivity.class);
				}
				if (sp.get_home_id() == 3) {
					intent = new Intent(getApplicationContext(),
							HomeThirdActivity.class);
				}
				// With CLEAR_TOP and SINGLE_TOP, a home screen already in the task is brought
				// forward and the screens above it are removed, instead of a new copy being
				// stacked.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

				startActivityIfNeeded(intent, 0);

				// This screen closes whether or not a new activity was started.
				finish();
			}
			
		});
		sp = new SavedPreferences(getApplicationContext());

		
		final RelativeLayout img_lays = (RelativeLayout) findViewById(com.melrorix.createappv1.lee_fang.R.id.img_lays);
		TextView product_desc_title_text_view = (TextView) findViewById(com.melrorix.createappv1.lee_fang.R.id.product_desc_title_text_view);
		TextView product_desc_price_text_view = (TextView) findViewById(com.melrorix.createappv1.lee_fang.R.id.product_desc_price_text_view);
		TextView product_desc_detail_text_view = (TextView) findViewById(com.melrorix.createappv1.lee_fang.R.id.product_desc_detail_text_view);

		Intent i = getIntent();

		product_price = i.getStringExtra("product_price");
		product_desc = i.getStringExtra("product_desc");
		product_image = i.getStringExtra("product_image");
		product_title = i.getStringExtra("product_title");

		title.setText(product_title);

		final ImageLoader imageLoader = ImageLoader.getInstance();

		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

		int width = displayMetrics.widthPixels;
		int height = displayMetrics.widthPixels;

		// to set 100 / 60 ratio

		int ratio = (width * 60) / 100;

		// On a 1080-pixel-wide screen the header is 1080 by 648 pixels; integer division drops any
		// fraction.
		img_lays.setLayoutParams(new RelativeLayout.LayoutParams(width, ratio));

		
		// The image is downloaded or read from cache off the UI thread; if loading fails it is null,
		// and the background becomes an empty drawable.
		new AsyncTask<Void, Void, Bitmap>() {
			@Override
			protected Bitmap doInBackground(Void... params) {
				Bitmap bmp = imageLoader.loadImageSync(img_sb.toString()
						+ product_image);
				return bmp;
			}

			@Override
			protected void onPostExecute(Bitmap bmp) {
				// onPostExecute runs on the UI thread, where the view's background may be changed.
				Drawable d = new BitmapDrawable(bmp);
				img_lays.setBackgroundDrawable(d);
			}
		}.execute();
		
		

		product_desc_title_text_view.setText(product_title);
		// A price extra of "12.50" shows as "$ 12.50"; the price text is used exactly as received.
		product_desc_price_text_view.setText("$ "+product_price);
		// The description is parsed as HTML, so its tags style the text instead of appearing in
		// it.
		product_desc_detail_text_view.setText(Html.fromHtml(product_desc));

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
	public void onBackPressed() {
		// Uses the same slide-out animation as the other menu screens when going back.
		finish();
		overridePendingTransition(com.melrorix.createappv1.lee_fang.R.anim.slide_in_left,
				com.melrorix.createappv1.lee_fang.R.anim.slide_out_right);
	}

}
