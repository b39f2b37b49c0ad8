/*
 * Robolectric tests that call framework handlers from a screen's centre fragment, or from a
 * control, and check what results. They cover the image detail pager, the in-app browser, video
 * and audio playback, the device-token source, URL building, screenshots, autocomplete, geocoding
 * of a location broadcast, SMS codes and messages, and images attached as files for api calls.
 * setUp starts the app fresh, and tearDown unregisters the SMS receiver that readSmsOtp registers.
 * Where Robolectric's default would not give a result, a test supplies one. It registers media
 * info for ShadowMediaPlayer, uses a Geocoder shadow with a fixed list, serves an image from a
 * local HttpServer, or gives the content resolver a stream.
 */
package com.torvalin.diarywithlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.provider.Telephony;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.renmetra.lib.uicontrols.CITControl;
import com.renmetra.lib.uicontrols.HBAutoCompletionTextView;
import com.renmetra.lib.uicontrols.HBImageView;
import com.renmetra.lib.uicontrols.HBViewPager;
import com.renmetra.lib.uicontrols.HBWebView;
import com.renmetra.lib.utils.common.ConfigTags;
import com.sun.net.httpserver.HttpServer;
import com.teldavo.apicall.utils.NetworkUtils;
import com.teldavo.citapp.CITScreen;
import com.teldavo.geocoderutils.GeoCoderService;
import com.teldavo.phoneutils.SmsReceiver;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.teldavo.screennavigation.CITVideoActivity;
import com.teldavo.utils.ScreenshotUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/** The framework's other handlers, each from the call a screen makes to its result. */
@RunWith(RobolectricTestRunner.class)
public class HandlersTest {

    private CITScreen screen;

    @Before
    public void setUp() {
        AppRun.reset();
        screen = AppRun.start();
    }

    @After
    public void tearDown() {
        // readSmsOtp's receiver is registered process-wide; the next test starts another activity
        SmsReceiver.unRegister(screen);
    }

    private static LinkedHashMap<String, Object> row(String key, String value) {
        // A one-key row, the map shape that these data lists take.
        LinkedHashMap<String, Object> row = new LinkedHashMap<>();
        row.put(key, value);
        return row;
    }

    @Test
    public void imageDetailShowsTheListAndClosesOnBack() {
        ArrayList<Object> images = new ArrayList<>(Arrays.asList(row("picture", "angel"), row("picture", "angry")));
        // Index 1 opens the pager on the second row, and key "picture" is the field of each row
        // that names the drawable, so the page shows R.drawable.angry.
        screen.getCenterCoreFragment().goToImageDetail(null, 1, "picture", null, images);
        AppRun.idle(1);
        assertEquals("imageview_detailview", AppRun.shown(screen));
        HBViewPager pager = screen.findViewById(R.id.pager_hb_imageview_detail);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        // Measuring the pager at 480 by 800 makes it build its page views. Without that,
        // findViewWithTag would have no page frame to find.
        pager.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        ImageView shown = pager.findViewWithTag("pager_frame1").findViewById(R.id.hbimageView_detailView_cell_image);
        assertEquals(R.drawable.angry, shadowOf(shown.getDrawable()).getCreatedFromResId());
        screen.onBackPressed();
        AppRun.idle(1);
        // Back closes the detail view and returns to language, the screen the app shows after
        // start.
        assertEquals("language", AppRun.shown(screen));
    }

    @Test
    public void internalLinkLoadsInTheBrowserScreen() {
        // The mode "INTERNAL" loads the link in the app's own browser screen, not in another app.
        screen.getCenterCoreFragment().openURL("https://help.example/faq", "INTERNAL");
        AppRun.idle(1);
        assertEquals("cit_ext_browser_screen", AppRun.shown(screen));
        HBWebView browser = screen.findViewById(R.id.cit_sys_ext_webview);
        assertEquals("https://help.example/faq", shadowOf(browser.getCitWebView()).getLastLoadedUrl());
    }

