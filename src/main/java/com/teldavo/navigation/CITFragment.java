/*
 * Shows a screen whose layout is picked by name from the fragment arguments ("layout_name"). It
 * turns that name into a layout resource ID and registers itself with the host CITActivity as the
 * left panel, the right panel or the current fragment, based on "cit-screen-type". Each lifecycle
 * callback records in the activity's back-stack map whether this layout is active: true on create
 * and resume, false on pause, stop and destroyView. shouldCallLifeCycle later reads that map. The
 * inflated view is cached in v, so a recreated view reuses it. Transition animations are
 * zero-length while the static enableAnimation flag is off.
 */
package com.teldavo.navigation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import teldavo.citnavigationlib.R;

public class CITFragment extends Fragment implements IFragmentDetails {

    /**
     * Static, so it is shared by every CITFragment and also read and cleared by CITTabContainer.
     * While false, every transition gets a zero-duration animation.
     */
    public static boolean enableAnimation = true;
    /**
     * Set in onCreate and again in onViewCreated. The lifecycle callbacks check it for null before
     * writing to the back-stack map.
     */
    public CITActivity citActivity;
    private String layout;
    private String screenType;
    private Bundle bundle;
    private Animation animation;
    private boolean tabFragment;
    private CITSlidePanelDetails citLeftSlidePanelDetails;
    private CITSlidePanelDetails citRightSlidePanelDetails;
    private int layoutID;
    /**
     * Defaults to true. When false, shouldCallLifeCycle returns the value stored for this layout
     * in the activity's back-stack map.
     */
    public boolean addedToStack = true;
    /**
     * Set true when onCreateView inflates a new view and false when it reuses the cached one.
     * shouldCallLifeCycle overwrites it with the value it returns from the map.
     */
    private boolean shouldCall = true;
    /**
     * Kept after onDestroyView, so the next onCreateView returns this same view instead of
     * inflating again.
     */
    private View v = null;
    /**
     * Attached only to animations loaded from a nextAnim resource, so the transition hooks never
     * fire for the zero-length or superclass animations.
     */
    private Animation.AnimationListener animationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
            onScreenTransitionStart();
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            onScreenTransitionCompleted();
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };

    public Bundle getBundle() {
        return bundle;
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    public String getScreenType() {
        return screenType;
    }

    public void setScreenType(String screenType) {
        this.screenType = screenType;
    }

    public String getLayout() {
        return layout;
    }

    public void setLayout(String layout) {
        this.layout = layout;
    }

    public int getLayoutID() {
        return layoutID;
    }

    public void setLayoutID(int layoutID) {
        this.layoutID = layoutID;
    }

    public CITSlidePanelDetails getCitLeftSlidePanelDetails() {
        return citLeftSlidePanelDetails;
    }

    public void setCitLeftSlidePanelDetails(CITSlidePanelDetails citLeftSlidePanelDetails) {
        this.citLeftSlidePanelDetails = citLeftSlidePanelDetails;
    }

    public CITSlidePanelDetails getCitRightSlidePanelDetails() {
        return citRightSlidePanelDetails;
    }

    public void setCitRightSlidePanelDetails(CITSlidePanelDetails citRightSlidePanelDetails) {
        this.citRightSlidePanelDetails = citRightSlidePanelDetails;
    }

    public boolean isTabFragment() {
        return tabFragment;
    }

    public void setTabFragment(boolean tabFragment) {
        this.tabFragment = tabFragment;
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Marks the layout inactive in the activity map, as onPause and onDestroyView also do.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (citActivity != null) {
            citActivity.addBackStackEntry(getFragmentLayoutName(), false);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(@androidx.annotation.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the arguments before anything else, because both the layout name and the screen
        // type come from them. Each defaults to "" when missing.
        this.bundle = getArguments();
        layout = this.bundle.getString("layout_name", "");
        screenType = this.bundle.getString("cit-screen-type", "");

        // An empty name leaves the ID at 0. getIdentifier also returns 0 when no layout of that
        // name exists in the app package.
        int layoutId = 0;
        if (!CITActivity.isEmpty(layout)) {
            layoutId = getActivity().getResources().getIdentifier(layout, "layout", getActivity().getPackageName());
        }
        layoutID = layoutId;

        // Any screen type other than the two slide types, including "" and "cit-tab-content",
        // makes this the activity's current fragment.
        citActivity = (CITActivity) getActivity();
        if ("left-slide-content".equalsIgnoreCase(screenType)) {
            citActivity.setLeftSideFragment(this);
        } else if ("right-slide-content".equalsIgnoreCase(screenType)) {
            citActivity.setRightSideFragment(this);
        } else {
            citActivity.setCurrentFragment(this);
        }
        // Registration happens before the entry is marked active, so the activity already knows
        // the fragment when the map changes.
        citActivity.addBackStackEntry(getFragmentLayoutName(), true);
        log("CITFragment", "onCreate >>> " + getFragmentLayoutName());
    }

    /**
     * The host activity must implement INavigationCIT, or this cast throws.
     */
    public INavigationCIT getNavigationDetails() {
        return (INavigationCIT) getActivity();
    }

    /**
     * Registers with the activity again because onCreate does not run when a fragment's view is
     * rebuilt after returning from the back stack. Without this, the activity slot would keep
     * pointing at whichever fragment set it last.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        citActivity = (CITActivity) getActivity();
        if ("left-slide-content".equalsIgnoreCase(screenType)) {
            ((CITActivity) getActivity()).setLeftSideFragment(this);
        } else if ("right-slide-content".equalsIgnoreCase(screenType)) {
            ((CITActivity) getActivity()).setRightSideFragment(this);
        } else {
            ((CITActivity) getActivity()).setCurrentFragment(this);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        log("CITFragment", "onPause >>> " + getFragmentLayoutName() + " addedToStack " + addedToStack);
        if (citActivity != null) {
            citActivity.addBackStackEntry(getFragmentLayoutName(), false);
        }
    }

    /**
     * Marks the layout active again after a pause.
     */
    @Override
    public void onResume() {
        super.onResume();
        log("CITFragment", "onResume >>> " + getFragmentLayoutName());
        if (citActivity != null) {
            citActivity.addBackStackEntry(getFragmentLayoutName(), true);
        }
    }

    /**
     * Returns false for a root screen (empty screen type) when the root frame holds a CITFragment
     * with a different layout name, compared case-insensitively. For example, "profile" asks while
     * "home" is shown, which gives false. Next, if this fragment is not marked addedToStack and
     * the map has its name, it returns that stored flag. In every other case it returns true.
     */
    public boolean shouldCallLifeCycle() {
        // To Identify Same Fragment on the Root Navigation
        if (CITActivity.isEmpty(getScreenType())) {
            // The name comparison is skipped when the frame is empty or holds a fragment that is
            // not a CITFragment.
            Fragment fragment = citActivity.getSupportFragmentManager().findFragmentById(R.id.cit_activity_framecontent);
            if (CITFragment.class.isInstance(fragment)) {
                CITFragment citFragment = (CITFragment) fragment;
                if (!getFragmentLayoutName().equalsIgnoreCase(citFragment.getFragmentLayoutName())) {
                    return false;
                }
            }
        }
        if (!isAddedToStack()) {
            if (citActivity != null && citActivity.getBackStackEntry() != null && citActivity.getBackStackEntry().containsKey(getFragmentLayoutName())) {
                this.shouldCall = citActivity.getBackStackEntry().get(getFragmentLayoutName());
                return this.shouldCall;
            }
        }
        return true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (citActivity != null) {
            citActivity.addBackStackEntry(getFragmentLayoutName(), false);
        }
    }

    public void addedToStack(boolean add) {
        addedToStack = add;
    }

    public boolean isAddedToStack() {
        return addedToStack;
    }

    /**
     * When animation is disabled, enter and exit transitions alike get an anonymous Animation with
     * a duration of 0. This makes the transition finish at once.
     */
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        if (enter && !enableAnimation) {
            animation = new Animation() {
            };
            animation.setDuration(0);
        } else if (!enableAnimation) {
            animation = new Animation() {
            };
            animation.setDuration(0);
        } else {
            animation = super.onCreateAnimation(transit, enter, nextAnim);
            // A nextAnim of 0 means no animation resource was given, so the superclass result is
            // kept.
            if (nextAnim != 0) {
                animation = AnimationUtils.loadAnimation(getActivity(), nextAnim);
                animation.setAnimationListener(animationListener);
            }
        }
        return animation;
    }

    @androidx.annotation.Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates only once per instance. The false argument leaves attaching the view to the
        // fragment manager.
        if (v == null) {
            v = inflater.inflate(layoutID, container, false);
            this.shouldCall = true;
        } else {
            this.shouldCall = false;
        }
        return v;
    }

    /**
     * Empty hook that runs when a resource-loaded transition starts. Subclasses can override it.
     */
    public void onScreenTransitionStart() {

    }

    public void onScreenTransitionCompleted() {
        log("onTransitionCompleted", "" + getFragmentLayoutName());
    }

    /**
     * Does nothing here, so every log call in this class has no effect unless a subclass overrides
     * it.
     */
    public void log(String tag, String msg) {
    }

    /**
     * Reads the same field as getCitLeftSlidePanelDetails. The slide containers override the
     * matching setter to write their own field.
     */
    @Nullable
    public CITSlidePanelDetails getLeftSlidePanelDetails() {
        return citLeftSlidePanelDetails;
    }

    public void setLeftSlidePanelDetails(@Nullable CITSlidePanelDetails slidePanelDetails) {
        this.citLeftSlidePanelDetails = slidePanelDetails;
    }

    @Nullable
    public CITSlidePanelDetails getRightSlidePanelDetails() {
        return citRightSlidePanelDetails;
    }

    public void setRightSlidePanelDetails(@Nullable CITSlidePanelDetails slidePanelDetails) {
        this.citRightSlidePanelDetails = slidePanelDetails;
    }


    public Fragment getFragment() {
        return this;
    }

    /**
     * The layout name is the key used in the activity's back-stack map and the tag used when
     * container fragments are added.
     */
    public String getFragmentLayoutName() {
        return layout;
    }

    public int getFragmentLayoutResourceId() {
        return layoutID;
    }

    public View getFragmentViewCIT() {
        return v;
    }

    @Override
    public String getFragmentScreenType() {
        return screenType;
    }

    public View getV() {
        return v;
    }

    /**
     * Passing null discards the cached view, so the next onCreateView inflates a new one.
     */
    public void setV(View v) {
        this.v = v;
    }
}
