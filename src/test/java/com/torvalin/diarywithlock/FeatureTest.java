/*
 * Robolectric tests of the "feature" screen: voting for a wish logs an Amplitude event, and
 * submitting shows thanks and hides the request. The problem report opened from the side menu
 * leads to the welcome screen through a dialog and to a help webview. The survey banner's
 * visibility depends on the network country, the "notecount" session value and the
 * "survey_promotion" flag. open swaps the centre panel as side navigation does. events reads
 * Amplitude's stored events from its own SQLite database after draining its logging thread.
 */
package com.torvalin.diarywithlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.HandlerThread;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.amplitude.api.Amplitude;
import com.amplitude.api.AmplitudeClient;
import com.renmetra.lib.utils.common.ConfigTags;
import com.teldavo.citapp.CITScreen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Feature wishes, the problem report and the survey banner. */
@RunWith(RobolectricTestRunner.class)
public class FeatureTest {

    @Before
    public void setUp() {
        AppRun.reset();
        AppRun.session("language", "en");
    }

    @Test
    public void wishesAreVotedAndSubmitted() throws Exception {
        CITScreen screen = AppRun.start();
        // Offline mode keeps logged events in Amplitude's local database instead of uploading
        // them, which is where events() reads them.
        screen.initAmplitude();
        Amplitude.getInstance().setOffline(true);
        open(screen, "feature");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.Feature_Request).getVisibility());

        AppRun.tap(screen, R.id.BUTTON20);
        assertTrue(screen.findViewById(R.id.BUTTON20).isSelected());
        // Exactly one event is expected: the vote on BUTTON20, with a Feedback property of "Cat".
        assertEquals(List.of("Webview - Feedback {\"Feedback\":\"Cat\"}"), events());

        AppRun.tap(screen, R.id.BUTTON16);
        assertEquals("Thank you for your feedback", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, screen.findViewById(R.id.Feature_Request).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.BUTTON22).getVisibility());
    }

    @Test
    public void problemReportLinksToHelpAndPasswordChange() {
        CITScreen screen = AppRun.start();
        screen.getSlidingMenu().showMenu();
        AppRun.idle(1);
        AppRun.touch(screen, R.id.VIEW5);
        assertEquals("feature", AppRun.shown(screen));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.Problem).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.Feature_Request).getVisibility());
        assertEquals("Report a problem", ((TextView) screen.findViewById(R.id.LABEL14)).getText().toString());

        // BUTTON26 opens a dialog; its positive answer is expected to lead to the welcome screen.
        AppRun.tap(screen, R.id.BUTTON26);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRun.idle(1);
        assertEquals("welcome", AppRun.shown(screen));

        // Back returns to the report screen, where BUTTON27 opens the webview with the "autosave"
        // page.
        screen.onBackPressed();
        AppRun.idle(1);
        AppRun.tap(screen, R.id.BUTTON27);
        assertEquals("webview", AppRun.shown(screen));
        assertEquals("autosave", AppRun.session("webview"));
    }

    @Test
    public void closedSurveyBannerStaysClosed() {
        CITScreen screen = AppRun.start();
        // With country "gb", one note is enough for the banner to show.
        shadowOf(screen.getSystemService(TelephonyManager.class)).setNetworkCountryIso("gb");
        AppRun.session("notecount", "1");
        open(screen, "feature");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.BUTTON_Security).getVisibility());

        // Closing the banner stores survey_promotion "1". A dialog is left open afterwards and is
        // dismissed before the screen is reopened, and the banner stays hidden on the second
        // visit.
        AppRun.touch(screen, R.id.IMAGE_VIEW_Close);
        assertEquals("1", AppRun.session("survey_promotion"));
        assertEquals(View.GONE, screen.findViewById(R.id.BUTTON_Security).getVisibility());
        ShadowDialog.getLatestDialog().dismiss();

        open(screen, "feature");
        assertEquals(View.GONE, screen.findViewById(R.id.BUTTON_Security).getVisibility());
    }

    @Test
    public void surveyInIndiaNeedsFiveNotesAndOpensTheSurvey() {
        CITScreen screen = AppRun.start();
        shadowOf(screen.getSystemService(TelephonyManager.class)).setNetworkCountryIso("in");
        // In India the banner needs at least five notes: four keeps it hidden, five shows it.
        AppRun.session("notecount", "4");
        open(screen, "feature");
        assertEquals(View.GONE, screen.findViewById(R.id.BUTTON_Security).getVisibility());

        AppRun.session("notecount", "5");
        open(screen, "feature");
        AppRun.tap(screen, R.id.BUTTON_Security);
        assertEquals("webview", AppRun.shown(screen));
        assertEquals("survey", AppRun.session("webview"));
    }

    @Test
    public void dismissedSurveyStaysHiddenInIndia() {
        // The flag is saved before start, so the banner stays hidden from the first visit even
        // with nine notes.
        AppRun.session("survey_promotion", "1");
        AppRun.session("notecount", "9");
        CITScreen screen = AppRun.start();
        shadowOf(screen.getSystemService(TelephonyManager.class)).setNetworkCountryIso("in");
        open(screen, "feature");
        assertEquals(View.GONE, screen.findViewById(R.id.BUTTON_Security).getVisibility());
    }

    /** Puts a screen in the centre as the host's side panel navigation does. */
    private static void open(CITScreen screen, String layout) {
        screen.getCenterCoreFragment().changeSidePanelProperties(ConfigTags.SidePanelProperty.CHANGE_CENTER_PANEL, layout, false);
        AppRun.idle(1);
    }

    /** The Amplitude events stored so far, as "type properties", once Amplitude's thread is done. */
    private static List<String> events() throws Exception {
        // logThread is a private HandlerThread of the client; idling its looper runs the queued
        // event saves so the database holds them before it is read.
        Field thread = AmplitudeClient.class.getDeclaredField("logThread");
        thread.setAccessible(true);
        shadowOf(((HandlerThread) thread.get(Amplitude.getInstance())).getLooper()).idle();
        List<String> events = new ArrayList<>();
        // The rows are ordered by id to give logging order, and each is formatted as the event
        // type, a space, then the properties JSON text.
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication()
                .getDatabasePath("com.amplitude.api").getPath(), null, SQLiteDatabase.OPEN_READONLY);
             Cursor rows = db.rawQuery("SELECT event FROM events ORDER BY id", null)) {
            while (rows.moveToNext()) {
                org.json.JSONObject event = new org.json.JSONObject(rows.getString(0));
                events.add(event.getString("event_type") + " " + event.getJSONObject("event_properties"));
            }
        }
        return events;
    }
}