    @Test
    public void videoPlaysInTheVideoScreen() {
        screen.getCenterCoreFragment().playVideo("https://media.example/clip.mp4", false, null);
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(CITVideoActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("https://media.example/clip.mp4", intent.getDataString());
        Application app = RuntimeEnvironment.getApplication();
        // ShadowMediaPlayer fails on a data source that has no registered media info. This
        // registers a clip of 60000 ms with no preparation delay for the URL the intent carries.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, intent.getData()), new ShadowMediaPlayer.MediaInfo(60000, 0));
        List<MediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        Robolectric.buildActivity(CITVideoActivity.class, intent).setup();
        AppRun.idle(1);
        // Setting up the video activity creates the player, and the first one created must be
        // playing.
        assertTrue(players.get(0).isPlaying());
    }

    @Test
    public void localVideoPlaysThroughTheFileProvider() throws Exception {
        // A relative path is resolved under external storage and handed over as a FileProvider
        // content URI, with "external" as its path name.
        File clip = new File(Environment.getExternalStorageDirectory(), "diary/clip.mp4");
        clip.getParentFile().mkdirs();
        Files.write(clip.toPath(), new byte[] {0, 0, 0, 24});
        screen.getCenterCoreFragment().playVideo("diary/clip.mp4", false, null);
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals("content://com.torvalin.diarywithlock.fileprovider/external/diary/clip.mp4", intent.getDataString());
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(screen, intent.getData()), new ShadowMediaPlayer.MediaInfo(60000, 0));
        List<MediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        Robolectric.buildActivity(CITVideoActivity.class, intent).setup();
        AppRun.idle(1);
        assertTrue(players.get(0).isPlaying());
    }

    @Test
    public void deviceTokenSourceGivesTheStoredPushToken() {
        CITCoreActivity.saveSessionValue(screen, "DEVICE_TOKEN", "push-token-7", false);
        // The parameter handler's DEVICE_TOKEN source reads the session value saved under
        // DEVICE_TOKEN.
        assertEquals("push-token-7", screen.getCenterCoreFragment().getActionHandler().getParameterHandler()
                .getValueFromSourceType(ConfigTags.SOURCE_TYPE.DEVICE_TOKEN, "", new LinkedHashMap<>(), null));
    }

    @Test
    public void requestParameterValuesKeepTheirReservedCharacters() {
        // The value holds a space, &, =, +, # and %. Reading it back whole, with q as the only
        // name, shows that buildURL percent-encodes each of them rather than letting them split
        // the query or start a fragment.
        LinkedHashMap<String, Object> params = row("q", "fish & chips=1+1 #2 50%");
        Uri url = Uri.parse(NetworkUtils.buildURL(screen, "https://api.example/find", params, false, null));
        assertEquals("fish & chips=1+1 #2 50%", url.getQueryParameter("q"));
        assertEquals(Set.of("q"), url.getQueryParameterNames());
    }

    @Test
    public void screenshotOfAViewTooLargeToCacheLeavesItsLayout() {
        FrameLayout frame = new FrameLayout(screen);
        View big = new View(screen);
        // The view is 20000 by 20000 pixels and placed at 30,40. The test checks that getDrawCache
        // leaves that position as it was.
        frame.addView(big, new FrameLayout.LayoutParams(20000, 20000));
        screen.addContentView(frame, new ViewGroup.LayoutParams(-1, -1));
        big.layout(30, 40, 20030, 20040);
        ScreenshotUtil.getDrawCache(big);
        assertEquals(30, big.getLeft());
        assertEquals(40, big.getTop());
    }

    @Test
    public void rowsGivenToAnAutoCompleteBoxAreSuggestedAsTheUserTypes() {
        // The attribute setHbData "name" picks the key used for suggestions. Typing "an" leaves
        // one match, Anna, since Ben has no "an".
        HBAutoCompletionTextView box = new HBAutoCompletionTextView(screen, Robolectric.buildAttributeSet().addAttribute(R.attr.setHbData, "name").build());
        box.initCoreSetup(screen, screen.getCenterCoreFragment());
        box.setSearchData(new ArrayList<>(Arrays.asList(row("name", "Anna"), row("name", "Ben"))));
        AutoCompleteTextView field = (AutoCompleteTextView) box.getChildAt(1);
        field.setText("an");
        assertEquals(1, field.getAdapter().getCount());
    }

