/*
 * Shows the best score of each of the three levels from "myDataStorage", where getInt falls back
 * to 0 for a level with no stored score. The reset button removes the three keys and then calls
 * showScores again, so the screen shows 0 at once without being reopened.
 */
package fr.brinelia.worddominofree;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * Best score of each level, as Thegame stores them. No score yet shows 0.
 */
public class Highscores extends Activity {

	TextView score1, score2, score3;

	/**
	 * Reads the three keys on every call, so calling it after a change refreshes the labels; the
	 * fields must be bound first.
	 */
	void showScores() {
		SharedPreferences prefs = getSharedPreferences("myDataStorage", Context.MODE_PRIVATE);
		score1.setText(prefs.getInt("HSlevel1score", 0) + "");
		score2.setText(prefs.getInt("HSlevel2score", 0) + "");
		score3.setText(prefs.getInt("HSlevel3score", 0) + "");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.highscores);
		score1 = (TextView) findViewById(R.id.score1);
		score2 = (TextView) findViewById(R.id.score2);
		score3 = (TextView) findViewById(R.id.score3);

		Button backButton = (Button) findViewById(R.id.backButton);
		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Helper.playClickSound();
				finish();
			}
		});

		Button resetscores = (Button) findViewById(R.id.resetscores);
		resetscores.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Helper.playClickSound();
				// The keys are removed rather than set to 0, so any reader that asks for a default
				// gets that default instead.
				getSharedPreferences("myDataStorage", Context.MODE_PRIVATE).edit()
						.remove("HSlevel1score").remove("HSlevel2score").remove("HSlevel3score").apply();
				showScores();
			}
		});

		showScores();
	}

}
