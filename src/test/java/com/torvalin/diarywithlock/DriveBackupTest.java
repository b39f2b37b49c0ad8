/*
 * Robolectric tests that back up the diary database and photo files to Drive and restore them,
 * against a local Drive server and a shadow for Google Sign-In. The server listens on the port of
 * the app's drive_root_url and keeps its files in a TemporaryFolder, so each test starts with an
 * empty store. A test starts the app, opens a side-menu entry and taps a button, then answers the
 * sign-in. waitFor then pumps the main looper while the Drive threads finish. Assertions read
 * views, toasts, session values and the server's file names, and tearDown stops the server so the
 * next test can bind the same port.
 */
package com.torvalin.diarywithlock;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.teldavo.citapp.CITScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URI;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import drivestub.LocalDriveServer;

/** Backup to Drive and restore from it, against the local Drive server and sign-in stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GoogleSignInStandIn.class)
public class DriveBackupTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private LocalDriveServer drive;

    @Before
    public void setUp() throws Exception {
        AppRun.reset();
        // The signed-in account is set before the app starts. signedOutBackupUploadsNothing
        // overrides it with nulls to make sign-in fail.
        GoogleSignInStandIn.account("ann@example.com", "Ann");
        // The port is taken from the app's own drive_root_url, so the app's requests reach the
        // local server without any change to the URL.
        int port = URI.create(RuntimeEnvironment.getApplication().getString(R.string.drive_root_url)).getPort();
        drive = LocalDriveServer.start(port, folder.newFolder("drive"));
    }

    @After
    public void tearDown() {
        drive.stop();
    }

    @Test
    public void backupThenRestoreBringsTheDiaryBack() throws Exception {
        CITScreen screen = AppRun.start();
        // The database is HBLocalDB.sqlite under the app's database path, and the photos are .webp
        // files in the files directory, each beginning with the RIFF header bytes.
        File db = screen.getDatabasePath("HBLocalDB.sqlite");
        File photo1 = new File(screen.getFilesDir(), "1700000000_1.webp");
        File photo2 = new File(screen.getFilesDir(), "1700000000_2.webp");
        Files.write(photo1.toPath(), new byte[]{'R', 'I', 'F', 'F', 1, 2, 3});
        Files.write(photo2.toPath(), new byte[]{'R', 'I', 'F', 'F', 4, 5});
        // A snapshot of the database as the started app left it. The restore must bring exactly
        // these bytes back.
        byte[] diary = Files.readAllBytes(db.toPath());

        menu(screen, R.id.VIEW_Backup2);
        assertEquals("backup", AppRun.shown(screen));
        AppRun.tap(screen, R.id.BUTTON_Backup);
        GoogleSignInStandIn.answer(screen);
        // BUTTON_Backup2 becomes visible when the upload has finished.
        waitFor(() -> visible(screen, R.id.BUTTON_Backup2));
        assertEquals(screen.getString(R.string.upload_successful), text(screen, R.id.BUTTON_Blank));
        String lastBackup = AppRun.session("last_backup");
        // last_backup must read as a two-digit day, a three-letter month and a four-digit year,
        // then the hour and minutes with AM or PM and no space before it.
        assertTrue(lastBackup, lastBackup.matches("\\d\\d-\\w{3}-\\d{4} \\d\\d:\\d\\d(AM|PM)"));
        // The database is uploaded first, then the photos.
        assertEquals(Arrays.asList("HBLocalDB.sqlite", "1700000000_1.webp", "1700000000_2.webp"), drive.names());

        // The local copies are spoiled before the restore: the database is overwritten, photo1 is
        // changed and photo2 is deleted. The restore must therefore rewrite files and also
        // recreate a missing one.
        Files.write(db.toPath(), "changed".getBytes());
        Files.write(photo1.toPath(), new byte[]{0});
        photo2.delete();
        AppRun.tap(screen, R.id.BUTTON_Backup2);
        menu(screen, R.id.VIEW_Restore);
        assertEquals("restore", AppRun.shown(screen));
        AppRun.tap(screen, R.id.BUTTON_Backup);
        GoogleSignInStandIn.answer(screen);
        waitFor(() -> visible(screen, R.id.BUTTON_Backup2));
        assertEquals(screen.getString(R.string.download_successful), text(screen, R.id.BUTTON_Blank));
        assertArrayEquals(diary, Files.readAllBytes(db.toPath()));
        assertArrayEquals(new byte[]{'R', 'I', 'F', 'F', 1, 2, 3}, Files.readAllBytes(photo1.toPath()));
        assertArrayEquals(new byte[]{'R', 'I', 'F', 'F', 4, 5}, Files.readAllBytes(photo2.toPath()));
        AppRun.tap(screen, R.id.BUTTON_Backup2);
        assertEquals("home", AppRun.shown(screen));

        // LABEL40 in the side menu deletes the backup. It signs in again, and the test waits until
        // the server holds no files.
        screen.getSlidingMenu().showMenu();
        AppRun.tap(screen, R.id.LABEL40);
        GoogleSignInStandIn.answer(screen);
        waitFor(() -> drive.names().isEmpty());

        CITScreen again = AppRun.start();
        // A fresh start still shows the stored last_backup time, so that value survives both the
        // deletion of the backup and a restart.
        assertEquals(again.getString(R.string.last_backup) + " " + lastBackup, text(again, R.id.LABEL_Backup2));
    }

    @Test
    public void restoreWithNothingBackedUpSaysSoAndChangeEmailSignsInAgain() throws Exception {
        CITScreen screen = AppRun.start();
        menu(screen, R.id.VIEW_Restore);
        AppRun.tap(screen, R.id.BUTTON_Backup);
        GoogleSignInStandIn.answer(screen);
        // With nothing on the server, the restore shows BottomSheet2 instead of BottomSheet.
        waitFor(() -> visible(screen, R.id.BottomSheet2));
        assertFalse(visible(screen, R.id.BottomSheet));
        assertEquals("ann@example.com", GoogleSignIn.getLastSignedInAccount(screen).getEmail());

        AppRun.tap(screen, R.id.BUTTON_Backup4);
        // BUTTON_Backup4 clears the last signed-in account at once, while its toast comes later.
        // Afterwards a new sign-in activity for result is waiting.
        assertNull(GoogleSignIn.getLastSignedInAccount(screen));
        // the sign-out completes on the library's own thread
        waitFor(() -> screen.getString(R.string.signout_success).equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(shadowOf(screen).peekNextStartedActivityForResult());
    }

    @Test
    public void continueAfterNothingToRestoreGoesToWelcomeWhenRestoreIsSet() throws Exception {
        // The session value "restore" is set to "1" before start. With it, BUTTON_Backup3 on the
        // nothing-to-restore sheet continues to welcome.
        AppRun.session("restore", "1");
        CITScreen screen = AppRun.start();
        menu(screen, R.id.VIEW_Restore);
        AppRun.tap(screen, R.id.BUTTON_Backup);
        GoogleSignInStandIn.answer(screen);
        waitFor(() -> visible(screen, R.id.BottomSheet2));
        AppRun.tap(screen, R.id.BUTTON_Backup3);
        assertEquals("welcome", AppRun.shown(screen));
    }

    @Test
    public void signedOutBackupUploadsNothing() throws Exception {
        GoogleSignInStandIn.account(null, null);
        CITScreen screen = AppRun.start();
        menu(screen, R.id.VIEW_Backup2);
        AppRun.tap(screen, R.id.BUTTON_Backup);
        GoogleSignInStandIn.answer(screen);
        AppRun.idle(1);
        // When sign-in fails, the failure toast shows, no sheet opens and the server stays empty.
        assertEquals(screen.getString(R.string.signin_failed), ShadowToast.getTextOfLatestToast());
        assertFalse(visible(screen, R.id.BottomSheet));
        assertTrue(drive.names().isEmpty());
    }

    @Test
    public void quickRestoreFromTheSideMenuBringsTheDiaryBack() throws Exception {
        CITScreen screen = AppRun.start();
        File db = screen.getDatabasePath("HBLocalDB.sqlite");
        byte[] diary = Files.readAllBytes(db.toPath());
        menu(screen, R.id.VIEW_Backup2);
        AppRun.tap(screen, R.id.BUTTON_Backup);
        GoogleSignInStandIn.answer(screen);
        waitFor(() -> visible(screen, R.id.BUTTON_Backup2));

        Files.write(db.toPath(), "changed".getBytes());
        // LABEL41 restores straight from the side menu after one sign-in answer. read gives null
        // while the file cannot be read, so Arrays.equals returns false rather than throwing until
        // the bytes match.
        menu(screen, R.id.LABEL41);
        GoogleSignInStandIn.answer(screen);
        waitFor(() -> Arrays.equals(diary, read(db)));
    }

    @Test
    public void deleteBackupAfterARestartSignsInFirst() throws Exception {
        CITScreen screen = AppRun.start();
        Files.write(new File(screen.getFilesDir(), "1700000000_1.webp").toPath(), new byte[]{'R', 'I', 'F', 'F'});
        menu(screen, R.id.VIEW_Backup2);
        AppRun.tap(screen, R.id.BUTTON_Backup);
        GoogleSignInStandIn.answer(screen);
        waitFor(() -> visible(screen, R.id.BUTTON_Backup2));
        // Two files: the database plus the one photo.
        assertEquals(2, drive.names().size());
        AppRun.tap(screen, R.id.BUTTON_Backup2);
        // Clearing the static drive service puts the app in the state after a restart, so deleting
        // the backup must sign in and build the service again.
        GoogleDriveManager.driveService = null;

        List<Throwable> died = new ArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // An exception on a background thread would otherwise go unnoticed. This handler collects
        // them, and the finally block puts the old handler back for the tests that follow.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> died.add(e));
        try {
            screen.getSlidingMenu().showMenu();
            AppRun.tap(screen, R.id.LABEL40);
            GoogleSignInStandIn.answer(screen);
            waitFor(() -> drive.names().isEmpty());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        assertEquals(Collections.emptyList(), died);
    }

    @Test
    public void downloadFileWritesTheRequestedFileUnderItsOwnName() throws Exception {
        CITScreen screen = AppRun.start();
        File photo1 = new File(screen.getFilesDir(), "1700000000_1.webp");
        File photo2 = new File(screen.getFilesDir(), "1700000000_2.webp");
        Files.write(photo1.toPath(), new byte[]{1});
        Files.write(photo2.toPath(), new byte[]{2, 2});
        menu(screen, R.id.VIEW_Backup2);
        AppRun.tap(screen, R.id.BUTTON_Backup);
        GoogleSignInStandIn.answer(screen);
        waitFor(() -> visible(screen, R.id.BUTTON_Backup2));
        Files.write(photo1.toPath(), new byte[]{9});
        photo2.delete();

        GoogleDriveManager manager = new GoogleDriveManager(screen, screen);
        // The account is the one set up for the test. After this call, driveService is ready for
        // the direct list request below.
        manager.handleSignInResult(GoogleSignIn.getLastSignedInAccount(screen), "none");
        // Only photo2's file id is downloaded. photo1 keeping its local byte 9 shows that
        // downloadFile writes just the requested file, under that file's name.
        for (com.google.api.services.drive.model.File file : GoogleDriveManager.driveService.files().list().execute().getFiles()) {
            if (file.getName().equals(photo2.getName())) {
                manager.downloadFile(file.getId());
            }
        }
        waitFor(() -> Arrays.equals(new byte[]{2, 2}, read(photo2)));
        assertArrayEquals(new byte[]{9}, Files.readAllBytes(photo1.toPath()));
    }

    /** Opens the side menu (the home screen's menu button) and taps one of its entries. */
    private static void menu(CITScreen screen, int id) {
        screen.getSlidingMenu().showMenu();
        AppRun.touch(screen.findViewById(id));
    }

    /** Lets the main looper run what the Drive threads post, until the outcome shows (at most 20 s). */
    private static void waitFor(BooleanSupplier outcome) {
        // The main looper is paused. poll(100) waits up to 100 ms for messages that other threads
        // post, and idle runs them.
        ShadowPausedLooper looper = (ShadowPausedLooper) shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + 20000;
        while (!outcome.getAsBoolean() && System.currentTimeMillis() < end) {
            looper.poll(100);
            looper.idle();
        }
        // The outcome is checked once more, so reaching the deadline fails with this message
        // rather than passing silently.
        assertTrue("no outcome in 20 s", outcome.getAsBoolean());
    }

    private static byte[] read(File file) {
        try {
            return Files.readAllBytes(file.toPath());
        } catch (java.io.IOException e) {
            return null;
        }
    }

    private static boolean visible(CITScreen screen, int id) {
        // isShown is true only when the view and all of its ancestors are visible.
        return screen.findViewById(id).isShown();
    }

    private static String text(CITScreen screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
