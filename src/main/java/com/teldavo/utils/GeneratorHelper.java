/*
 * Walks a view tree and wraps each view implementing ICommonControlWork in a CITControl. It
 * collects these into lookup maps, a parent-to-children id hierarchy, radio-button groups and
 * theme-enabled controls, then stores them in a ControlDetails. generateCITControl resets the
 * maps, registers the root, and recurses through the children, calling getCITControl for each
 * view. It then flattens the hierarchy so views without an id vanish. The result becomes the
 * fragment's screen ControlDetails or is merged into it. Each radio control then receives its
 * group map, and optionally each control's initCoreSetup runs.
 */
package com.teldavo.utils;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.teldavo.navigation.CITActivity;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.teldavo.widgets.listener.CITFocusListner;
import com.renmetra.lib.uicontrols.CITControl;
import com.renmetra.lib.uicontrols.ControlDetails;
import com.renmetra.lib.uicontrols.HBRadioButton;
import com.renmetra.lib.uicontrols.ICommonControlWork;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GeneratorHelper {
    public CITCoreActivity citCoreActivity;
    public CITCoreFragment citCoreFragment;
    public Map<String, CITControl> mapControlWidget;
    public Map<Integer, CITControl> mapControlWidgetID;
    public ArrayList<CITControl> mapAllControlList;
    public List<String> parentViewIds;
    public LinkedHashMap<String, CITControl> mapControlEdit;
    public ControlDetails controlDetails;
    /**
     * Starts true and turns false at the first control with a key to data source;
     * generateCITControl never resets it, so once false it stays false for later calls on this
     * helper.
     */
    public boolean isWithoutKeyToDataSource = true;
    /**
     * Parent key to ordered child keys; unnamed groups appear under NO_ID_TAG keys only until
     * generateCITControl flattens them.
     */
    public LinkedHashMap<String, List<String>> allControlHierarchy;
    public LinkedHashMap<String, LinkedHashMap<String, CITControl>> mapRadioButtonGroup;
    private int noIdControlCnt = 0;
    /**
     * Prefix for keys of groups without a control, e.g. "NO_ID_#3"; recursiveRemoveIds relies on
     * it to find them.
     */
    private final String NO_ID_TAG = "NO_ID_#";
    public LinkedHashMap<String, CITControl> mapThemeEnableControls;


    public GeneratorHelper(CITCoreActivity activity, CITCoreFragment fragment) {
        this.citCoreActivity = activity;
        this.citCoreFragment = fragment;
    }


    /**
     * Returns null for views not implementing ICommonControlWork. A control already known to the
     * fragment under the same id text is reused; otherwise a new one is built with parentKey as
     * its list view id. Either way it is re-bound to this view and registered in the fragment and
     * the per-call maps. A duplicate id text overwrites earlier map entries, but both controls are
     * appended to mapAllControlList.
     */
    private CITControl getCITControl(View view, String parentKey) {
        CITControl control = null;
        if (view != null) {
            if (view instanceof ICommonControlWork) {
                ICommonControlWork citControl = ((ICommonControlWork) view);
                control = citCoreFragment.findControlByID(citControl.getCommonHbControlDetails().getControlIDText());
                if (control == null) {
                    control = new CITControl(citControl.getCommonHbControlDetails().getControlType(), view.getId(), citControl.getCommonHbControlDetails().getControlIDText(), null, citControl, citControl.getCommonHbControlDetails().getHbData(), citControl.getCommonHbControlDetails().getParentId());
                    control.setListViewId(parentKey);
                    control.setKeyToDataSource(citControl.getKeyToDataSource());
                }
                if (citControl.isBackgroundColorThemeEnable() || citControl.isBorderColorThemeEnable() || citControl.isTextColorThemeEnable()) {
                    mapThemeEnableControls.put(citControl.getCommonHbControlDetails().getControlIDText(), control);
                }
                control.setControlAsObject(view);
                citCoreFragment.updateControlWidget(citControl.getCommonHbControlDetails().getControlIDText(), control);
                mapControlWidget.put(citControl.getCommonHbControlDetails().getControlIDText(), control);
                mapControlWidgetID.put(view.getId(), control);
                mapAllControlList.add(control);
                // Focus-listener controls also go straight into the screen's existing edit map,
                // besides mapControlEdit below.
                if(citCoreFragment.getScreenControlDetails()!=null && citCoreFragment.getScreenControlDetails().getMapControlEdit() !=null && control.getControlAsObject() instanceof CITFocusListner)
                    citCoreFragment.getScreenControlDetails().getMapControlEdit().put(control.getStrIdText(), control);
                if (isWithoutKeyToDataSource)
                    isWithoutKeyToDataSource = CITActivity.isEmpty(citControl.getKeyToDataSource());
            }
        }
        return control;
    }

    /**
     * keyList is one list shared by all children of this parent and is put under parentKey again
     * each time, so after the loop the map holds every child key in order; a parent with no
     * children gets no entry. parentId is passed unchanged at every depth.
     */
    private void recursiveLoopChildrenNew(ViewGroup parent, String parentKey, String parentId) {
        int nChild = parent.getChildCount();
        List<String> keyList = new ArrayList<>();
        if (nChild <= 0)
            return;
        CITControl control;
        for (int i = 0; i < nChild; i++) {
            View view = parent.getChildAt(i);
            if (view != null) {
                if (view instanceof ViewGroup) {
                    control = getCITControl(view, parentId);
                    String childKey = null;
                    if (control == null)
                        childKey = null;
                    else
                        childKey = control.getStrIdText();
                    // An unnamed group gets the next tag, e.g. the third becomes "NO_ID_#3", which
                    // is then used as its children's parentKey so they are still recorded and
                    // later lifted to the nearest named ancestor.
                    if (childKey == null)
                        childKey = NO_ID_TAG + (++noIdControlCnt);
                    keyList.add(childKey);
                    allControlHierarchy.put(parentKey, keyList);
                    recursiveLoopChildrenNew((ViewGroup) view, childKey, parentId);
                } else {
                    control = getCITControl(view, parentId);
                    // Leaf views without a control are skipped and leave no key.
                    if (control == null)
                        continue;
                    keyList.add(control.getStrIdText());
                    allControlHierarchy.put(parentKey, keyList);
                    // Type id 118 is handled as a radio button and cast accordingly; other leaf
                    // controls go into mapControlEdit only if they are focus listeners.
                    if (control.getIntControlTypeId() != 118) {
                        if (control.getControlAsObject() instanceof CITFocusListner) {
                            mapControlEdit.put(control.getStrIdText(), control);
                        }
                    } else {
                        HBRadioButton radioButton = (HBRadioButton) control.getControlAsObject();
                        if (radioButton != null) {
                            // Groups are keyed by group name and keep the buttons in tree order.
                            if (mapRadioButtonGroup.containsKey(radioButton.getHbGroupName())) {
                                LinkedHashMap<String, CITControl> mapRadioButtonData = mapRadioButtonGroup.get(radioButton.getHbGroupName());
                                mapRadioButtonData.put(control.getStrIdText(), control);
                                mapRadioButtonGroup.put(radioButton.getHbGroupName(), mapRadioButtonData);
                            } else {
                                LinkedHashMap<String, CITControl> mapRadioButtonData = new LinkedHashMap<String, CITControl>();
                                mapRadioButtonData.put(control.getStrIdText(), control);
                                mapRadioButtonGroup.put(radioButton.getHbGroupName(), mapRadioButtonData);
                            }
                        }
                    }
                }
            }
        }
    }

    public ControlDetails generateCITControl(String layoutName, ViewGroup target, boolean shouldInitCoreSetup) {
        return generateCITControl(layoutName, target, shouldInitCoreSetup, null);
    }

    /**
     * Returns the stored list itself, not a copy, so changing it changes the screen hierarchy; an
     * unknown key gives a fresh empty list.
     */
    public List<String> getAllSubViewIds(String parentKey) {
        if (citCoreFragment.getScreenControlDetails() == null || citCoreFragment.getScreenControlDetails().getAllControlHierarchy() == null || !citCoreFragment.getScreenControlDetails().getAllControlHierarchy().containsKey(parentKey)) {
            return new ArrayList<>();
        }
        LinkedHashMap<String, List<String>> map = citCoreFragment.getScreenControlDetails().getAllControlHierarchy();
        List<String> lst = map.get(parentKey);
        return lst;
    }

    public static boolean isCustomCodeEnable() {
        return true;
    }

    public ControlDetails generateCITControl(String layoutName, ViewGroup target, boolean shouldInitCoreSetup, String listViewId) {
        // With no target and no layout name, an empty ControlDetails is returned without
        // registering anything in the fragment; otherwise the layout is inflated without a parent.
        if (target == null) {
            if (TextUtils.isEmpty(layoutName))
                return new ControlDetails(citCoreActivity, citCoreFragment);
            LayoutInflater inflater = LayoutInflater.from(citCoreActivity.getContextCIT());
            target = (ViewGroup) inflater.inflate(CITResourceUtils.getlayoutIdFromName(citCoreActivity.getContextCIT(), layoutName), null);
        }
        // Every call replaces these public maps, so references taken from an earlier call keep the
        // old data.
        parentViewIds = new ArrayList<>();
        mapControlEdit = new LinkedHashMap<>();
        mapAllControlList = new ArrayList<>();
        mapControlWidget = new LinkedHashMap<>();
        mapControlWidgetID = new LinkedHashMap<>();
        allControlHierarchy = new LinkedHashMap<>();
        mapRadioButtonGroup = new LinkedHashMap<>();
        mapThemeEnableControls = new LinkedHashMap<>();
        controlDetails = new ControlDetails(citCoreActivity, citCoreFragment);
        CITControl control = getCITControl(target, listViewId);
        String key = null;
        // Reset after the root is registered, so an unnamed root becomes "NO_ID_#1" and numbering
        // restarts on each call.
        noIdControlCnt = 0;
        if (control != null)
            key = control.getStrIdText();
        if (key == null)
            key = NO_ID_TAG + ++noIdControlCnt;
        recursiveLoopChildrenNew(target, key, listViewId);
        // flatten the hierarchy so that views without an id are replaced by their children
        LinkedHashMap<String, List<String>> updatedHierarchy = new LinkedHashMap<>();
        // Example: {A:[NO_ID_#1, b], NO_ID_#1:[c, d]} becomes {A:[c, d, b]}. An unnamed group with
        // no children has no entry and simply disappears.
        for (Iterator iterator = allControlHierarchy.entrySet().iterator(); iterator.hasNext(); ) {
            Map.Entry e = (Map.Entry) iterator.next();
            String key2 = (String) e.getKey();
            List<String> lst = (List<String>) e.getValue();
            List<String> newList = new ArrayList<>();
            recursiveRemoveIds(allControlHierarchy,lst,newList);
            if(!key2.startsWith(NO_ID_TAG))
                updatedHierarchy.put(key2,newList);
        }
        allControlHierarchy.clear();
        allControlHierarchy.putAll(updatedHierarchy);
        controlDetails.setMapControlDetails(mapControlWidget);
        controlDetails.setMapControlDetailsID(mapControlWidgetID);
        controlDetails.setMapControlEdit(mapControlEdit);
        controlDetails.setListCITControls(mapAllControlList);
        controlDetails.setWithoutKeyToDataSource(isWithoutKeyToDataSource);
        controlDetails.setAllControlHierarchy(allControlHierarchy);
        controlDetails.setMapThemeEnableControls(mapThemeEnableControls);
        // The first call's ControlDetails becomes the screen's. Later calls merge into it and
        // rebuild its control list from the merged control map, so the list follows that map's
        // order rather than this call's walk.
        if (citCoreFragment.getScreenControlDetails() == null)
            citCoreFragment.setScreenControlDetails(controlDetails);
        else {
            ControlDetails screenControlDetails = citCoreFragment.getScreenControlDetails();
            screenControlDetails.addMapControlDetails(mapControlWidget);
            screenControlDetails.addMapControlDetailsID(mapControlWidgetID);
            screenControlDetails.getMapControlEdit().putAll(mapControlEdit);
            List<CITControl> items = new ArrayList<>(screenControlDetails.getMapControl().values());
            screenControlDetails.getListCITControls().clear();
            screenControlDetails.getListCITControls().addAll(items);
            screenControlDetails.getAllControlHierarchy().putAll(allControlHierarchy);
            if (screenControlDetails.getMapThemeEnableControls() != null) {
                screenControlDetails.getMapThemeEnableControls().putAll(mapThemeEnableControls);
            }
        }
        try {
            if (mapRadioButtonGroup != null) {
                // Each radio control receives the whole map of its group, so every button can
                // reach its siblings.
                for (Iterator iterator = mapRadioButtonGroup.keySet().iterator(); iterator.hasNext(); ) {
                    String key1 = (String) iterator.next();
                    LinkedHashMap<String, CITControl> item = mapRadioButtonGroup.get(key1);
                    if (item != null) {
                        for (Iterator iterator1 = item.keySet().iterator(); iterator1.hasNext(); ) {
                            String key2 = (String) iterator1.next();
                            CITControl citControl = item.get(key2);
                            if (citControl != null)
                                citControl.setMapGroupData(item);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (shouldInitCoreSetup) {
            if (mapAllControlList != null && mapAllControlList.size() > 0) {
                // Iterates a copy, so changes to mapAllControlList made during setup don't affect
                // this loop.
                List<CITControl> list = new ArrayList<>(mapAllControlList);
                for (CITControl citControl : list) {
                    if (citControl != null) {
                        if (citControl.getControlAsObject() instanceof ICommonControlWork) {
                            ICommonControlWork access = (ICommonControlWork) citControl.getControlAsObject();
                            access.initCoreSetup(citCoreActivity, citCoreFragment);
                        }
                    }
                }
            }
        }
        return controlDetails;
    }

    /**
     * Appends the keys in lst to newList in order, replacing each tagged key by its own children,
     * recursively, so only named ids remain. A tagged key with no hierarchy entry contributes
     * nothing.
     */
    private void recursiveRemoveIds(LinkedHashMap<String, List<String>> allControlHierarchy, List<String> lst, List<String> newList) {
        if(lst!=null && lst.size() > 0)
        {
            for (String item:lst
                 ) {
                if(item.startsWith(NO_ID_TAG))
                {
                    if(allControlHierarchy.containsKey(item))
                        recursiveRemoveIds(allControlHierarchy,allControlHierarchy.get(item),newList);
                }
                else
                    newList.add(item);
            }
        }
    }
}
