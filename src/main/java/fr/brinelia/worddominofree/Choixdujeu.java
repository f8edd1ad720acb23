/*
 * Shows the category picker for training mode. It lays out 28 buttons in five columns: five full
 * rows plus a sixth row of three. Each button is labelled with a category name in the language set
 * by MainActivity.LANGUAGE. onCreate fills in the names. onResume finds, sizes, places and styles
 * the buttons, giving button N the tag N. ButtonPressed reads that tag, sets training mode and the
 * zero-based category in MainActivity, then opens the game. For categories locked in the free
 * version, it opens the full-version screen instead.
 */
package fr.brinelia.worddominofree;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import fr.brinelia.worddominofree.Model.Parameters;

/*
  Choix du jeu, chooses the right option in the game category screen
 */



public class Choixdujeu extends Activity {
/**
 * Category labels indexed by button tag minus one. Indexes 0 to 27 are filled, and the array has
 * 30 slots.
 */
String[] nomcategorie ;
/**
 * Buttons indexed as [column-1][row-1]. The 7x7 array is larger than the 5x6 grid it holds.
 */
Button theButton[][];
/**
 * Coin image shown only while some categories are locked.
 */
ImageView coinfree;
	 
	public Choixdujeu() {
		theButton = new Button[7][7];
		nomcategorie = new String[30] ;
		
		
		}

		/**
		 * The tag is parsed from its string form, so a view without a numeric tag makes parseInt
		 * throw. Tags 1 to 28 become categories 0 to 27.
		 */
		public void ButtonPressed(View v) {
		Intent thegame = new Intent(this, Thegame.class);
		Intent fullversion = new Intent(this, Fullversion.class);
		int letag=Integer.parseInt(v.getTag().toString());
		Helper.playClickSound();
		MainActivity.TRAININGMODE = true;

		//nouvelle catgorie
		MainActivity.GAMECATEGORY = letag-1;

		// In an unbought free version only tags 1 to 8 open the game. This matches the first row
		// plus the first three buttons of the second row, which onResume draws as unlocked.
		if (!Parameters.freeVersion || Parameters.fullVersionBought || letag<=8)
			startActivity(thegame);
		else
			startActivity(fullversion);

		}

		@Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView( R.layout.choixdujeu );
    		coinfree = (ImageView) findViewById(R.id.coinfree);
	        Button backbutton = (Button) findViewById(R.id.backbutton);
			
			backbutton.setOnClickListener(new View.OnClickListener() {
			   public void onClick(View v) {
				   Helper.playClickSound();
				   Choixdujeu.this.finish();
				   }
				});
			
