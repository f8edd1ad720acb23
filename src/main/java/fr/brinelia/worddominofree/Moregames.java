/*
 * Shows a "more games" web page in a WebView. The URL is chosen from the platform and the device
 * locale's display name. When offline, a no-network message is shown instead and nothing is
 * loaded. Links containing "play.google" are logged to Flurry and opened outside the WebView, and
 * the back button closes the screen.
 */
package fr.brinelia.worddominofree;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;

import fr.brinelia.worddominofree.Model.Parameters;
import fr.brinelia.worddominofree.Model.Platform;

import java.util.Map;

public class Moregames extends Activity {

	
	/**
	 * True only when an active network exists and is connected; a missing network yields null and
	 * therefore false.
	 */
	public boolean isOnline() {
	    ConnectivityManager cm =
	        (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo netInfo = cm.getActiveNetworkInfo();
	    if (netInfo != null && netInfo.isConnected()) {
	        return true;
	    }
	    return false;
	}
	
	WebView webView;
	Button backButton;
	TextView nonetworkmessage;
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.moregames);
		
		webView = (WebView) findViewById(R.id.webView1);
		webView.getSettings().setLoadWithOverviewMode(true);
		// Pages run JavaScript, and a plain chrome client handles the browser UI events.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebChromeClient(new WebChromeClient()
		{
		});
		
		// Field initializers run before onCreate, so yourWebClient is already set here.
		webView.setWebViewClient(yourWebClient);        
	

		
		String myurl;
		
		// set the url according to the language and version
		String computerlang = this.getResources().getConfiguration().locale.getDisplayName();
		
		if (Parameters.platform.equals(Platform.amazon))
		{
			myurl = "https://www.studio-apps.example/amazon_en_us.html";
			
			if (computerlang.contains("fran"))
		{
			myurl = "https://www.studio-apps.example/amazon_fr.html";
		}	
		if (computerlang.contains("eutsc"))
		{
			myurl = "https://www.studio-apps.example/amazon_de.html";
		}	
		if (computerlang.contains("espa"))
		{
			myurl = "https://www.studio-apps.example/amazon_es.html";
		}	
		if (computerlang.contains("Kingdom"))
		{
			myurl = "https://www.studio-apps.example/amazon_en_uk.html";
		}	
		}
		else
		{
			myurl = "https://www.studio-apps.example/droid_en_us.html";
			
			if (computerlang.contains("fran"))
		{
			myurl = "https://www.studio-apps.example/droid_fr.html";
		}	
		if (computerlang.contains("eutsc"))
		{
			myurl = "https://www.studio-apps.example/droid_de.html";
		}	
		if (computerlang.contains("espa"))
		{
			myurl = "https://www.studio-apps.example/droid_es.html";
		}	
		if (computerlang.contains("Kingdom"))
		{
			myurl = "https://www.studio-apps.example/droid_en_uk.html";
		}	
		
		}
		
		nonetworkmessage=(TextView) findViewById(R.id.nonetworkmessage);
		// Hidden by default and shown only when offline, in which case the URL is never loaded.
		nonetworkmessage.setVisibility(View.INVISIBLE);
		
		if (! isOnline())
		{
			nonetworkmessage.setVisibility(View.VISIBLE);
		}
		else 
		{
			webView.loadUrl(myurl);
		}
	
		backButton = (Button) findViewById(R.id.backButton);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				Helper.playClickSound();
				finish();  
			}
		});               

				
	}
	

	WebViewClient yourWebClient = new WebViewClient() {  
	    @Override  
	    public boolean shouldOverrideUrlLoading(WebView view, String url)   
	    {  
	    	
	    	// Returning false lets the WebView load the URL itself.
	    	boolean returnValue = false;
	    	// store links are opened outside the web view
	    	if (url.contains("play.google"))
	    	{
	    	
			// The Helper parameters are logged with the clicked URL added under "link".
			Map<String, String> gameParams = Helper.getFlurryParams();
		    gameParams.put("link", url);
		    FlurryAgent.logEvent("More games : link clicked", gameParams);
			
		    Intent i = new Intent(Intent.ACTION_VIEW);

			i.setData(Uri.parse(url));
			startActivity(i);      
			
			// Returning true stops the WebView from also loading the store link.
			returnValue = true;
	    	}
	        return returnValue;
	    }  
	};
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	
}
