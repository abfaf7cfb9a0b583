/*
 * An action-bar item with the overflow icon. Each tap builds and shows a new cancelable dialog
 * with the info layout, titled with the app name. The stored context must be able to host a
 * dialog, such as an Activity.
 */
package com.jallerex.radio.libs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.markupartist.android.widget.ActionBar;

import net.welrevan.radioislam.R;

public class MenuAction extends ActionBar.AbstractAction {
	public Context cn;
	  public MenuAction(Context context) {
	        super(R.drawable.ic_action_overflow);
	        cn = context;
	        	        
	        
	    }
	  
	  @Override
	    public void performAction(View view) {
		  Dialog dialog = new Dialog(cn);		  
		  dialog.setContentView(R.layout.activity_info);
		  dialog.setTitle(R.string.app_name);
		  dialog.setCancelable(true);
		  dialog.show();		  
		
	}
	  
	 
}
