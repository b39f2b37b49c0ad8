/*
 * Hosts one tab's content. It reads its tab index from "cit-tab-index" (-1 when absent) and the
 * default selected tab from "default-selected-tab-index" (0 when absent). On first view creation,
 * it looks up the tab's TabSpecDetails from the activity's list and places that tab's fragment, or
 * a new CITFragment, in a white FrameLayout through the child fragment manager. It then stores the
 * child manager in the spec and passes the spec back to the activity. On resume, a pending request
 * in changeTabMap either pops the tab back to its root or replaces its root fragment. Animations
 * are suppressed while CITFragment.enableAnimation is false.
 */
package com.teldavo.navigation;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import teldavo.citnavigationlib.R;

import java.util.LinkedHashMap;

public class CITTabContainer extends Fragment {
    private int tabIndex;
    private FrameLayout frameLayout;
    private INavigationCIT navigationCIT;
    private TabSpecDetails tabSpecDetails;
    /**
     * onResume reads two keys: "popToRootViewController" and "changeRootViewController". If both
     * are present, the pop request is handled first. Each key is removed once it is handled.
     */
    private LinkedHashMap<String, TabSpecDetails> changeTabMap = new LinkedHashMap<>();
    private int selectedTabIndex;
    private boolean isActivate = false;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // -1 means no tab index was given, so onViewCreated places no child fragment.
        tabIndex = bundle.getInt("cit-tab-index", -1);
        selectedTabIndex =  bundle.getInt("default-selected-tab-index", 0);
    }

    /**
     * When animation is enabled, this returns the superclass animation unchanged and attaches no
     * listener.
     */
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {

        if(!CITFragment.enableAnimation){
            Animation animation = new Animation(){};
            animation.setDuration(0);
            return animation;
        } else {
            return super.onCreateAnimation(transit, enter, nextAnim);
        }
    }

    @androidx.annotation.Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if(frameLayout == null) {
            frameLayout = new FrameLayout(getActivity());
            frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            frameLayout.setBackgroundColor(Color.WHITE);
            frameLayout.setId(R.id.cit_tab_container);
        }
        return frameLayout;
    }

    /**
     * Clears the shared animation flag before handling a request, so the pop or replace runs
     * without animation. The flag also stays off for every CITFragment until something sets it
     * true again.
     */
    @Override
    public void onResume() {
        super.onResume();
        CITActivity citActivity = ((CITActivity)getActivity());
        if(changeTabMap != null && !changeTabMap.isEmpty() && citActivity != null) {
            CITFragment.enableAnimation = false;
            // Fills the spec lazily from the activity list at tabIndex, for the case where
            // onViewCreated has not set it.
            if(tabSpecDetails == null && citActivity.getListTabSpec() != null && !citActivity.getListTabSpec().isEmpty())
                tabSpecDetails = citActivity.getListTabSpec().get(tabIndex);

            // The pop request is removed only when a spec exists, so it stays pending and is
            // retried on a later resume.
            if(changeTabMap.containsKey("popToRootViewController")) {
                if(tabSpecDetails != null) {
                    changeTabMap.remove("popToRootViewController");
                    if(this.getChildFragmentManager().getBackStackEntryCount() > 0) {
                        // The pop is delegated to the activity only when this tab's child back
                        // stack has entries.
                        citActivity.pop(null);
                    }
                    tabSpecDetails.setChildFragmentManager(getChildFragmentManager());
                    navigationCIT.getActivityCIT().updateTabChildTabManager(tabIndex, tabSpecDetails);
                }
            } else if(changeTabMap.containsKey("changeRootViewController")){
                TabSpecDetails tabSpecDetails = changeTabMap.get("changeRootViewController");
                changeTabMap.remove("changeRootViewController");
                if(tabSpecDetails != null) {
                    if(this.getChildFragmentManager().getBackStackEntryCount() > 0) {
                        // Clears the tab's whole child back stack at once, so the new root
                        // replaces the bottom of the stack and not a pushed screen.
                        getChildFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    }
                    CITFragment citFragment = (CITFragment) tabSpecDetails.getFragment();
                    // The arguments come from the spec currently held in the field, not the
                    // requested one. If those are null, the fragment's existing arguments are
                    // used; otherwise a new Bundle is created.
                    Bundle bundle = this.tabSpecDetails.getBundleArguments();
                    if(citFragment == null) {
                        citFragment = new CITFragment();
                    }
                    if(bundle == null && citFragment.getArguments() != null)
                        bundle = citFragment.getArguments();
                    else if(bundle == null)
                        bundle = new Bundle();

                    bundle.putString("layout_name", tabSpecDetails.getLayoutName());
                    // "cit-tab-content" is neither slide type, so the child's onCreate makes it
                    // the activity's current fragment.
                    bundle.putString("cit-screen-type", "cit-tab-content");
                    citFragment.setArguments(bundle);

                    tabSpecDetails.setFragment(citFragment);
                    FragmentManager fragmentManager = getChildFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.replace(R.id.cit_tab_container, citFragment, tabSpecDetails.getLayoutName());
                    fragmentTransaction.commit();
                    // Switches the field to the new spec, so later requests and lookups use it.
                    this.tabSpecDetails = tabSpecDetails;
                    tabSpecDetails.setChildFragmentManager(getChildFragmentManager());
                    navigationCIT.getActivityCIT().updateTabChildTabManager(tabIndex, tabSpecDetails);
                }
            }
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs the setup only once per instance, even if the view is recreated.
        if(!isActivate) {
            isActivate = true;
            navigationCIT = (INavigationCIT) getActivity();

            if (navigationCIT != null && navigationCIT.getListTabSpec() != null) {
                if (tabIndex != -1) {
                    tabSpecDetails = navigationCIT.getListTabSpec().get(tabIndex);
                    Fragment fragment = tabSpecDetails.getFragment();
                    String layoutName = tabSpecDetails.getLayoutName();
                    // This container's own arguments Bundle is changed and passed to the child, so
                    // both share it.
                    Bundle arguments = getArguments();
                    arguments.putString("cit-screen-type", "cit-tab-content");
                    arguments.putString("layout_name", layoutName);

                    if (fragment == null)
                        fragment = new CITFragment();
                    fragment.setArguments(arguments);
                    FragmentManager fragmentManager = getChildFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.replace(R.id.cit_tab_container, fragment, layoutName);
                    fragmentTransaction.commit();
                    // The child manager is stored in the spec so the activity can reach this tab's
                    // stack through updateTabChildTabManager.
                    tabSpecDetails.setChildFragmentManager(getChildFragmentManager());
                    navigationCIT.getActivityCIT().updateTabChildTabManager(tabIndex, tabSpecDetails);
                    // Only the selected tab's fragment is made current here, before the committed
                    // transaction runs the child's onCreate.
                    if (selectedTabIndex == tabIndex) {
                        navigationCIT.setCurrentFragment(fragment);
                    }
                }
            }
        }
    }
}
