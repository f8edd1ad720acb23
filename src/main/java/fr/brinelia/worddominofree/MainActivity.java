/*
 * Runs the main menu screen. Its buttons open the game, training, options, full-version and memo
 * screens, and the chosen language and difficulty are kept in public static fields. onCreate
 * measures the screen, rebuilds the shared SoundPool from asset files, sets the language from the
 * device locale and starts a remote campaign fetch through BannerHelper. On each onStart, if
 * BannerHelper allows it, updatetopbanner reloads campaigns from the "myDataStorage" preferences,
 * picks one, fills the banner views and animates the banner in. A delayed task then slides the
 * banner back up. onRestart shows or hides the full-version prompt based on Parameters flags.
 */
package fr.brinelia.worddominofree;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.Point;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;

import fr.brinelia.worddominofree.Model.Campaign;
import fr.brinelia.worddominofree.Model.Parameters;
import fr.brinelia.worddominofree.Model.Platform;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MainActivity extends Activity {

	/**
	 * Overwritten from preferences in each onCreate, defaulting to false.
	 */
	public static boolean SOUNDOFF = false;


	/**
	 *  static values
	 */

	// static ints
	public static int kdureepartie = 120;

	// static booleans
	// variables used to customize the main application
	public static boolean TRAININGMODE = false;
	public static boolean NOELMODE = false;
	public static boolean LOWERCASE = false;

	public static int GAMEPLAYED = 1;
	public static int GAMECATEGORY; 
	
	public static int LANGUAGE = 1; // 1 = en_US ; 2 = fr_FR ; 3 = es_ES; 4 = de_DE
	/**
	 * Kept between 1 and 3 by the star buttons; onCreate repaints the stars from it, and any other
	 * value leaves their layout backgrounds as they are.
	 */
	public static int NIVEAUDIFFICULTE = 2;

	/**
	 * Created in onCreate before onStart reads it; refilled only when preferences hold at least
	 * one campaign, otherwise it keeps its earlier contents.
	 */
	public static ArrayList<Campaign> campaigns;

	/**
	 * Set to false only when click_start.wav fails to open; failures on the other assets leave it
	 * unchanged.
	 */
	public static boolean soundLoaded = true;

	/**
	 * Static and shared, so each new onCreate releases and replaces the pool that an earlier
	 * instance left behind.
	 */
	public static SoundPool soundPool;
	/**
	 * Sample ids returned by SoundPool.load; when an asset fails to open, the id keeps its
	 * previous static value (0 before any load).
	 */
	public static int bonmotsound;
	public static int tinksound, tadasound, glassbsound , sleighbellssound, sourissound, clickstartsound;

	public static int screenwidth,screenheight;

	View topbanner;
	ImageView coinfree;
	ImageView imagebanner;
	TextView textbanner1, textbanner2;
	ImageView fondBanner;
	/**
	 * Empty means a banner click does nothing.
	 */
	String uribanner="";
	Button buttonbanner, englishButton,francaisButton,espagnolButton,deutschButton;
	Button fullversionbutton;


	/**
	 * Banner timings in milliseconds; timeUp is the postDelayed delay before the banner rises, and
	 * the other two are passed to the Fonctions animations. All three are replaced from
	 * preferences whenever campaigns are stored.
	 */
	int timeAscend = 100;
	int timeUp = 1000;
	int timeDescend = 100;


	/**
	 * Reads "banner_nbcampaigns", then one Campaign per index from keys of the form
	 * "banner_<id>_<field>", with missing strings read as "". For example, a count of 2 reads
	 * banner_0_appId through banner_1_version. The banner is made visible first, and
	 * updatetopbanner may hide it again.
	 */
	void getCampaignsFromLocalStorage() {

		SharedPreferences settings = getSharedPreferences("myDataStorage", Context.MODE_PRIVATE);

		topbanner.setVisibility(View.VISIBLE);

		int nbOfCampaigns = settings.getInt("banner_nbcampaigns", 0);

		if (nbOfCampaigns > 0)
		{
			// Cleared only inside this branch, so a stored count of 0 keeps the campaigns from an
			// earlier call.
			campaigns.clear();
			
			timeAscend = settings.getInt("timeAscend", 100);
			timeUp = settings.getInt("timeUp", 1000);
			timeDescend = settings.getInt("timeDescend", 100);
			
			for (int id=0; id < nbOfCampaigns; id++) {

				String appId = settings.getString("banner_"+id+"_appId", "");
				String text1 = settings.getString("banner_"+id+"_text1", "");
				String text2 = settings.getString("banner_"+id+"_text2", "");
				String weblink = settings.getString("banner_"+id+"_weblink", "");
				String icon = settings.getString("banner_"+id+"_icon", "");
				String image = settings.getString("banner_"+id+"_image", "");
				String version = settings.getString("banner_"+id+"_version", "");

				Campaign newCampaign = new Campaign(appId, text1, text2, weblink, icon, image, version);
				campaigns.add(newCampaign);
			}
		}
		else
		{
			Fonctions.logWarning("ContentValues", "no campaigns");
		}
	}

	/**
	 * Created with the activity, so it posts to the looper of the thread that built it.
	 */
	final Handler banniereHandler = new Handler();
	final Runnable ascendBannerTask = new Runnable() {
		public void run() {
			Fonctions.disappearup(topbanner, timeAscend, true);
		}
	};

	/**
	 * Chooses the campaign to display and shows or hides the banner. Whatever
	 * getCampaignsFromLocalStorage made visible ends hidden unless a campaign is chosen and it has
	 * text or its background image is missing.
	 */
	void updatetopbanner()
	{

		getCampaignsFromLocalStorage();

		if (campaigns.size() > 0)
		{
			// -1 means BannerHelper chose no campaign.
			int bannerToShowIndex = BannerHelper.bannerToShow(campaigns);

			if (bannerToShowIndex != -1)
			{
				Campaign campaignToShow = campaigns.get(bannerToShowIndex);

				textbanner1.setText(campaignToShow.text1);
				textbanner2.setText(campaignToShow.text2);

				imagebanner.setImageBitmap(Helper.getImage(Fonctions.filenameFromUrl(campaignToShow.icon)));
				fondBanner.setImageBitmap(Helper.getImage(Fonctions.filenameFromUrl(campaignToShow.image)));

				uribanner = campaignToShow.weblink;

				// A campaign with an empty first text whose background image loads keeps the
				// banner hidden, and no rise is scheduled.
				if ((campaignToShow.text1.length()==0) && (Helper.getImage(Fonctions.filenameFromUrl(campaignToShow.image))!= null))
				{
					topbanner.setVisibility(View.INVISIBLE);
				}
				else
				{
					topbanner.setVisibility(View.VISIBLE);
					Fonctions.appearfromtopwithovershoot(topbanner, timeDescend,0.8f);
					// The delay is counted from the start of the descent, so timeUp includes the
					// timeDescend animation.
					banniereHandler.postDelayed(ascendBannerTask, timeUp);   
				}
			}
			else
			{
				topbanner.setVisibility(View.INVISIBLE);
			}
		}
		else
		{
			topbanner.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Clears all four buttons before activating the one for the given code; a code outside 1 to 4
	 * leaves all four inactive.
	 */
	void setLanguageButtonsState(int language) {
		englishButton.setActivated(false);
		francaisButton.setActivated(false);
		espagnolButton.setActivated(false);
		deutschButton.setActivated(false);

		switch (language) {
		case 1:
			englishButton.setActivated(true);
			break;

		case 2:
			francaisButton.setActivated(true);
			break;

		case 3:
			espagnolButton.setActivated(true);
			break;

		case 4:
			deutschButton.setActivated(true);
			break;
		default:
			break;
		}
	}
	                        
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		// The helpers need the context before the sound, analytics and campaign calls made later
		// in this method.
		Helper.setContext(getApplicationContext());
		BannerHelper.setContext(getApplicationContext());

		// Built once and reused by every click of the matching button.
		Intent thegame = new Intent(MainActivity.this, Thegame.class);
		Intent choixdujeu = new Intent(MainActivity.this, Choixdujeu.class);
		Intent options = new Intent(MainActivity.this, Options.class);
		Intent fullversion = new Intent(MainActivity.this, Fullversion.class);
		
		topbanner = findViewById(R.id.topbanner);
		imagebanner = (ImageView) findViewById(R.id.imagebanner);
		textbanner1= (TextView) findViewById(R.id.textbanner1);
		textbanner2 = (TextView) findViewById(R.id.textbanner2);
		fondBanner = (ImageView) findViewById(R.id.fondBanner);
		uribanner ="";
		buttonbanner = (Button) findViewById(R.id.buttonbanner);
		buttonbanner.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// With no link, the click plays no sound, logs nothing and opens nothing.
				if (uribanner.length()==0)
					return;
				
				Helper.playClickSound();

				Intent i = new Intent(Intent.ACTION_VIEW);

				FlurryAgent.logEvent("Banner clicked", gameParams);
				
				i.setData(Uri.parse(uribanner));
				startActivity(i);                       
			}
		});
		
		englishButton = (Button) findViewById(R.id.englishbutton);
		francaisButton = (Button) findViewById(R.id.francaisbutton);
		espagnolButton = (Button) findViewById(R.id.espagnolbutton);
		deutschButton = (Button) findViewById(R.id.deutschbutton);
		

		Button startButton = (Button) findViewById(R.id.startButton);
		startButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				Helper.playClickSound();
				
				// Only the start button clears training mode; the training button opens the choice
				// screen without touching the flag.
				TRAININGMODE = false;
				startActivity(thegame);                       
			}
		});

		Button trainingButton = (Button) findViewById(R.id.trainingButton);
		trainingButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				Helper.playClickSound();
				
				startActivity(choixdujeu);                       
			}
		});

		final Button star1button = (Button) findViewById(R.id.star1button) ;
		final Button star2button = (Button) findViewById(R.id.star2button) ;
		final Button star3button = (Button) findViewById(R.id.star3button) ;

		coinfree = (ImageView) findViewById(R.id.coinfree);

		Button facebookbutton = (Button) findViewById(R.id.facebookbutton);
		facebookbutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				Helper.playClickSound();

				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.facebook.com/wordpuzzle.studio"));
				startActivity(intent);
			}
		});

		fullversionbutton = (Button) findViewById(R.id.fullversionbutton);
		fullversionbutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				Helper.playClickSound();
				startActivity(fullversion);                       
			}
		});

		Button optionsbutton = (Button) findViewById(R.id.optionsbutton);
		optionsbutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				Helper.playClickSound();
				startActivity(options);                       
			}
		});

		englishButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				Helper.playClickSound();
				
				// The language buttons only change the static code and button states; nothing is
				// saved to preferences here.
				LANGUAGE = 1;
				setLanguageButtonsState(LANGUAGE);
			}
		});

		francaisButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				Helper.playClickSound();
				
				LANGUAGE = 2;
				setLanguageButtonsState(LANGUAGE);
			}
		});

		espagnolButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				Helper.playClickSound();
				
				LANGUAGE = 3;
				setLanguageButtonsState(LANGUAGE);
			}
		});

		deutschButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				Helper.playClickSound();
				
				LANGUAGE = 4;
				setLanguageButtonsState(LANGUAGE);
			}
		});

		star1button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				Helper.playClickSound();
				
				// Each star button stores its level and shows its own frame bright and the other
				// two pale.
				NIVEAUDIFFICULTE=1;
				star1button.setBackgroundResource(R.drawable.cadre1etoile);
				star2button.setBackgroundResource(R.drawable.cadre2etoilepale);
				star3button.setBackgroundResource(R.drawable.cadre3etoilepale);
			}
		});

		star2button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				Helper.playClickSound();
				
				NIVEAUDIFFICULTE=2;
				star1button.setBackgroundResource(R.drawable.cadre1etoilepale);
				star2button.setBackgroundResource(R.drawable.cadre2etoile);
				star3button.setBackgroundResource(R.drawable.cadre3etoilepale);
			}
		});

		star3button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				Helper.playClickSound();
				
				NIVEAUDIFFICULTE=3;
				star1button.setBackgroundResource(R.drawable.cadre1etoilepale);
				star2button.setBackgroundResource(R.drawable.cadre2etoilepale);
				star3button.setBackgroundResource(R.drawable.cadre3etoile);
			}
		});

		final Intent memoflash = new Intent(MainActivity.this, Memoflash.class);

		Button memoflashButton = (Button) findViewById(R.id.memoflashbutton);
		memoflashButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				Helper.playClickSound();
				
				FlurryAgent.logEvent("Main : MemoFlash Pressed", gameParams);

				startActivity(memoflash);                       
			}
		});


		Display display = getWindowManager().getDefaultDisplay();

		// API 13 and later use getSize; older systems fall back to the deprecated getWidth and
		// getHeight.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
			Point mysize = new Point();
			display.getSize(mysize);
			screenwidth = mysize.x;
			screenheight = mysize.y;
		}
		else
		{
			screenwidth = display.getWidth(); 
			screenheight = display.getHeight(); 
		}


		// Sets the volume keys to control the music stream, which is the stream the pool plays on.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		// A pool left by an earlier instance of this screen is released before it is replaced.
		if (soundPool != null) {soundPool.release();}
		// Allows up to 30 simultaneous streams on the music stream.
		soundPool = new SoundPool(30, AudioManager.STREAM_MUSIC, 0);

		// chargement du son Glass.ogg
		try {
			AssetManager mngr = getAssets();
			AssetFileDescriptor descriptor = mngr.openFd("Glass.ogg");
			// Loading runs asynchronously, so the id can only be played once loading completes;
			// the descriptor is closed right after the call.
			bonmotsound = soundPool.load(descriptor,1);
			descriptor.close();
		} catch (IOException e) {
		}

		// chargement du son Tink.wav
		try {
			AssetManager mngr = getAssets();
			AssetFileDescriptor descriptor = mngr.openFd("Tink.wav");
			tinksound = soundPool.load(descriptor,1);
			descriptor.close();
		} catch (IOException e) {
		}

		// chargement du son tada.ogg
		try {
			AssetManager mngr = getAssets();
			AssetFileDescriptor descriptor = mngr.openFd("Tada.ogg");
			tadasound = soundPool.load(descriptor,1);
			descriptor.close();
		} catch (IOException e) {
		}

		// chargement du son glass_b.ogg
		try {
			AssetManager mngr = getAssets();
			AssetFileDescriptor descriptor = mngr.openFd("glass_b.ogg");
			glassbsound = soundPool.load(descriptor,1);
			descriptor.close();
		} catch (IOException e) {
		}


		// chargement du son sleigh_bells.ogg
		try {
			AssetManager mngr = getAssets();
			AssetFileDescriptor descriptor = mngr.openFd("sleigh_bells.ogg");
			sleighbellssound = soundPool.load(descriptor,1);
			descriptor.close();
		} catch (IOException e) {
		}

		// chargement du son lightclunk
		try {
			AssetManager mngr = getAssets();
			AssetFileDescriptor descriptor = mngr.openFd("lightclunk.wav");
			sourissound = soundPool.load(descriptor,1);
			descriptor.close();
		} catch (IOException e) {
		}

		// chargement du son clickstart
		try {
			AssetManager mngr = getAssets();
			AssetFileDescriptor descriptor = mngr.openFd("click_start.wav");
			clickstartsound = soundPool.load(descriptor,1);
			descriptor.close();
		} catch (IOException e) {
			// Only this asset's failure marks the sounds as not loaded.
			soundLoaded =  false;
		}

		// set the language from the phone default language
		String computerlang = this.getResources().getConfiguration().locale.getDisplayName();
		if (computerlang.contains("fran"))
		{
			LANGUAGE=2;
		}	
		if (computerlang.contains("eutsc"))
		{
			LANGUAGE=4;
		}	
		if (computerlang.contains("espa"))
		{
			LANGUAGE=3;
		}	

		setLanguageButtonsState(LANGUAGE);
		// The options button is always shown as activated.
		optionsbutton.setActivated(true);

		SharedPreferences settings = getSharedPreferences("myDataStorage", Context.MODE_PRIVATE);
		
		SOUNDOFF = settings.getBoolean("SOUNDOFF", false);

		// The difficulty is static, so the stars are repainted to match it when the screen is
		// recreated within the same process.
		if (NIVEAUDIFFICULTE==1)
		{
			star1button.setBackgroundResource(R.drawable.cadre1etoile);
			star2button.setBackgroundResource(R.drawable.cadre2etoilepale);
			star3button.setBackgroundResource(R.drawable.cadre3etoilepale);
		}
		if (NIVEAUDIFFICULTE==2)
		{
			star1button.setBackgroundResource(R.drawable.cadre1etoilepale);
			star2button.setBackgroundResource(R.drawable.cadre2etoile);
			star3button.setBackgroundResource(R.drawable.cadre3etoilepale);
		}	
		if (NIVEAUDIFFICULTE==3)
		{
			star1button.setBackgroundResource(R.drawable.cadre1etoilepale);
			star2button.setBackgroundResource(R.drawable.cadre2etoilepale);
			star3button.setBackgroundResource(R.drawable.cadre3etoile);
		}	

		// Replaces the empty map from the declaration.
		gameParams = Helper.getFlurryParams();


		
		//show or hide buttons according to platform
		if (Parameters.platform.equals(Platform.amazonFreetime))
		{
			facebookbutton.setVisibility(View.INVISIBLE);
			topbanner.setVisibility(View.INVISIBLE);
			memoflashButton.setVisibility(View.INVISIBLE);
		}
		
		// initialize the banner system
		campaigns = new ArrayList<Campaign>();

		
		
		// Starts the remote fetch; the banner stays hidden until onStart decides whether to show
		// it.
		BannerHelper.getRemoteCampaigns();
		topbanner.setVisibility(View.INVISIBLE);


		
		
	}

	Map<String, String> gameParams = new HashMap<String, String>();

	@Override
	protected void onRestart() {
		super.onRestart();

		// Runs only on a restart, not the first start, so the first display uses the layout's
		// visibility for these views.
		if (Parameters.freeVersion && ! Parameters.fullVersionBought)
		{
			coinfree.setVisibility(View.VISIBLE);
			fullversionbutton.setVisibility(View.VISIBLE);
		}
		else
		{
			coinfree.setVisibility(View.INVISIBLE);
			fullversionbutton.setVisibility(View.INVISIBLE);
		}


	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onStart() {
		super.onStart();

		// Checked on every start, including returns from other screens.
		if (BannerHelper.shouldShowBanner())
			updatetopbanner();
		else 
			Fonctions.logDebug("ContentValues", "decided not to show banner");
	}

	@Override
	protected void onResume() {
		super.onResume();


	}


}
