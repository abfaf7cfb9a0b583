/*
 * onCreate requests a banner ad, colours the Sherlock action bar, binds rows read from
 * RadioAswajaDataSource to lvMajelis and starts LoadListRadio. The task's reply goes through
 * fetchResponse, which rebuilds listRadio from JSON, rewrites the data source and rebinds
 * lvMajelis. The AdView follows the activity lifecycle through onPause, onResume and onDestroy.
 * Item taps read listRadio at tap time and start RadioActivity with url, radio and logo extras.
 */
package com.jallerex.radio;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;
import com.jallerex.radio.sql.AdapterNf;
import com.jallerex.radio.sql.Connection;
import com.jallerex.radio.sql.RadioAswaja;
import com.jallerex.radio.sql.RadioAswajaDataSource;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

import net.welrevan.radioislam.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Same station list as MenuUtama, but with a banner ad and a Sherlock action bar. It shows the
 * stations cached in the local database, then the server's list once LoadListRadio returns.
 */
public class MenuUtamaAplikasi extends SherlockActivity {

	/**
	 * Assigned in onCreate. onPause, onResume and onDestroy all call it, so it must be found in
	 * the layout.
	 */
	private AdView mAdView;
	private RadioAswaja radioAswaja;
	private ArrayList<RadioAswaja> listRadio;

	private RadioAswajaDataSource rads;
	private ListView lvMajelis;
	private LinearLayout lnCurrentAddress;
	private TextView txtCurrentAddress;

	EditText editsearch;
	AdapterNf adapterNF;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_aplikasi);
		

		mAdView = (AdView) findViewById(R.id.adView);
	    // A default request built with no extra options.
	    AdRequest adRequest = new AdRequest.Builder().build();
	    mAdView.loadAd(adRequest);
	    
	    getSupportActionBar().setBackgroundDrawable(
				new ColorDrawable(Color.parseColor("#00CC00")));
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		
		lvMajelis = (ListView) findViewById(R.id.lvMajelis);
		lnCurrentAddress = (LinearLayout) findViewById(R.id.lnCurrentAddress);
		txtCurrentAddress = (TextView) findViewById(R.id.txtCurrentAddress);

		// The empty list is replaced by whatever getAllMajelis returns between open and close.
		listRadio = new ArrayList<RadioAswaja>();
		rads = new RadioAswajaDataSource(this);
		rads.open();
		listRadio = rads.getAllMajelis();
		rads.close();

		
		AdapterNf adapterNf = new AdapterNf(
				MenuUtamaAplikasi.this, listRadio);
		lvMajelis.setAdapter(adapterNf);
		lvMajelis.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				Intent i = new Intent(MenuUtamaAplikasi.this, RadioActivity.class);
				i.putExtra("url", listRadio.get(position).getUrl());
				i.putExtra("radio", listRadio.get(position).getNama_radio());
				i.putExtra("logo", listRadio.get(position).getPath_image());
				// Request code 0. The extras match those sent by MenuUtama and MainActivity.
				startActivityForResult(i,0);
			}
		});

		// Runs after the stored rows are bound, so they stay visible while the request is pending.
		new LoadListRadio().execute();
	}
	
    @Override
    protected void onPause() {
        // The ad is paused before the superclass call and resumed after it, so it stays idle while
        // the activity is not in the foreground.
        mAdView.pause();
        super.onPause();
    }

    /** Called when returning to the activity */
    @Override
    protected void onResume() {
        super.onResume();
        mAdView.resume();
    }

    /** Called before the activity is destroyed */
    @Override
    protected void onDestroy() {
        // Releases the ad view before the superclass tears down the activity.
        mAdView.destroy();
        super.onDestroy();
    }

	/**
	 * Called from onPostExecute on the UI thread. It needs a JSON array whose objects each hold
	 * id_radio, nama_radio, url, path_image, deskripsi and category. Otherwise getString or the
	 * JSONArray constructor throws, and the catch shows the exception message as a toast.
	 */
	public void fetchResponse(String response) {
		try {
			JSONArray arrLokasi = new JSONArray(response);
			listRadio = new ArrayList<RadioAswaja>();
			for (int i = 0; i < arrLokasi.length(); i++) {
				JSONObject objRadio = arrLokasi.getJSONObject(i);
				radioAswaja = new RadioAswaja(
						objRadio.getString("id_radio"),
						objRadio.getString("nama_radio"),
						objRadio.getString("url"),
						objRadio.getString("path_image"),
						objRadio.getString("deskripsi"),
						objRadio.getString("category"));
				listRadio.add(radioAswaja);
			}
			// deleteAll runs before saveRadio inside one open and close. The next onCreate reads
			// back what is written here.
			rads = new RadioAswajaDataSource(this);
			rads.open();
			rads.deleteAll();
			rads.saveRadio(listRadio);
			rads.close();
			// A fresh adapter is built because listRadio now points at the newly parsed list.
			AdapterNf adapterNf = new AdapterNf(
					MenuUtamaAplikasi.this, listRadio);
			lvMajelis.setAdapter(adapterNf);
			lvMajelis.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int position, long arg3) {
					Intent i = new Intent(MenuUtamaAplikasi.this, RadioActivity.class);
					i.putExtra("url", listRadio.get(position).getUrl());
					i.putExtra("radio", listRadio.get(position).getNama_radio());
					i.putExtra("logo", listRadio.get(position).getPath_image());
					startActivityForResult(i,0);
				}
			});
		} catch (Exception e) {
			Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}

	private class LoadListRadio extends AsyncTask<Void, Void, String> {

		ProgressDialog dialog;
		boolean running = true;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = ProgressDialog.show(MenuUtamaAplikasi.this, "",
					"Update Buletin Data ...");
			// Cancelable, but no cancel listener is set, so Back only closes the dialog. The
			// request still finishes, and onPostExecute still calls dismiss and applies the
			// result.
			dialog.setCancelable(true);
		}

		@Override
		protected String doInBackground(Void... params) {
			String result = "";
			String url = "get_all_radio.php";
			// running is cleared in both the success and failure branches, so exactly one request
			// is made. A failure yields an empty string.
			do {
				try {

					result = Connection.basic_get(url);
					running = false;
				} catch (Exception e) {
					result = "";
					running = false;
				}
			} while (running);
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			dialog.dismiss();

			// On a null or empty reply the stored list stays bound and only a toast reports that
			// the server could not be reached. Any other text goes to fetchResponse.
			if (result == null || result.equals("")) {
				Toast.makeText(MenuUtamaAplikasi.this,
						"Server tidak dapat dihubungi, mungin ada kesalaha dalam koneksi ke internet",
						Toast.LENGTH_LONG).show();
				return;
			} else {
				fetchResponse(result);
			}

		}
	}
}
