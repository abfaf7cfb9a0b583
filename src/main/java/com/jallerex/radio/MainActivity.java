/*
 * Shows a list of stations handed over by the launching Intent and opens the player screen for the
 * tapped row. onCreate builds the action bar, copies the "list" extra into the static list field
 * and calls listRadio, which binds each map to a row. onListItemClick then reads that same list by
 * position, so the adapter and the click handler must share one list.
 */
package com.jallerex.radio;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.jallerex.radio.libs.CustomAdapter;
import com.jallerex.radio.libs.MenuAction;
import com.markupartist.android.widget.ActionBar;

import java.util.ArrayList;
import java.util.HashMap;

import net.welrevan.radioislam.R;

import org.json.JSONArray;

public class MainActivity extends ListActivity {
	
	/**
	 * Static, so every instance shares it and each onCreate overwrites it. Each row is a map keyed
	 * nama_radio, url and logo.
	 */
	static ArrayList<HashMap<String, Object>> list;
	JSONArray radio;
	ListAdapter adapter;
	MediaPlayer mp;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		ActionBar actionBar = (ActionBar) findViewById(R.id.actionbar);
        actionBar.setTitle(R.string.app_name);
        actionBar.setHomeAction(new ActionBar.IntentAction(this, createIntent(this), R.drawable.icon96));
       
        actionBar.addAction(new ActionBar.IntentAction(this, new Intent(
                this, ShareActivity.class), R.drawable.ic_action_share));
       
        actionBar.addAction(new MenuAction(this));
		
    	// The launching Intent must carry extras with a "list" entry. Without extras, getExtras
    	// returns null and this line throws.
    	list = (ArrayList<HashMap<String, Object>>) this.getIntent().getExtras().get("list");
    	
		listRadio();
	}
	
	 public static Intent createIntent(Context context) {
	        
	        // CLEAR_TOP brings an existing TampilanAwal forward and finishes the activities above
	        // it rather than stacking a new copy. MenuUtama also uses this intent as its home
	        // action.
	        return new Intent(context, TampilanAwal.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    }
	 
	@Override
	public void onDestroy(){
		super.onDestroy();
	}
	
	public void listRadio(){
		// The key and id arrays pair by index: nama_radio fills R.id.name, url fills R.id.url and
		// logo fills R.id.logo.
		adapter = new CustomAdapter(this,
		        list, R.layout.activity_list,
		        new String[] {
		        		"nama_radio", "url", "logo"
		        }, 
		        new int[] {
		                R.id.name, R.id.url, R.id.logo
			});
		
		setListAdapter(adapter);
		registerForContextMenu(getListView());
	}
	
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
	    super.onListItemClick(l, v, position, id);
	    
	    final HashMap<String, Object> ls = list.get(position);
	    
	    String url = (String) ls.get("url");
	    String name = (String) ls.get("nama_radio");
	    // String.valueOf accepts a logo stored as a non-String value such as a number, and turns a
	    // missing logo into the text "null".
	    String logo = String.valueOf(ls.get("logo"));
	    
	    // RadioActivity receives the stream under "url", the station name under "radio" and the
	    // logo under "logo".
	    Intent in = new Intent(this,RadioActivity.class);
	    in.putExtra("url",url);
	    in.putExtra("radio",name);
	    in.putExtra("logo",logo);
	    startActivity(in);
	 }
}
