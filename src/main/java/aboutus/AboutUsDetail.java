/*
 * Shows one about-us entry. It takes a title, an HTML description and an image name from the
 * launching intent, puts the title in the action bar and renders the description with tappable
 * links. The inner get_image task fetches the image off the main thread: it sizes the image area
 * in onPreExecute, loads the bitmap synchronously from WebService.IMAGE_URL plus the image name,
 * and hands it to the view in onPostExecute through its bmp field. Analytics tracking starts and
 * stops with the visible lifecycle.
 */
package aboutus;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.google.analytics.tracking.android.EasyTracker;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.melrorix.createappv1.lee_fang.GetActionBar;
import com.melrorix.createappv1.lee_fang.R;
import com.melrorix.createappv1.lee_fang.SavedPreferences;
import com.melrorix.createappv1.lee_fang.web.WebService;

public class AboutUsDetail extends SherlockActivity {

	ImageView product_image_view;
	DisplayImageOptions options;
	int height;
	int width;
	GetActionBar ab;
	RelativeLayout imageLayout;
	ImageLoader imageLoader = ImageLoader.getInstance();
	String image_name;
	SavedPreferences sp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_us_detail);
		ab = new GetActionBar();
		// The image loader singleton must be initialised before get_image loads through it, so
		// this runs ahead of the task start below.
		imageLoader.init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
		options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true)
				.considerExifParams(true).build();
		TextView menu_detail_description_text_view = (TextView) findViewById(R.id.menu_detail_description_text_view);

		Intent i = getIntent();
		String description = i.getStringExtra("description");
		String menu_name = i.getStringExtra("name");
		image_name = i.getStringExtra("image");
		System.out.println("Image name aa is" + image_name);
		ab.showActionBar(this, menu_name);
		product_image_view = (ImageView) findViewById(R.id.product_image_view);
		
		new get_image().execute();
		// Html.fromHtml parses the description markup, and the link movement method makes its
		// anchors respond to taps.
		menu_detail_description_text_view.setText(Html.fromHtml(description));
		menu_detail_description_text_view.setMovementMethod(LinkMovementMethod.getInstance());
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
		// Removes the custom action bar view before finishing, then plays the reverse slide that
		// enters from the left.
		getSupportActionBar().setCustomView(null);
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	private class get_image extends AsyncTask<Void, Void, Bitmap> {
		Bitmap bmp;
		ImageSize targetSize;
		String IMAGE_URLS = WebService.IMAGE_URL;

		@Override
		protected Bitmap doInBackground(Void... arg0) {
			// The bitmap is kept in bmp and the method returns null, so onPostExecute reads bmp
			// rather than its result argument.
			bmp = imageLoader.loadImageSync(IMAGE_URLS.toString() + image_name,
					targetSize, options);
			return null;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			
			product_image_view.setImageBitmap(bmp);
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			imageLayout=(RelativeLayout)findViewById(R.id.imageLayout);
			DisplayMetrics displayMetrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
			int height = displayMetrics.heightPixels;
			int width = displayMetrics.widthPixels;
			// image area takes 40% of the screen height
			height=height*40/100;
			// The layout gets the full screen width and the reduced height. A 1080 by 1920 screen
			// gives 1080 by 1920*40/100 = 768, and multiplying before dividing keeps the integer
			// result exact to the pixel.
			imageLayout.setLayoutParams(new RelativeLayout.LayoutParams(
					width, height));
			super.onPreExecute();
		}
	}

}
