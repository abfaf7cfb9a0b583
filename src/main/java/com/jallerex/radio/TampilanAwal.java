/*
 * Runs the main menu screen. The action bar gets a home action that opens MainActivity, a share
 * action and an info menu item. Four buttons are wired up: two open the in-app screens MenuUtama
 * and MenuUtamaNoRefresh, and two open Play Store search pages through ACTION_VIEW. All setup
 * happens once, in onCreate.
 */
package com.jallerex.radio;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.jallerex.radio.libs.MenuAction;
import com.markupartist.android.widget.ActionBar;

import net.welrevan.radioislam.R;

public class TampilanAwal extends Activity {



	private Button btnRefresh, btnListRadio, btnDaarulHijrah, btnASwaja, btnAbout;
	private ImageView imgView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_menu_utama);
	        // The cast assumes R.id.actionbar in this layout is the markupartist ActionBar widget.
	        final ActionBar actionBar = (ActionBar) findViewById(R.id.actionbar);
	        actionBar.setTitle(R.string.app_name);
	        // Tapping the home icon fires the intent built by MainActivity.createIntent.
	        actionBar.setHomeAction(new ActionBar.IntentAction(this, MainActivity.createIntent(this), R.drawable.icon96));	       
	        actionBar.addAction(new ActionBar.IntentAction(this, new Intent(this, ShareActivity.class), R.drawable.ic_action_share));
	        actionBar.addAction(new MenuAction(this));
	
	    imgView = (ImageView) findViewById(R.id.imageView1);
		btnRefresh = (Button) findViewById(R.id.buttonRefresh);
		btnListRadio = (Button) findViewById(R.id.buttonList);
		btnASwaja = (Button) findViewById(R.id.buttonITAswaja);
		btnDaarulHijrah = (Button) findViewById(R.id.buttonDaarulHijrah);



		btnRefresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
								
				// The intent is built with the application context but started from the activity,
				// so the new screen opens in this activity's task.
				Intent myIntent = new Intent(TampilanAwal.this.getApplicationContext(), MenuUtama.class);
				TampilanAwal.this.startActivity(myIntent);
				
					
			}
		});
		
		
		btnListRadio.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
								
				Intent myIntent = new Intent(TampilanAwal.this.getApplicationContext(), MenuUtamaNoRefresh.class);
				TampilanAwal.this.startActivity(myIntent);
				
					
			}
		});
		
		btnDaarulHijrah.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
								
				
				// ACTION_VIEW with an https URI lets the system pick a handling app, such as the
				// Play Store or a browser. If no app can handle it, startActivity throws
				// ActivityNotFoundException.
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("https://play.google.com/store/search?q=daarul%20hijrah"));
				startActivity(intent);
				
					
			}
		});
		
		btnASwaja.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
								
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("https://play.google.com/store/search?q=aswaja"));
				startActivity(intent);
				
					
			}
		});
		

	}


}
