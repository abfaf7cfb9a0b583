/*
 * Tests the station-list flow while ServerTest's server runs. It covers the splash downloading
 * stations and logos for MainActivity, MainActivity's two kinds of logo row, and the three list
 * screens that show the cached stations first and then the server's list. The cache helpers open
 * RadioAswajaDataSource directly to seed or read the cache around the activities, and tapped()
 * clicks a row and returns the intent it started. Failures are produced by stopping the server or
 * by rewriting the station file with incomplete JSON.
 */
package com.jallerex.radio;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;

import com.jallerex.radio.sql.RadioAswaja;
import com.jallerex.radio.sql.RadioAswajaDataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.welrevan.radioislam.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StationListTest extends ServerTest {
	static final String SERVER_DOWN =
			"Server tidak dapat dihubungi, mungin ada kesalaha dalam koneksi ke internet";

	/**
	 * Returns the data source already opened, and the caller must close it.
	 */
	private static RadioAswajaDataSource cache() {
		RadioAswajaDataSource rads = new RadioAswajaDataSource(RuntimeEnvironment.getApplication());
		rads.open();
		return rads;
	}

	/**
	 * Empties the cache, then stores one station per name, all with id 9 and the same stream and
	 * logo addresses.
	 */
	private static void cache(String... names) {
		RadioAswajaDataSource rads = cache();
		rads.deleteAll();
		ArrayList<RadioAswaja> stations = new ArrayList<RadioAswaja>();
		for (String name : names) {
			stations.add(new RadioAswaja("9", name, "http://www.radio-server.example/stream/9",
					"http://www.radio-server.example/img/9.png", "", ""));
		}
		rads.saveRadio(stations);
		rads.close();
	}

	/**
	 * Names come back in the order getAllMajelis returns them, and the tests compare that exact
	 * order.
	 */
	private static List<String> cachedNames() {
		RadioAswajaDataSource rads = cache();
		List<String> names = new ArrayList<String>();
		for (RadioAswaja radio : rads.getAllMajelis()) {
			names.add(radio.getNama_radio());
		}
		rads.close();
		return names;
	}

	/**
	 * populateItems lays the rows out so that performItemClick finds a view at that position. The
	 * result is the intent the tap started, or null if it started none.
	 */
	private static Intent tapped(Activity activity, ListView list, int position) {
		shadowOf(list).populateItems();
		shadowOf(list).performItemClick(position);
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void splashSavesLogosAndOpensTheStationList() throws Exception {
		// Logo files left by earlier runs are deleted, so the test sees them written again. The
		// splash is expected to save logo 1 under the station id, with no extension.
		File saved = new File("/mnt/sdcard/aswajaradio/img/1");
		saved.delete();
		new File("/mnt/sdcard/aswajaradio/img/2").delete();
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// peek leaves the intent queued, so getNextStartedActivity can still take it below.
		await(() -> shadowOf(splash).peekNextStartedActivity() != null);
		Intent main = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		@SuppressWarnings("unchecked")
		List<HashMap<String, Object>> list = (List<HashMap<String, Object>>) main.getSerializableExtra("list");
		assertEquals("Radio Satu", list.get(0).get("nama_radio"));
		assertEquals("http://www.radio-server.example/stream/1", list.get(0).get("url"));
		// The server has img/1.png, so row 0 carries the saved file's path, and its bytes must
		// equal the server's logo.
		assertEquals(saved.getPath(), list.get(0).get("logo"));
		assertArrayEquals(Files.readAllBytes(new File(folder.getRoot(), "img/1.png").toPath()),
				Files.readAllBytes(saved.toPath()));
		// The server answers img/2.png with 404, so row 1 falls back to the drawable id
		// R.drawable.logo.
		assertEquals(R.drawable.logo, list.get(1).get("logo"));
		assertTrue(splash.isFinishing());
		// loadUrl is an inner class of SplashActivity, so it is created through the splash
		// instance. The test only checks that a data source built from it opens and closes without
		// throwing.
		RadioAswajaDataSource rads = new RadioAswajaDataSource(splash.new loadUrl());
		rads.open();
		rads.close();
	}

	@Test
	public void splashWithServerDownSaysSoAndCloses() throws Exception {
		server.stop(0);
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		await(() -> "Koneksi Ke Server Error".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(splash.isFinishing());
	}

	@Test
	public void mainActivityShowsBothKindsOfLogoAndOpensThePlayer() {
		ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
		// Row 0 gets a file path string and row 1 an integer drawable id, the two kinds of logo a
		// row can carry.
		for (Object logo : asList(new File(folder.getRoot(), "img/1.png").getPath(), R.drawable.logo)) {
			HashMap<String, Object> row = new HashMap<String, Object>();
			// list.size() is read before the row is added, so the rows are numbered 0 and 1. Row 1
			// is therefore "Radio 1" with stream/1.
			row.put("nama_radio", "Radio " + list.size());
			row.put("url", "http://www.radio-server.example/stream/" + list.size());
			row.put("logo", logo);
			list.add(row);
		}
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("list", list);
		MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		// The tap runs before the logo check, because populateItems is what lays out the children
		// that getChildAt reads.
		Intent radio = tapped(main, main.getListView(), 1);
		for (int i = 0; i < 2; i++) {
			assertNotNull(((ImageView) main.getListView().getChildAt(i).findViewById(R.id.logo)).getDrawable());
		}
		assertEquals(RadioActivity.class.getName(), radio.getComponent().getClassName());
		assertEquals("Radio 1", radio.getStringExtra("radio"));
		assertEquals("http://www.radio-server.example/stream/1", radio.getStringExtra("url"));
		// The logo extra is a string, so the drawable id arrives as its decimal text.
		assertEquals(String.valueOf(R.drawable.logo), radio.getStringExtra("logo"));
	}

	@Test
	public void menuUtamaAndMenuUtamaAplikasiShowTheCacheThenTheServersList() throws Exception {
		// Each round reseeds the cache, because the previous round replaced it with the server's
		// two stations.
		for (Class<? extends Activity> screen : asList(MenuUtama.class, MenuUtamaAplikasi.class)) {
			cache("Radio Lama");
			// Only create() runs, and the cached row must already be listed before the server's
			// reply comes.
			Activity menu = Robolectric.buildActivity(screen).create().get();
			ListView list = (ListView) menu.findViewById(R.id.lvMajelis);
			assertEquals(1, list.getAdapter().getCount());
			await(() -> list.getAdapter().getCount() == 2);
			// The reply also replaced the cache: "Radio Lama" is gone and the server's two
			// stations are stored.
			assertEquals(asList("Radio Dua", "Radio Satu"), cachedNames());
			// Row 0 on screen is "Radio Satu" while the cache lists "Radio Dua" first, so the list
			// keeps the server's order.
			assertEquals("Radio Satu", tapped(menu, list, 0).getStringExtra("radio"));
			ImageView logo = (ImageView) list.getChildAt(0).findViewById(R.id.logo_majelis);
			// The row's logo arrives later from img/1.png, so this waits until the image view has
			// a drawable.
			await(() -> logo.getDrawable() != null);
		}
	}

	@Test
	public void menuUtamaKeepsTheCacheWhenTheReplyIsMalformedOrTheServerDown() throws Exception {
		cache("Radio Lama");
		// This station has no nama_radio, so the JSON error's message becomes the toast and the
		// cache is left as it was.
		writeStations("[{\"id_radio\":\"1\"}]");
		Robolectric.buildActivity(MenuUtama.class).setup();
		await(() -> "No value for nama_radio".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(asList("Radio Lama"), cachedNames());
		// A second screen with the server stopped must keep the cache and still show its one
		// cached row.
		server.stop(0);
		MenuUtama menu = Robolectric.buildActivity(MenuUtama.class).setup().get();
		await(() -> SERVER_DOWN.equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(asList("Radio Lama"), cachedNames());
		assertEquals(1, ((ListView) menu.findViewById(R.id.lvMajelis)).getAdapter().getCount());
	}

	@Test
	public void noRefreshOffersTheDownloadForAnEmptyCacheThenSearchesAndRefreshes() throws Exception {
		// With no arguments, Java picks the cache() overload that only opens the data source and
		// clears nothing. The cache is empty because each Robolectric test starts with fresh app
		// storage.
		cache();
		MenuUtamaNoRefresh menu = Robolectric.buildActivity(MenuUtamaNoRefresh.class).setup().get();
		// With an empty cache, the screen is expected to toast and offer the download dialog as
		// soon as it opens.
		assertEquals("Data kosong", ShadowToast.getTextOfLatestToast());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Download First", shadowOf(dialog).getMessage());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ListView list = (ListView) menu.findViewById(R.id.lvMajelis);
		await(() -> list.getAdapter().getCount() == 2);
		// Setting the text filters at once, and case is ignored: "DUA" leaves only "Radio Dua".
		menu.editsearch.setText("DUA");
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("Radio Dua", tapped(menu, list, 0).getStringExtra("radio"));
		writeStations("[" + station("3", "Radio Tiga") + "]");
		assertTrue(shadowOf(menu).clickMenuItem(R.id.tabs_manager_refresh));
		// The search already left one row, so the count alone could pass too early. The cache
		// check is what shows the refresh has finished.
		await(() -> list.getAdapter().getCount() == 1 && cachedNames().equals(asList("Radio Tiga")));
	}
}
