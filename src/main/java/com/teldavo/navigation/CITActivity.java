/*
 * Hosts single-activity fragment navigation inside one full-screen FrameLayout. Push methods
 * replace the main content and can record it on the activity back stack. Tab variants work on the
 * current tab's child FragmentManager, which getFragmentManagerCIT picks from the screen type of
 * the fragment given to setCurrentFragment; with none set, the support manager is used. Back
 * handling first closes an open side menu, then pops the tab stack, then the activity stack, and
 * finishes the activity once that is empty. Optional left or right slide panels are built with
 * SlidingMenu, and the static CITFragment.enableAnimation flag is set before most pushes and pops.
 */
package com.teldavo.navigation;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTabHost;
import androidx.fragment.app.FragmentTransaction;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import teldavo.citnavigationlib.R;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CITActivity extends AppCompatActivity implements INavigationCIT {

    /* base width used to compute the sliding menu offset, default 320 */
    public static int BASE_WIDTH = 320;
    /* enables logging of the navigation library */
    public static boolean LOG_NAVIGATION_LIBRARY = true;

    /**
     * Created by the first pushSlidePanel call and reused after that; while it is null, back
     * handling and exit skip the side-menu checks.
     */
    private SlidingMenu menu;
    /**
     * Set at the start of each push to the activity back stack size plus one; for example, 2
     * entries give 3.
     */
    private int supportFMPrevCount;

    private String TAG = "CITActivity";
    /**
     * Cached result of getFragmentManagerCIT. It keeps its previous value when no tab container
     * can be resolved, and tab pushes store their manager here through setFragmentManagerCIT.
     */
    private FragmentManager tabFragmentManager;
    /**
     * Its screen type decides whether getFragmentManagerCIT and popBackStack use the tab manager
     * or the activity manager.
     */
    private Fragment currentFragment;
    /**
     * Concurrent map of back-stack tags to flags. addBackStackEntry fills it and
     * removeBackStackEntry clears one tag at a time; null or empty tags never enter it.
     */
    private Map<String, Boolean> mapBackStackEntry = new ConcurrentHashMap<>();
    private FragmentTabHost fragmentTabHost;
    /**
     * Tab descriptions indexed by tab number; tab routing needs this list to be non-null and
     * non-empty.
     */
    private ArrayList<TabSpecDetails> listTabSpec;
    private Fragment leftSideFragment;
    private Fragment rightSideFragment;

    /**
     * Builds the behind-view transform for the sliding menu. Type 2 slides the menu up from below
     * with a cubic ease-out, type 3 scales it from 75% to 100% around the canvas centre, and any
     * other type leaves the canvas untouched.
     */
    private SlidingMenu.CanvasTransformer getCanvasTransformer(final int finalAnimationType) {
        final Interpolator interp = new Interpolator() {
            @Override
            public float getInterpolation(float t) {
                // Cubic ease-out f(t) = (t-1)^3 + 1: f(0)=0, f(0.5)=0.875, f(1)=1, so it moves
                // fast at first and slows to rest.
                t -= 1.0f;
                return t * t * t + 1.0f;
            }
        };
        return new SlidingMenu.CanvasTransformer() {
            @Override
            public void transformCanvas(Canvas canvas, float percentOpen) {
                switch (finalAnimationType) {
                    case 2:
                        float interpolatedTime = interp.getInterpolation(percentOpen);
                        float sHeight = canvas.getHeight();
                        // The offset shrinks from the full canvas height to zero as the menu
                        // opens; height 1000 at percentOpen 0.5 gives 1000*(1-0.875) = 125 pixels
                        // down.
                        canvas.translate(0, sHeight * (1 - interpolatedTime));
                        break;
                    case 3:
                        // Linear from 0.75 when closed to 1.0 when fully open; percentOpen 0.4
                        // gives 0.85.
                        float scale = (float) (percentOpen * 0.25 + 0.75);
                        canvas.scale(scale, scale, canvas.getWidth() / 2,
                                canvas.getHeight() / 2);
                        break;
                }
            }
        };
    }

    /**
     * True only when the top entry of the activity back stack was added under the name
     * bottom_tabbar or top_tabbar, ignoring case; an empty stack gives false.
     */
    private boolean isTabBar() {
        //Check BackStack Entry is Tab or not ?
        FragmentManager.BackStackEntry entry;
        if (getSupportFragmentManager().getBackStackEntryCount() >= 1) {
            entry = getSupportFragmentManager().getBackStackEntryAt(getSupportFragmentManager().getBackStackEntryCount() - 1);
            return "bottom_tabbar".equalsIgnoreCase(entry.getName())
                    || "top_tabbar".equalsIgnoreCase(entry.getName());
        }
        return false;
    }

    /**
     * Pops back to and including the entry named layoutName. It tries the manager from
     * getFragmentManagerCIT first, and uses the activity back stack only when that manager popped
     * nothing or could not be resolved.
     */
    private void popToNavigate(@Nullable String layoutName) {
        boolean popResult;
        if (getFragmentManagerCIT() != null) {
            popResult = !getFragmentManagerCIT().popBackStackImmediate(layoutName, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        } else {
            popResult = true;
        }
        if (popResult) {
            getSupportFragmentManager().popBackStackImmediate(layoutName, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    /**
     * Null or empty tags are ignored; an existing tag has its flag overwritten.
     */
    public void addBackStackEntry(String backStackTag, boolean isEntry) {
        if (mapBackStackEntry != null && !TextUtils.isEmpty(backStackTag)) {
            mapBackStackEntry.put(backStackTag, isEntry);
        }
    }

    /**
     * Any open side menu is toggled closed with animation before the activity finishes.
     */
    public void exitFromApplication() {
        if (getSlidingMenu() != null) {
            if (getSlidingMenu().isMenuShowing()) {
                getSlidingMenu().toggle(true);
            } else if (getSlidingMenu().isSecondaryMenuShowing()) {
                getSlidingMenu().toggle(true);
            }
        }
        finish();
    }

    @Override
    @NonNull
    public CITActivity getActivityCIT() {
        return CITActivity.this;
    }

    public Map<String, Boolean> getBackStackEntry() {
        return mapBackStackEntry;
    }

    @NonNull
    public Fragment getCurrentFragment() {
        return currentFragment;
    }

    /**
     * When the current fragment reports screen type cit-tab-content and tabs exist, this resolves
     * the child manager of the current tab's container; otherwise it picks the activity's support
     * manager. The result is cached in tabFragmentManager, so an unresolved tab container returns
     * whatever was cached before, which may be null.
     */
    @Nullable
    public FragmentManager getFragmentManagerCIT() {
        String screenType = "";
        // isInstance is false for null, so with no current fragment the screen type stays empty
        // and the support manager is chosen.
        if (IFragmentDetails.class.isInstance(getCurrentFragment())) {
            screenType = ((IFragmentDetails) getCurrentFragment()).getFragmentScreenType();
        }
        if ("cit-tab-content".equalsIgnoreCase(screenType)) {
            if (getTabHost() != null && getListTabSpec() != null && !getListTabSpec().isEmpty()) {
                int getCurrentTab = getTabHost().getCurrentTab();
                // -1 means no tab is selected; the cached manager is then returned unchanged.
                if (getCurrentTab != -1) {
                    //get tab fragment manager
                    Fragment getTabContent = getTabContainer(getCurrentTab);
                    if (getTabContent != null) {
                        tabFragmentManager = getTabContent.getChildFragmentManager();
                    }
                }
            }
        } else {
            tabFragmentManager = getSupportFragmentManager();
        }
        return tabFragmentManager;
    }

    @Nullable
    public Fragment getLeftSideFragment() {
        return leftSideFragment;
    }

    @Override
    @Nullable
    public ArrayList<TabSpecDetails> getListTabSpec() {
        return listTabSpec;
    }

    @Nullable
    public Fragment getRightSideFragment() {
        return rightSideFragment;
    }

    @Override
    @Nullable
    public SlidingMenu getSlidingMenu() {
        return this.menu;
    }

    /**
     * Callers treat a null result as no tab container and keep their fallback manager.
     */
    @Nullable
    public CITTabContainer getTabContainer(int tabNumber) {
        return null;
    }

    @Nullable
    public FragmentTabHost getTabHost() {
        return this.fragmentTabHost;
    }

    /**
     * An open side menu consumes the back press: it is closed and nothing is popped. Otherwise the
     * press goes to popBackStack. The open state is read before toggling, because toggling changes
     * what the menu reports as showing.
     */
    @Override
    public void onBackPressed() {
        // Turns fragment transition animations back on, since tab switches and tab-bar pops may
        // have turned them off.
        CITFragment.enableAnimation = true;
        boolean isSlidingMenuOpen = false;
        if (getSlidingMenu() != null) {
            if (getSlidingMenu().isMenuShowing() || getSlidingMenu().isSecondaryMenuShowing()) {
                isSlidingMenuOpen = true;
            }
            //close if menu is open right and left menu
            if (getSlidingMenu().isMenuShowing()) {
                getSlidingMenu().toggle(true);
            } else if (getSlidingMenu().isSecondaryMenuShowing()) {
                getSlidingMenu().toggle(true);
            }
        }

        if (!isSlidingMenuOpen) {
            this.popBackStack();
        }
    }

    /**
     * Builds the white full-screen frame with id cit_activity_framecontent. push replaces into
     * this id, so the frame must exist before the first push runs.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout frameLayout = new FrameLayout(this);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        frameLayout.setLayoutParams(params);
        frameLayout.setBackgroundColor(Color.WHITE);
        frameLayout.setId(R.id.cit_activity_framecontent);
        setContentView(frameLayout);
    }

    /**
     * Switching tabs turns transition animations off; the next pop, or a push that applies custom
     * animations, turns them back on.
     */
    public void onTabChanged(String tabId) {
        CITFragment.enableAnimation = false;
    }

    /**
     * Does the same two-step inclusive pop as popToNavigate, after turning animations on. With the
     * tab manager's stack [A, B, C], pop("B") removes B and C there and leaves the activity stack
     * alone; if that stack has no entry B, the activity back stack is searched instead.
     */
    public void pop(@Nullable String layoutName) {
        CITFragment.enableAnimation = true;
        boolean popResult;
        if (getFragmentManagerCIT() != null) {
            popResult = !getFragmentManagerCIT().popBackStackImmediate(layoutName, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        } else {
            popResult = true;
        }
        if (popResult) {
            getSupportFragmentManager().popBackStackImmediate(layoutName, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    /**
     * Pops one level. For tab content the tab's child stack is tried first. If the screen is not
     * tab content, or the tab stack is empty, the activity back stack is popped; an empty activity
     * stack finishes the activity.
     */
    public void popBackStack() {
        CITFragment.enableAnimation = true;
        boolean popResult = false;
        String screenType = "";
        if (IFragmentDetails.class.isInstance(getCurrentFragment())) {
            screenType = ((IFragmentDetails) getCurrentFragment()).getFragmentScreenType();
        }
        if ("cit-tab-content".equalsIgnoreCase(screenType)) {
            if (getFragmentManagerCIT() != null && getFragmentManagerCIT().getBackStackEntryCount() > 0) {
                // popBackStackImmediate runs the pop now and returns false if nothing was popped,
                // which passes the press on to the activity stack.
                if (getFragmentManagerCIT().popBackStackImmediate()) {
                    popResult = true;
                }
            }
        }
        if (!popResult) {
            if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                finish();
            } else {
                // isTabBar reads the top entry before it is removed, so the animation switch
                // applies to the transition that leaves the tab bar.
                if (isTabBar()) {
                    CITFragment.enableAnimation = false;
                }
                // This pop is asynchronous, unlike the immediate pop used on the tab manager.
                getSupportFragmentManager().popBackStack();
            }
        }
    }

    public void popRootViewController(int tabNumber) {
        getTabHost();
    }

    /**
     * Replaces the main content with fragmentInstance, or with a plain CITFragment if it is null,
     * tagged by layoutName, and adds it to the activity back stack under backStackName when
     * isPushBackEntry is true. Arguments come from bundle, else from the fragment's existing
     * arguments, else from a new Bundle; layout_name and cit-normal-content are then set to
     * layoutName. Exceptions are printed and swallowed, so a failure before commit leaves the
     * screen as it was.
     */
    public void push(@NonNull String layoutName, @Nullable CITFragment fragmentInstance,
                     @Nullable Bundle bundle, @Nullable String backStackName, boolean isPushBackEntry,
                     boolean hasAnimation, String strAnimation) {
        try {
            supportFMPrevCount = (getSupportFragmentManager().getBackStackEntryCount() + 1);

            if (fragmentInstance == null) {
                fragmentInstance = new CITFragment();
            }

            if (bundle == null && fragmentInstance.getArguments() != null) {
                bundle = fragmentInstance.getArguments();
            } else if (bundle == null) {
                bundle = new Bundle();
            }

            // The outgoing fragment is told whether the new screen goes on the back stack before
            // it is replaced.
            if (getCurrentFragment() != null) {
                if (CITFragment.class.isInstance(getCurrentFragment())) {
                    ((CITFragment) getCurrentFragment()).addedToStack(isPushBackEntry);
                }
            }

            bundle.putString("layout_name", layoutName);
            bundle.putString("cit-normal-content", layoutName);
            fragmentInstance.setArguments(bundle);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // Animations are suppressed for tab-bar entries, and whenever the current fragment is
            // tab content, whatever hasAnimation says.
            boolean hasAnimationAllow = ("bottom_tabbar".equalsIgnoreCase(backStackName)
                    || "top_tabbar".equalsIgnoreCase(backStackName)
                    || isCurrentFragmentTab()) ? false : hasAnimation;
            if (isCurrentFragmentTab()) {
                //Have to handler animation
            }

            if (hasAnimationAllow) {
                // The four ids are used in setCustomAnimations order (enter, exit, pop enter, pop
                // exit); a null result skips custom animations and leaves enableAnimation as it
                // was.
                int[] animation = CITNavigationConstants.getAnimation(strAnimation);
                if (animation != null) {
                    transaction.setCustomAnimations(animation[0], animation[1], animation[2], animation[3]);
                    CITFragment.enableAnimation = true;
                }
            }
            // A push that adds no back entry drops backStackName from mapBackStackEntry.
            if (isPushBackEntry == false) {
                removeBackStackEntry(backStackName);
            }
            // replace removes whatever is in the container, so one content fragment is attached at
            // a time; the layoutName tag is what pushButPopIfLoaded looks up.
            transaction.replace(R.id.cit_activity_framecontent, fragmentInstance, layoutName);
            if (isPushBackEntry) {
                transaction.addToBackStack(backStackName);
            }

            // commit runs later and throws if the activity state was already saved; the catch
            // below then swallows that exception.
            transaction.commit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * When isLoadedCheckEnable is set, scans the activity back stack oldest first for an entry
     * named layoutName, ignoring case, whose fragment is still found by that tag. If one exists
     * and backStackName differs from layoutName, it calls popToNavigate instead of pushing;
     * otherwise it pushes. With stack [home, list], pushing list with backStackName detail pops
     * list inclusively and leaves home, while backStackName list pushes a new list.
     */
    public void pushButPopIfLoaded(@NonNull String layoutName, @Nullable CITFragment fragmentInstance,
                                   Bundle bundle, String backStackName, boolean isLoadedCheckEnable,
                                   boolean isPushBackEntry, boolean hasAnimation,
                                   String strAnimation) {
        //Do not allow same page can be called again to show page
        if (isLoadedCheckEnable) {
            FragmentManager.BackStackEntry entry;
            CITFragment tabFragment;
            boolean isAlreadyLoaded;
            for (int count = 0; count < getSupportFragmentManager().getBackStackEntryCount(); count++) {
                isAlreadyLoaded = false;
                entry = getSupportFragmentManager().getBackStackEntryAt(count);
                if (layoutName.equalsIgnoreCase(entry.getName())) {
                    tabFragment = (CITFragment) getSupportFragmentManager().findFragmentByTag(entry.getName());
                    if (tabFragment != null) isAlreadyLoaded = true;

                    if (isAlreadyLoaded) {
                        if (!layoutName.equalsIgnoreCase(backStackName)) {
                            popToNavigate(layoutName);
                            return;
                        }
                    }
                }
            }
        }
        push(layoutName, fragmentInstance, bundle, backStackName, isPushBackEntry, hasAnimation, strAnimation);
    }

    /**
     * Replaces the content of the left container (type 0) or right container (any other type)
     * through that container's child manager, and does nothing if pushSlidePanel has not added the
     * container yet. The new fragment takes the container's panel details, and its arguments get
     * the matching cit-screen-type and layout_name.
     */
    public void pushInsideSlidePanel(int type, @NonNull String layoutName, @Nullable CITFragment fragmentInstance,
                                     @Nullable Bundle bundle, @Nullable String backStackName, boolean isPushBackEntry) {
        FragmentTransaction transaction;
        Fragment findFragmentByTag = getSupportFragmentManager()
                .findFragmentByTag(type == 0 ? "cit_slide_left_container" : "cit_slide_right_container");
        if (findFragmentByTag != null) {
            CITFragment nySlidePanelFragment = (CITFragment) findFragmentByTag;
            FragmentManager fragmentManager = findFragmentByTag.getChildFragmentManager();


            if (fragmentInstance == null) {
                fragmentInstance = new CITFragment();
            }
            if (type == 0)
                fragmentInstance.setLeftSlidePanelDetails(nySlidePanelFragment.getLeftSlidePanelDetails());
            else
                fragmentInstance.setRightSlidePanelDetails(nySlidePanelFragment.getRightSlidePanelDetails());


            if (bundle == null && fragmentInstance.getArguments() != null) {
                bundle = fragmentInstance.getArguments();
            } else if (bundle == null) {
                bundle = new Bundle();
            }
            if (type == 0)
                bundle.putString("cit-screen-type", "left-slide-content");
            else
                bundle.putString("cit-screen-type", "right-slide-content");

            bundle.putString("layout_name", layoutName);
            fragmentInstance.setArguments(bundle);
            transaction = fragmentManager.beginTransaction();

            if (type == 0)
                transaction.replace(R.id.cit_left_slide_container, fragmentInstance, layoutName);
            else
                transaction.replace(R.id.cit_right_slide_container, fragmentInstance, layoutName);
            // Without a new back entry, the top child entry is popped and the new screen is
            // recorded under the popped fragment's tag, so depth and name stay the same. Child
            // stack [menuA] plus menuB gives [menuB recorded as menuA]. With an empty child stack
            // nothing is popped and the entry is added under the caller's name.
            if (isPushBackEntry) {
                transaction.addToBackStack(backStackName);
            } else {
                int lastBackStackIndex = fragmentManager.getBackStackEntryCount() - 1;
                if (0 <= lastBackStackIndex) {
                    FragmentManager.BackStackEntry backStackEntry = fragmentManager.getBackStackEntryAt(lastBackStackIndex);
                    if (backStackEntry != null) {
                        CITFragment tempFrag = (CITFragment) fragmentManager.findFragmentByTag(backStackEntry.getName());
                        if (tempFrag != null) {
                            backStackName = tempFrag.getTag();
                        }
                    }
                }
                fragmentManager.popBackStackImmediate();
                transaction.addToBackStack(backStackName);
            }
            transaction.commit();
        }
    }

    /**
     * Replaces the current tab's cit_tab_container content through the manager from
     * getFragmentManagerCIT, then caches that manager. It returns without action if tabs are not
     * set up or no manager resolves. Unlike push, hasAnimation is honoured for any screen type,
     * and enableAnimation is set even when no animation ids resolve. Exceptions are printed and
     * swallowed.
     */
    public void pushInsideTab(@NonNull String layoutName, @Nullable Fragment fragmentInstance,
                              Bundle bundle, @Nullable String backStackName, boolean isPushBackEntry,
                              boolean hasAnimation, String strAnimation) {
        try {
            if (getTabHost() == null || getListTabSpec() == null || getListTabSpec().isEmpty()) {
                return;
            }

            FragmentTabHost getFragmentTabHost = getTabHost();
            CITTabContainer getCurrentTabContainer = getTabContainer(getFragmentTabHost.getCurrentTab());
            FragmentManager fragmentManager = getFragmentManagerCIT();
            if (fragmentManager == null) {
                return;
            }

            if (fragmentInstance == null) {
                fragmentInstance = new CITFragment();
            }

            if (bundle == null && fragmentInstance.getArguments() != null) {
                bundle = fragmentInstance.getArguments();
            } else if (bundle == null) {
                bundle = new Bundle();
            }

            bundle.putString("layout_name", layoutName);
            bundle.putString("cit-screen-type", "cit-tab-content");
            fragmentInstance.setArguments(bundle);
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // Whichever of CITFragment or CITTabFragment matches first is told whether it goes on
            // the stack; other fragment types are not told.
            if (CITFragment.class.isInstance(fragmentInstance)) {
                ((CITFragment) fragmentInstance).addedToStack(isPushBackEntry);
            } else if (CITTabFragment.class.isInstance(fragmentInstance)) {
                ((CITTabFragment) fragmentInstance).addedToStack(isPushBackEntry);
            }

            if (hasAnimation) {
                int[] animation = CITNavigationConstants.getAnimation(strAnimation);
                if (animation != null) {
                    transaction.setCustomAnimations(animation[0], animation[1], animation[2], animation[3]);
                }
                CITFragment.enableAnimation = true;
            }
            transaction.replace(R.id.cit_tab_container, fragmentInstance, layoutName);
            if (isPushBackEntry) {
                transaction.addToBackStack(backStackName);
            }

            transaction.commit();
            // Cached so that later getFragmentManagerCIT calls that cannot resolve a tab container
            // still return this manager.
            setFragmentManagerCIT(fragmentManager);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Runs the same loaded check as pushButPopIfLoaded, but on the back stack of the manager from
     * getFragmentManagerCIT; a null manager skips the check and goes straight to pushInsideTab.
     */
    public void pushInsideTabButPopIfLoaded(@NonNull String layoutName, @Nullable CITFragment fragmentInstance, Bundle bundle, String backStackName, boolean isLoadedCheckEnable, boolean isPushBackEntry, boolean hasAnimation, String strAnimation) {
        FragmentManager fragmentManager = getFragmentManagerCIT();
        if (isLoadedCheckEnable && fragmentManager != null) {
            boolean isAlreadyLoaded;
            FragmentManager.BackStackEntry entry;
            CITFragment tabFragment;
            for (int count = 0; count < fragmentManager.getBackStackEntryCount(); count++) {
                isAlreadyLoaded = false;
                entry = fragmentManager.getBackStackEntryAt(count);
                if (layoutName.equalsIgnoreCase(entry.getName())) {
                    tabFragment = (CITFragment) fragmentManager.findFragmentByTag(entry.getName());
                    if (tabFragment != null) isAlreadyLoaded = true;

                    if (isAlreadyLoaded) {
                        if (!layoutName.equalsIgnoreCase(backStackName)) {
                            popToNavigate(layoutName);
                            return;
                        }
                    }
                }
            }
        }
        pushInsideTab(layoutName, fragmentInstance, bundle, backStackName, isPushBackEntry, hasAnimation, strAnimation);
    }

    /**
     * Works like pushInsideTab, but prefers the child manager of the current tab container when
     * one is returned. It commits with commitAllowingStateLoss, so it does not throw after the
     * activity has saved its state, though the change can then be lost on restore.
     */
    public void pushInsideTabStateLoss(@NonNull String layoutName, @Nullable Fragment fragmentInstance, Bundle bundle, @Nullable String backStackName, boolean isPushBackEntry, boolean hasAnimation, String strAnimation) {
        try {
            if (getTabHost() == null || getListTabSpec() == null || getListTabSpec().isEmpty())
                return;
            FragmentTabHost getFragmentTabHost = getTabHost();
            Fragment getTabContent = getTabContainer(getFragmentTabHost.getCurrentTab());
            FragmentManager fragmentManager = getFragmentManagerCIT();
            if (getTabContent != null) {
                fragmentManager = getTabContent.getChildFragmentManager();
            }

            if (fragmentManager == null) {
                return;
            }

            if (fragmentInstance == null) {
                fragmentInstance = new CITFragment();
            }

            if (bundle == null && fragmentInstance.getArguments() != null) {
                bundle = fragmentInstance.getArguments();
            } else if (bundle == null) {
                bundle = new Bundle();
            }

            bundle.putString("layout_name", layoutName);
            bundle.putString("cit-screen-type", "cit-tab-content");
            fragmentInstance.setArguments(bundle);
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            if (CITFragment.class.isInstance(fragmentInstance)) {
                ((CITFragment) fragmentInstance).addedToStack(isPushBackEntry);
            } else if (CITTabFragment.class.isInstance(fragmentInstance)) {
                ((CITTabFragment) fragmentInstance).addedToStack(isPushBackEntry);
            }

            if (hasAnimation) {
                int[] animation = CITNavigationConstants.getAnimation(strAnimation);
                if (animation != null) {
                    transaction.setCustomAnimations(animation[0], animation[1], animation[2], animation[3]);
                }
                CITFragment.enableAnimation = true;
            }
            transaction.replace(R.id.cit_tab_container, fragmentInstance, layoutName);
            if (isPushBackEntry) {
                transaction.addToBackStack(backStackName);
            }

            transaction.commitAllowingStateLoss();//Used for fragment state loss
            setFragmentManagerCIT(fragmentManager);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Creates and attaches the SlidingMenu on the first call only, set up from slidePanelDetails;
     * later calls keep those settings and install only a new panel frame. Panel type 0 installs a
     * left container and type 1 a right one, each under a fixed tag so pushInsideSlidePanel can
     * find it. Exceptions are logged with their message.
     */
    public void pushSlidePanel(CITSlidePanelDetails slidePanelDetails) {
        try {
            if (menu == null) {
                menu = new SlidingMenu(this);
                // Animation type 0 means no canvas transformer; getCanvasTransformer acts only on
                // types 2 and 3.
                if (slidePanelDetails.getSideMenuAnimation() != 0) {
                    menu.setBehindCanvasTransformer(getCanvasTransformer(slidePanelDetails.getSideMenuAnimation()));
                }
                menu.setTouchModeAbove(slidePanelDetails.isSwipeEnable() ? SlidingMenu.TOUCHMODE_FULLSCREEN : SlidingMenu.TOUCHMODE_NONE);
                menu.setFadeEnabled(true);
                menu.setShadowWidth(slidePanelDetails.getShadowWidth());
                menu.setShadowDrawable(slidePanelDetails.getShadowDrawable());
                // When shadows are enabled, the drawable from the details is replaced by the
                // built-in left shadow for type SlidingMenu.LEFT and by the right shadow
                // otherwise.
                if (slidePanelDetails.isShadowEnable()) {
                    if (slidePanelDetails.getSlidePanelType() == SlidingMenu.LEFT)
                        menu.setShadowDrawable(R.drawable.shadow);
                    else
                        menu.setShadowDrawable(R.drawable.shadowright);
                }

                // The slide width is given on the BASE_WIDTH scale; getPercentage turns it into
                // the pixels of screen left showing beside the open menu.
                menu.setBehindOffset(getPercentage(slidePanelDetails.getSlideWidth()));
                menu.setFadeDegree(slidePanelDetails.getFadeDegree());
                menu.attachToActivity(this, slidePanelDetails.isSlideWithActionBar() ? SlidingMenu.SLIDING_WINDOW : SlidingMenu.SLIDING_CONTENT, false);
            }

            FrameLayout frameLayout = new FrameLayout(this);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            frameLayout.setLayoutParams(params);
            frameLayout.setBackgroundColor(Color.WHITE);

            if (slidePanelDetails.getSlidePanelType() == 0) {
                frameLayout.setId(R.id.cit_left_slide_view);
                menu.setMode(SlidingMenu.LEFT);
                menu.setMenu(frameLayout);

                Bundle bundle = new Bundle();
                bundle.putString("cit-screen-type", "left-slide-content");
                bundle.putString("layout_name", slidePanelDetails.getLayoutName());

                CITLeftSlideContainer leftSlideContainer = new CITLeftSlideContainer();
                leftSlideContainer.setCustomLeftSlideFragment(slidePanelDetails.getSidePanelFragment());
                leftSlideContainer.setLeftSlidePanelDetails(slidePanelDetails);
                leftSlideContainer.setArguments(bundle);
                // The container is added with commit, which runs later, so findFragmentByTag in
                // pushInsideSlidePanel sees it only after that transaction has run.
                getSupportFragmentManager().beginTransaction().replace(R.id.cit_left_slide_view, leftSlideContainer, "cit_slide_left_container").commit();
            }

            if (slidePanelDetails.getSlidePanelType() == 1) {
                frameLayout.setId(R.id.cit_right_slide_view);
                menu.setMode(SlidingMenu.RIGHT);
                menu.setMenu(frameLayout);

                Bundle bundle = new Bundle();
                bundle.putString("cit-screen-type", "right-slide-content");
                bundle.putString("layout_name", slidePanelDetails.getLayoutName());

                CITRightSlideContainer rightSlideContainer = new CITRightSlideContainer();
                rightSlideContainer.setCustomRightSlideFragment(slidePanelDetails.getSidePanelFragment());
                rightSlideContainer.setRightSlidePanelDetails(slidePanelDetails);
                rightSlideContainer.setArguments(bundle);
                getSupportFragmentManager().beginTransaction().replace(R.id.cit_right_slide_view, rightSlideContainer, "cit_slide_right_container").commit();
            }
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage());
        }
    }

    /**
     * Null or empty tags are ignored; removing a tag that is not there has no effect.
     */
    public void removeBackStackEntry(String backStackTag) {
        if (mapBackStackEntry != null && !TextUtils.isEmpty(backStackTag)) {
            mapBackStackEntry.remove(backStackTag);
        }
    }

    public void changeRootViewController(int tabNumber, @Nullable CITFragment fragmentInstance,
                                         @NonNull String layoutName, boolean isSameTabScreenCall,
                                         String backStackName) {
        getTabHost();
    }

    @Override
    public void setCurrentFragment(@NonNull Fragment currentFragment) {
        this.currentFragment = currentFragment;
    }

    /**
     * The next getFragmentManagerCIT call overwrites this whenever it resolves a manager itself,
     * so the stored value matters only as the fallback for an unresolved tab.
     */
    public void setFragmentManagerCIT(@NonNull FragmentManager fragmentManager) {
        this.tabFragmentManager = fragmentManager;
    }

    @Override
    public void setLeftSideFragment(@NonNull Fragment leftSideFragment) {
        this.leftSideFragment = leftSideFragment;
    }

    @Override
    public void setRightSideFragment(@NonNull Fragment rightSideFragment) {
        this.rightSideFragment = rightSideFragment;
    }

    /**
     * Replaces the tab description at tabNumber. A missing list or -1 is ignored, while any other
     * out-of-range number makes ArrayList.set throw IndexOutOfBoundsException.
     */
    public void updateTabChildTabManager(int tabNumber, @NonNull TabSpecDetails tabSpecDetails) {
        if (listTabSpec != null && tabNumber != -1) {
            this.listTabSpec.set(tabNumber, tabSpecDetails);
        }
    }

    /**
     * Maps a width on the BASE_WIDTH scale to the remaining pixels of the display width as
     * deviceWidth*(BASE_WIDTH-baseWidth)/BASE_WIDTH, with integer division after the multiply. A
     * 1080 px screen with baseWidth 240 gives 1080*80/320 = 270.
     */
    public int getPercentage(int baseWidth) {
        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        Point point = new Point();
        defaultDisplay.getSize(point);
        int deviceWidth = point.x;
        int percentage = BASE_WIDTH - baseWidth;
        return deviceWidth * percentage / BASE_WIDTH;
    }

    /**
     *   Function name       : isCurrentFragmentTab
     *                         check whether current fragment is tab or not
     *   Input params        : none
     *   Return type         : boolean
     *   Throws              : none
     */
    public boolean isCurrentFragmentTab() {
        // Reads CITFragment.getScreenType, while getFragmentManagerCIT reads
        // IFragmentDetails.getFragmentScreenType; a null or non-CITFragment current fragment gives
        // false.
        if (CITFragment.class.isInstance(getCurrentFragment())) {
            return "cit-tab-content".equalsIgnoreCase(((CITFragment) getCurrentFragment()).getScreenType());
        }
        return false;
    }

    /**
     *   Function name       : isEmpty
     *                         check whether CharSequence is empty or not
     *   Input params        : CharSequence
     *   Return type         : boolean
     *   Throws              : none
     */
    public static boolean isEmpty(@Nullable CharSequence str) {
        // Text that is blank after trimming counts as empty, and so does text equal to null in any
        // case. "NULL" is empty, but " null " is not, because the null comparison uses the
        // untrimmed text.
        return str == null || TextUtils.isEmpty(str.toString().trim()) || "null".equalsIgnoreCase(str.toString());
    }

    /**
     *   Function name       : getDrawable
     *                         Send drawable id to get drawable
     *   Input params        : context and drawable id
     *   Return type         : drawable
     *   Throws              : none
     */
    public static Drawable getDrawable(@NonNull Context context, @DrawableRes int drawbleId) {
        // The context's theme is passed so that theme attributes inside the drawable resolve; this
        // Resources overload needs API level 21 or later.
        return context.getResources().getDrawable(drawbleId, context.getTheme());
    }

}
