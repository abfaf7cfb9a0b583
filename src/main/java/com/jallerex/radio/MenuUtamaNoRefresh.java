/*
 * Lists radio stations stored in a local database and opens a player screen for the station
 * tapped. Text typed into the action-bar search field filters the list through a database query.
 * The refresh item, or the dialog shown when the database is empty, starts a background download
 * whose JSON replaces both the stored stations and the list on screen. listRadio is shared by the
 * adapters, the search watcher and every click listener, so each listener reads whichever list was
 * assigned last. Banner and interstitial ads load on create and resume, and a countdown shows the
 * interstitial when it runs out.
 */
package com.jallerex.radio;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.jallerex.radio.sql.AdapterNf;
import com.jallerex.radio.sql.Connection;
import com.jallerex.radio.sql.RadioAswaja;
import com.jallerex.radio.sql.RadioAswajaDataSource;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.Locale;

import net.welrevan.radioislam.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class MenuUtamaNoRefresh extends SherlockActivity {
	private ListView lvMajelis;
	private LinearLayout lnCurrentAddress;
	private RadioAswajaDataSource rads;
	private RadioAswaja radioAswaja;
	/**
	 * Rows behind the current adapter. Creation, search and download each reassign it, and click
	 * listeners read it by position at click time.
	 */
	private ArrayList<RadioAswaja> listRadio;
	String address, latitude, longitude, location;
	EditText editsearch;
	private TextView txtCurrentAddress;
	
	private AdView mAdView;
	private InterstitialAd mInterstitial;
	private CountDownTimer adsTimer;
	
	/**
	 * Each call builds a new interstitial and replaces the field, so displayInterstitial always
	 * acts on the most recent one.
	 */
	public void loadAds(){
		// Create the interstitial
        mInterstitial = new InterstitialAd(MenuUtamaNoRefresh.this);
        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        // Begin loading your interstitial.
        mInterstitial.setAdUnitId( getResources().getString(R.string.ads_interestitial) );
        mInterstitial.loadAd(adRequest);
        mInterstitial.show();
	}
	
	/**
	 * One-shot countdown whose one-second ticks do nothing; only the end matters. For example,
	 * adsIn(80000) tries the interstitial 80 seconds later. The timer is kept in adsTimer so
	 * onPause can cancel it.
	 */
	private void adsIn(long adsMiliSecond){
		adsTimer = new CountDownTimer(adsMiliSecond, 1000) {
			public void onTick(long millisUntilFinished) {

			}

			public void onFinish(){
				displayInterstitial();
			}
		}.start();
	}
	
	public void displayInterstitial() {
		
	    // If the ad has not finished loading when the timer ends, nothing is shown and nothing
	    // retries.
	    if (mInterstitial.isLoaded()) {
	    	mInterstitial.show();
	    }

	}

	/**
	 * Only afterTextChanged acts. It lowercases the query with the default locale, queries the
	 * database and builds a new adapter on every change, including the empty text set when the
	 * search collapses.
	 */
	private TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void afterTextChanged(Editable s) {
			String text = editsearch.getText().toString().toLowerCase(Locale.getDefault());

			// The database is opened and closed around each query, so it stays closed between
			// keystrokes.
			rads.open();

			listRadio = rads.getSearchMajelis(text);

			rads.close();

			AdapterNf adapterNf = new AdapterNf(getApplicationContext(), listRadio);
			lvMajelis.setAdapter(adapterNf);
			// The listener reads listRadio when the row is clicked, so positions match only while
			// listRadio is the list this adapter was given.
			lvMajelis.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Intent i = new Intent(getApplicationContext(), RadioActivity.class);
					i.putExtra("url", listRadio.get(position).getUrl());
					i.putExtra("radio", listRadio.get(position).getNama_radio());
					i.putExtra("logo", listRadio.get(position).getPath_image());
					startActivityForResult(i, 0);
				}
			});
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_utama);

		// Look up the AdView as a resource and load a request.
		mAdView = (AdView) findViewById(R.id.adView);
		mAdView.loadAd(new AdRequest.Builder().build());
		
		loadAds();
		
		// First interstitial attempt 80 seconds after creation.
		adsIn(80000);
				
		lvMajelis = (ListView) findViewById(R.id.lvMajelis);
		lnCurrentAddress = (LinearLayout) findViewById(R.id.lnCurrentAddress);
		txtCurrentAddress = (TextView) findViewById(R.id.txtCurrentAddress);

		listRadio = new ArrayList<RadioAswaja>();

		rads = new RadioAswajaDataSource(MenuUtamaNoRefresh.this);
		// The database stays open only while reading. The dialog below returns at once, so it is
		// closed before the user answers, and the download opens its own data source.
		rads.open();
		listRadio = rads.getAllMajelis();
		
		// An empty table gets a toast and a dialog. Yes starts the download, and No leaves the
		// list empty.
		if (listRadio.isEmpty()) {
			Toast.makeText(getApplicationContext(), "Data kosong",
					Toast.LENGTH_SHORT).show();

			new AlertDialog.Builder(this)
					.setIcon(android.R.drawable.ic_dialog_info)
					.setTitle("Empty Data")
					.setMessage("Download First")
					.setPositiveButton("Yes",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									new LoadListRadio().execute();
								}

							}).setNegativeButton("No", null).show();

		}
		rads.close();
		// The adapter is set even for an empty list, so later downloads and searches replace an
		// existing adapter.
		AdapterNf adapterNf = new AdapterNf(MenuUtamaNoRefresh.this, listRadio);
		lvMajelis.setAdapter(adapterNf);
		lvMajelis.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				Intent i = new Intent(MenuUtamaNoRefresh.this, RadioActivity.class);
				
				i.putExtra("url", listRadio.get(position).getUrl());
				i.putExtra("radio", listRadio.get(position).getNama_radio());
				i.putExtra("logo", listRadio.get(position).getPath_image());

				startActivityForResult(i, 0);

			}
		});
	}

	public boolean onCreateOptionsMenu(Menu menu) {

		getSupportMenuInflater().inflate(R.menu.tabs_manager_menu_search, menu);

		// The search action view is an EditText. editsearch stays null until the menu is created,
		// and the watcher is attached here.
		editsearch = (EditText)menu.findItem(R.id.tabs_manager_search).getActionView();

		editsearch.addTextChangedListener(textWatcher);

		MenuItem menuSearch = menu.findItem(R.id.tabs_manager_search);

		menuSearch.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {

			// Clearing the text fires the watcher with an empty query. Returning true lets the
			// item collapse.
			public boolean onMenuItemActionCollapse(MenuItem item) {

				editsearch.setText("");

				editsearch.clearFocus();

				return true;

			}

			public boolean onMenuItemActionExpand(MenuItem item) {

				// Expanding focuses the field and forces the soft keyboard open.
				editsearch.requestFocus();

				((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

				return true;

			}

		});

		return super.onCreateOptionsMenu(menu);

	}

    @Override

    public boolean onMenuItemSelected(final int featureId, final MenuItem item) {

          // Refresh starts a new download on each tap. "More" is consumed without any action.
          // Other items go to the superclass.
          switch (item.getItemId()) {

          case R.id.tabs_manager_refresh:
        	  Toast.makeText(getApplicationContext(), "Refersh!", Toast.LENGTH_SHORT).show();
    				new LoadListRadio().execute();  

                return true;

          case R.id.tabs_manager_more:

                return true;

          }

          return super.onOptionsItemSelected(item);

    }
    
    /**
     * The fetch runs in the background, while the progress dialog and the result handling run on
     * the UI thread.
     */
    private class LoadListRadio extends AsyncTask<Void, Void, String> {
    	ProgressDialog dialog;
    	boolean running = true;
    	@Override
    	protected void onPreExecute() {
    		super.onPreExecute();
    			
    		Toast.makeText(MenuUtamaNoRefresh.this, "Klik back untuk Cancel Update", Toast.LENGTH_LONG).show();
    		
    		dialog = ProgressDialog.show(MenuUtamaNoRefresh.this, "", "Downloading Radio List ...");
    		// Back cancels the dialog, which cancels the task. AsyncTask then skips onPostExecute,
    		// so a cancelled download changes nothing.
    		dialog.setCancelable(true);
    		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
    			public void onCancel(DialogInterface d) {
    				LoadListRadio.this.cancel(true);
    			}
    		});
    	}

    	@Override
    	protected String doInBackground(Void... str) {
    		// The path is passed to Connection.basic_get as it stands.
    		String contentResponse = "", url = "get_all_radio.php";
    		// Both branches clear running, so exactly one request is made. Any exception becomes
    		// an empty response.
    		do {
    			try {
    				contentResponse = Connection.basic_get(url);
    				
    				
    				running=false;
    			} catch (Exception e) {
    				contentResponse = "";
    				running=false;    				
    			}
    		} while (running);
    		return contentResponse;
    	}

    	@Override
    	protected void onPostExecute(String result) {
    		super.onPostExecute(result);
    		dialog.dismiss();
    		// An empty response shows the connection error toast. Any other response is parsed on
    		// the UI thread.
    		if (!(result.equals("")) && (result != null)) {
    			fetchResponse(result);
    		} else {
    			Toast.makeText(MenuUtamaNoRefresh.this, "Server tidak dapat dihubungi, mungin ada kesalaha dalam koneksi ke internet", Toast.LENGTH_LONG).show();
    		}
    	}
    }
    
    /**
     * Expects a JSON array of objects with six string keys. Malformed JSON or a missing key throws
     * before the database is touched, so the stored rows stay unchanged and only the exception
     * message is shown. For example, "[]" parses to an empty list, which deletes every stored row
     * and saves none.
     */
    public void fetchResponse(String response) {
		try {

			JSONArray arrLokasi = new JSONArray(response);
			listRadio = new ArrayList<RadioAswaja>();

			for (int i = 0; i < arrLokasi.length(); i++) {

				JSONObject objRadio = arrLokasi.getJSONObject(i);

				radioAswaja = new RadioAswaja(objRadio.getString("id_radio"),
						objRadio.getString("nama_radio"), objRadio.getString("url"),
						objRadio.getString("path_image"),
						objRadio.getString("deskripsi"), objRadio.getString("category"));

				listRadio.add(radioAswaja);
			}

			// Replaces the rads field, so later searches use this data source.
			rads = new RadioAswajaDataSource(MenuUtamaNoRefresh.this);
			rads.open();
			
			// Deleting before saving makes the table hold only the downloaded stations.
			rads.deleteAll();
			rads.saveRadio(listRadio);

			rads.close();

			AdapterNf adapterNf = new AdapterNf(MenuUtamaNoRefresh.this, listRadio);
			lvMajelis.setAdapter(adapterNf);
			lvMajelis.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {

					Intent i = new Intent(MenuUtamaNoRefresh.this, RadioActivity.class);
					
					i.putExtra("url", listRadio.get(position).getUrl());
					i.putExtra("radio", listRadio.get(position).getNama_radio());
					i.putExtra("logo", listRadio.get(position).getPath_image());

					startActivityForResult(i, 0);

				}
			});

		} catch (Exception e) {
			Toast.makeText(MenuUtamaNoRefresh.this, e.getMessage(), Toast.LENGTH_LONG).show();
		}

	}

    @Override
    protected void onPause() {
      // A pending interstitial timer is cancelled while paused. onResume starts a new one.
      adsTimer.cancel();
      mAdView.pause();
      super.onPause();
    }

    @Override
    protected void onResume() {
      super.onResume();
      mAdView.resume();
      loadAds();
      // 720000 ms is 12 minutes. onPause cancels this timer, so resuming again adds none.
      adsIn(720000);
    }
	
    @Override
    protected void onDestroy() {
      // The banner is destroyed with the activity.
      mAdView.destroy();
      super.onDestroy();
    }
}
