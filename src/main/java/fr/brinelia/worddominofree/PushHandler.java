package fr.brinelia.worddominofree;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PushHandler extends Activity {
	
	 /** Called when the activity is first created. */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Get the Intent that started this activity and extract the string
		   Intent intent = getIntent();
		   
		   // put all the data from the push into hashmap  
		   Map<String, String>  pushParams = new HashMap<String, String>();

			Map<String, String>  gameParams = Helper.getFlurryParams();
			
		   FlurryAgent.logEvent("Push received",gameParams);

		   
		   try {
		   // The push payload is a JSON object in the "com.parse.Data" extra. On malformed JSON,
		   // the parameters collected so far are kept and the flow continues.
		   JSONObject json = new JSONObject(intent.getExtras().getString("com.parse.Data"));

		   // Extract custom keys/values from the JSONObject
		   Iterator<String> itr = json.keys();

		   while (itr.hasNext()) {
		       String key = itr.next();
		       Log.d("pushhandler", "..." + key + " => " + json.getString(key));
		       // getString coerces non-string JSON values, so numbers and booleans are stored in
		       // their text form.
		       pushParams.put(key, json.getString(key));
		   }
		 } catch (JSONException e) {
		         Log.d("pushhandler", "JSONException: " + e.getMessage());
	         }

		// Both a missing and an empty "url" skip the browser launch.
		if (pushParams.get("url")!= null &&   (pushParams.get("url").length() !=0 )) { // we have a url !
	           
	        Intent newintent = new Intent(android.content.Intent.ACTION_VIEW);
			FlurryAgent.logEvent("Push received with url",gameParams);
	       newintent.setData(Uri.parse(pushParams.get("url")));
	   	   startActivity(newintent);
		   }
		
		   // The main screen is always started, with or without a URL. finish() removes this
		   // handler so it does not stay in the back stack.
		   Intent Maintap = new Intent(this, MainActivity.class);
		   startActivity(Maintap);
		   finish();

		
		
	}
	

	protected void onStart() {
		
		super.onStart();
	}
	protected void onStop() {
		super.onStop();
	}

	}
