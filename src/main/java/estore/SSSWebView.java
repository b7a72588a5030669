/*
 * Shows a payment page in a full-screen WebView. The page address comes in the postData string
 * extra and is loaded after the view is set up with JavaScript, DOM storage, zoom controls and
 * wide-viewport fitting. The WebViewClient intercepts every navigation. When the page leads to the
 * return host, the client puts that URL in the result with RESULT_OK and finishes, so the calling
 * screen can read the outcome.
 */
package estore;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.melrorix.createappv1.lee_fang.R;

public class SSSWebView extends SherlockActivity {
	WebView _webView;
	ProgressBar progressBar1;
	ProgressDialog progressDialog;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.getSupportActionBar().setHomeButtonEnabled(true);
		this.getSupportActionBar()
				.setDisplayOptions(android.app.ActionBar.DISPLAY_SHOW_CUSTOM);
		this.getSupportActionBar().setCustomView(R.layout.action_bar_layout);
		TextView title = (TextView) findViewById(R.id.mytext);
		progressBar1 = (ProgressBar) findViewById(R.id.progressBar1);
		progressBar1.setVisibility(View.VISIBLE);
		title.setText("Payment Details");
		Intent intent = getIntent();
		// This permissive policy turns off StrictMode checks for the current thread, including the
		// check against network access on the main thread.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		StrictMode.setThreadPolicy(policy);
		String postData = intent.getStringExtra("postData");
		_webView = new WebView(this);
		_webView.setWebViewClient(new SSSWebViewClient());
		_webView.getSettings().setJavaScriptEnabled(true);
		WebSettings webSettings = _webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setDomStorageEnabled(true);
		_webView.setId(6);
		_webView.getSettings().setLoadWithOverviewMode(true);
		_webView.getSettings().setUseWideViewPort(true);
		_webView.requestFocus();
		_webView.requestFocusFromTouch();

		// The listener only makes sure the view takes focus on press and release, so fields in the
		// page can take keyboard input; it returns false so the WebView still handles the touch
		// itself.
		_webView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_UP:
					if (!v.hasFocus()) {
						v.requestFocus();
					}
					break;
				}
				return false;
			}
		});
		setContentView(_webView);
		// Concatenating with "" always yields a String; if the extra is absent, it becomes the
		// text "null".
		_webView.loadUrl(postData + "");
	}

	private class SSSWebViewClient extends WebViewClient {
		public void onLoadResource(final WebView view, final String url) {

		}

		public void onPageFinished(WebView view, String url) {
			progressBar1.setVisibility(View.GONE);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {

		}

		// A redirect to the return URL hands it back to the caller; PayPal pages stay in the view.
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning true for every URL means the WebView never navigates on its own; only the
			// two branches below act, and any other URL is dropped.
			Uri uri = Uri.parse(url);
			String scheme = uri.getScheme();
			String host = uri.getHost();
			if ("www.google.com".equalsIgnoreCase(host)
					&& ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))) {
				Intent intent = new Intent();
				intent.putExtra("url", url);
				setResult(RESULT_OK, intent);
				finish();
			} else if ("https".equalsIgnoreCase(scheme)
					&& "mobile.paypal.com".equalsIgnoreCase(host)) {
				// Only an https address on this host is loaded into the same view; plain http to
				// that host falls through and is ignored.
				view.loadUrl(url);
			}
			return true;
		}
	}
}