    @Test
    public void assetAudioIsReadFromTheAssetsOwnPlaceInThePackage() throws Exception {
        // a framework asset stored uncompressed, so it opens as a part of its package file; sources differ by offset
        DataSource.setFileDescriptorTransform((fd, offset) -> "package file at " + offset);
        String asset = "geoid_map/expiration-distance-params.pb";
        AssetFileDescriptor afd = screen.getAssets().openFd(asset);
        DataSource source = DataSource.toDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
        ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo(3000, 0));
        List<MediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        screen.getCenterCoreFragment().playAudio(0, asset, false, null, null);
        assertEquals(source, shadowOf(players.get(players.size() - 1)).getDataSource());
        // Stops the screen's player after the test.
        screen.getAudioPlayer().stop();
    }

    /** Android's geocoder, knowing one place; Robolectric's own answers only the instance a test holds. */
    @Implements(Geocoder.class)
    public static class KnownPlaceGeocoder {
        /**
         * PLACE is what every lookup returns, and ASKED records each coordinate pair asked for as
         * "lat,lon".
         */
        static final List<Address> PLACE = new ArrayList<>();
        static final List<String> ASKED = new ArrayList<>();

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            ASKED.add(latitude + "," + longitude);
            return PLACE;
        }
    }

    @Test
    @Config(shadows = KnownPlaceGeocoder.class)
    public void locationUpdateIsGeocodedIntoTheSession() {
        Application app = RuntimeEnvironment.getApplication();
        Address address = new Address(Locale.US);
        address.setThoroughfare("MG Road");
        address.setLocality("Bengaluru");
        address.setSubAdminArea("Bangalore Urban");
        address.setAdminArea("Karnataka");
        address.setPostalCode("560001");
        address.setCountryName("India");
        KnownPlaceGeocoder.PLACE.add(address);
        // the location service's broadcast
        screen.sendBroadcast(new Intent(app.getPackageName() + ".cit.locationupdate").setPackage(app.getPackageName())
                .putExtra("current_location_latitude", "12.97").putExtra("current_location_longitude", "77.59"));
        AppRun.idle(1);
        Intent lookup = shadowOf(app).getNextStartedService();
        assertEquals(GeoCoderService.class.getName(), lookup.getComponent().getClassName());
        Robolectric.buildIntentService(GeoCoderService.class, lookup).create().get().onHandleIntent(lookup);
        AppRun.idle(1);
        assertEquals(List.of("12.97,77.59"), KnownPlaceGeocoder.ASKED);
        // The address parts are joined with ", " and trimmed. The city is the sub-admin area, not
        // the locality.
        assertEquals("MG Road, Bengaluru, Bangalore Urban, Karnataka, 560001, India", AppRun.session("current_location_address").trim());
        assertEquals("Bangalore Urban", AppRun.session("current_location_city"));
        assertEquals("560001", AppRun.session("current_location_postal_code"));
    }

    /** A screen of the program that keeps what onOtpReceived brings. */
    public static class OtpGoal extends Goal {
        /**
         * Null until an OTP arrives. After that it holds the parameters, whose first map has "otp"
         * and "sms".
         */
        ArrayList<Object> otp;

        @Override
        public void onOtpReceived(CITControl citControl, ArrayList<Object> mAlParameters) {
            otp = mAlParameters;
        }
    }

    /** An incoming SMS as the system broadcasts it: one GSM SMS-DELIVER PDU from 5551234 per text (letters, digits, spaces). */
    private void smsArrives(String... texts) {
        Object[] pdus = new Object[texts.length];
        for (int i = 0; i < texts.length; i++) {
            ByteArrayOutputStream pdu = new ByteArrayOutputStream();
            byte[] head = {0x00, 0x04, 0x07, (byte) 0x81, 0x55, 0x15, 0x32, (byte) 0xF4, 0x00, 0x00, 0x52, 0x21, 0x31, 0x21, 0x00, 0x00, 0x00};
            pdu.write(head, 0, head.length);
            // The user data length counts septets, one per character, since letters, digits and
            // space each take one 7-bit GSM code equal to their ASCII value.
            pdu.write(texts[i].length());
            // Each character's 7 bits are ORed in at the current bit offset, and whole bytes are
            // written out low end first. For "Hi": H (0x48) waits, i is shifted by 7 to give
            // 0x34C8, 0xC8 is written, and 0x34 remains with 6 bits.
            int bits = 0;
            int septets = 0;
            for (char c : texts[i].toCharArray()) {
                septets |= c << bits;
                for (bits += 7; bits >= 8; bits -= 8, septets >>= 8) {
                    pdu.write(septets & 0xFF);
                }
            }
            // The leftover bits that do not fill a byte are written as a final byte, as with 0x34
            // in "Hi".
            if (bits > 0) {
                pdu.write(septets);
            }
            pdus[i] = pdu.toByteArray();
        }
        // With the format "3gpp", the platform parses the pdus as GSM messages, one message per
        // PDU.
        screen.sendBroadcast(new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION).putExtra("pdus", pdus).putExtra("format", "3gpp"));
        AppRun.idle(1);
    }

    @Test
    public void smsCodeReachesTheScreenThatAskedForIt() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS);
        OtpGoal goal = new OtpGoal();
        // The goal is pushed as the current screen before it asks for the code. readSmsOtp then
        // takes the 4-digit number out of the text and passes the full message as well.
        screen.push("goal", goal, null, "goal", true, false, "");
        AppRun.idle(1);
        goal.readSmsOtp(0, "", "");
        smsArrives("Your code is 4821 valid 5 min");
        Map<?, ?> otp = (Map<?, ?>) goal.otp.get(0);
        assertEquals("4821", otp.get("otp"));
        assertEquals("Your code is 4821 valid 5 min", otp.get("sms"));
    }

    @Test
    public void messageReceiverPassesEachSmsOnceBound() {
        List<String> got = new ArrayList<>();
        // An SMS that arrives before a listener is bound reaches nobody. The two PDUs sent after
        // binding come out as two separate messages, each holding "Sender : 5551234 | " and its
        // text.
        smsArrives("Before any listener");
        MessageReceiver.bindListener(got::add);
        smsArrives("Hello", "World");
        assertEquals(2, got.size());
        assertTrue(got.get(0).startsWith("Sender : 5551234 | ") && got.get(0).endsWith("Message: Hello"));
        assertTrue(got.get(1).endsWith("Message: World"));
    }

    private static byte[] png() {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // An 8 by 8 bitmap encoded as PNG gives a small valid image for both sources.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        return png.toByteArray();
    }

    /** Sets a fresh image view's data, waits for Glide to show it, and gives the file the view attaches for an api call. */
    private File fileForApi(String data) throws InterruptedException {
        HBImageView view = new HBImageView(screen, Robolectric.buildAttributeSet().build());
        view.initCoreSetup(screen, screen.getCenterCoreFragment());
        // The view is given a 64 by 64 size, since Glide waits for a target with a size before it
        // loads.
        view.layout(0, 0, 64, 64);
        view.setData(data);
        // Waits at most 50 times 100 ms, or 5 s, idling the main looper so that Glide's posted
        // result reaches the view.
        for (int i = 0; i < 50 && view.getDrawable() == null; i++) {
            Thread.sleep(100);
            AppRun.idle(1);
        }
        return view.getSelectedDetailsForApiInput().getSelectedSingleFile();
    }

    @Test
    public void remoteImageIsAttachedAsAFile() throws Exception {
        byte[] png = png();
        // Port 0 lets the system pick a free port. Every path returns the PNG, and the server is
        // stopped once the image has loaded.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, png.length);
            exchange.getResponseBody().write(png);
            exchange.close();
        });
        server.start();
        File file = fileForApi("http://127.0.0.1:" + server.getAddress().getPort() + "/photo.png");
        server.stop(0);
        assertTrue(file != null && file.exists());
    }

    @Test
    public void pickedImageIsAttachedAsAFile() throws Exception {
        byte[] png = png();
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // The content resolver opens the picked URI through this supplier, as a gallery pick would
        // supply it.
        shadowOf(screen.getContentResolver()).registerInputStreamSupplier(picked, () -> new ByteArrayInputStream(png));
        assertTrue(fileForApi(picked.toString()).exists());
    }
}
