/*
 * Shows one product's details. The product object and the category name come from the intent; the
 * name and price go into text views, and the description is loaded into a WebView as HTML. The
 * image is fetched synchronously inside an AsyncTask, sized to the screen width and 40 percent of
 * that width as height, and set on the UI thread. The purchase button passes the same product on
 * to the buy-now screen, and the home icon returns to the home screen chosen in the saved
 * preferences.
 */
package estore;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.melrorix.createappv1.lee_fang.HomeActivity;
import com.melrorix.createappv1.lee_fang.HomeSecondActivity;
import com.melrorix.createappv1.lee_fang.HomeThirdActivity;
import com.melrorix.createappv1.lee_fang.R;
import com.melrorix.createappv1.lee_fang.SavedPreferences;
import com.melrorix.createappv1.lee_fang.web.WebService;

public class ProductDescriptionActivity extends SherlockActivity {
	CategoryProductDetails product_detail_object;
	SavedPreferences sp;
	ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;
	int height,width;
	StringBuilder img_sb = new StringBuilder(WebService.IMAGE_URL + "uploads/estore/");
	/**
	 * These fields are static, so their values are shared by every instance of this activity and
	 * outlive each one.
	 */
	public static String _deviceReferenceToken;
	public static String resultInfo;
	public static String resultExtra;
	public static String resultTitle;
	public static String paymentStatus;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_description);
		this.getSupportActionBar().setHomeButtonEnabled(true);
		this.getSupportActionBar()
		.setDisplayOptions(android.app.ActionBar.DISPLAY_SHOW_CUSTOM);
		this.getSupportActionBar().setCustomView(R.layout.action_bar_layout);
		TextView title = (TextView) findViewById(R.id.mytext);
		ImageView home = (ImageView) findViewById(R.id.home);
		home.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = null;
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
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivityIfNeeded(intent, 0);
				finish();

			}

		});
		sp= new SavedPreferences(getApplicationContext());
		Intent i=getIntent();
		// The product arrives as a Parcelable under "itemDetail", the key the product list screen
		// uses when it starts this activity.
		product_detail_object=i.getParcelableExtra("itemDetail");
		String cat_name=i.getStringExtra("cat_name");
		// init is called on the same ImageLoader singleton that the list adapter also initialises.
		imageLoader.init(ImageLoaderConfiguration
				.createDefault(getApplicationContext()));
		// Unlike the list adapter's options, these set no placeholder images.
		options = new DisplayImageOptions.Builder()
		.cacheInMemory(true).cacheOnDisc(true)
		.considerExifParams(true).build();
		
		title.setText(cat_name.toString().trim());
		final ImageView product_image_view = (ImageView) findViewById(R.id.product_image_view);
		TextView product_name_text_view = (TextView) findViewById(R.id.product_name_text_view);
		WebView product_description_text_view = (WebView) findViewById(R.id.product_description_text_view);
		TextView product_price_text_view = (TextView) findViewById(R.id.product_price_text_view);
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		this.height = displayMetrics.heightPixels;
		this.width = displayMetrics.widthPixels;
		// The image target is the full screen width by 40 percent of it: a screen 1080 pixels wide
		// gives 1080 by 432.
		height = width * 40 / 100;
		  final ImageSize targetSize = new ImageSize(width, height);
		// The image is downloaded and decoded off the UI thread, and shown when it is ready.
		new AsyncTask<Void, Void, Bitmap>() {
			@Override
			protected Bitmap doInBackground(Void... params) {
				// A synchronous load is used here because this method runs on the background
				// thread; the URL is the uploads prefix plus the trimmed image name.
				Bitmap bmp=imageLoader.loadImageSync(img_sb.toString()+ product_detail_object.getProduct_image().toString().trim(), targetSize, options);
				return bmp;
			}

			@Override
			protected void onPostExecute(Bitmap bmp) {
				product_image_view.setImageBitmap(bmp);
			}
		}.execute();
		
		product_name_text_view.setText(product_detail_object.getProduct_name().toString().trim());
		if(product_detail_object.getDescription().toString().trim()!=null){
			// loadData renders the description string as HTML in UTF-8, so any markup sent by the
			// server keeps its formatting.
			product_description_text_view.loadData(product_detail_object.getDescription().toString().trim(), "text/html", "utf-8");
		}
		product_price_text_view.setText("$ "+product_detail_object.getPrice().toString().trim());
		
	}
	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
	public void purchase_button_listener(View v) {
		Intent i = new Intent(this, BuyNowActivity.class);
		// The same Parcelable product is passed on under the same "itemDetail" key, so the buy-now
		// screen reads it the way this screen does.
		i.putExtra("itemDetail", product_detail_object);
		startActivity(i);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}
}
