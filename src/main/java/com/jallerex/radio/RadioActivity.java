/*
 * Plays one station's stream, taking its url, name and logo from the launching intent's extras,
 * and can record the raw stream to a file while it plays. Play sets the data source and prepares
 * in a background task. On success the player starts, a notification is posted and the buttons
 * change images. Record starts a thread that opens a second connection to the same url and copies
 * bytes until the stream ends or stopRecording closes it. isRecording is shared by the UI thread
 * and the recorder thread, and stop and onDestroy end any recording before stopping the player.
 */
package com.jallerex.radio;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jallerex.radio.libs.FileHelper;
import com.jallerex.radio.libs.MenuAction;
import com.fedorvlasov.lazylist.ImageLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.markupartist.android.widget.ActionBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

import net.welrevan.radioislam.R;

public class RadioActivity extends Activity {

	ImageView play, stop, rec;
	MediaPlayer mp;
	String url, radio;
	TextView recd;
	InputStream recordingStream;
	/**
	 * Set on the UI thread before the recorder starts. It is cleared by stopRecording or when the
	 * copy ends by itself.
	 */
	volatile boolean isRecording = false;
	RecorderThread recorderThread;
	PrepareStream ps;
    public ImageLoader imageLoader; 
	private AdView mAdView;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_radio);
		
		final ActionBar actionBar = (ActionBar) findViewById(R.id.actionbar);
		actionBar.setTitle(R.string.app_name);
        actionBar.setHomeAction(new ActionBar.IntentAction(this, createIntent(this), R.drawable.icon72));
        actionBar.addAction(new ActionBar.IntentAction(this, new Intent(this, ShareActivity.class), R.drawable.share));
        actionBar.addAction(new MenuAction(this));
        
        
		mAdView = (AdView) findViewById(R.id.adView);
		mAdView.loadAd(new AdRequest.Builder().build());
		
		mp = new MediaPlayer();

		// Requires extras on the launching intent; the list screens put url, radio and logo.
		Bundle extras = getIntent().getExtras();

		radio = extras.getString("radio");
		url = extras.getString("url");
		String logo = extras.getString("logo");
        // decodeFile returns null for a path it cannot read, leaving the view empty until
        // ImageLoader sets an image.
        Bitmap bmp = BitmapFactory.decodeFile(logo);


		ImageView img = (ImageView) findViewById(R.id.img);
	    img.setImageBitmap(bmp);	
        imageLoader = new ImageLoader(getBaseContext());
        imageLoader.DisplayImage(logo, img);

		TextView name = (TextView) findViewById(R.id.radio);
		name.setText(radio);
		TextView urlText = (TextView) findViewById(R.id.url);
		urlText.setText(url);

		play = (ImageView) findViewById(R.id.play);
		play.setImageResource(R.drawable.play);
		rec = (ImageView) findViewById(R.id.record);
		rec.setImageResource(R.drawable.record_gif);
		stop = (ImageView) findViewById(R.id.stop);
		stop.setImageResource(R.drawable.stop_ds);
		recd = (TextView) findViewById(R.id.recd);
		recd.setTextColor(Color.RED);
		
		play.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// While playing, a second tap only shows a toast.
				if (mp.isPlaying()) {

					Toast.makeText(RadioActivity.this,
							"Channel Radio sedang Bekerja, Stop Terlebih Dahulu",
							Toast.LENGTH_SHORT).show();

				} else {
					mp.setAudioStreamType(AudioManager.STREAM_MUSIC);

					try {
						// Errors here are only logged. A player left without a source then fails
						// its prepare, which reports the connection toast.
						mp.setDataSource(url);
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (SecurityException e) {
						e.printStackTrace();
					} catch (IllegalStateException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
					// Preparing blocks on the network, so it runs off the UI thread. ps is kept so
					// onDestroy can cancel it.
					ps = new PrepareStream();
					ps.execute();
				}
			}
		});
		


		stop.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Does nothing unless playing. Recording is stopped first, and reset returns the
				// player to idle so play can set the source again.
				if (mp.isPlaying()) {
					if(isRecording) {
					    stopRecording();
					    recd.setText("End Recorded");
					}
					mp.stop();
					mp.reset();
					Toast.makeText(RadioActivity.this,
							"Radio " + radio + " Stoped", Toast.LENGTH_SHORT)
							.show();

					play.setImageResource(R.drawable.play);
					stop.setImageResource(R.drawable.stop_ds);
					rec.setImageResource(R.drawable.record_gif);

				}
			}
		});
		
		rec.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Recording is allowed only while playing. A tap while already recording only
				// updates the button images.
				if(mp.isPlaying()) {
					try {
						if(!isRecording) {							 
							isRecording = true;
							recorderThread = new RecorderThread();
							recorderThread.start();
							
							recd.setText("Sedang Merekam");
							Toast.makeText(RadioActivity.this, "Start Recording Radio " + radio + ", saved to /sdcard/radioislami/record/", Toast.LENGTH_SHORT).show();
						}
						
						play.setImageResource(R.drawable.play_ds);
						stop.setImageResource(R.drawable.stop);
						rec.setImageResource(R.drawable.record_edit_ds);
					} catch (IllegalStateException e) {
						e.printStackTrace();
					}
				}
			}
		});


	}

    @Override
    protected void onPause() {
      mAdView.pause();
      super.onPause();
    }

    @Override
    protected void onResume() {
      super.onResume();
      mAdView.resume();
    }

    /**
     * The home action: back to the first screen, as MainActivity's.
     */
    public static Intent createIntent(Context context) {
        return MainActivity.createIntent(context);
    }
    
	public class PrepareStream extends AsyncTask<String, String, Boolean> {
		
	/**
	 * The dialog is built when the task is constructed, which happens on the UI thread in the play
	 * handler.
	 */
	private ProgressDialog dialog = new ProgressDialog(RadioActivity.this);
		
		@Override
		protected Boolean doInBackground(String... params) {
            Boolean prepared;

			try {

				mp.prepare();
	            prepared = true;

				
			} catch (IllegalStateException e) {
				e.printStackTrace();

	            prepared = false;
			} catch (IOException e) {
				e.printStackTrace();

	            prepared = false;
			}
            return prepared;
		}
		
		protected void onPreExecute()
        {
            super.onPreExecute();
            this.dialog.setCancelable(true);
            this.dialog.setCanceledOnTouchOutside(false);
            this.dialog.setMessage("Menghubungi Server Radio");
            this.dialog.show();
        }

        @Override
        protected void onPostExecute(Boolean result)
        {
            super.onPostExecute(result);
            this.dialog.dismiss();
            
			if (result) {

				// Reached only after a successful prepare. Notification id 1 means each successful
				// play replaces the previous notification, whose tap opens MenuUtama.
				mp.start();
				
				NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
				Notification noti = new Notification(android.R.drawable.ic_media_play, null, System.currentTimeMillis());

				Intent notificationIntent = new Intent(getApplicationContext(), 
				MenuUtama.class);
				PendingIntent contentIntent = PendingIntent.
				getActivity(RadioActivity.this, 0, notificationIntent, 0);

				noti.setLatestEventInfo(getApplicationContext(), "Radio " + radio, 
				"is Playing..", contentIntent);

				nm.notify(1, noti);
				
				play.setImageResource(R.drawable.play_ds);
				stop.setImageResource(R.drawable.stop);
				rec.setImageResource(R.drawable.record_edit);

			} else {

				Toast.makeText(RadioActivity.this,
						"Koneksi Error atau Server Radio Belum Siap",
						Toast.LENGTH_SHORT).show();
				// A failed prepare leaves the player in its error state; reset lets play try again.
				mp.reset();
			}
        }
    }

	@Override
    public void onDestroy(){
        super.onDestroy();
        // Player and recording are stopped only when playback is active. A prepare still running
        // is cancelled, so its result doesn't reach the player, which is released in any case.
        if (ps != null) {
            ps.cancel(true);
        }
        if(mp.isPlaying()) {
            if(isRecording) {
                stopRecording();
            }
            mp.stop();
            mp.reset();
            Toast.makeText(RadioActivity.this,
                    "Radio " + radio + " Stoped", Toast.LENGTH_SHORT)
                    .show();
        }
        mp.release();
        mAdView.destroy();
    }
	
	/*
	 * Recording as thread 
	 */
	private class RecorderThread extends  Thread {
		
		@Override
		public void run() {
			
			try {
				startRecording();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// A copy that fails or ends while the flag is still set was not stopped by the user.
			if (isRecording) {
				isRecording = false;
				// Views may be changed only on the UI thread, so the reset is posted there.
				runOnUiThread(new Runnable() {
					public void run() {
						recd.setText("");
						rec.setImageResource(R.drawable.record_edit);
					}
				});
			}
		}
	}
	
	/**
	 * Blocks the calling thread until the stream ends or fails, copying one byte at a time into a
	 * file named after the second the recording starts, such as 2024_01_01_14_05_09.mp3.
	 */
	public void startRecording() throws IllegalStateException, IOException {
		// This second connection is separate from the player's. The stream is stored in a field so
		// stopRecording can close it from the UI thread, which ends the blocked read.
		URL uri = new URL(url);
		recordingStream = uri.openStream();
		
		String FOLDER_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() 
				+ File.separator + "radioislami" 
				+ File.separator + "record";

		FileHelper ff = new FileHelper(FOLDER_PATH);
		if(!ff.checkDir()) {
		    ff.createDir();
		}
		
		// Uses the default locale and time zone. Two recordings started in the same second get the
		// same name, and the later one overwrites the earlier, because FileOutputStream truncates.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
		String fname = sdf.format(new Date());
		FileOutputStream fileOutputStream = new FileOutputStream(new File(FOLDER_PATH + 
		        File.separator + fname + ".mp3"));
		
		//Writer
		int c;
		try {
		while((c = recordingStream.read()) != -1) {
		    fileOutputStream.write(c);
		}
		} finally {
		    // The file is closed whether the loop ends normally or a read throws.
		    fileOutputStream.close();
		}
	}
	
	/**
	 * The flag is cleared before the stream is closed, so the recorder thread's end check sees a
	 * user stop and leaves the UI alone. recordingStream stays null until the thread opens it.
	 */
	public void stopRecording() {
	    try {
	        isRecording = false;
	        if(recordingStream != null) {
	            recordingStream.close();	            
	        }
	    } catch (IOException e) {
	        e.printStackTrace();
	    }
		
	}
}
