/*
 * Shows a feedback web page whose URL is read from the "FEEDBACK_URL" intent extra, inside the
 * WebView of the feedback layout. A progress bar is shown while a page loads and hidden once
 * loading reaches 100. This activity shares CommonActivity.s_Instance.whiteBgView with other code.
 * It shows that view whenever a page starts loading and hides it on the back key, on the back
 * button and in onStop. s_Instance must already be set before any of these callbacks run.
 */
package com.uc108.mobile.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

@SuppressLint("SetJavaScriptEnabled")
public class feedbackActivity extends Activity  {
    
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.feedback);

		
		AndroidBug5497Workaround.assistActivity(this);//解决输入框被遮挡
		
		Intent intent = getIntent();
		
		String url = intent.getStringExtra("FEEDBACK_URL");

		WebView view = (WebView)findViewById(R.id.feedback_webView1);
		
		final View layout = LayoutInflater.from(this).inflate(
				R.layout.feedback, null);
		
		
		view.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean result = false;
				// Closes on the back key's press and returns true to consume it. The shared white
				// background is hidden here too.
				if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
					layout.setVisibility(View.GONE);
					feedbackActivity.this.finish();
					CommonActivity.s_Instance.whiteBgView.setVisibility(View.GONE);
					result = true;
				}
				return result;
			}
		});
		ImageView feedback_browser_back_btn = (ImageView) findViewById(R.id.feedback_back_btn);
		feedback_browser_back_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				layout.setVisibility(View.GONE);
				feedbackActivity.this.finish();
				CommonActivity.s_Instance.whiteBgView.setVisibility(View.GONE);
			}
		});
		
		view.clearView();
		view.requestFocus();
		findViewById(R.id.feedback_browser).setVisibility(View.VISIBLE);
		findViewById(R.id.feedback_progressBar1).setVisibility(View.VISIBLE);
		view.loadUrl(url);
		view.getSettings().setJavaScriptEnabled(true);
		view.getSettings().setUserAgentString("Chrome");
		view.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		view.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// A tel: link opens the dialer with the number filled in; no call is placed.
				if( url.startsWith("tel:") ) {
					Intent intent = new Intent( Intent.ACTION_DIAL, Uri.parse(url));
					feedbackActivity.this.startActivity( intent );
				}
				else if(url.startsWith("http:") || url.startsWith("https:")) 
				{
					view.requestFocus();
					view.loadUrl(url);
				}
				// Returning true stops the WebView from loading the link by itself. Only http and
				// https links are loaded, by the explicit call above; any other scheme, such as
				// mailto:, is ignored.
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				findViewById(R.id.feedback_progressBar1).setVisibility(View.VISIBLE);
				// The white background is shown again on each new page load, including links
				// followed inside the view.
				CommonActivity.s_Instance.whiteBgView.setVisibility(View.VISIBLE);
			}
		});
	    
		view.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int progress) {
				// The progress bar is hidden only at exactly 100. onPageStarted shows it again for
				// the next page.
				if (progress == 100) {
					findViewById(R.id.feedback_progressBar1).setVisibility(View.GONE);
				}
			}
		});
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Hiding the view here also clears the white background when the activity is left some
		// other way, such as the home key.
		CommonActivity.s_Instance.whiteBgView.setVisibility(View.GONE);
	}
	
}
