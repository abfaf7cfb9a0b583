/*
 * Shows a full-screen splash while a background task fetches a JSON array of radio stations over
 * HTTP, saves each station's logo image to a local folder, and builds a list of maps holding name,
 * logo, stream URL and a shortened description. On success the splash finishes and passes that
 * list to MainActivity as the "list" extra. On failure it finishes and shows a toast. getJsonRadio
 * and downloadImage run on the task's worker thread, and the task fills the shared list and radio
 * fields before onPostExecute reads them.
 */
package com.jallerex.radio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.jallerex.radio.libs.FileHelper;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;

import net.welrevan.radioislam.R;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.ByteArrayBuffer;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends Activity
{
	ArrayList<HashMap<String, Object>> list;
	JSONArray radio = null;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{

		// requestWindowFeature has to run before setContentView, because Android rejects window
		// features once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash); 
		
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
       
     // memformat text yg di gunakan dengan warna putih
        TextView text = (TextView) findViewById(R.id.load); 
        text.setTextColor(Color.WHITE); 

        
        
        new loadUrl().execute();
		
	}
	

	
	
	
	
	
	/**
	 * Joins the response body into one string with the line breaks dropped. A non-200 status or an
	 * I/O error returns an empty string, which makes new JSONArray throw in doInBackground, so the
	 * task reports failure.
	 */
	public String getJsonRadio()
	{
		StringBuilder builder = new StringBuilder();
		HttpClient client = new DefaultHttpClient();
		HttpGet httpGet = new HttpGet("http://www.radio-server.example/json/get_all_radio.php");
		
		try
		{
			HttpResponse response = client.execute(httpGet);
			StatusLine statusLine = response.getStatusLine();
			int statusCode = statusLine.getStatusCode();
			if (statusCode == 200)
			{
				HttpEntity entity = response.getEntity();
				InputStream content = entity.getContent();
				BufferedReader reader = new BufferedReader(new InputStreamReader(content));
				String line;
				while ((line = reader.readLine()) != null)
				{
					builder.append(line);
					
				}
			}

		}
		catch (ClientProtocolException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		return builder.toString();
	}
	
	
	
	
	
	
	/**
	 * Writes the bytes at imgUrl to fileName under FileHelper's path and creates the folder first
	 * if it is missing. If fileName resolves outside that folder, for example "../x", the method
	 * returns without downloading. Any IOException is swallowed, so a failed download just leaves
	 * no file behind.
	 */
	public void downloadImage(String imgUrl,String fileName) {
	    FileHelper fh = new FileHelper();
	    
	    //kalau folder tidak ada,bikin baru
	    if(!fh.checkDir()) fh.createDir();
	    
	    File f=new File(fh.getPath()+fileName);
	    try {
	    String basePath = new File(fh.getPath()).getCanonicalPath();
	    // The trailing separator stops a sibling folder whose name starts with the same text, such
	    // as "img2" beside "img", from passing the prefix test.
	    if (!basePath.endsWith(File.separator)) basePath = basePath + File.separator;
	    if (!f.getCanonicalPath().startsWith(basePath)) return;
	    URL url=new URL(imgUrl);
	    URLConnection ucon = url.openConnection();

	    InputStream is = ucon.getInputStream();
	    BufferedInputStream bis = new BufferedInputStream(is);

	    // The buffer starts at 100 bytes and grows as bytes are appended one at a time.
	    ByteArrayBuffer baf = new ByteArrayBuffer(100);
	    int current = 0;
	    try {
	    while ((current = bis.read()) != -1) {
	      baf.append((byte) current);
	    }
	    } finally {
	      bis.close();
	    }


	    FileOutputStream fos = new FileOutputStream(f);
	    try {
	    fos.write(baf.toByteArray());
	    } finally {
	      fos.close();
	    }
	    }
	    catch(IOException e) {

	    }
	}

	
	/**
	 * Moves the fetch and the image downloads off the UI thread. The String params are ignored,
	 * and the Boolean result decides which way onPostExecute goes.
	 */
	public class loadUrl extends AsyncTask<String, String, Boolean>
	{
		/** The splash that runs this task, for a data source opened with it. */
		public Context getContext()
		{
			return SplashActivity.this;
		}
		
		protected void onPreExecute()
		{
			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(String... params)
		{
			boolean success = false;

			try
			{
				// list is replaced on every run, so each run starts from an empty list.
				list = new ArrayList<HashMap<String, Object>>();
				radio = new JSONArray(getJsonRadio());
				
				for (int x = 0; x < radio.length(); x++)
				{
					
					JSONObject c = radio.getJSONObject(x);
					HashMap<String, Object> item;
					item = new HashMap<String, Object>(); 	
					String urlImage = c.getString("path_image");
					// id_radio is the file name. The logo check below looks for that same id under
					// a fixed path, so the downloaded image is used only if that path matches
					// FileHelper's folder.
					downloadImage(urlImage,c.getString("id_radio"));
					item.put("nama_radio", c.getString("nama_radio"));
					
					String desk_content = c.getString("deskripsi");
					// These three patterns strip bare tags such as <b> and </b> and entities such
					// as &amp;. A tag with attributes, such as <a href=...>, has characters other
					// than letters, digits and underscore before the >, so it is not matched.
					desk_content = desk_content.replaceAll("(\\<[a-zA-Z0-9_]+>)", "");	
					desk_content = desk_content.replaceAll("(\\</[a-zA-Z0-9_]+>)", "");	
					desk_content = desk_content.replaceAll("(\\&[a-zA-Z0-9_]+;)", "");
					// Keeps at most 120 characters. A 300-character text becomes its first 120
					// characters, trimmed. Math.min stops substring from throwing when the text is
					// shorter than 120.
					desk_content = desk_content.substring(0, Math.min(120, desk_content.length())).trim();
					File file = new File("/mnt/sdcard/aswajaradio/img/" + c.getString("id_radio"));
			        if (file.exists()) {
			        	item.put("logo", "/mnt/sdcard/aswajaradio/img/" + c.getString("id_radio"));
			        }
			        else{
			        	// "logo" holds either a path String or an Integer drawable id, so whoever
			        	// reads the map has to handle both types.
			        	item.put("logo", R.drawable.logo);
			        }
					item.put("url", c.getString("url"));
					item.put("desc", desk_content);
					list.add(item);
				} 
				// Reached only if every entry parsed. A missing key throws JSONException, so the
				// whole run fails even when earlier items were built.
				success = true;
				
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
			
			
			return success;
		}

		protected void onPostExecute(Boolean result)
		{
			super.onPostExecute(result);
			if (result)
			{				
				// The list goes into the extra as a Serializable; its map values are Strings and
				// Integers.
				finish();
				Intent i = new Intent();
				i.setClass(SplashActivity.this, MainActivity.class);
				i.putExtra("list", list);
				startActivity(i);
			}
			else
			{
				finish();
				Toast.makeText(SplashActivity.this, "Koneksi Ke Server Error", Toast.LENGTH_LONG).show();
			}
		}

	}

}
