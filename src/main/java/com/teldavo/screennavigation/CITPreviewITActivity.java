/*
 * Host activity for generated screens. It watches raw touches to detect taps, and a tap outside
 * the focused text field or focus-aware widget clears that focus. On tablets it maps screen names
 * to their "_tablet" layouts. Each push variant supplies a CITCoreFragment when none is given,
 * hands the current screen's control data to the new fragment as previous-page data, and then
 * delegates to CITActivity with the refined name.
 */
package com.teldavo.screennavigation;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.teldavo.navigation.CITActivity;
import com.teldavo.navigation.CITFragment;
import com.teldavo.utils.CITResourceUtils;
import com.teldavo.widgets.listener.CITFocusListner;
import com.renmetra.lib.utils.common.CommonUtils;

public class CITPreviewITActivity extends CITActivity implements ICITResource {
    /**
     * Set in onCreate and cleared by isTabletResourceExist when the tablet layout is missing;
     * getRefineName reads it.
     */
    public boolean isTablet;
    private float mDownX = 0;
    private float mDownY = 0;
    /**
     * Movement in pixels along either axis beyond which a touch counts as a scroll rather than a
     * tap.
     */
    public final float SCROLL_THRESHOLD = 10;
    public boolean isClicked;
    private boolean menuConfigOrVisible = false;
    private boolean secondaryMenuConfigOrVisible = false;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A down records the start point, and a move or second pointer beyond the threshold
        // cancels the tap. An up that is still a tap calls onScreenTapped. For example, a down at
        // (100, 100) then a move to (105, 112) exceeds 10 on y and cancels the tap.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                isClicked = true;
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_POINTER_DOWN:
                if (isClicked) {
                    if (Math.abs(mDownX - ev.getX()) > SCROLL_THRESHOLD || Math.abs(mDownY - ev.getY()) > SCROLL_THRESHOLD) {
                        isClicked = false;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (isClicked) {
                    onScreenTapped(ev);
                }
                break;
        }
        // Every event still goes through normal dispatch, so views receive the touch whether or
        // not it was a tap.
        return super.dispatchTouchEvent(ev);
    }

    public String getRefineName(String screenName) {
        // Appends "_tablet" on tablets, except for the three reserved screen names and names
        // already suffixed; for example, "home" becomes "home_tablet".
        if(isTablet && !"#cit_app_exit#".equalsIgnoreCase(screenName)
                && !"imageview_detailview".equalsIgnoreCase(screenName)
                && !"cit_ext_browser_screen".equalsIgnoreCase(screenName)
                && !screenName.endsWith("_tablet")){
            screenName = screenName+"_tablet";
        }
        return screenName;
    }

    public CITCoreFragment getVisibleFragment() {
        if (getSlidingMenu() != null) {
            // The right panel takes precedence over the left. If neither panel is showing with a
            // fragment, the current screen is returned.
            if (getSlidingMenu().isSecondaryMenuShowing() && getRightSideFragment() != null) {
                return (CITCoreFragment) getRightSideFragment();
            } else if (getSlidingMenu().isMenuShowing() && getLeftSideFragment() != null) {
                return (CITCoreFragment) getLeftSideFragment();
            }
        }
        return (CITCoreFragment) getCurrentFragment();
    }

    public String getVisibleScreenType() {
        CITFragment currentFragment = getVisibleFragment();
        if (currentFragment != null) {
            return currentFragment.getFragmentScreenType();
        }
        return "";
    }
    public boolean isTabletResourceExist(String screenName) {
        // Resets the shared flag to true first, so a non-tablet device, or a real tablet with a
        // matching layout, reports true. A missing layout clears the flag and isTablet for the
        // rest of the activity, so later names are no longer suffixed.
        CommonUtils.setIsTabletResourceExist(true);
        if (CommonUtils.isRealTablet(this) && (CITResourceUtils.getlayoutIdFromName(this, isTablet && !screenName.endsWith("_tablet") ? screenName+"_tablet" : screenName) == 0)) {
            CommonUtils.setIsTabletResourceExist(false);
            isTablet = false;
            return false;
        }
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isTablet = CommonUtils.isTabletIfResourceExist(this);
    }

