/*
 * Runs a syllable game screen: a grid of buttons shows the shuffled syllables of words from one
 * category, and the player taps them in order to rebuild each word. onCreate loads the word table
 * from a language CSV asset, sizes the grid for the difficulty and deals the first round through
 * initializewords; a one-second tick drives the clock and the idle hint. The tap handlers share
 * the picked-syllable count and grid coordinates, and check each two- or three-syllable pick
 * against listedesmots. Finding every word deals the next round; findepartie ends the game when a
 * timed clock reaches zero or a third training round would start.
 */
package fr.brinelia.worddominofree;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;

import fr.brinelia.worddominofree.Model.Parameters;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

public class Thegame extends Activity {
	/**
	 * Grid size in columns (i) and rows (j). onCreate overwrites them from the difficulty level,
	 * and every grid loop and the syllable capacity maxi * maxj depend on them.
	 */
	int maxi=5, maxj=4;
	int nbmots, nbsyllabespropose, firstI, firstJ, secondI, secondJ, thirdI, thirdJ, nbparties, nbmotstrouves, 
	longueurruban, thescore, timeelapsed, aleacategorie;
	
	/**
	 * Show the picked syllables in pick order; their view tags are compared with nbsyllabespropose
	 * in outButtonPressed.
	 */
	Button outbutton1, outbutton2, outbutton3;
	
	/**
	 * timedebut is set when a word is found; ButtonPressed ignores grid taps within 200 ms of it,
	 * while the found word is still shown.
	 */
	long timedebut, timefin;
	/**
	 * Each used entry is a (word index, syllable index) pair, in the shuffled order the syllables
	 * were placed on the grid; suggestion scans it for first syllables.
	 */
	int[][] lessyllabes = new int[30][2];
	int[][] indexsyllabe = new int[5][5];
	/**
	 * For each accepted word of the round, its word index in the category and its syllable count.
	 */
	int[][] valeurs = new int[30][2];
	/**
	 * Syllable count per word index of the current category: 0 for an empty or one-syllable entry,
	 * else 2 or 3.
	 */
	int[]nbsyllabes = new int[30];
	/**
	 * Ticks since the last interaction. The hint fires only when it reaches exactly 5, so at most
	 * once until something resets it to 0.
	 */
	int timewaiting =0;
	/**
	 * True while a selection is in progress, which stops the idle hint from showing.
	 */
	boolean pasdesuggestion;
	String [] nomcategorie = new String[28];
	/**
	 * Indexed by category, word index and syllable position, filled from the CSV columns.
	 */
	String [][][]touslesmots = new String[28][28][3]; 
	boolean [][]motdifficile =  new boolean[28][28];
	Button[][] theButton = new Button[6][6];
	/**
	 * Slots 1 to 10 are looked up and used. Slot 0 is never filled, since the found-word count is
	 * incremented before it is used as the index.
	 */
	TextView[] motstrouves = new TextView[16];
	/**
	 * Words of the round as syllable strings separated and enclosed by asterisks, e.g.
	 * "*LION*ZEBRA*" for hypothetical words. Wrapping a candidate in asterisks makes contains
	 * match only a whole word.
	 */
	String listedesmots;
	/**
	 * Analytics parameters built in onCreate and reused by every event this screen logs.
	 */
	Map<String, String> gameParams ;
	
	boolean isActivityNeedReconstructionAfterConfigChange, isPaused;
	
