/*
 * Screen where the user picks a goal of 2, 4 or 7 days, or skips. The screen framework calls
 * onCreateView, then onScreenLoad, which looks up the three option buttons in mainView; clicks
 * arrive through onClickEvent keyed by control id. Tapping an option marks it selected, shows only
 * its image, and sends the goal to Amplitude through logGoal. The skip link and BUTTON5 both save
 * goal_click as "1" in the session and push the home screen; only skip also logs a goal. The
 * inflated view is cached through getV/setV and reused across view recreations.
 */
package com.torvalin.diarywithlock;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amplitude.api.Amplitude;
import com.amplitude.api.Identify;
import com.teldavo.citapp.BaseFragment;
import com.teldavo.screennavigation.CITCoreActivity;
import com.facebook.appevents.AppEventsLogger;
import com.renmetra.lib.uicontrols.CITControl;
import com.renmetra.lib.utils.common.ConfigTags;

import java.util.ArrayList;
import java.util.HashMap;

public class Goal extends BaseFragment {
    private Button buttonGoal1;
    private Button buttonGoal2;
    private Button buttonGoal3;
    private String goal;
    private Context mContext;
    public View mainView;
    public AppEventsLogger logger =AppEventsLogger.newLogger(getContext());

    public final String TAG = getClass().getName();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        _onAttach(activity);
    }

    @Override
    public void onClickEvent(CITControl control, int recID, View view, ArrayList<Object> inputParams) {
        setInputParams(inputParams);
        hideSoftKeyboard(view);
        switch (recID) {
            // Skip logs the goal as "skip", marks goal_click in the session, then pushes home.
            case R.id.BUTTON_Problem_Hyperlink2:
                goal = "skip";
                logGoal();
                CITCoreActivity.saveSessionValue(getCitCoreActivity(),"goal_click","1",true);
                redirect("home", getCitCoreActivity().getFragmentFromLayout("home"), "push", false, false, true, false);
                break;



            // Goes home on the same route as skip but logs nothing; Amplitude keeps the value from
            // the last option tapped, if any.
            case R.id.BUTTON5:
                CITCoreActivity.saveSessionValue(getCitCoreActivity(), "goal_click", "1", true);
                redirect("home", getCitCoreActivity().getFragmentFromLayout("home"), "push", false, false, true, false);
                break;

            // Each option case selects its own button, clears the other two, sets HIDDEN "0" on
            // its own image and "1" on the other two, and then logs its goal. The three cases
            // differ only in the index and in the value 2_days, 4_days or 7_days. They rely on
            // onScreenLoad having filled the button fields.
            case R.id.BUTTON_Goal1:
                buttonGoal1.setSelected(true);
                buttonGoal2.setSelected(false);
                buttonGoal3.setSelected(false);
                changeObjectProperty(R.id.IMAGE_VIEW_Goal1, ConfigTags.PROPERTY_TYPE.HIDDEN, "0");
                changeObjectProperty(R.id.IMAGE_VIEW_Goal2, ConfigTags.PROPERTY_TYPE.HIDDEN, "1");
                changeObjectProperty(R.id.IMAGE_VIEW_Goal3, ConfigTags.PROPERTY_TYPE.HIDDEN, "1");
                goal = "2_days";
                logGoal();

                break;
            case R.id.BUTTON_Goal2:
                buttonGoal1.setSelected(false);
                buttonGoal2.setSelected(true);
                buttonGoal3.setSelected(false);
                changeObjectProperty(R.id.IMAGE_VIEW_Goal1, ConfigTags.PROPERTY_TYPE.HIDDEN, "1");
                changeObjectProperty(R.id.IMAGE_VIEW_Goal2, ConfigTags.PROPERTY_TYPE.HIDDEN, "0");
                changeObjectProperty(R.id.IMAGE_VIEW_Goal3, ConfigTags.PROPERTY_TYPE.HIDDEN, "1");
                goal = "4_days";
                logGoal();
                break;
            case R.id.BUTTON_Goal3:
                buttonGoal1.setSelected(false);
                buttonGoal2.setSelected(false);
                buttonGoal3.setSelected(true);
                changeObjectProperty(R.id.IMAGE_VIEW_Goal1, ConfigTags.PROPERTY_TYPE.HIDDEN, "1");
                changeObjectProperty(R.id.IMAGE_VIEW_Goal2, ConfigTags.PROPERTY_TYPE.HIDDEN, "1");
                changeObjectProperty(R.id.IMAGE_VIEW_Goal3, ConfigTags.PROPERTY_TYPE.HIDDEN, "0");
                goal = "7_days";
                logGoal();
                break;
        }
    }

    /**
     * Sends the current goal as the Amplitude user property "Goal" through an Identify. Every
     * caller assigns goal just before calling it, so the property carries the latest choice.
     */
    private void logGoal() {
        Identify identify = new Identify()
                .set("Goal", goal);
        Amplitude.getInstance().identify(identify);
        HashMap<String, Object> properties = new HashMap<>();
        properties.put("Goal", goal);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // getV returns the view cached by the base class, so inflation happens only when nothing
        // is cached yet.
        mainView = getV();
        if (mainView == null) {
            mainView = inflater.inflate(R.layout.goal, container, false);
            setV(mainView);
        } else {
            // A reused view can still sit in the previous container, and adding a view that
            // already has a parent throws, so it is detached first.
            ViewGroup parent = (ViewGroup) mainView.getParent();
            if (parent != null)
                parent.removeView(mainView);
        }
        return mainView;
    }

    @Override
    public void onDestroyView() {
        this.mainView = getV();
        super.onDestroyView();
        // Remove the Custom View
        if (mainView != null) {
            // Empties the container that holds the cached view, so the view has no parent when
            // onCreateView reuses it.
            ViewGroup viewGroup = (ViewGroup) mainView.getParent();
            if (viewGroup != null)
                viewGroup.removeAllViews();
        }
    }

    @Override
    public void onLoad(String controlLogicalName, int recId,
                       ArrayList<Object> inputParams) {
        super.onLoad(controlLogicalName, recId, inputParams);
        CITControl control = findControlByID(controlLogicalName);
        View currentView = (View) control.getControlAsObject();
        // Load events from controls that are not visible are ignored before any params are stored.
        if (currentView.getVisibility() != View.VISIBLE)
            return;
        setInputParams(inputParams);
        switch (recId) {
            case R.id.MAIN_VIEW_welcome:
                handleMainViewLoadevent();
                break;
        }
    }

    public void handleMainViewLoadevent() {
        /* Called on Main view load */
    }

    @Override
    public void onScreenLoad() {
        super.onScreenLoad();
        // Runs after onCreateView has set mainView, which the lookups below need.
        initializeVariables();
    }

    private void initializeVariables() {
        buttonGoal1 = mainView.findViewById(R.id.BUTTON_Goal1);
        buttonGoal2 = mainView.findViewById(R.id.BUTTON_Goal2);
        buttonGoal3 = mainView.findViewById(R.id.BUTTON_Goal3);
    }


    /* Only the main view has a load event configured */

    @Override
    public boolean isControlLoadEventConfigured(String controlLogicalName) {
        boolean validControl = false;
        // The name is compared ignoring case, so "main_view_welcome" also counts. Every other
        // control reports no load event, which matches the single case handled in onLoad.
        if ("MAIN_VIEW_welcome".equalsIgnoreCase(controlLogicalName)) {
            validControl = true;
        }
        return validControl;
    }

    @Override
    public void onViewWillAppear() {
        super.onViewWillAppear();
        /* This call back method is called when the view will appear event occurs */
    }

    @Override
    public void onViewDidAppear() {
        super.onViewDidAppear();
        /* This call back method is called when the view did appear event occurs */
    }

    @Override
    public void onViewWillDisAppear() {
        super.onViewWillDisAppear();
        /* This call back method is called when the view will disappear event occurs */
    }

    @Override
    public void onAttach(@androidx.annotation.NonNull Context context) {
        super.onAttach(context);
        _onAttach(context);
    }

    /**
     * Both onAttach overloads end here, so mContext is set whichever one the platform calls.
     */
    private void _onAttach(Context context) {

        mContext = context;

    }

}
