/*
 * These tests start the app fresh through AppRun before each one, then drive CITScreen directly.
 * The first test pushes each mapped layout and checks the screen shown and its root view. It then
 * swaps each pager page into the content frame and checks the page's root and row views, and
 * finally builds the two adapters by hand. The second test holds back AsyncTask's background
 * executor, so it can check that the sticker and wallpaper grids stay empty after the background
 * work runs and fill only once the main looper is idled.
 */
package com.torvalin.diarywithlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.teldavo.citapp.CITScreen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Arrays;

/** Every screen CITScreen maps, every pager page with its rows and the two loose adapters inflate from the app's resources; the sticker and wallpaper grids fill on the main thread. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    @Before
    public void setUp() {
        AppRun.reset();
    }

    @Test
    public void everyScreenPageAndRowInflates() {
        CITScreen screen = AppRun.start();
        // layout name, id of its root view; splash1 last, since its timer routes onwards
        String[][] screens = {{"sidepanel", "MAIN_VIEW_sidepanel"}, {"language", "MAIN_VIEW_language"},
                {"security", "MAIN_VIEW_welcome"}, {"feature", "MAIN_VIEW_feature"}, {"webview", "MAIN_VIEW_webview"},
                {"membership", "MAIN_VIEW_feature"}, {"backup", "MAIN_VIEW_feature"}, {"restore", "MAIN_VIEW_feature"},
                {"calendar", "MAIN_VIEW_feature"}, {"relax", "MAIN_VIEW_feature"}, {"goal", "MAIN_VIEW_welcome"},
                {"imageview_detailview", "MAIN_VIEW_imageview_detailview"},
                {"cit_ext_browser_screen", "cit_sys_ext_webview"}, {"splash1", "MAIN_VIEW_splash1"}};
        for (String[] s : screens) {
            screen.push(s[0], screen.getFragmentFromLayout(s[0]), null, s[0], true, false, "");
            // The assertions follow the idle step, so whatever the push posted has had its turn
            // before the shown screen is checked.
            AppRun.idle(1);
            assertEquals(s[0], AppRun.shown(screen));
            // The root ids are named as strings, so id() looks them up at run time; an unknown
            // name yields 0, the lookup finds nothing and the assertion fails with the layout
            // name.
            assertNotNull(s[0], screen.getCenterCoreFragment().getView().findViewById(id(screen, s[1])));
        }
        // each page with the id of its root, and of a row (0: none)
        Object[][] pages = {{new FontBG(), R.id.gridView, R.id.IMAGE_VIEW13}, {new FontColor(), R.id.gridView, R.id.IMAGE_VIEW13},
                {new FontDummy(), 0, 0}, {new Wallpaper(), R.id.recyclerView, R.id.IMAGE_VIEW13},
                {new Sticker(), R.id.recyclerView, R.id.IMAGE_VIEW13}, {new Audio(), R.id.BUTTON_New3, 0}};
        for (Object[] p : pages) {
            Fragment page = (Fragment) p[0];
            screen.getSupportFragmentManager().beginTransaction().replace(R.id.cit_activity_framecontent, page).commitNow();
            AppRun.idle(1);
            String name = page.getClass().getSimpleName();
            assertNotNull(name, page.getView());
            for (int i = 1; i < 3; i++) {
                // Indices 1 and 2 are the root id and the row id; a 0 entry falls back to the
                // page's own view, so FontDummy only needs a view and Audio only its button.
                assertNotNull(name, (int) p[i] == 0 ? page.getView() : page.getView().findViewById((int) p[i]));
            }
        }
        FrameLayout parent = new FrameLayout(screen);
        // One drawable and one name are enough to build the page at position 0 in a bare parent.
        View image = (View) new ImageAdapter(screen, new int[]{R.drawable.angel}, new String[]{"angel"}).instantiateItem(parent, 0);
        assertNotNull(image.findViewById(R.id.imageView));
        View guide = new GridviewAdapterGuide(screen, new ArrayList<>(Arrays.asList("Guide")), new ArrayList<>(Arrays.asList("Step")),
                new ArrayList<>(Arrays.asList(R.drawable.angel))).getView(0, null, parent);
        assertNotNull(guide.findViewById(R.id.IMAGE_VIEW13));
    }

    @Test
    public void stickerAndWallpaperGridsSeeTheirListsFilledOnlyWithTheirNotice() {
        CITScreen screen = AppRun.start();
        PausedExecutorService background = new PausedExecutorService();
        // Work submitted to the executor waits until runAll, so the adapter can be caught before
        // and after it.
        ShadowPausedAsyncTask.overrideExecutor(background);
        for (Fragment page : new Fragment[]{new Sticker(), new Wallpaper()}) {
            screen.getSupportFragmentManager().beginTransaction().replace(R.id.cit_activity_framecontent, page).commitNow();
            RecyclerView.Adapter<?> grid = ((RecyclerView) page.getView().findViewById(R.id.recyclerView)).getAdapter();
            background.runAll();
            // The background work has finished, but the result is handed back on the main looper,
            // which has not run yet.
            assertEquals(0, grid.getItemCount());
            AppRun.idle(1);
            // After idling, the count must match the length of the page's own names array.
            assertEquals(page.getResources().getStringArray(page instanceof Sticker ? R.array.sticker_names : R.array.wallpaper_names).length,
                    grid.getItemCount());
        }
    }

    private static int id(CITScreen screen, String name) {
        // getIdentifier answers 0 when no id of that name exists in the package.
        return screen.getResources().getIdentifier(name, "id", screen.getPackageName());
    }
}
