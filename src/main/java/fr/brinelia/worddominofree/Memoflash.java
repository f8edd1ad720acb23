/*
 * Opens a promotion screen whose back button closes it and whose store button opens a store page
 * picked by Parameters.platform. The analytics parameters are built once in onCreate and shared by
 * the screen event and the button event. The intent carries only ACTION_VIEW and an address, so
 * the system chooses which app opens it.
 */
package fr.brinelia.worddominofree;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.flurry.android.FlurryAgent;

import fr.brinelia.worddominofree.Model.Parameters;
import fr.brinelia.worddominofree.Model.Platform;

import java.util.Map;

/**
 * Screen promoting the MemoFlash app. Its only action opens that app's store page, and it logs one
 * analytics event when it opens.
 */
public class Memoflash extends Activity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView( R.layout.memoflash );
		// Final because the anonymous button listener captures it.
		final Map<String, String> gameParams = Helper.getFlurryParams();
		Button backbutton = (Button) findViewById(R.id.backbutton);
		backbutton.setOnClickListener(new View.OnClickListener() {
		public void onClick(View v) {
			Helper.playClickSound();
			Memoflash.this.finish();
			}
		});
		Button safaributton = (Button) findViewById(R.id.safaributton);
		safaributton.setTextColor(Color.argb(255,0,64,128));
		safaributton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Helper.playClickSound();
				FlurryAgent.logEvent ("MemoFlash button pressed",gameParams);
				Intent browserIntent = new Intent(Intent.ACTION_VIEW);
				if (Parameters.platform.equals(Platform.amazon))
					browserIntent.setData(Uri.parse("http://www.amazon.com/gp/mas/dl/android?p=fr.example.memoflash"));
				else
					browserIntent.setData(Uri.parse("market://details?id=fr.example.memoflash"));
				Memoflash.this.startActivity(browserIntent);
			}
		});
		FlurryAgent.logEvent ("MemoFlash screen",gameParams);
        }
	
	@Override
	protected void onStart() {
		super.onStart();
		}
	
	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
		}
	
}
