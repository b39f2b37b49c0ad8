/*
 * Checks where the start lands, beginning from AppRun.reset. With nothing stored, it shows
 * language beside the Sidepanel and marks newuser "1". With a language and a password stored, it
 * goes home. Each test prints the screen before it checks it.
 */
package com.torvalin.diarywithlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.teldavo.citapp.CITScreen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start: the launcher shows the splash, then routes the user. Run alone, it is the README's start command. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        AppRun.reset();
    }

    @Test
    public void newUserGetsSideMenuBesideLanguage() {
        CITScreen screen = AppRun.start();
        AppRun.print(screen);
        // AppRun.shown names the screen in the centre panel, which the checks compare as a string.
        assertEquals("language", AppRun.shown(screen));
        assertTrue(screen.getLeftSideFragment() instanceof Sidepanel);
        assertEquals("1", AppRun.session("newuser"));
    }

    @Test
    public void userWithLanguageAndPasswordGoesHome() {
        AppRun.session("language", "en");
        AppRun.session("password", "1234");
        CITScreen screen = AppRun.start();
        AppRun.print(screen);
        assertEquals("home", AppRun.shown(screen));
    }
}
