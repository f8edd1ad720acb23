/*
 * Sells the full version through BillingService: the buy button calls purchase and the restore
 * button calls restore, and both hand over the same storeListener. When the store reports the
 * product owned, the listener saves true under "setup" in "myDataStorage", sets
 * Parameters.fullVersionBought for the running process, logs, toasts and closes the screen.
 * Otherwise it logs a failure and toasts an error, and the screen stays open for another try. With
 * no connection both store buttons are hidden and only the no-network label is left.
 */
package fr.brinelia.worddominofree;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.vending.billing.BillingService;
import com.flurry.android.FlurryAgent;

import fr.brinelia.worddominofree.Model.Parameters;

import java.util.Map;

/**
 * Screen selling the full version. A purchase or a restore that the store confirms is stored under
 * "setup", where Application reads it at every start.
 */
public class Fullversion extends Activity {

	/**
	 * Product id for both purchase and restore; the tests also use it to set what the store
	 * reports.
	 */
	static final String PRODUCT_FULLVERSION = "fr.brinelia.worddominofree.fullversion";

	Map<String, String> gameParams;

	/**
	 * One listener serves both buttons, so a restore and a purchase end in exactly the same state.
	 */
	final BillingService.Listener storeListener = new BillingService.Listener() {
		public void onResult(boolean owned) {
			if (owned) {
				// The preference survives restarts, while the static flag changes the running
				// session at once; Helper.getFlurryParams reads that flag, so later events report
				// the new "Fullversion" value.
				getSharedPreferences("myDataStorage", Context.MODE_PRIVATE).edit().putBoolean("setup", true).apply();
				Parameters.fullVersionBought = true;
				FlurryAgent.logEvent("Full version activated", gameParams);
				Toast.makeText(Fullversion.this, R.string.storefullversionactivated, Toast.LENGTH_LONG).show();
				// The screen closes only on success; a failure keeps it open so the user can press
				// buy or restore again.
				Fullversion.this.finish();
			} else {
				FlurryAgent.logEvent("Full version purchase failed", gameParams);
				Toast.makeText(Fullversion.this, R.string.errorpurchase, Toast.LENGTH_LONG).show();
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView( R.layout.fullversion );
		// Filled here, before any button exists, so every event this screen logs carries the
		// common analytics parameters.
		gameParams = Helper.getFlurryParams();
		Button backbutton = (Button) findViewById(R.id.backbutton);
		backbutton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Helper.playClickSound();
				Fullversion.this.finish();
			}
		});
		Button safariButton = (Button) findViewById(R.id.safariButton);
		safariButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Helper.playClickSound();
				FlurryAgent.logEvent("Full version buy pressed", gameParams);
				BillingService.purchase(Fullversion.this, PRODUCT_FULLVERSION, storeListener);
			}
		});
		Button restoreButton = (Button) findViewById(R.id.restoreButton);
		restoreButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Helper.playClickSound();
				FlurryAgent.logEvent("Full version restore pressed", gameParams);
				BillingService.restore(PRODUCT_FULLVERSION, storeListener);
			}
		});
		TextView nonetworkLabel = (TextView) findViewById(R.id.nonetworkLabel);
		// Without a connection the store can't be reached, so only the message is shown.
		if (Helper.isConnectionAvailable()) {
			nonetworkLabel.setVisibility(View.INVISIBLE);
		} else {
			safariButton.setVisibility(View.INVISIBLE);
			restoreButton.setVisibility(View.INVISIBLE);
		}
		FlurryAgent.logEvent("Full version screen", gameParams);
	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

}
