/*
 * Robolectric tests for the banner list, push handling and the A/B group. Before each test a local
 * HTTP server starts on a free port, answering any path ending in ".png" with a real image and any
 * other path with whatever the test has put in list. Parameters.bannersUrl points at that server
 * during the test and is put back afterwards. The banner tests wait on files and logs because the
 * download runs alongside the main looper.
 */
package fr.brinelia.worddominofree;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import fr.brinelia.worddominofree.Model.Parameters;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class BannerAndPushTest {

    HttpServer server;
    String defaultBannersUrl;
    String list;
    Context app;
    SharedPreferences prefs;

    @Before
    public void serveBanners() throws Exception {
        // 1 falls to the default case of Helper.getLanguage, so the list is read under its "en"
        // key.
        MainActivity.LANGUAGE = 1;
        app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences("myDataStorage", 0);
        // A real PNG is served so that BitmapFactory can decode the saved file and Helper.getImage
        // returns non-null.
        byte[] png = Files.readAllBytes(Paths.get("src/main/res/drawable/coinfree.png"));
        // Port 0 lets the system pick a free port; base() reads it back for every address the test
        // builds.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // list is read when each request arrives, so a test only has to set it before it
            // starts MainActivity.
            byte[] body = exchange.getRequestURI().getPath().endsWith(".png") ? png : list.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // Parameters is static and shared by every test in the JVM, so the address is saved here
        // and restored in stopServer.
        defaultBannersUrl = Parameters.bannersUrl;
        Parameters.bannersUrl = base() + "bannieres_android.json";
    }

    @After
    public void stopServer() {
        server.stop(0);
        Parameters.bannersUrl = defaultBannersUrl;
    }

    String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /**
     * Builds one campaign object; for name "memoflash" the icon address ends in
     * "img/memoflash_icon.png", which Fonctions.filenameFromUrl turns into "memoflash_icon.png",
     * the file name the tests then look for.
     */
    String campaign(String appid, String version, String name) {
        return "{\"version\":\"" + version + "\",\"appid\":\"" + appid + "\",\"image\":\"" + base() + "img/" + name + "_bg.png\","
                + "\"icon\":\"" + base() + "img/" + name + "_icon.png\",\"text1\":\"Try " + name + "\",\"text2\":\"It is free\","
                + "\"textcolor\":255,\"weblink\":\"market://details?id=" + name + "\"}";
    }

    /**
     * Gives up after 200 rounds of 25 ms, about 5 s, without failing; the assertions after it
     * decide. Each round idles the main looper so callbacks posted by the download run, and the
     * last idle runs anything posted after the final check.
     */
    void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aServedListEndsInABannerThatOpensItsLink() throws Exception {
        // Three entries: another app on the google platform, this app itself (Parameters.appId),
        // and another app on the amazon platform.
        list = "{\"en\":[" + campaign("memoflash", "google", "memoflash") + "," + campaign(Parameters.appId, "google", "self") + ","
                + campaign("abmath", "amazon", "abmath") + "],\"modifieddate\":\"2026-12-01\",\"timeAscend\":200,\"timeUp\":3000,\"timeDescend\":300}";
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> app.getFileStreamPath("memoflash_icon.png").isFile() && app.getFileStreamPath("memoflash_bg.png").isFile());
        // The count matches all three entries of the list, yet only the first is expected to be
        // stored and to have its images downloaded.
        assertEquals(3, prefs.getInt("banner_nbcampaigns", 0));
        assertEquals("memoflash", prefs.getString("banner_0_appId", ""));
        assertEquals(3000, prefs.getInt("timeUp", 0));
        assertFalse(prefs.contains("banner_1_appId"));
        assertFalse(prefs.contains("banner_2_appId"));
        assertFalse(app.getFileStreamPath("self_icon.png").exists());
        assertFalse(app.getFileStreamPath("abmath_icon.png").exists());

        MainActivity menu = main.get();
        View banner = menu.findViewById(R.id.topbanner);
        // onStart shows a banner on one start in three.
        for (int i = 0; i < 60 && banner.getVisibility() != View.VISIBLE; i++)
            main.stop().restart();
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals("Try memoflash", ((TextView) menu.findViewById(R.id.textbanner1)).getText().toString());
        assertNotNull(Helper.getImage("memoflash_icon.png"));
        menu.findViewById(R.id.buttonbanner).performClick();
        assertEquals("market://details?id=memoflash", shadowOf(menu).getNextStartedActivity().getDataString());
        // 3100 ms is just past the list's timeUp of 3000, after which the banner is expected to be
        // hidden again.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(3100));
        assertEquals(View.INVISIBLE, banner.getVisibility());
    }

    @Test
    public void aMalformedListStoresNothing() throws Exception {
        // This list lacks timeUp, timeDescend and modifieddate, so it is expected to count as
        // malformed.
        list = "{\"en\":[" + campaign("memoflash", "google", "memoflash") + "],\"timeAscend\":200}";
        Robolectric.buildActivity(MainActivity.class).setup();
        // The error is logged through FlurryAgent, so waiting on that log tag shows when the list
        // has been handled.
        waitFor(() -> ShadowLog.getLogsForTag("FlurryAgent").stream().anyMatch(log -> log.msg.contains("error:bad json")));
        assertTrue(ShadowLog.getLogsForTag("FlurryAgent").stream().anyMatch(log -> log.msg.contains("error:bad json")));
        assertFalse(prefs.contains("banner_nbcampaigns"));
        assertFalse(prefs.contains("timeAscend"));
        assertFalse(app.getFileStreamPath("memoflash_icon.png").exists());
    }

    @Test
    public void aPushOpensItsUrlAndTheMainMenu() {
        // The push payload travels as a JSON string in the "com.parse.Data" extra.
        Intent push = new Intent(app, PushHandler.class).putExtra("com.parse.Data", "{\"url\":\"http://example.org/news\",\"alert\":\"hi\"}");
        PushHandler handler = Robolectric.buildActivity(PushHandler.class, push).setup().get();
        // The newest start comes first.
        assertEquals(MainActivity.class.getName(), shadowOf(handler).getNextStartedActivity().getComponent().getClassName());
        assertEquals("http://example.org/news", shadowOf(handler).getNextStartedActivity().getDataString());
        assertTrue(handler.isFinishing());

        push = new Intent(app, PushHandler.class).putExtra("com.parse.Data", "{\"alert\":\"hi\"}");
        handler = Robolectric.buildActivity(PushHandler.class, push).setup().get();
        assertEquals(MainActivity.class.getName(), shadowOf(handler).getNextStartedActivity().getComponent().getClassName());
        // Without a "url" field only the main menu is started.
        assertNull(shadowOf(handler).getNextStartedActivity());
    }

    @Test
    public void theABGroupIsDrawnOnceAndKept() {
        // Application has already run once when the test starts, so a group is already stored.
        String group = prefs.getString("groupeAB", "");
        SharedPreferences push = app.getSharedPreferences("OneSignal", 0);
        // The group name is expected as the only push tag, with value "1", which is what
        // Fonctions.subscribeToPushChannel sends.
        assertEquals("1", push.getString(group, ""));
        assertEquals(1, push.getAll().size());
        push.edit().clear().commit();
        ((Application) app).onCreate();
        assertEquals(group, prefs.getString("groupeAB", ""));
        assertTrue(push.getAll().isEmpty());
    }
}
