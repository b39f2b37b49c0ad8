/*
 * Exercises the security screen in two modes. Opened from the side menu, a spinner picks the
 * question, and the save button writes the question text, the answer and security_question_set
 * into the session. Opened with reset_password set to "1" and a question stored, the spinner
 * hides, the stored question shows, and a matching answer leads to welcome. Checks on the question
 * and answer fields are read from the TextInputLayout around each field. Session values are set
 * before AppRun.start, so the start routes from them.
 */
package com.torvalin.diarywithlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.speech.SpeechRecognizer;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.teldavo.citapp.CITScreen;
import com.teldavo.screennavigation.CITCoreActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

/** Issue 13: setting the security question, and answering it to reset the password. */
@RunWith(RobolectricTestRunner.class)
public class SecurityTest {

    @Before
    public void setUp() {
        AppRun.reset();
    }

    @Test
    public void questionAndAnswerAreSavedFromTheSideMenu() {
        CITScreen screen = AppRun.start();
        // With nothing stored, the start leaves the side menu attached, and touching its VIEW11
        // row replaces the centre with the security screen.
        AppRun.touch(screen.findViewById(R.id.VIEW11));
        assertEquals("security", AppRun.shown(screen));

        // the speech button hands what the platform's recognizer heard to a toast
        AppRun.tap(screen, R.id.BUTTON30);
        Bundle heard = new Bundle();
        heard.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList("hello diary")));
        // The shadow hands the latest recognizer a results bundle, and the screen toasts the heard
        // phrase.
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(heard);
        assertEquals("hello diary", ShadowToast.getTextOfLatestToast());

        ((Spinner) screen.findViewById(R.id.spinner)).setSelection(2);
        // Spinner selections reach their listener only after the looper runs, so the idle comes
        // before the answer is typed.
        AppRun.idle(1);
        ((EditText) screen.findViewById(R.id.FriendName)).setText("Lisbon");
        AppRun.tap(screen, R.id.BUTTON5);

        // Position 2 saves the text of select_question2, not the index, as the question.
        assertEquals(screen.getString(R.string.select_question2), AppRun.session("security_question"));
        assertEquals("Lisbon", AppRun.session("security_answer"));
        assertEquals("1", AppRun.session("security_question_set"));
        assertEquals(screen.getString(R.string.security_question_set), ShadowToast.getTextOfLatestToast());
        // back: a side menu entry replaces the centre screen without a back-stack entry, so back leaves the app
        assertTrue(screen.isFinishing());
    }

    @Test
    public void rightAnswerResetsThePassword() {
        AppRun.session("language", "EN");
        AppRun.session("password", "1234");
        AppRun.session("security_question", "In which city were you born?");
        AppRun.session("security_answer", "Lisbon");
        CITScreen screen = AppRun.start();
        // what the lock overlay's "forgot password" does
        CITCoreActivity.saveSessionValue(screen, "reset_password", "1", true);
        screen.getCenterCoreFragment().redirect("security", screen.getFragmentFromLayout("security"), "push", false, false, false, false);
        AppRun.idle(1);

        // In reset mode, the stored question is shown as plain text and the spinner is hidden.
        assertEquals("In which city were you born?", ((TextView) screen.findViewById(R.id.LABEL_Question)).getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.spinner).getVisibility());
        EditText answer = screen.findViewById(R.id.FriendName);
        answer.setText("Porto");
        AppRun.tap(screen, R.id.BUTTON5);
        // A wrong answer puts its error on the answer field's layout, outlinedTextField1.
        assertEquals(screen.getString(R.string.error_incorrect_answer), error(screen, R.id.outlinedTextField1));

        answer.setText("lisbon");
        AppRun.tap(screen, R.id.BUTTON5);
        // "lisbon" passes against the stored "Lisbon", so the comparison ignores case.
        assertEquals("welcome", AppRun.shown(screen));
    }

    @Test
    public void missingQuestionOrAnswerShowsItsError() {
        CITScreen screen = AppRun.start();
        AppRun.touch(screen.findViewById(R.id.VIEW11));
        AppRun.tap(screen, R.id.BUTTON5);
        // Saving with no question chosen sets the error on outlinedTextField, the question field's
        // layout.
        assertEquals(screen.getString(R.string.error_select_question), error(screen, R.id.outlinedTextField));

        ((Spinner) screen.findViewById(R.id.spinner)).setSelection(1);
        AppRun.idle(1);
        AppRun.tap(screen, R.id.BUTTON5);
        assertEquals(screen.getString(R.string.error_enter_answer), error(screen, R.id.outlinedTextField1));
        // An unset session value reads as "", so nothing was saved and the screen stays on
        // security.
        assertEquals("", AppRun.session("security_question_set"));
        assertEquals("security", AppRun.shown(screen));
    }

    private static String error(CITScreen screen, int layoutId) {
        CharSequence error = ((TextInputLayout) screen.findViewById(layoutId)).getError();
        // Returns null when no error is set, so a missing error fails the assertEquals instead of
        // throwing.
        return error == null ? null : error.toString();
    }

    /** A finger tap, for the side menu rows that listen through CITGesture rather than a click listener. */
}
