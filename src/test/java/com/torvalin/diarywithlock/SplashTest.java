/*
 * With skip_password stored, the start goes straight home with no side fragment attached. The
 * first run initialises the Facebook SDK and writes firstrun "1" and newuser "0".
 */
package com.torvalin.diarywithlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.facebook.FacebookSdk;
import com.teldavo.citapp.CITScreen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The splash's routing when the user chose to have no password (StartTest covers the other two ways). */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Before
    public void setUp() {
        AppRun.reset();
    }

    @Test
    public void skippedPasswordGoesHomeOnTheFirstRun() {
        AppRun.session("language", "en");
        AppRun.session("skip_password", "1");
        CITScreen screen = AppRun.start();
        assertEquals("home", AppRun.shown(screen));
        assertNull(screen.getLeftSideFragment());
        assertTrue(FacebookSdk.isFullyInitialized());
        assertEquals("1", AppRun.session("firstrun"));
        // newuser reads "0" here even though no password was ever stored, while a start with
        // nothing stored writes "1".
        assertEquals("0", AppRun.session("newuser"));
    }
}