    public void onScreenTapped(MotionEvent event) {
        if(event !=null){
            View currentFocusView = getCurrentFocus();
            if (currentFocusView != null) {
                // Only EditText views and CITFocusListner widgets are handled; other focused views
                // keep focus.
                boolean canBeCleared = (currentFocusView instanceof EditText)
                        | (currentFocusView instanceof CITFocusListner);
                if (canBeCleared) {
                    Rect outRect = new Rect();
                    currentFocusView.getGlobalVisibleRect(outRect);
                    // Raw screen coordinates are compared with the view's on-screen rectangle, so
                    // taps inside the focused view leave it alone.
                    if (!outRect.contains((int) event.getRawX(), (int) event.getRawY())) {
                        // A CITFocusListner is told about the outside tap and its coordinates
                        // instead of losing focus directly.
                        if (currentFocusView instanceof CITFocusListner) {
                            ((CITFocusListner) currentFocusView).focusChanged(false, (int) event.getRawX(), (int) event.getRawY());
                        } else {
                            currentFocusView.clearFocus();
                            CommonUtils.hideSoftKeyboard(this, currentFocusView);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void push(@NonNull String screenName, @Nullable CITFragment fragment, @Nullable Bundle bundle, @Nullable String tag, boolean animate, boolean enablePreviousAnim, String animDirection) {
        // Without a fragment, a default CITCoreFragment is used.
        if (fragment == null) {
            fragment = new CITCoreFragment();
        }
        // Previous-page data is passed on only when both the current and the new fragment are
        // CITCoreFragments. It is built from the current screen's control data handler and the
        // outgoing bundle.
        if (getCurrentFragment() != null && fragment instanceof CITCoreFragment && getCurrentFragment() instanceof CITCoreFragment) {
            ((CITCoreFragment) fragment).setMapPreviousPageData(((CITCoreFragment) getCurrentFragment())
                        .getControlDataHandler().getDataInBundle(bundle));
        }
        super.push(getRefineName(screenName), fragment, bundle, tag, animate, enablePreviousAnim, animDirection);
    }

    @Override
    public void pushButPopIfLoaded(@NonNull String screenName, @Nullable CITFragment fragment, Bundle bundle, String tag, boolean animate, boolean enablePreviousAnim, boolean popIfLoaded, String animationType) {
        // Same defaulting and data hand-over as push, before delegating with the refined name.
        fragment = fragment == null ? new CITCoreFragment() : fragment;
        if (getCurrentFragment() != null && fragment instanceof CITCoreFragment && getCurrentFragment() instanceof CITCoreFragment) {
            ((CITCoreFragment) fragment).setMapPreviousPageData(((CITCoreFragment) getCurrentFragment())
                    .getControlDataHandler().getDataInBundle(bundle));
        }
        super.pushButPopIfLoaded(getRefineName(screenName), fragment, bundle, tag, animate, enablePreviousAnim, popIfLoaded, animationType);
    }

    @Override
    public void pushInsideSlidePanel(int slidePanelId, @NonNull String screenName, @Nullable CITFragment fragment, @Nullable Bundle bundle, @Nullable String tag, boolean defaultContentFragment) {
        if (fragment == null) {
            fragment = new CITCoreFragment();
        }
        if (getCurrentFragment() != null && fragment instanceof CITCoreFragment && getCurrentFragment() instanceof CITCoreFragment) {
            ((CITCoreFragment) fragment).setMapPreviousPageData(((CITCoreFragment) getCurrentFragment())
                    .getControlDataHandler().getDataInBundle(bundle));
        }
        super.pushInsideSlidePanel(slidePanelId, getRefineName(screenName), fragment, bundle, tag, defaultContentFragment);
    }

    @Override
    public void pushInsideTab(@NonNull String screenName, @Nullable Fragment fragment, Bundle bundle, @Nullable String tag, boolean addToBackStack, boolean animate, String animDirection) {
        if (fragment == null) {
            fragment = new CITCoreFragment();
        }

        if (getCurrentFragment() != null && fragment instanceof CITCoreFragment && getCurrentFragment() instanceof CITCoreFragment) {
            ((CITCoreFragment) fragment).setMapPreviousPageData(((CITCoreFragment) getCurrentFragment())
                    .getControlDataHandler().getDataInBundle(bundle));
        }
        // Delegates to the superclass's pushInsideTabStateLoss with the refined name.
        super.pushInsideTabStateLoss(getRefineName(screenName), fragment, bundle, tag, addToBackStack, animate, animDirection);
    }

    @Override
    public void pushInsideTabButPopIfLoaded(@NonNull String screenName, @Nullable CITFragment fragment, Bundle bundle, String tag, boolean addToBackStack, boolean animate, boolean popIfLoaded, String animationType) {
        fragment = fragment == null ? new CITCoreFragment() : fragment;

        if (getCurrentFragment() != null && fragment instanceof CITCoreFragment && getCurrentFragment() instanceof CITCoreFragment) {
            ((CITCoreFragment) fragment).setMapPreviousPageData(((CITCoreFragment) getCurrentFragment())
                    .getControlDataHandler().getDataInBundle(bundle));
        }
        super.pushInsideTabButPopIfLoaded(getRefineName(screenName), fragment, bundle, tag, addToBackStack, animate, popIfLoaded, animationType);
    }


    public Activity getActivity() {
        return this;
    }

    public AssetManager getAssetsCIT() {
        return super.getAssets();
    }

    @Override
    public Context getContextCIT() {
        return this;
    }

    public LayoutInflater getInflater() {
        return super.getLayoutInflater();
    }

    @Override
    public Resources getResourcesCIT() {
        return getContextCIT().getResources();
    }

    public void setMenuConfigOrVisible(boolean menuConfigOrVisible) {
        this.menuConfigOrVisible = menuConfigOrVisible;
    }

    public void setSecondaryMenuConfigOrVisible(boolean secondaryMenuConfigOrVisible) {
        this.secondaryMenuConfigOrVisible = secondaryMenuConfigOrVisible;
    }
}
