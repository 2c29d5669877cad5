/*
 * Robolectric tests that start MainActivity and drive its screens through their views, checking
 * texts, started intents and stored preferences. Before each test the "downloadFolder" preference
 * points at a fresh temporary folder, so files made with file() appear in the home strip and the
 * gallery, and downloads land there. Helpers idle the main looper so fragment commits take effect,
 * lay out RecyclerViews so their rows exist, and read private fields by reflection. Another helper
 * fires a WebView download and waits for it. Global.gFileList and Global.gCellList are static and
 * keep entries across tests, so checks read their last element.
 */
package com.selrelio.xvideodownload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.selrelio.xvideodownload.activity.MainActivity;
import com.selrelio.xvideodownload.activity.PreferencesActivity;
import com.selrelio.xvideodownload.activity.ReactiveDirectoryChooserActivity;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The application's default preferences are the same store that Utils.getDownloadFolder reads
     * through an activity, so values written here reach the app.
     */
    private final SharedPreferences preferences =
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    private ReactiveDirectoryChooserActivity chooser;

    @Before
    public void useFolder() {
        // commit, not apply, so the folder is stored before any activity starts; the rule gives
        // each test an empty root.
        preferences.edit().putString("downloadFolder", folder.getRoot().getPath()).commit();
    }

    private File file(String name, long modified) throws IOException {
        File file = folder.newFile(name);
        // Times are in milliseconds; only their order matters to the sorts under test.
        file.setLastModified(modified);
        return file;
    }

    private static Fragment shown(MainActivity activity) {
        // commit() on a fragment transaction runs later on the main thread, so the looper is idled
        // before the container is read.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private static View layout(RecyclerView view, int width) {
        // A RecyclerView creates rows only once it is measured and laid out; the height is fixed
        // at 400, and the first child is returned, or null when the list is empty.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, 400);
        return view.getChildAt(0);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    private static void assertOpens(MainActivity activity, View item, File file) {
        item.performClick();
        // Takes the next recorded intent; if the click started nothing, this is null and the next
        // line fails with a NullPointerException.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("video/*", intent.getType());
        assertEquals(Uri.fromFile(file), intent.getData());
    }

    @Test
    public void homeShowsFreeSpaceAndRings() throws Exception {
        // 12.34 GiB available of four times as much
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 12939428, 3234858, 3234858);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);

        assertTrue(shown(activity) instanceof HomeFragment);
        // 3234858 of 12939428 blocks free is 25 percent, which is shown after the size.
        assertEquals("12.34 Gb  \n(25%)", text(activity.findViewById(R.id.container), R.id.internalSpace));
        // The first ring gets the used share, 100 - 25 = 75.
        assertEquals(75f, field(activity.findViewById(R.id.progress1), "mPercent"));
        TextView external = (TextView) activity.findViewById(R.id.externalSpace);
        assertEquals(View.VISIBLE, external.getVisibility());
        // No stats are registered for the external directory here, so only the format is checked,
        // with one space before the line break instead of two.
        assertTrue(external.getText().toString().matches("\\d+\\.\\d+ Gb \n\\(\\d+%\\)"));
    }

    @Test
    public void recentStripShowsThreeNewestAndOpensOne() throws Exception {
        file("a.mp4", 1000000);
        File newest = file("b.mp4", 4000000);
        file("c.mp4", 3000000);
        file("d.mp4", 2000000);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        RecyclerView strip = (RecyclerView) activity.findViewById(R.id.rv_home_recent);

        // b, c and d are the three newest (4000000, 3000000, 2000000); a, the oldest, is left out.
        assertEquals(3, strip.getAdapter().getItemCount());
        View first = layout(strip, 1000);
        // The label counts from 1, while the second line shows the file's own name.
        assertEquals("Saved Stories: 1", text(first, R.id.tv_recent_name));
        assertEquals("b.mp4", text(first, R.id.tv_recent_filename));
        assertEquals("d.mp4", text(strip.getChildAt(2), R.id.tv_recent_filename));
        assertOpens(activity, first, newest);
    }

    @Test
    public void disclaimerShowsUntilAccepted() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // A fresh preference store has no "disclaimerFull", and the dialog shows on the first
        // start.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Because this read defaults to true, a false result proves the OK button wrote the flag.
        assertFalse(preferences.getBoolean("disclaimerFull", true));

        // Clears the recorded dialog, so a null below proves the second start showed none.
        ShadowAlertDialog.reset();
        Robolectric.setupActivity(MainActivity.class);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void closedInterstitialGoesToDownloadScreen() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Reads the home fragment's interstitial, then its listener, by reflection and fires
        // onAdClosed by hand, as closing a shown ad would.
        AdListener listener = (AdListener) field(field(shown(activity), "mInterstitialAd"), "mAdListener");
        listener.onAdClosed();
        assertTrue(shown(activity) instanceof BrowserFragment);
    }

    @Test
    public void stripScrollIsRestoredOnResume() throws Exception {
        file("a.mp4", 1000000);
        file("b.mp4", 2000000);
        file("c.mp4", 3000000);
        // buildActivity keeps the controller, so pause and resume can be driven later.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        RecyclerView strip = (RecyclerView) controller.get().findViewById(R.id.rv_home_recent);
        LinearLayoutManager manager = (LinearLayoutManager) strip.getLayoutManager();
        strip.scrollToPosition(2);
        layout(strip, 10);
        // The state at pause, position 2, is what should come back; scrolling to 0 afterwards
        // proves that resume does the restoring.
        controller.pause();
        strip.scrollToPosition(0);
        layout(strip, 10);
        assertEquals(0, manager.findFirstVisibleItemPosition());

        controller.resume();
        layout(strip, 10);
        // Resume returned the strip to where it was at pause, not to where it was left.
        assertEquals(2, manager.findFirstVisibleItemPosition());
    }

    @Test
    public void galleryListsEveryFileNewestFirst() throws Exception {
        file("a.mp4", 1000000);
        File newest = file("b.mp4", 3000000);
        file("c.mp4", 2000000);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        activity.findViewById(R.id.ll_home_gallery).performClick();
        // The fragment's view is the RecyclerView itself, as VideoListFragment returns it from
        // onCreateView.
        RecyclerView list = (RecyclerView) ((VideoListFragment) shown(activity)).getView();

        View first = layout(list, 1000);
        assertEquals(3, list.getChildCount());
        // Newest first: b (3000000), then c (2000000), then a (1000000), with every file listed
        // rather than only three as in the home strip.
        assertEquals("b.mp4", text(first, R.id.tv_recent_name));
        assertEquals("a.mp4", text(list.getChildAt(2), R.id.tv_recent_name));
        assertOpens(activity, first, newest);
    }

    @Test
    public void downloadSavesFileAndFailureShows() throws Exception {
        final byte[] body = "video bytes".getBytes("UTF-8");
        // Port 0 lets the system pick a free port, read back through getAddress; backlog 0 takes
        // the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // any other path answers 404
        server.createContext("/clip.mp4", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // A positive length is sent as Content-Length, so the download computes percents
                // from a known total.
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            }
        });
        server.start();
        try {
            MainActivity activity = Robolectric.setupActivity(MainActivity.class);
            activity.findViewById(R.id.ll_home_download).performClick();
            assertTrue(shown(activity) instanceof BrowserFragment);
            String url = "http://127.0.0.1:" + server.getAddress().getPort();

            ProgressCellInfo done = download(activity, url + "/clip.mp4");
            // With an empty Content-Disposition the name comes from the URL path, so clip.mp4
            // lands in the folder root.
            assertArrayEquals(body, Files.readAllBytes(new File(folder.getRoot(), "clip.mp4").toPath()));
            assertEquals(100, done.getValue());
            assertEquals(BrowserFragment.STATUS_DONE, done.getStatus());
            assertEquals(done.getFileInfo(), Global.gFileList.get(Global.gFileList.size() - 1));

            // missing.mp4 gets the 404, which the task reports as STATUS_FAILED without writing a
            // file.
            assertEquals(BrowserFragment.STATUS_FAILED, download(activity, url + "/missing.mp4").getStatus());
        } finally {
            server.stop(0);
        }
    }

    private static ProgressCellInfo download(MainActivity activity, String url) throws Exception {
        WebView webView = (WebView) activity.findViewById(R.id.wv_browser);
        // The listener the shadow holds is the BrowserFragment; the -1 length is not read by
        // onDownloadStart.
        shadowOf(webView).getDownloadListener().onDownloadStart(url, "", "", "video/mp4", -1);
        // The new cell is the last one, since the globals still hold cells from earlier tests and
        // downloads.
        ProgressCellInfo cell = Global.gCellList.get(Global.gCellList.size() - 1);
        // get waits up to 10 seconds for doInBackground; onPostExecute is posted to the main
        // looper, so idling runs it and sets the status.
        cell.getThreadHandler().get(10, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        return cell;
    }

    private static Intent click(PreferencesActivity activity, String key) {
        Preference preference = activity.findPreference(key);
        preference.getOnPreferenceClickListener().onPreferenceClick(preference);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void settingsOpenStorePageAndChooser() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.ll_home_settings).performClick();
        Intent settings = shadowOf(main).getNextStartedActivity();
        PreferencesActivity activity = Robolectric.buildActivity(PreferencesActivity.class, settings).setup().get();

        // customRate must open the store page for that package id, and folder must start the
        // chooser activity.
        assertEquals(Uri.parse("market://details?id=com.magichole"), click(activity, "customRate").getData());
        assertEquals(ReactiveDirectoryChooserActivity.class.getName(), click(activity, "folder").getComponent().getClassName());
    }

    /**
     * Starts the chooser at the download folder; its root view holds the path, the folder list
     * and a row of Choose and Cancel.
     */
    private ViewGroup startChooser() {
        chooser = Robolectric.setupActivity(ReactiveDirectoryChooserActivity.class);
        // The chooser activity must add its fragment under the tag "RDC".
        return (ViewGroup) chooser.getSupportFragmentManager().findFragmentByTag("RDC").getView();
    }

    @Test
    public void choosingSubfolderStoresItAndRestartsMain() throws Exception {
        File movies = folder.newFolder("movies");
        ViewGroup view = startChooser();
        // The children are the path text, the folder list, then the button row; item 0 is ".."
        // because the temporary folder has a parent.
        ListView list = (ListView) view.getChildAt(1);
        assertEquals("movies", list.getAdapter().getItem(1));
        // Opening movies makes it the current folder, and the first button in the row is Choose.
        list.performItemClick(null, 1, 1);
        ((ViewGroup) view.getChildAt(2)).getChildAt(0).performClick();

        assertEquals(movies.getPath(), preferences.getString("downloadFolder", null));
        Intent intent = shadowOf(chooser).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK, intent.getFlags());
        assertTrue(chooser.isFinishing());
    }

    @Test
    public void cancelClosesChooserAndKeepsFolder() {
        ((ViewGroup) startChooser().getChildAt(2)).getChildAt(1).performClick();

        // Cancel is the second button; the preference keeps the temporary root set in useFolder.
        assertTrue(chooser.isFinishing());
        assertEquals(folder.getRoot().getPath(), preferences.getString("downloadFolder", null));
    }
}