	/**
	 * Shows a cancelable dialog. The positive button opens Parameters.linkToStore in a viewer
	 * activity and closes the game; the negative button just dismisses the dialog.
	 */
	void askforrating() {
		
		FlurryAgent.logEvent("rating asked", this.gameParams);
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.spreadtheword)).setMessage(getString(R.string.ifyouliketheapp))
				.setCancelable(true).setPositiveButton(getString(R.string.rateitnow), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						
						FlurryAgent.logEvent("rating launched", gameParams);
						
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri.parse(Parameters.linkToStore));
						Thegame.this.startActivity(intent);
						Thegame.this.finish();
						
					}

				}).setNegativeButton(getString(R.string.maybelater), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		AlertDialog alert = builder.create();
		alert.show();		
	}	
	

	/**
	 * Handlers created here are bound to the looper of the thread that constructs the activity,
	 * the main thread, so posted tasks run on the UI thread.
	 */
	final Handler nextRoundHandler = new Handler();

	// Create runnable for posting
	final Runnable nextRoundTask = new Runnable() {
		public void run() {
			initializewords();
		}
	};
	
	final Handler outbuttonsHandler = new Handler();

	// Create runnable for posting
	
	final Runnable outbuttonsClearTask = new Runnable() {
		public void run() {
			effaceoutbuttons();
		}
	};	

	
	
	final Handler mHandlermytimer = new Handler();

	// Create runnable for posting
	final Runnable mUpdateTimeTaskmytimer = new Runnable() {
		public void run() {
			myTimerAction();
		}
	};
	
	/**
	 * Counts down in timed mode and up in training mode, and redraws the clock as minutes and
	 * zero-padded seconds. It reposts itself unless a timed game has just reached zero.
	 */
	void myTimerAction() {
		TextView horloge= (TextView)findViewById(R.id.horloge);
		if (MainActivity.TRAININGMODE != true){
			timeelapsed--;
		}
		else {
			timeelapsed++;
		}
		
		
		// Seconds below 10 get a leading zero: 125 shows as 2:05, 130 as 2:10.
		if (timeelapsed%60<10) {
			horloge .setText(timeelapsed/60+":0"+timeelapsed%60);
		}
		else {
			horloge .setText(timeelapsed/60+":"+timeelapsed%60);
		}
		
		// In timed mode, the last seconds (values below 5, including 0) play a tick sound.
		if (timeelapsed<5) {
			if (MainActivity.TRAININGMODE != true) {
				if (MainActivity.SOUNDOFF==false) { MainActivity.soundPool.play(MainActivity.tinksound, (float) 0.5, (float) 0.5, 0, 0, (float) 1);}
			}
		}
		// At zero the tick is not reposted, so findepartie runs once and the clock stops.
		if (timeelapsed==0  && MainActivity.TRAININGMODE != true) {
			findepartie();
		} 
		else {
			mHandlermytimer.postDelayed(mUpdateTimeTaskmytimer, 1000);
			}
		
		//Proposer un indice si inactivité.
		timewaiting++;
		if (timewaiting==5) {
			if (pasdesuggestion==false) {
				suggestion();
			}
		}
		
		
	}

	/**
	 * Ends the game. It hides the clock, locks the back button and the grid, and stores a best
	 * score per difficulty in timed mode. It then shows a result dialog whose OK closes the
	 * screen, and counts games for the rating prompt.
	 */
	void findepartie() {
		TextView timelabel = (TextView) findViewById(R.id.horloge);
		Button backbutton = (Button) findViewById(R.id.backbutton);
		String terminestring;
		String resultadosstring;
		
		SharedPreferences prefs = this.getSharedPreferences(
				"myDataStorage", Context.MODE_PRIVATE);
		SharedPreferences.Editor mEditor = prefs.edit();
		
		timelabel.setVisibility(View.INVISIBLE);
		backbutton.setClickable(false);
		int i, j;
		// Grid taps are disabled so no word can be scored while the result dialog is up.
		for (i = 0; i < maxi; i++) {
			for (j = 0; j < maxj; j++) {
				theButton[i][j].setClickable(false);
			}
		}
		if (MainActivity.SOUNDOFF==false) {MainActivity.soundPool.play(MainActivity.tadasound, (float) 0.5, (float) 0.5, 0, 0, 1);}	
		
		if (MainActivity.TRAININGMODE) {
			FlurryAgent.logEvent("Classic training game finished", this.gameParams);
		} else {
			FlurryAgent.logEvent("Classic complete game finished", this.gameParams);
		}
		
		terminestring = getString(R.string.gameover);
		resultadosstring = getString(R.string.score);		

			// Training games never record a score. A stored 0 counts as no record, so the first
			// score is always written and a later one only if strictly higher. For example, with
			// 120 stored, a score of 120 keeps 120 and a score of 130 stores 130. These puts take
			// effect with the apply further down.
			if (MainActivity.TRAININGMODE == false) {
				int aux;
				
				if (MainActivity.NIVEAUDIFFICULTE == 1) {
					aux = prefs.getInt ("HSlevel1score",0 );
					if ( aux== 0 || thescore > aux){
						mEditor.putInt("HSlevel1score", thescore);
					}
				}
							
				if (MainActivity.NIVEAUDIFFICULTE == 2) {
					aux = prefs.getInt ("HSlevel2score",0 );
					if ( aux== 0 || thescore > aux){
						mEditor.putInt("HSlevel2score", thescore);
					}
				}
				
				if (MainActivity.NIVEAUDIFFICULTE == 3) {
					aux = prefs.getInt ("HSlevel3score",0 );
					if ( aux== 0 || thescore > aux){
						mEditor.putInt("HSlevel3score", thescore);
					}
				}
			}
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		String labeltitre;
		// Training shows the elapsed time instead of a score, e.g. 65 seconds gives "1 min 05 s";
		// timed games show the score label and points.
		if (MainActivity.TRAININGMODE)
			if (timeelapsed%60<10) {labeltitre = timeelapsed/60+" min 0"+timeelapsed%60+" s"	;}
			else {	labeltitre = timeelapsed/60+" min "+timeelapsed%60+" s"	;}
		else {labeltitre = resultadosstring + " : " + thescore;}
			builder.setTitle(terminestring).setMessage(labeltitre)
				.setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						Helper.playClickSound();
						Thegame.this.finish();
						
					}

				});
		AlertDialog alert = builder.create();
		alert.show();
		
		
		//RATE DIALOG
		//incrémente et enregistre le compteur de parties
		int i2 = prefs.getInt("gamecount", 0) + 1;
		mEditor.putInt("gamecount", i2);
		mEditor.apply();
		
		//ask for a rating after 8, 14 and 25 games
		i2 = prefs.getInt("gamecount", 0);
		
		if ((i2 == 8) || (i2==14) || (i2==25)) {
			askforrating();
		} 
		
	}
	
	/**
	 * Resets the idle counter and turns every grid button's text back to black, which removes a
	 * blue hint.
	 */
	void cancelsuggestion() {
		
		timewaiting=0;
			for (int j = 0; j < maxj; j++) {
				for (int i = 0; i < maxi; i++) {
					theButton[i][j].setTextColor(Color.rgb(0, 0, 0));
					
				}
			}		
	}
	
	/**
	 * Shows one hint. Walking lessyllabes in grid order, it takes the first entry that is a word's
	 * first syllable (index 0). It then colors blue the first visible grid button with that text,
	 * compared as stored or lowercased to match LOWERCASE mode. If that syllable's button is
	 * already hidden, the scan moves to the next entry; if nothing matches, nothing changes.
	 */
	void suggestion() {
		int auxi=-1;
		boolean pastrouve = true;
		
		while (pastrouve && (auxi<longueurruban-1)){
			auxi++;
			if (lessyllabes[auxi][1] == 0) {
				for (int j=0; ((pastrouve)&&(j<maxj)); j++){
					for (int i=0; ((pastrouve)&&(i<maxi)); i++){
						//Si le boutton est égal à la syllabe et le boutton est visible
						if (((touslesmots[aleacategorie][lessyllabes[auxi][0]][lessyllabes[auxi][1]]).equals(theButton[i][j].getText().toString())
								||(touslesmots[aleacategorie][lessyllabes[auxi][0]][lessyllabes[auxi][1]]).toLowerCase().equals(theButton[i][j].getText().toString()))
								&&	theButton[i][j].getVisibility()==View.VISIBLE) {
							theButton[i][j].setTextColor(Color.BLUE);
							pastrouve = false;
						}
					}

				}
			}
		}
	}
	

	
	/**
	 * Handles a tap on one of the picked-syllable buttons. The tag is compared with the pick
	 * count: equal undoes the last pick through flechegauchepressed, one less undoes the pick
	 * before it, and otherwise, with three picks, the first pick is undone. The undone syllable's
	 * grid button reappears and later picks shift down one slot. Example: with picks A, B, C and a
	 * tag of 2 tapped, B's button returns, C becomes the second pick and outbutton3 is hidden.
	 */
	public void outButtonPressed(View v) {

		int letag = Integer.parseInt(v.getTag().toString());

		Helper.playClickSound();
		
		if (letag == nbsyllabespropose) {
			flechegauchepressed();
		} else if (letag == nbsyllabespropose - 1) {
			// With two picks this branch undoes the first pick; with one pick, a tag of 0 lands
			// here and does nothing.
			if (nbsyllabespropose == 3) {

				theButton[secondI][secondJ]
						.setVisibility(View.VISIBLE);
				secondI = thirdI;
				secondJ = thirdJ;
				nbsyllabespropose = 2;
				outbutton3.setVisibility(View.INVISIBLE);
				outbutton2.setText(theButton[secondI][secondJ].getText()
						.toString());

			} else if (nbsyllabespropose == 2) {
				theButton[firstI][firstJ].setVisibility(View.VISIBLE);
				firstI = secondI;
				firstJ = secondJ;
				nbsyllabespropose = 1;
				outbutton2.setVisibility(View.INVISIBLE);
				outbutton1.setText(theButton[firstI][firstJ].getText()
						.toString());
				
			}
		} else if (nbsyllabespropose == 3) {
			
			theButton[firstI][firstJ].setVisibility(View.VISIBLE);
			firstI = secondI;
			firstJ = secondJ;
			secondI = thirdI;
			secondJ = thirdJ;
			outbutton3.setVisibility(View.INVISIBLE);
			outbutton1.setText(theButton[firstI][firstJ].getText().toString());
			outbutton2.setText(theButton[secondI][secondJ].getText().toString());
			nbsyllabespropose = 2;
		}

	}
	
	/**
	 * Undoes the most recent pick and shows its grid button again. Only emptying the selection
	 * re-enables the hint and restarts the idle count; with no pick it does nothing.
	 */
	void flechegauchepressed() {
		if (nbsyllabespropose == 1) {
			theButton[firstI][firstJ].setVisibility(View.VISIBLE);
			nbsyllabespropose = 0;
			outbutton1.setVisibility(View.INVISIBLE);
			pasdesuggestion = false;
			timewaiting=0;
		} else if (nbsyllabespropose == 2) {
			theButton[secondI][secondJ].setVisibility(View.VISIBLE);
			nbsyllabespropose = 1;
			outbutton2.setVisibility(View.INVISIBLE);
		} else if (nbsyllabespropose == 3) {
			theButton[thirdI][thirdJ].setVisibility(View.VISIBLE);
			nbsyllabespropose = 2;
			outbutton3.setVisibility(View.INVISIBLE);
		}
	}
	
	

	/**
	 * Handles a grid tap. The tapped syllable becomes the next pick, and a pick of two or three
	 * syllables is looked up as a whole word in listedesmots. A match scores 10 points, records
	 * the word, hides its buttons and clears the selection. A miss keeps the pick so a third
	 * syllable can be added.
	 */
	public void ButtonPressed(View v) {
		String motforme, resultadosstring;
		TextView scorelabel = (TextView) findViewById(R.id.scorelabel);
		
		resultadosstring = getString(R.string.score);
		
		int  i, j;
		// Set even for an ignored tap, so the hint stays off until the selection is emptied or a
		// word's output buttons are cleared.
		pasdesuggestion = true;
		timefin = System.currentTimeMillis();
		
		// Taps within 200 ms of the last found word are ignored; timedebut starts at 0, so early
		// taps pass.
		if (timefin > (timedebut + 200)) {
			cancelsuggestion();
			if (MainActivity.SOUNDOFF==false) {MainActivity.soundPool.play(MainActivity.sourissound, (float) 0.2, (float) 0.2, 0, 0, 1);}
			// Decodes the tag set in onCreate as j*10+i: the button at column 3, row 2 has tag 23,
			// giving i = 3 and j = 2. This works because maxi is at most 5.
			int letag = Integer.parseInt(v.getTag().toString());
			i = letag % 10;
			j = letag / 10;

			nbsyllabespropose++;
			
			if (nbsyllabespropose == 1) {
				outbutton1.setText(theButton[i][j].getText().toString());
				outbutton1.setVisibility(View.VISIBLE);
				theButton[i][j].setVisibility(View.INVISIBLE);
				firstI = i;
				firstJ = j;
			}
			
			if (nbsyllabespropose == 2) { // Mot de 2 syllabes
				// Button texts are already lowercased in LOWERCASE mode, matching the lowercased
				// listedesmots.
				motforme = "*"
						+ theButton[firstI][firstJ].getText()
						+ theButton[i][j].getText() + "*";
				if (listedesmots.contains(motforme)) {
					if (MainActivity.SOUNDOFF==false) {MainActivity.soundPool.play(MainActivity.bonmotsound, (float) 0.5, (float) 0.5, 0, 0, 1);}
					thescore = thescore + 10;
					scorelabel.setText(resultadosstring + " : " + thescore);
					outbutton2.setText(theButton[i][j].getText().toString());
					outbutton2.setVisibility(View.VISIBLE);
					theButton[i][j].setVisibility(View.INVISIBLE);
					theButton[firstI][firstJ].setVisibility(View.INVISIBLE);
					nbsyllabespropose = 0;
					nbmotstrouves = nbmotstrouves + 1;
					// nbmotstrouves was just incremented, so the first word of a round goes into
					// slot 1.
					motstrouves[nbmotstrouves].setText(theButton[firstI][firstJ].getText().toString() + theButton[i][j].getText().toString());
					
					timedebut = System.currentTimeMillis();
					// The found word's syllables stay visible in the output buttons until this
					// task clears them.
					outbuttonsHandler.postDelayed(outbuttonsClearTask, 200);
					
					// Once every dealt word is found, initializewords runs, which deals the next
					// round or ends a training game.
					if (nbmotstrouves == nbmots) {
						nextRoundHandler.postDelayed(nextRoundTask, 200);
					}
					
				} else {
					// Not yet a word: the second pick is kept so a third syllable can complete a
					// three-syllable word.
					outbutton2.setText(theButton[i][j].getText().toString());
					outbutton2.setVisibility(View.VISIBLE);
					theButton[i][j].setVisibility(View.INVISIBLE);
					secondI = i;
					secondJ = j;
				}
			}
			
			// Reached only after a two-syllable miss, since a match resets the count to 0.
			if (nbsyllabespropose == 3) { // Mot de 3 syllabes
				motforme = "*"
						+ theButton[firstI][firstJ].getText()
						+ theButton[secondI][secondJ].getText()
						+ theButton[i][j].getText() + "*";
				if (listedesmots.contains(motforme)) {
					if (MainActivity.SOUNDOFF==false) {MainActivity.soundPool.play(MainActivity.bonmotsound, (float) 0.5, (float) 0.5, 0, 0, 1);}
					thescore = thescore + 10;
					scorelabel.setText(resultadosstring + " : " + thescore);
					outbutton3.setText(theButton[i][j].getText().toString());
					outbutton3.setVisibility(View.VISIBLE);
					theButton[i][j].setVisibility(View.INVISIBLE);
					theButton[firstI][firstJ]
							.setVisibility(View.INVISIBLE);
					theButton[secondI][secondJ]
							.setVisibility(View.INVISIBLE);
					nbsyllabespropose = 0;
					nbmotstrouves = nbmotstrouves + 1;
					motstrouves[nbmotstrouves].setText(theButton[firstI][firstJ].getText().toString() + theButton[secondI][secondJ].getText().toString() + theButton[i][j].getText().toString());
					
					timedebut = System.currentTimeMillis();
					outbuttonsHandler.postDelayed(outbuttonsClearTask, 200);
					
					if (nbmotstrouves == nbmots) {
						nextRoundHandler.postDelayed(nextRoundTask, 200);
					}
				} else {
					outbutton3.setText(theButton[i][j].getText().toString());
					outbutton3.setVisibility(View.VISIBLE);
					theButton[i][j].setVisibility(View.INVISIBLE);
					thirdI = i;
					thirdJ = j;
				}

			}
			// A fourth tap after three unmatched picks is undone here, so the tap leaves the
			// selection unchanged; the player must remove a pick first.
			if (nbsyllabespropose == 4) {
				nbsyllabespropose = nbsyllabespropose - 1;
			}

		}
	}

