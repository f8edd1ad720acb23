package fr.brinelia.worddominofree;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.flurry.android.FlurryAgent;

import fr.brinelia.worddominofree.Model.Parameters;
import fr.brinelia.worddominofree.Model.Platform;

import java.util.Map;

public class Options extends Activity {
	/**
	 * Kept as a field, not a local, because onResume must reach it again after onCreate.
	 */
	Button fullversionButton;

	public void onCreate(Bundle savedInstance) {
		super.onCreate(savedInstance);
		
		setContentView(R.layout.options);

		final Intent moregames = new Intent(this, Moregames.class);
		ImageView barresoundoff = (ImageView) findViewById(R.id.barresound);
		final Button majusculebutton = (Button) findViewById(R.id.majusculebutton);
		final Button minusculebutton = (Button) findViewById(R.id.minusculebutton);
		
		// One parameter map is built here and reused by every analytics event logged from this
		// screen.
		final Map<String, String> gameParams = Helper.getFlurryParams();

		// _______________________________________________ add a listener on back button an functio if pressed ----------------------
		Button backButton = (Button) findViewById(R.id.backbutton);
		backButton.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				Helper.playClickSound();
				finish();
			}
		});
		
		Button moregamesbutton = (Button) findViewById(R.id.moregamesbutton);
		moregamesbutton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Helper.playClickSound();
				FlurryAgent.logEvent("More games",gameParams);
				startActivity(moregames);

			}
		});

		// _______________________________________________ add a listener on sound button an functio if pressed ----------------------
		Button soundButton = (Button) findViewById(R.id.soundbutton);
		soundButton.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				Helper.playClickSound();
				ImageView barresoundoff = (ImageView) findViewById(R.id.barresound);
				// Toggle the shared flag first, so the bar shown next and the saved preference
				// both use the new value. The bar is visible while sound is off and invisible while
				// sound is on.
				MainActivity.SOUNDOFF=!MainActivity.SOUNDOFF;
				if (MainActivity.SOUNDOFF) {
					barresoundoff.setVisibility(View.VISIBLE);
				}else{
					barresoundoff.setVisibility(View.INVISIBLE);

				}
				
				// update the prefs
				SharedPreferences prefs = getSharedPreferences("myDataStorage", Context.MODE_PRIVATE);
				SharedPreferences.Editor mEditor = prefs.edit();
				mEditor.putBoolean("SOUNDOFF", MainActivity.SOUNDOFF);
				mEditor.commit();
		
			}

		});

		// _______________________________________________ add a listener on rate this app button an functio if pressed ----------------------
		Button ratethisappButton = (Button) findViewById(R.id.ratethisappbutton);
		ratethisappButton.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				Helper.playClickSound();
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(Parameters.linkToStore));
				startActivity(intent);
			}
		});
		
		final Intent memoflash = new Intent(this, Memoflash.class);
		Button memoflashButton = (Button) findViewById(R.id.memoflashbutton);
		memoflashButton.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				Helper.playClickSound();
				FlurryAgent.logEvent("Options : MemoFlash Pressed", gameParams);
				startActivity(memoflash);
			}
		});
		
		
		// The two case buttons act as a radio pair: exactly one is activated, matching
		// MainActivity.LOWERCASE.
		majusculebutton.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				Helper.playClickSound();
				MainActivity.LOWERCASE = false;
				majusculebutton.setActivated(true);
				minusculebutton.setActivated(false);

			}
		});
		
		minusculebutton.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				Helper.playClickSound();
				MainActivity.LOWERCASE = true;
				majusculebutton.setActivated(false);
				minusculebutton.setActivated(true);

			}
		});
		final Intent highscores = new Intent(this, Highscores.class);
		Button highscoresButton = (Button) findViewById(R.id.highscoresbutton);
		highscoresButton.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				Helper.playClickSound();
				startActivity(highscores);
			}
		});

		final Intent fullversion = new Intent(this, Fullversion.class);
		fullversionButton = (Button) findViewById(R.id.fullversionbutton);
		fullversionButton.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				Helper.playClickSound();
				startActivity(fullversion);
			}
		});
		
		
		final Intent abmath = new Intent(this, ABmath.class);
		Button abmathbutton = (Button) findViewById(R.id.abmathbutton);
		abmathbutton.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				Helper.playClickSound();
				startActivity(abmath);
			}
		});


		// now initial select of buttons
		if (MainActivity.SOUNDOFF) {
			barresoundoff.setVisibility(View.VISIBLE);
		}else{
			barresoundoff.setVisibility(View.INVISIBLE);

		}
		
		if (MainActivity.LOWERCASE) {
			majusculebutton.setActivated(false);
			minusculebutton.setActivated(true);

		} else {
			majusculebutton.setActivated(true);
			minusculebutton.setActivated(false);

		}

		
		// --- hide / show buttons according to platform
		
		if (Parameters.platform.equals(Platform.amazonFreetime))  {
			fullversionButton.setVisibility(View.INVISIBLE);
			abmathbutton.setVisibility(View.INVISIBLE);
			memoflashButton.setVisibility(View.INVISIBLE);
			moregamesbutton.setVisibility(View.INVISIBLE);
			
		}
		
		FlurryAgent.logEvent("Options screen",gameParams);

	}

	protected void onStart() {
		super.onStart();

	}

	protected void onResume() {
		super.onResume();
		// onResume runs after onCreate and on every return to this screen, so it decides the full
		// version button's final visibility each time. This overrides the platform hiding set in
		// onCreate. INVISIBLE keeps the button's layout space.
		if (Parameters.freeVersion && !Parameters.fullVersionBought){
			fullversionButton.setVisibility(View.VISIBLE);
			
		}else{
			fullversionButton.setVisibility(View.INVISIBLE);

		}
	}

	protected void onStop() {
		super.onStop();
	}

}