			// Each block fills the same 28 indexes in one language: 1 English, 2 French, 3
			// Spanish, 4 German. The assignment order is out of sequence, but the index is what
			// matters. For example, index 5 holds the weather label, which goes on button 6.
			if (MainActivity.LANGUAGE==1)
		        	{
		            	nomcategorie[0]="Wild animals";
		            	nomcategorie[6]="Farm animals";
		            	nomcategorie[7]="Musical instruments";
		            	nomcategorie[8]="The House";
		            	nomcategorie[9]="Furniture";
		            	nomcategorie[5]="Weather";
		            	nomcategorie[1]="Colors";
		            	nomcategorie[2]="Fruits";
		            	nomcategorie[3]="Vegetables";
		            	nomcategorie[4]="Trees";
		            	nomcategorie[10]="Flowers";
		            	nomcategorie[11]="Seaside";
		            	nomcategorie[12]="Clothes";
		            	nomcategorie[13]="Transport";
		            	nomcategorie[14]="DIY";
		            	nomcategorie[15]="Sports";
		            	nomcategorie[16]="Food & Drinks";
		            	nomcategorie[17]="Fishes";
		            	nomcategorie[18]="Verbs";
		            	nomcategorie[19]="The human body";
		            	nomcategorie[20]="Insects";
		            	nomcategorie[21]="Jobs";
		            	nomcategorie[22]="Geography";
		            	nomcategorie[23]="Birds";
		            	nomcategorie[24]="Astronomy";
		            	nomcategorie[25]="Computers";
		            	nomcategorie[26]="Airport";
						nomcategorie[27]="Back to school";

		        	}
			if (MainActivity.LANGUAGE==2)
		        	{
				nomcategorie[0]="Animaux sauvages";
				nomcategorie[6]="Animaux de la ferme"  ;
				nomcategorie[7]="Instruments de musique"  ;
				nomcategorie[8]="La Maison"  ;
				nomcategorie[9]="Meubles"  ;
				nomcategorie[5]="M\u00e9t\u00e9o"  ;
				nomcategorie[1]="Couleurs"  ;
				nomcategorie[2]="Fruits"  ;
				nomcategorie[3]="L\u00e9gumes"  ;
				nomcategorie[4]="Arbres"  ;
				nomcategorie[10]="Fleurs"  ;
				nomcategorie[11]="Bord de mer"  ;
				nomcategorie[12]="V\u00eatements"  ;
				nomcategorie[13]="Transports"  ;
				nomcategorie[14]="Bricolage"  ;
				nomcategorie[15]="Sports"  ;
				nomcategorie[16]="Patisseries"  ;
				nomcategorie[17]="Poissons"  ;
				nomcategorie[18]="Verbes"  ;
				nomcategorie[19]="Le corps humain"  ;
				nomcategorie[20]="Insectes"  ;
				nomcategorie[21]="M\u00e9tiers"  ;
				nomcategorie[22]="G\u00e9ographie"  ;
				nomcategorie[23]="Oiseaux"  ;
				nomcategorie[24]="Astronomie"  ;
				nomcategorie[25]="Ordinateurs"  ;
				nomcategorie[26]="A\u00e9roport"  ;
				nomcategorie[27]="Ecole"  ;
				
		        	}
			if (MainActivity.LANGUAGE==3)
	        	{
				nomcategorie[0]="Animales salvajes";
				nomcategorie[6]="Animales de la granja"  ;
				nomcategorie[7]="Instrumentos musicales"  ;
				nomcategorie[8]="La casa"  ;
				nomcategorie[9]="Muebles"  ;
				nomcategorie[5]="Meteo"  ;
				nomcategorie[1]="Colores"  ;
				nomcategorie[2]="Frutas"  ;
				nomcategorie[3]="Verduras"  ;
				nomcategorie[4]="Arboles"  ;
				nomcategorie[10]="Flores"  ;
				nomcategorie[11]="La playa"  ;
				nomcategorie[12]="Las prendas"  ;
				nomcategorie[13]="Transporte"  ;
				nomcategorie[14]="Bricolaje"  ;
				nomcategorie[15]="Deportes"  ;
				nomcategorie[16]="Alimentos y Bebidas"  ;
				nomcategorie[17]="Pescados"  ;
				nomcategorie[18]="Verbos"  ;
				nomcategorie[19]="El cuerpo"  ;
				nomcategorie[20]="Insectos"  ;
				nomcategorie[21]="Empleos"  ;
				nomcategorie[22]="Geografía"  ;
				nomcategorie[23]="Aves"  ;
				nomcategorie[24]="Astronomía"  ;
				nomcategorie[25]="Ordenador"  ;
					nomcategorie[26]="Aeropuerto"  ;
					nomcategorie[27]="Escuela"  ;

	        	}
			if (MainActivity.LANGUAGE==4)
	        	{
            	nomcategorie[0]="Wilde Tiere";
            	nomcategorie[6]="Beim Bauerhof"  ;
            	nomcategorie[7]="Musikinstrumente"  ;
            	nomcategorie[8]="Im Haus"  ;
            	nomcategorie[9]="Möbelstücke"  ;
            	nomcategorie[5]="Wetter"  ;
            	nomcategorie[1]="Farben"  ;
            	nomcategorie[2]="Früchte"  ;
            	nomcategorie[3]="Gemüse"  ;
            	nomcategorie[4]="Küche"  ;
            	nomcategorie[10]="Blumen"  ;
            	nomcategorie[11]="Am Strand"  ;
            	nomcategorie[12]="Kleidung"  ;
            	nomcategorie[13]="Transport"  ;
            	nomcategorie[14]="Werkzeuge"  ;
            	nomcategorie[15]="Sport"  ;
            	nomcategorie[16]="Essen und Trinken"  ;
            	nomcategorie[17]="Fische"  ;
            	nomcategorie[18]="Zahlen"  ;
            	nomcategorie[19]="Unser Körper"  ;
            	nomcategorie[20]="Insekten"  ;
            	nomcategorie[21]="Berufe"  ;
            	nomcategorie[22]="Geographie"  ;
            	nomcategorie[23]="Vögel"  ;
            	nomcategorie[24]="Astronomie"  ;
            	nomcategorie[25]="Computer"  ;
                    nomcategorie[26]="Flughafen"  ;
                    nomcategorie[27]="Schule"  ;

	        	}
	        
			}
	
		@Override
		protected void onResume() {
			super.onResume();
			
	        // IDs are looked up by name at runtime, so the layout must define button1 through
	        // button28.
	        String buttonID = "button1"; // the button ID is button1, button2,...
			int tag,theID;
			int countbutton;
			countbutton=0; 
			 float theratio=(MainActivity.screenwidth)/480 ;
			// The array is rebuilt on every resume so it only holds buttons found in this pass.
			theButton = new Button[7][7];  //remise à zéro
			 
			 // The row is the outer loop and the column the inner one, so tags grow left to right
			 // and then downward. Row 6 stops after column 3, which gives 25 + 3 = 28 buttons. A
			 // cell's tag is (j-1)*5 + i; for example, column 4 of row 2 gets tag 9.
			 for ( int j=1; j<=6; j++)
	      	       for (int i=1; i<=5; i++)
	      		      if (j!=6 || i<=3)
	                  {
	      	        	countbutton++;
	                    buttonID = "button"+countbutton;
	                    theID = getResources().getIdentifier(buttonID, "id", getPackageName());
	                    theButton[i-1][j-1] = (Button) findViewById(theID);
	                    theButton[i-1][j-1].setTypeface(Typeface.DEFAULT);
	              	       
	             	tag=countbutton ;
	           	  	theButton[i-1][j-1].setTag(tag) ;
	           	  	theButton[i-1][j-1].setTextColor(Color.rgb(0, 0, 0));
	           	    RelativeLayout.LayoutParams lpi = (RelativeLayout.LayoutParams) theButton[i-1][j-1].getLayoutParams();
	                  
	            		theButton[i-1][j-1].setLayoutParams( lpi);
						// Each button is 0.9/6 of the screen width wide and half as tall. On a
						// 480-pixel-wide screen that gives 72 by 36.
						lpi.width= (int) (MainActivity.screenwidth*0.9/(6.0));
	            		lpi.height= lpi.width*40/80;
	            		theButton[i-1][j-1].setText(nomcategorie[countbutton-1]);
						// Centres the grid horizontally. For a width of 480: (480 - 72*4*1.1 - 72)
						// = 91.2, cast to 91, then halved by integer division to 45. Each further
						// column moves 72*1.1 = 79.2 pixels to the right.
						int margegauche=(int)(MainActivity.screenwidth-lpi.width*4*1.1-lpi.width-0)/2;
						// Anchors the grid near the bottom of the screen. For a height of 800 this
						// gives (int)(800 - 193.5 - 36) = 570. Each row then steps down 36*1.08 =
						// 38.88 pixels, with a 10-pixel lift.
						int margehaut=(int)(MainActivity.screenheight-lpi.height*5*1.075-lpi.height);
					lpi.setMargins((int)(margegauche+(i-1)*lpi.width*1.1), (int)(margehaut+(j-1)*lpi.height*1.08-10) , 0, 0);
	                      
	                      theButton[i-1][j-1].setVisibility(View.VISIBLE);
	                      theButton[i-1][j-1].setPadding((int)(0+4*theratio),0, (int)(0+8*theratio),2) ;
					// Unlocked buttons get the animated background and opaque black text. Locked
					// ones get the pale background and text with alpha 80 of 255. The same rule as
					// in ButtonPressed decides which is which.
					if (!Parameters.freeVersion || Parameters.fullVersionBought || j==1 || (j==2 && i<4))
					{
						theButton[i-1][j-1].setBackgroundResource(R.drawable.tourcategorieanime);
						theButton[i-1][j-1].setTextColor(Color.argb(255,0,0,0));
					}
					else
					{
						theButton[i-1][j-1].setBackgroundResource(R.drawable.tourcategoriepale);
						theButton[i-1][j-1].setTextColor(Color.argb(80,0,0,0));
					}

	                  }

			// The coin appears only in a free build where the full version has not been bought.
			if (!Parameters.freeVersion || Parameters.fullVersionBought)
			{
				coinfree.setVisibility(View.INVISIBLE);
			} else
				coinfree.setVisibility(View.VISIBLE);
	        
			}
		
		@Override
		protected void onStart() {
		    super.onStart();
		    }
	 
		@Override
		protected void onStop() {
		    super.onStop();
		    }
	    
	}