/**
 * Hides all three output buttons and lets the hint run again from a fresh idle count.
 */
void effaceoutbuttons() {
	
		outbutton1.setVisibility(View.INVISIBLE);
		outbutton2.setVisibility(View.INVISIBLE);
		outbutton3.setVisibility(View.INVISIBLE);
		pasdesuggestion = false;
		timewaiting = 0;
}
	
	/**
	 * Loads touslesmots and motdifficile from the CSV asset for MainActivity.LANGUAGE, then sets
	 * the category names for that language.
	 */
	void initializetouslesmots() {
		String[] RowData;
		int auxi, auxj;
		BufferedReader reader;
		
		try {
			 switch (MainActivity.LANGUAGE) {
			 case 1:
				 reader = new BufferedReader(new InputStreamReader(getAssets().open("genereworddominov3 - en.csv"), "UTF-8"));
				 break;
			 case 2:
				 reader = new BufferedReader(new InputStreamReader(getAssets().open("genereworddominov3 - fr.csv"), "UTF-8"));
				 break;
			 case 3:
				 reader = new BufferedReader(new InputStreamReader(getAssets().open("genereworddominov3 - es.csv"), "UTF-8"));
				 break;
			 case 4:
				 reader = new BufferedReader(new InputStreamReader(getAssets().open("genereworddominov3 - de.csv"), "UTF-8"));
				 break;
			 // Other language values fall back to the first file, read with the platform default
			 // charset instead of UTF-8.
			 default:
				 reader = new BufferedReader(new InputStreamReader(getAssets().open("genereworddominov3 - en.csv")));				 
			 } 
			
			
	         // Each line holds three syllable columns, the category index, the word index, and a
	         // flag where 1 marks a hard word; fields are split on semicolons or commas. Example:
	         // a hypothetical line "LI;ON;;0;3;0" fills touslesmots[0][3] with "LI", "ON", "" and
	         // marks the word not hard.
	         String mLine = reader.readLine();
	         
	         while (mLine != null) {
	        	 RowData = mLine.split(";|,");
	        	 	
	        	 		auxi = Integer.parseInt(RowData[3]);
	        	 		auxj = Integer.parseInt(RowData[4]);
	        	 		
	        	 		touslesmots[auxi][auxj][0] = RowData[0]; //syllabes 1
	        	 		touslesmots[auxi][auxj][1] = RowData[1]; //syllabes 2
	        	 		touslesmots[auxi][auxj][2] = RowData[2]; //syllabes 3
	        	 		
	        	 		motdifficile[auxi][auxj] = (Integer.parseInt(RowData[5]) == 1);
	        	           
	             mLine = reader.readLine();
	         }
	         
	         reader.close();
	     } catch (IOException e) {
	     }
		
		// Category names are indexed like the category column of the CSV; any other language
		// leaves them null.
		if (MainActivity.LANGUAGE == 1) {
			nomcategorie[0]="Wild animals"; nomcategorie[6]="Farm animals"; nomcategorie[7]="Musical instruments"; nomcategorie[8]="The House";nomcategorie[9]="Furniture";
			nomcategorie[5]="Weather"; 
			nomcategorie[1]="Colors";nomcategorie[2]="Fruits";nomcategorie[3]="Vegetables";nomcategorie[4]="Trees";nomcategorie[10]="Flowers";
			nomcategorie[11]="Seaside";nomcategorie[12]="Clothes";nomcategorie[13]="Transport";nomcategorie[14]="DIY"; nomcategorie[15]="Sports";
			nomcategorie[16]="Food & Drinks"; nomcategorie[17]="Fishes";nomcategorie[18]="Verbs";nomcategorie[19]="The human body"; 
			nomcategorie[20]="Insects"; nomcategorie[21]="Jobs"; nomcategorie[22]="Geography";nomcategorie[23]="Birds"; nomcategorie[24]="Astronomy";
			nomcategorie[25]="Computers"; nomcategorie[26]="Airport"; nomcategorie[27]="Back to school";
			}
		if (MainActivity.LANGUAGE == 2) {
			nomcategorie[0]="Animaux sauvages"; nomcategorie[6]="Animaux de la ferme"; nomcategorie[7]="Instruments de musique"; nomcategorie[8]="La Maison";nomcategorie[9]="Meubles";
			nomcategorie[5]="Météo"; 
			nomcategorie[1]="Couleurs";nomcategorie[2]="Fruits";nomcategorie[3]="Légumes";nomcategorie[4]="Arbres";nomcategorie[10]="Fleurs";
			nomcategorie[11]="Bord de mer";nomcategorie[12]="Vêtements";nomcategorie[13]="Transports";nomcategorie[14]="Bricolage"; nomcategorie[15]="Sports";
			nomcategorie[16]="Patisseries"; nomcategorie[17]="Poissons";nomcategorie[18]="Verbes";nomcategorie[19]="Le corps humain"; 
			nomcategorie[20]="Insectes"; nomcategorie[21]="Métiers"; nomcategorie[22]="Géographie";nomcategorie[23]="Oiseaux"; nomcategorie[24]="Astronomie";
			nomcategorie[25]="Ordinateurs"; nomcategorie[26]="Aéroport"; nomcategorie[27]="Ecole";
			}
		if (MainActivity.LANGUAGE == 3) {
			nomcategorie[0]="Animales salvajes"; nomcategorie[6]="Animales de la granja"; nomcategorie[7]="Instrumentos musicales"; nomcategorie[8]="La casa";nomcategorie[9]="Muebles";
			nomcategorie[5]="Meteo"; 
			nomcategorie[1]="Colores";nomcategorie[2]="Frutas";nomcategorie[3]="Verduras";nomcategorie[4]="Arboles";nomcategorie[10]="Flores";
			nomcategorie[11]="La playa";nomcategorie[12]="Las prendas";nomcategorie[13]="Transporte";nomcategorie[14]="Bricolaje"; nomcategorie[15]="Deportes";
			nomcategorie[16]="Alimentos y Bebidas"; nomcategorie[17]="Pescados";nomcategorie[18]="Verbos";nomcategorie[19]="El cuerpo"; 
			nomcategorie[20]="Insectos"; nomcategorie[21]="Empleos"; nomcategorie[22]="Geografía";nomcategorie[23]="Aves"; nomcategorie[24]="Astronomía";
			nomcategorie[25]="Ordenador"; nomcategorie[26]="Aeropuerto"; nomcategorie[27]="Escuela";
			}
		if (MainActivity.LANGUAGE == 4) {
			nomcategorie[0]="Wilde Tiere"; nomcategorie[6]="Beim Bauerhof"; nomcategorie[7]="Musikinstrumente"; nomcategorie[8]="Im Haus";nomcategorie[9]="Möbelstücke";
			nomcategorie[5]="Wetter"; 
			nomcategorie[1]="Farben";nomcategorie[2]="Früchte";nomcategorie[3]="Gemüse";nomcategorie[4]="Küche";nomcategorie[10]="Blumen";
			nomcategorie[11]="Am Strand";nomcategorie[12]="Kleidung";nomcategorie[13]="Transport";nomcategorie[14]="Werkzeuge"; nomcategorie[15]="Sport";
			nomcategorie[16]="Essen und Trinken"; nomcategorie[17]="Fische";nomcategorie[18]="Zahlen";nomcategorie[19]="Unser Körper"; 
			nomcategorie[20]="Insekten"; nomcategorie[21]="Berufe"; nomcategorie[22]="Geographie";nomcategorie[23]="Vögel"; nomcategorie[24]="Astronomie";
			nomcategorie[25]="Computer"; nomcategorie[26]="Flughafen"; nomcategorie[27]="Schule";
			}
		
	}
	

	/**
	 * Deals one round. It counts the round, picks a category, and draws non-repeating words until
	 * their syllables nearly fill the grid. It then builds listedesmots, shuffles the syllables
	 * and writes them onto the grid buttons.
	 */
	void initializewords() {
		
		int[] valeurs2= new int[25];

		String resultadosstring;

		TextView scorelabel = (TextView) findViewById(R.id.scorelabel);
		TextView categorielabel = (TextView) findViewById(R.id.categorielabel);
		
		resultadosstring = getString(R.string.score) + " : ";
		
		timewaiting = 0;
		pasdesuggestion = false;

		int i;
		int j, aux;
		boolean pasfini, pasunique;
		int[][] syllabesachoisir = new int[30][2];
		int alea = Fonctions.aleatoireint(1, 3);

		// In training mode the third call ends the game instead of dealing, so a training game is
		// two rounds.
		nbparties = nbparties + 1;
		if ((MainActivity.TRAININGMODE==true)&&(nbparties==3)) {
			findepartie();
		} else {

			if (MainActivity.TRAININGMODE==true) {
				scorelabel.setText("");
			} else {
				//If not in trainingmode.
				scorelabel.setText(resultadosstring + (thescore));
			}

			if (MainActivity.TRAININGMODE==true) {
				aleacategorie = MainActivity.GAMECATEGORY;
			} else {
				// Free builds without the purchase draw the category with bounds 0 to 7; the
				// others use 0 to 27.
				if (Parameters.freeVersion==false || Parameters.fullVersionBought) {
					aleacategorie = Fonctions.aleatoireint(0, 27);
				}
				else {
					aleacategorie = Fonctions.aleatoireint(0, 7);
				}
			}

			// A word with no second syllable counts as 0 and is never dealt; one without a third
			// syllable has 2.
			for (i = 0; i < 28; i++) {  //IMPORTANT 28
				if (touslesmots[aleacategorie][i][1] == null || touslesmots[aleacategorie][i][1].equals("")) {
					nbsyllabes[i] = 0;
				} else {
					if (touslesmots[aleacategorie][i][2] == null || touslesmots[aleacategorie][i][2].equals("")) {
						nbsyllabes[i] = 2;
					} else {
						nbsyllabes[i] = 3;
					}
				}
			}

			// Clears the found-word slots used by ButtonPressed.
			for (i = 1; i <= 10; i++) {
				motstrouves[i].setText("");
			}

			int auxi = -1;
			pasfini = true;
			longueurruban = 0;
			nbmots = 0;
			nbsyllabespropose = 0;
			nbmotstrouves = 0;

			for (j = 0; j < maxj; j++) {
				for (i = 0; i < maxi; i++) {
					theButton[i][j].setText("");
				}
			}

			// compteur caps the outer draws at 100 attempts.
			int compteur = 0;
			while (pasfini) {
				auxi = auxi + 1;
				compteur++;
				pasunique = true;
				// Redraws until the word index is not among the words already accepted and, at
				// difficulty 1 or 2, is not flagged hard.
				while (pasunique) {
					alea = Fonctions.aleatoireint(0, 19);       //IMPORTANT 19
					pasunique = false;

					for (int auxj = 0; auxj < auxi; auxj++) {
						if (valeurs[auxj][0] == alea) {
							pasunique = true;
						}
					}
					// Si easy (1 ou 2) mode suppression des mots difficiles
					if (MainActivity.NIVEAUDIFFICULTE <= 2){
						if (motdifficile[aleacategorie][alea]) {pasunique = true;}
					}
				}
				// Rejected draws decrement auxi so the next accepted word reuses the same slot of
				// valeurs.
				if (nbsyllabes[alea] == 0) { //Si le mot est vide
					auxi = auxi - 1;
				} else {
					// A word is accepted only if its syllables still fit. Example on a 3x3 grid (9
					// cells): 3 + 2 + 2 = 7 dealt, a 3-syllable draw would make 10 and is
					// rejected, and a 2-syllable draw makes 9 and ends the loop.
					if (longueurruban + nbsyllabes[alea] <= maxi * maxj) {
						nbmots = nbmots + 1;
						valeurs[auxi][0] = alea;
						valeurs[auxi][1] = nbsyllabes[alea];

						longueurruban = longueurruban + valeurs[auxi][1];

					} else {
						auxi = auxi - 1;
					} // endif
					// Stopping at capacity or one below suffices because each dealt word has 2 or
					// 3 syllables. When this test ends the loop, at most one cell stays empty.
					if (longueurruban == (maxi * maxj) || longueurruban == (maxi * maxj - 1)) {
						pasfini = false;
					}

				} // endif
				if (compteur == 100) {
					pasfini = false;
				} // anti surchauffe
			} // endwhile

			auxi = -1;
			// Flattens the chosen words into syllabesachoisir in word order, and builds the
			// asterisk-separated word list from the same syllables.
			String listedesmotsaux = "*";
			for (i = 0; i < nbmots; i++) {
				for (j = 0; j < valeurs[i][1]; j++) {
					auxi = auxi + 1;
					syllabesachoisir[auxi][0] = valeurs[i][0];
					syllabesachoisir[auxi][1] = j;
					listedesmotsaux = listedesmotsaux
							+ touslesmots[aleacategorie][syllabesachoisir[auxi][0]][syllabesachoisir[auxi][1]]; // Mot par mot et syllabe par syllabe
				}
				listedesmotsaux = listedesmotsaux + "*";
			}
			
			listedesmots = listedesmotsaux;
			
			if (MainActivity.LOWERCASE)
			{listedesmots = listedesmots.toLowerCase();}		// Liste des mots à trouver par syllabes.

			// Builds valeurs2 as a random permutation of 0 to longueurruban-1 by redrawing any
			// value already used.
			for (auxi = 0; auxi < longueurruban; auxi++) {
				pasunique = true;
				while (pasunique) {
					alea = Fonctions.aleatoireint(0, (longueurruban - 1));
					pasunique = false;
					for (int auxj = 0; auxj < auxi; auxj++) {
						if (valeurs2[auxj] == alea) {
							pasunique = true;
						}
					}
				}
				valeurs2[auxi] = alea;
			}

			// lessyllabes takes the syllables in that shuffled order, which is the order they are
			// placed on the grid.
			for (i = 0; i < longueurruban; i++) {
				lessyllabes[i][0] = syllabesachoisir[valeurs2[i]][0];
				lessyllabes[i][1] = syllabesachoisir[valeurs2[i]][1];
			}

			// Fills row by row (j outer, i inner); aux counts cells, so cells past longueurruban
			// are hidden.
			aux = 0;
			for (j = 0; j < maxj; j++) {
				for (i = 0; i < maxi; i++) {
					if (aux < longueurruban) {
						theButton[i][j].setVisibility(View.VISIBLE);
						theButton[i][j]	.setText(touslesmots[aleacategorie][lessyllabes[aux][0]][lessyllabes[aux][1]]);
						if (MainActivity.LOWERCASE)
						{theButton[i][j].setText( (touslesmots[aleacategorie][lessyllabes[aux][0]][lessyllabes[aux][1]]).toLowerCase());}
						// indexsyllabe records which lessyllabes entry each button shows.
						indexsyllabe[i][j] = aux;
					} else {
						theButton[i][j].setVisibility(View.INVISIBLE);
					}
					aux++;
				}
			}
			categorielabel.setText(nomcategorie[aleacategorie]);
		}// endif
	}

	

	/**
	 * Builds the screen: a random background, the analytics parameters, the word table, the grid
	 * size for the difficulty, button lookup and placement, the found-word slots, the starting
	 * clock value and the first round.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.thegame);
		ImageView lefond = (ImageView) findViewById(R.id.lefondView);
		// Picks one of five backgrounds with bounds 0 to 4.
		int alea = Fonctions.aleatoireint(0, 4);
		
		switch (alea) {
		case 0:
			lefond.setImageDrawable(getResources().getDrawable(
					R.drawable.fondjeurose));
			break;
		case 1:
			lefond.setImageDrawable(getResources().getDrawable(
					R.drawable.fondjeubleu));
			break;
		case 2:
			lefond.setImageDrawable(getResources().getDrawable(
					R.drawable.fondjeumarron));
			break;
		case 3:
			lefond.setImageDrawable(getResources().getDrawable(
					R.drawable.fondjeuwords));
			break;
		case 4:
			lefond.setImageDrawable(getResources().getDrawable(
					R.drawable.fondfullversion));
			break;
		}
		
		outbutton1 = (Button)findViewById(R.id.outbutton1);
		outbutton2 = (Button)findViewById(R.id.outbutton2);
		outbutton3 = (Button)findViewById(R.id.outbutton3);
		
		Button backButton = (Button) findViewById(R.id.backbutton);
		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Helper.playClickSound();
				Thegame.this.finish();
			}
		});
		
		ImageView etoile1 = (ImageView) findViewById(R.id.etoile1);
		ImageView etoiles2 = (ImageView) findViewById(R.id.etoiles2);
		ImageView etoiles3 = (ImageView) findViewById(R.id.etoiles3);
		
		TextView timelabel = (TextView) findViewById(R.id.horloge);
		
		// Sets the first 20 categories and 20 words to "", leaving the rest null; initializewords
		// accepts either as empty.
		for(int i=0;i<20;++i) {
            for(int j=0;j<20;++j) {
               for(int k=0;k<3;++k) {
            	   
            	   touslesmots[i][j][k]="";}
               }
            }
		
		//FLURRY
		MainActivity.GAMEPLAYED  = 1;
		
		gameParams = Helper.getFlurryParams(); // fill flurry parameters

		if (MainActivity.TRAININGMODE) {
			gameParams.put("Gamemode", "Training Classic");
		} else {
			gameParams.put("Gamemode", "Complete Classic");
		}
		if (MainActivity.NOELMODE) {
			gameParams.put("Graphicmode", "Noel");
		} else {
			gameParams.put("Graphicmode", "Basic");
		}
		if (MainActivity.LOWERCASE) {
			gameParams.put("Casemode", "Lowercase");
		} else {
			gameParams.put("Casemode", "Uppercase");
		}
		gameParams.put("Difficulty", MainActivity.NIVEAUDIFFICULTE + "");
		FlurryAgent.logEvent("Game Started", gameParams);
		
		if (MainActivity.TRAININGMODE) {
			Map<String, String> trainingParams = new HashMap<String, String>();
			trainingParams.put("Category", MainActivity.GAMECATEGORY + "");
			FlurryAgent.logEvent("Training Game", trainingParams);
		}
		
		
		initializetouslesmots();
	
		nbparties = 0;
		thescore = 0;
		etoile1.setVisibility(View.INVISIBLE);
		etoiles2.setVisibility(View.INVISIBLE);
		etoiles3.setVisibility(View.INVISIBLE);
		// Difficulty sets the grid size: 1 gives 3x3, 2 gives 4x3 and 3 gives 5x4, while other
		// values keep the 5x4 field defaults. The matching star image is shown.
		if (MainActivity.NIVEAUDIFFICULTE == 1) {
			maxi = 3;
			maxj = 3;
			etoile1.setVisibility(View.VISIBLE);
		}
		if (MainActivity.NIVEAUDIFFICULTE == 2) {
			maxi = 4;
			maxj = 3;
			etoiles2.setVisibility(View.VISIBLE);
		}
		if (MainActivity.NIVEAUDIFFICULTE == 3) {
			maxi = 5;
			maxj = 4;
			etoiles3.setVisibility(View.VISIBLE);
		}
		
		outbutton1.setVisibility(View.INVISIBLE);
		outbutton2.setVisibility(View.INVISIBLE);
		outbutton3.setVisibility(View.INVISIBLE);
		
		int i, j, resID, count=0, aux, margegauche, margehaut;
		// A fresh array; only the maxi by maxj entries are filled below.
		theButton = new Button[6][6];
		String buttonID;

		// Buttons are found by name in column-major order: with 3 rows, button1 to button3 fill
		// column 0 and button4 starts column 1.
		for (i = 0; i < maxi; i++) {
			for (j = 0; j < maxj; j++) {
				count++;
				buttonID = "button" + count;
				resID = getResources().getIdentifier(buttonID, "id",
						getPackageName());
				theButton[i][j] = ((Button) findViewById(resID));
				// The tag encodes the cell as j*10+i, decoded in ButtonPressed.
				theButton[i][j].setTag(j*10+i);

				theButton[i][j].setTextColor(Color.rgb(0, 0, 0));
				
				theButton[i][j].setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);

				// Each button gets one of four background colors at random.
				aux = Fonctions.aleatoireint(0, 3);

				switch (aux) {
				
				case 0:
					theButton[i][j].setBackgroundResource(R.drawable.syllable_blue);
					break;
				case 1:
					theButton[i][j].setBackgroundResource(R.drawable.syllable_orange);
					break;
				case 2:
					theButton[i][j].setBackgroundResource(R.drawable.syllable_red);
					break;
				case 3:
					theButton[i][j].setBackgroundResource(R.drawable.syllable_green);
					break;
					}
					
				
				theButton[i][j].setActivated(true);
				RelativeLayout.LayoutParams lpi = (RelativeLayout.LayoutParams) theButton[i][j].getLayoutParams();
				theButton[i][j].setLayoutParams(lpi);
				
				// Button width is a fifth of 80% of the screen width, and the height keeps an
				// 80:42 ratio. Example: a 1000 px width gives 160 by 84 buttons, margegauche (1000
				// - 716.8 - 160) / 2 = 61, and spacing of 176 px across and about 100 px down.
				lpi.width = (int)(MainActivity.screenwidth*0.8/5);						
				lpi.height = lpi.width*42/80; 
				margegauche = (int)((MainActivity.screenwidth-(lpi.width*4*1.12)-lpi.width)/2); 
				margehaut = (int)(MainActivity.screenheight-(lpi.height*4.6)); 
				
				// The 4-row layout uses the base margins; 3-row grids shift by half a button and
				// the 3x3 grid by a whole one. The 3x3 grid matches both later tests and keeps the
				// last, since each setMargins call replaces the previous one.
				if (maxj==4) {
					lpi.setMargins(	(int)(margegauche+(lpi.width*i*1.1)), (int)(margehaut-10+(lpi.height*j*1.2)), 0, 0);}
				if (maxj==3) {
					lpi.setMargins(	(int)(lpi.width/2+margegauche+(lpi.width*i*1.1)), (int)(lpi.height/2+margehaut+(lpi.height*j*1.2)), 0, 0);}
				if (maxi==3) {
					lpi.setMargins(	(int)(lpi.width+margegauche+(lpi.width*i*1.1)), (int)(lpi.height+margehaut+(lpi.height*j*1.2)), 0, 0);}
				
				theButton[i][j].setVisibility(View.VISIBLE);
			}
			
		}
		// Found-word views mottrouve1 to mottrouve10 are found by name into slots 1 to 10.
		for (i = 1; i <= 10; i++) {
			String mottrouveID = "mottrouve" + i;
			resID = getResources().getIdentifier(mottrouveID, "id",getPackageName());
			motstrouves[i] = ((TextView) findViewById(resID));
		}
		
		// Training counts up from 0; a timed game counts down from MainActivity.kdureepartie.
		if (MainActivity.TRAININGMODE) {
			timeelapsed = 0;
			timelabel.setText("0:00");
		} else {
			timeelapsed = MainActivity.kdureepartie;
			timelabel.setText("2:00");
		}
		listedesmots = "";

		
		initializewords();
	
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removes any pending clock tick so none runs after the activity is destroyed.
		mHandlermytimer.removeCallbacks(mUpdateTimeTaskmytimer);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		// Removing the tick while the screen is hidden pauses the clock; onResume reposts it.
		super.onStop();
		mHandlermytimer.removeCallbacks(mUpdateTimeTaskmytimer);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The only place the timer is started from outside myTimerAction. onCreate does not post
		// it. A pending tick is removed first, as onPause alone does not stop it, and a timed game
		// that has reached zero is over.
		mHandlermytimer.removeCallbacks(mUpdateTimeTaskmytimer);
		if (MainActivity.TRAININGMODE || timeelapsed > 0) {
			mHandlermytimer.postDelayed(mUpdateTimeTaskmytimer, 1000);
		}
	}
	
	/**
	 * The reconstruction flag ends true only when the configuration changes while isPaused is set.
	 */
	@Override
	 public void onConfigurationChanged(Configuration newConfig) {
	        super.onConfigurationChanged(newConfig);

	        Log.d("thegame","onconfigurationchanged");
	        isActivityNeedReconstructionAfterConfigChange = true; 
	        if (!isPaused) {
	            isActivityNeedReconstructionAfterConfigChange = false;
	        }
	    }

}
