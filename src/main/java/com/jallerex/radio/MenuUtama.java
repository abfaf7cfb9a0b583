/*
 * Shows the station list from a local store right away, then refreshes it from the server in the
 * background. onCreate reads the stored rows through RadioAswajaDataSource, binds them to
 * lvMajelis and starts LoadListRadio. The task's onPostExecute passes a non-empty reply to
 * fetchResponse, which parses it into a new listRadio, writes that list to the data source and
 * rebinds the view. Both click handlers read the listRadio field at tap time, so a position
 * indexes whichever list was assigned last.
 */
package com.jallerex.radio;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jallerex.radio.libs.MenuAction;
import com.jallerex.radio.sql.AdapterNf;
import com.jallerex.radio.sql.Connection;
import com.jallerex.radio.sql.RadioAswaja;
import com.jallerex.radio.sql.RadioAswajaDataSource;
import com.markupartist.android.widget.ActionBar;

import java.util.ArrayList;

import net.welrevan.radioislam.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class MenuUtama extends Activity {

	String location;
	String latitude;
	String longitude;
	String address;
	private LinearLayout lnCurrentAddress;
	private TextView txtCurrentAddress;

	private RadioAswaja radioAswaja;
	private ArrayList<RadioAswaja> listRadio;

	private RadioAswajaDataSource rads;
	private ListView lvMajelis;

	EditText editsearch;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_utama);

		ActionBar actionBar = (ActionBar) findViewById(R.id.actionbar);
		actionBar.setTitle(R.string.app_name);
		actionBar.setHomeAction(new ActionBar.IntentAction(this, MainActivity
				.createIntent(this), R.drawable.icon96));

		actionBar.addAction(new ActionBar.IntentAction(this, new Intent(this,
				ShareActivity.class), R.drawable.ic_action_share));

		actionBar.addAction(new MenuAction(this));

		lvMajelis = (ListView) findViewById(R.id.lvMajelis);
		lnCurrentAddress = (LinearLayout) findViewById(R.id.lnCurrentAddress);
		txtCurrentAddress = (TextView) findViewById(R.id.txtCurrentAddress);

		// open comes before getAllMajelis and close after it. The empty list created just above is
		// replaced by the returned one.
		listRadio = new ArrayList<RadioAswaja>();
		rads = new RadioAswajaDataSource(this);
		rads.open();
		listRadio = rads.getAllMajelis();
		rads.close();

		AdapterNf adapterNf = new AdapterNf(MenuUtama.this, listRadio);
		lvMajelis.setAdapter(adapterNf);
		lvMajelis.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				// Passes the same three extras that MainActivity sends: url, radio (the station
				// name) and logo (the image path).
				Intent i = new Intent(MenuUtama.this, RadioActivity.class);
				i.putExtra("url", listRadio.get(position).getUrl());
				i.putExtra("radio", listRadio.get(position).getNama_radio());
				i.putExtra("logo", listRadio.get(position).getPath_image());
				startActivityForResult(i, 0);
			}
		});

		// Started after the stored list is bound, so the user sees saved stations while the
		// download is pending.
		new LoadListRadio().execute();

	}

	/**
	 * Runs on the UI thread from onPostExecute with the raw server text. It expects a JSON array
	 * of objects, each carrying id_radio, nama_radio, url, path_image, deskripsi and category.
	 * Non-array text or a missing key throws, and the catch shows the exception message as a
	 * toast.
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
			// Writes the parsed list through the data source between open and close, calling
			// deleteAll before saveRadio. onCreate reads this store back on the next launch.
			rads = new RadioAswajaDataSource(this);
			rads.open();
			rads.deleteAll();
			rads.saveRadio(listRadio);
			rads.close();
			// A new adapter is needed because listRadio now refers to a different list object.
			AdapterNf adapterNf = new AdapterNf(MenuUtama.this, listRadio);
			lvMajelis.setAdapter(adapterNf);
			lvMajelis
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1,
								int position, long arg3) {
							Intent i = new Intent(MenuUtama.this,
									RadioActivity.class);
							i.putExtra("url", listRadio.get(position).getUrl());
							i.putExtra("radio", listRadio.get(position)
									.getNama_radio());
							i.putExtra("logo", listRadio.get(position)
									.getPath_image());
							startActivityForResult(i, 0);
						}
					});
		} catch (Exception e) {
			Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}

	private class LoadListRadio extends AsyncTask<Void, Void, String> {

		/**
		 * Created in onPreExecute and dismissed in onPostExecute, both on the UI thread.
		 */
		ProgressDialog dialog;
		boolean running = true;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = ProgressDialog.show(MenuUtama.this, "",
					"Updating Radio Data, touch Back to cancel update ...");
			dialog.setCancelable(true);
			// Back cancels both the dialog and this task. A cancelled AsyncTask calls onCancelled
			// instead of onPostExecute, so neither the toast nor fetchResponse runs.
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface d) {
					LoadListRadio.this.cancel(true);
				}
			});
		}

		@Override
		protected String doInBackground(Void... params) {
			String result = "";
			// A relative path, handed unchanged to Connection.basic_get.
			String url = "get_all_radio.php";
			// Both branches clear running, so the loop body runs exactly once: one request, with
			// any exception turned into an empty result.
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

			// A null or empty result means the request failed or the server sent nothing. The
			// stored list stays on screen and a toast says the server could not be reached.
			if (result == null || result.equals("")) {
				Toast.makeText(MenuUtama.this,
						"Server tidak dapat dihubungi, mungin ada kesalaha dalam koneksi ke internet",
						Toast.LENGTH_LONG).show();
				return;
			}
			fetchResponse(result);
		}
	}

}
