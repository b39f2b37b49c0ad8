/*
 * Robolectric tests that drive CITScreen through its dialogs and check the result of each. They
 * cover the alert prompts with email and password boxes, shown from the feature screen or built
 * with CITAlert, the dialog that follows a denied call permission, and a two-wheel data source
 * picker. setUp launches the app fresh for every test. The helpers then take the latest dialog
 * from ShadowDialog, type into its boxes and click its buttons. The tests assert on the screen
 * shown, on the fragment's RESPONSE values or on what a callback received. Because every helper
 * acts on whichever dialog opened last, a test must show its dialog before typing or pressing.
 */
package com.torvalin.diarywithlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputLayout;
import com.renmetra.lib.uicontrols.CITControl;
import com.renmetra.lib.uicontrols.CITMultiDataSourcePicker;
import com.renmetra.lib.uicontrols.HBTextView;
import com.renmetra.lib.utils.common.ConfigTags;
import com.teldavo.citapp.CITScreen;
import com.teldavo.screennavigation.CITCoreFragment;
import com.teldavo.utils.alert.CITAlert;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/** The framework's dialogs: CITAlert's input dialogs report to the screen; the permission dialog opens the settings or cancels. */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    /**
     * The controller is kept so a test can recreate the activity. After recreate, screen still
     * points at the old instance, so the new one must be read through controller.get().
     */
    private ActivityController<CITScreen> controller;
    private CITScreen screen;

    @Before
    public void setUp() {
        AppRun.reset();
        controller = AppRun.launch();
        screen = controller.get();
    }

    /** The side panel's way to the feature screen, whose "change password?" alert (BUTTON26) opens welcome on yes. */
    private CITCoreFragment feature() {
        ((CITCoreFragment) screen.getLeftSideFragment()).changeSidePanelProperties(ConfigTags.SidePanelProperty.CHANGE_CENTER_PANEL, "feature", false);
        // The assertion checks that the switch to "feature" has already happened, so the fragment
        // returned below is the feature screen's centre fragment.
        AppRun.idle(1);
        assertEquals("feature", AppRun.shown(screen));
        return screen.getCenterCoreFragment();
    }

    private static AlertDialog dialog() {
        // The cast assumes the latest dialog is an androidx AlertDialog. Calling this while a
        // dialog of another class is the latest throws ClassCastException.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void type(int id, String text) {
        ((EditText) dialog().findViewById(id)).setText(text);
    }

    private static void press(int button) {
        // button is a DialogInterface constant such as BUTTON_POSITIVE. The idle after the click
        // lets work that the click posted run before the test asserts.
        dialog().getButton(button).performClick();
        AppRun.idle(1);
    }

    @Test
    public void emailPromptAnswersTheScreen() {
        CITCoreFragment feature = feature();
        // The buttons "No,Yes" are comma-separated, so Yes has index 1. The next argument chooses
        // the input boxes. As the tests use it, "2" gives an email box, "3" gives email and
        // password, and "1" gives a password box.
        feature.showAlert(R.id.BUTTON26, "", "Change password?", "No,Yes", "2", "", "");
        AppRun.idle(1);
        type(R.id.inputBoxEmail, "me@mail.example");
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("welcome", AppRun.shown(screen));
        // The typed email is kept in the fragment's RESPONSE source under alert_text_1, and it can
        // still be read after navigating to welcome.
        assertEquals("me@mail.example", feature.getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "alert_text_1"));
    }

    @Test
    public void twoInputPromptReportsYesWithBothTexts() {
        CITCoreFragment feature = feature();
        feature.showAlert(R.id.BUTTON26, "", "Change password?", "No,Yes", "3", "", "");
        AppRun.idle(1);
        type(R.id.inputBoxEmail, "me@mail.example");
        type(R.id.inputBoxPassword, "secret");
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("welcome", AppRun.shown(screen));
        // Yes is the second of "No,Yes", so the zero-based selectedButtonIndex is "1". The
        // password lands in alert_text_2, beside the email in alert_text_1.
        assertEquals("1", feature.getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "selectedButtonIndex"));
        assertEquals("secret", feature.getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "alert_text_2"));
    }

    @Test
    public void passwordPromptNoStaysOnTheScreen() {
        CITCoreFragment feature = feature();
        feature.showAlert(R.id.BUTTON26, "", "Change password?", "No,Yes", "1", "", "");
        AppRun.idle(1);
        type(R.id.inputBoxPassword, "secret");
        // No is index 0. The dialog closes but there is no navigation, so the screen stays on
        // feature.
        press(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(dialog().isShowing());
        assertEquals("feature", AppRun.shown(screen));
        assertEquals("0", feature.getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "selectedButtonIndex"));
    }

    @Test
    public void emailIsCheckedBeforeItIsReported() {
        List<String> got = new ArrayList<>();
        CITAlert.on(screen).alertType(2).buttonPositive("OK")
                .getCallBack("mail", (type, title, index, email, password) -> got.add(type + " " + title + " " + email)).show();
        AppRun.idle(1);
        TextInputLayout layout = dialog().findViewById(R.id.inputLayoutEmail);
        // With the box empty, the press only sets the empty-email error on the layout. The dialog
        // stays open and the callback is not run.
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(screen.getString(R.string.cit_empty_email_dialog_message), layout.getError().toString());
        type(R.id.inputBoxEmail, "me@mail");
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(screen.getString(R.string.cit_valid_email_dialog_message), layout.getError().toString());
        assertTrue(got.isEmpty() && dialog().isShowing());
        type(R.id.inputBoxEmail, "me@mail.example");
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(List.of("mail OK me@mail.example"), got);
        assertFalse(dialog().isShowing());
    }

    @Test
    public void emptyPasswordIsRefusedInTheSecureDialog() {
        List<String> got = new ArrayList<>();
        CITAlert.on(screen).alertType(1).buttonPositive("OK")
                .getCallBack((type, title, index, email, password) -> got.add(password)).show();
        AppRun.idle(1);
        // The press comes before the layout lookup, which works because the refused press leaves
        // the same dialog as the latest.
        press(DialogInterface.BUTTON_POSITIVE);
        TextInputLayout layout = dialog().findViewById(R.id.inputLayoutPassword);
        assertEquals(screen.getString(R.string.cit_empty_password_dialog_message), layout.getError().toString());
        type(R.id.inputBoxPassword, "secret");
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(List.of("secret"), got);
    }

    /** A call whose permission is refused for good shows the permission dialog. */
    private void refusedCall() {
        // In Robolectric the permission request shows up as a started activity with
        // ACTION_REQUEST_PERMISSIONS. Reading it here also consumes it, so later tests see only
        // the intents started after this one.
        screen.getCenterCoreFragment().call("5551234");
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(screen).getNextStartedActivity().getAction());
        // Nothing answers the request by itself, so a denial of CALL_PHONE is delivered straight
        // to onRequestPermissionsResult.
        screen.onRequestPermissionsResult(38, new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_DENIED});
        AppRun.idle(1);
    }

    @Test
    public void permissionDialogOpensTheAppSettings() {
        refusedCall();
        // The permission dialog's buttons are views in its own layout, found as positive_button
        // and negative_button rather than through AlertDialog.getButton.
        ShadowDialog.getLatestDialog().findViewById(R.id.positive_button).performClick();
        Intent settings = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings screen is opened for result, with data "package:" plus this app's package
        // name, so it shows this app's details page.
        assertEquals("package:" + screen.getPackageName(), settings.getDataString());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void permissionDialogCancelOpensNothing() {
        refusedCall();
        ShadowDialog.getLatestDialog().findViewById(R.id.negative_button).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Cancel only dismisses the dialog. Null here means no activity started after the
        // permission request that refusedCall already read.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    /** A picker with two wheels (display keys d and c; rows a1 b1 and a2 b2) on the centre screen, writing to these text views. */
    private CITMultiDataSourcePicker picker(String... receivers) {
        CITCoreFragment fragment = screen.getCenterCoreFragment();
        for (String id : receivers) {
            // Each receiver id is registered on the centre fragment as a CITControl that wraps an
            // HBTextView, so the receiver helper can find it again by id.
            fragment.updateControlWidget(id, new CITControl(0, 0, id, "", new HBTextView(screen, Robolectric.buildAttributeSet().build()), "", ""));
        }
        CITMultiDataSourcePicker picker = new CITMultiDataSourcePicker(screen, Robolectric.buildAttributeSet().build());
        picker.getCommonHbControlDetails().setControlIDText("PICKER");
        fragment.updateControlWidget("PICKER", new CITControl(210, 0, "PICKER", "", picker, "", ""));
        // Each display key gives one wheel, in order: "d" first, then "c". The receivers are
        // listed in the same order, so wheel n writes to receiver n.
        picker.setHbDisplayKey("d,c");
        picker.setHbReceiverControls(String.join(",", receivers));
        picker.initCoreSetup(screen, fragment);
        ArrayList<Object> rows = new ArrayList<>();
        // Row n holds d = "an" and c = "bn", so the first wheel offers a1 and a2 and the second
        // offers b1 and b2.
        for (int n = 1; n <= 2; n++) {
            LinkedHashMap<String, Object> row = new LinkedHashMap<>();
            row.put("d", "a" + n);
            row.put("c", "b" + n);
            rows.add(row);
        }
        picker.setData(rows);
        return picker;
    }

    private HBTextView receiver(String id) {
        return (HBTextView) screen.getCenterCoreFragment().findControlByID(id).getControlAsObject();
    }

    @Test
    public void pickerWheelsStartAtTheJoinedValueOfOneReceiver() {
        CITMultiDataSourcePicker picker = picker("A");
        // The shown picker positions its wheels from receiver A's value, so getData gives "a2,b2"
        // rather than the first rows, "a1,b1".
        receiver("A").setData("a2,b2");
        picker.show();
        AppRun.idle(1);
        assertEquals("a2,b2", picker.getData());
    }

    @Test
    public void emptyPickerValueClearsEveryReceiver() {
        CITMultiDataSourcePicker picker = picker("A", "B");
        // The value is split at commas over the receivers in order: A gets a2 and B gets b2.
        picker.setData("a2,b2");
        assertEquals("a2 b2", receiver("A").getData() + " " + receiver("B").getData());
        picker.setData("");
        // An empty value leaves each receiver empty, so the joined text is one space.
        assertEquals(" ", receiver("A").getData() + " " + receiver("B").getData());
    }

    @Test
    public void pickerDialogClosesWhenTheScreenIsRecreated() {
        picker("A").show();
        AppRun.idle(1);
        // recreate destroys the activity and builds a new one. The loop checks that no
        // DataSourcePickerDialog is left in the new activity's fragment manager.
        controller.recreate();
        AppRun.idle(1);
        for (androidx.fragment.app.Fragment f : controller.get().getCenterCoreFragment().getParentFragmentManager().getFragments()) {
            assertFalse(f instanceof CITMultiDataSourcePicker.DataSourcePickerDialog);
        }
    }
}
