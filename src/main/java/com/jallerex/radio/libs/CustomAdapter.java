/*
 * Adds nothing to SimpleAdapter, which binds each row map's values to the views listed in "to" by
 * the keys in "from", position by position.
 */
package com.jallerex.radio.libs;

import android.content.Context;
import android.widget.SimpleAdapter;

import java.util.List;
import java.util.Map;

/**
 * MainActivity's station rows. A row's "logo" is either a saved logo file's path or the default
 * logo's drawable id; SimpleAdapter shows both.
 */
public class CustomAdapter extends SimpleAdapter {

	public CustomAdapter(Context context, List<? extends Map<String, ?>> data, int resource,
			String[] from, int[] to) {
		super(context, data, resource, from, to);
	}
}
