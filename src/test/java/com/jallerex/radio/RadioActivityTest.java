/*
 * Drives the player screen under Robolectric while ServerTest's station server runs: playing, a
 * prepare that fails and is retried, recording until stop, recording with the server gone,
 * teardown, and the home action. ShadowMediaPlayer plays nothing, so each test first registers
 * media info or an exception for the stream address. playing() builds the screen, clicks play and
 * waits until the player reports playing, and most tests start from there. Background results are
 * awaited with ServerTest.await, which idles the main looper between checks.
 */
package com.jallerex.radio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.TextView;

import com.markupartist.android.widget.ActionBar;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import net.welrevan.radioislam.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import radioserver.StationServer;

@RunWith(RobolectricTestRunner.class)
public class RadioActivityTest extends ServerTest {
	/**
	 * ShadowMediaPlayer looks registered media up by this exact string, so it must equal the url
	 * extra that open() passes.
	 */
	static final String STREAM = "http://www.radio-server.example/stream/1";

	/**
	 * The test expects the notification title "Radio " plus this radio extra, so "Satu" gives
	 * "Radio Satu". setup() runs create, start and resume.
	 */
	private static ActivityController<RadioActivity> open(String url) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), RadioActivity.class)
				.putExtra("url", url).putExtra("radio", "Satu")
				.putExtra("logo", "http://www.radio-server.example/img/1.png");
		return Robolectric.buildActivity(RadioActivity.class, intent).setup();
	}

	private static ActivityController<RadioActivity> playing() throws Exception {
		// MediaInfo(60000, 0) means a 60-second duration and no preparation delay, so prepare
		// completes as soon as it is called.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(STREAM), new ShadowMediaPlayer.MediaInfo(60000, 0));
		ActivityController<RadioActivity> controller = open(STREAM);
		RadioActivity radio = controller.get();
		radio.findViewById(R.id.play).performClick();
		// Playback begins after the click returns, so await idles the main looper until the player
		// reports playing, giving up after about ten seconds.
		await(() -> radio.mp.isPlaying());
		return controller;
	}

	/**
	 * The icons are compared by the resource id each drawable was created from, in the order play,
	 * stop, record.
	 */
	private static void assertIcons(RadioActivity radio, int play, int stop, int record) {
		int[] ids = {R.id.play, R.id.stop, R.id.record};
		int[] icons = {play, stop, record};
		for (int i = 0; i < ids.length; i++) {
			ImageView view = (ImageView) radio.findViewById(ids[i]);
			assertEquals(icons[i], shadowOf(view.getDrawable()).getCreatedFromResId());
		}
	}

	@Test
	public void playPostsTheNotificationAndRefusesASecondPlay() throws Exception {
		RadioActivity radio = playing().get();
		// The playing notice is expected under notification id 1, and its content intent must open
		// MenuUtama rather than the player screen.
		Notification notification = shadowOf((NotificationManager) radio
				.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
		assertEquals("Radio Satu", shadowOf(notification).getContentTitle().toString());
		assertEquals("is Playing..", shadowOf(notification).getContentText().toString());
		assertEquals(MenuUtama.class.getName(),
				shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
		// While the player is playing, play shows play_ds, and stop and record show stop and
		// record_edit.
		assertIcons(radio, R.drawable.play_ds, R.drawable.stop, R.drawable.record_edit);
		// A second play while the player is running must be refused with the busy toast and must
		// not restart the player.
		radio.findViewById(R.id.play).performClick();
		assertEquals("Channel Radio sedang Bekerja, Stop Terlebih Dahulu", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aStreamThatCannotBePreparedSaysSoAndCanBeTriedAgain() throws Exception {
		// With an exception registered, the shadow's setDataSource throws this IOException for the
		// stream address.
		ShadowMediaPlayer.addException(DataSource.toDataSource(STREAM), new IOException("Prepare failed."));
		RadioActivity radio = open(STREAM).get();
		// As a device's player does, the failed stream leaves the player in its error state, where
		// prepare() throws IllegalStateException.
		shadowOf(radio.mp).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
		shadowOf(radio.mp).setState(ShadowMediaPlayer.State.ERROR);
		radio.findViewById(R.id.play).performClick();
		await(() -> "Koneksi Error atau Server Radio Belum Siap".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(radio.mp.isPlaying());
		// This clears every registered exception and media info, so the same address can be
		// registered again as playable. The activity and its player are reused, which shows that
		// play recovers after a failure.
		ShadowMediaPlayer.resetStaticState();
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(STREAM), new ShadowMediaPlayer.MediaInfo(60000, 0));
		radio.findViewById(R.id.play).performClick();
		await(() -> radio.mp.isPlaying());
	}

	@Test
	public void recordCopiesTheStreamUntilStop() throws Exception {
		RadioActivity radio = playing().get();
		// The recording label is expected to change at once, before any bytes have been written.
		radio.findViewById(R.id.record).performClick();
		TextView label = (TextView) radio.findViewById(R.id.recd);
		assertEquals("Sedang Merekam", label.getText().toString());
		// Recordings are expected in radioislami/record on external storage, one file per
		// recording.
		File folder = new File(Environment.getExternalStorageDirectory(), "radioislami/record");
		// The wait lasts until the file holds more than two frames (over 834 bytes), so the copy
		// has really read from the stream and has not only created the file.
		await(() -> folder.list() != null && folder.list().length == 1
				&& folder.listFiles()[0].length() > 2 * StationServer.FRAME.length);
		radio.findViewById(R.id.stop).performClick();
		assertEquals("End Recorded", label.getText().toString());
		assertEquals("Radio Satu Stoped", ShadowToast.getTextOfLatestToast());
		assertFalse(radio.mp.isPlaying());
		// After stop, play is active again, stop shows stop_ds and record shows record_gif.
		assertIcons(radio, R.drawable.play, R.drawable.stop_ds, R.drawable.record_gif);
		File[] recorded = folder.listFiles();
		assertEquals(1, recorded.length);
		// The name must be four digits, then five two-digit groups each joined by an underscore,
		// then ".mp3".
		assertTrue(recorded[0].getName().matches("\\d{4}(_\\d\\d){5}\\.mp3"));
		byte[] bytes = Files.readAllBytes(recorded[0].toPath());
		for (int i = 0; i < bytes.length; i++) {
			// The server repeats the same frame, so byte i must equal FRAME[i % 417]. For example,
			// byte 418 must be FRAME[1]. This also proves the copy starts on a frame boundary.
			assertEquals(StationServer.FRAME[i % StationServer.FRAME.length], bytes[i]);
		}
	}

	@Test
	public void aRecordingWhoseStreamCannotBeOpenedEnds() throws Exception {
		RadioActivity radio = playing().get();
		// The shadow player never uses the network, so stopping the server fails only the
		// recorder's connection while the playing state is kept.
		server.stop(0);
		radio.findViewById(R.id.record).performClick();
		TextView label = (TextView) radio.findViewById(R.id.recd);
		// An empty label shows that the recording was given up. The player's icons must stay as
		// they are while playing.
		await(() -> label.getText().length() == 0);
		assertFalse(radio.isRecording);
		assertIcons(radio, R.drawable.play_ds, R.drawable.stop, R.drawable.record_edit);
	}

	@Test
	public void leavingTheScreenReleasesThePlayer() throws Exception {
		ActivityController<RadioActivity> controller = playing();
		MediaPlayer player = controller.get().mp;
		// destroy() runs pause, stop and destroy. The test expects the stopped toast and a
		// released player, which the shadow reports as state END.
		controller.destroy();
		assertEquals("Radio Satu Stoped", ShadowToast.getTextOfLatestToast());
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
	}

	@Test
	public void homeIconBringsBackTheFirstScreen() {
		// Child 0 is the home button, because setHomeAction inserts it ahead of the title.
		Intent home = TampilanAwalTest.clickedIn((ActionBar) open(STREAM).get().findViewById(R.id.actionbar), 0);
		assertEquals(TampilanAwal.class.getName(), home.getComponent().getClassName());
		// CLEAR_TOP is expected, so going home removes the screens opened above TampilanAwal.
		assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
	}
}
