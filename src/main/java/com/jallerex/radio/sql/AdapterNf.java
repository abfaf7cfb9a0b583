/*
 * Binds a list of RadioAswaja rows to list-item views that show the logo, station name and stream
 * URL. getView reuses recycled rows through a ViewHolder kept as the view's tag and hands each
 * logo URL to ImageLoader, which loads it lazily. The row count is fixed when the adapter is
 * built, so the backing list must not change size afterwards.
 */
package com.jallerex.radio.sql;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fedorvlasov.lazylist.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.welrevan.radioislam.R;

public class AdapterNf extends BaseAdapter {
	Context context;	
	List<RadioAswaja> listMajelisBiasa;
	/**
	 * count is taken from the list size once. If the list grows later, the extra rows are not
	 * shown. If it shrinks, getView throws IndexOutOfBoundsException for the missing positions.
	 */
	int count;
	public ImageLoader imageLoader;	
	public static final int progress_bar_type = 0; 
	private ProgressDialog pDialog;
	private String c_tempat;
	ArrayList<RadioAswaja> listMajelis;
	
	public AdapterNf(Context context, ArrayList<RadioAswaja> listMajelis) {		
		this.context = context;
		this.listMajelis = listMajelis;
		this.count = listMajelis.size();						
	}

	@Override
	public int getCount() {			
		return count;
	}

	/**
	 * getItem returns null and getItemId returns 0 for every row, so click handlers get no item or
	 * id from the adapter and have to look up listMajelis by position.
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A row is inflated only when no recycled view is supplied. The holder is kept in the tag,
		// so later calls skip findViewById.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.inf_item_nflokasi, null);
			holder = new ViewHolder();
			holder.imgView = (ImageView) convertView
					.findViewById(R.id.logo_majelis);
			holder.txtNamaMajelis = (TextView) convertView
					.findViewById(R.id.txtNamaMajelis);			
			holder.txtAlamat = (TextView) convertView
					.findViewById(R.id.txtAlamat);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		 // Every getView call makes sure this folder exists under external storage. mkdir creates
		 // only the last level, mkdirs is the fallback for the whole chain, and a failure is only
		 // logged.
		 File filediba = new File(
	                Environment.getExternalStorageDirectory(),
	                "/RawiAndroid/Logo_Majelis/");
	        if (!filediba.exists()) {
	            filediba.mkdir();
	            if (!filediba.isDirectory() && !filediba.mkdirs()) {
	                Log.e("Error :: ", "Problem creating Diba folder");
	                
	            }

	        }
		
	       
		    String namaLogo = listMajelis.get(position).getPath_image();
			// A new ImageLoader is made on each call, so the public imageLoader field holds the
			// one from the latest row bound.
			imageLoader = new ImageLoader(context);
            imageLoader.DisplayImage(namaLogo, holder.imgView);
       
       
            
			
		holder.txtNamaMajelis.setText(listMajelis.get(position).getNama_radio());	
		
		holder.txtAlamat.setText(listMajelis.get(position).getUrl());	
		
		
		
		return convertView;
	}
	
	
	/**
	 * Caches the child views of a row. Only imgView, txtNamaMajelis and txtAlamat are filled in
	 * getView.
	 */
	static class ViewHolder {
		ImageView imgView;
		TextView txtNamaMajelis;
		TextView txtMateri;
		TextView txtTanggal;
		TextView txtPemateri;
		TextView txtJarak;
		TextView txtLogoMajelis;
		TextView txtAlamat;
		
	}
}
