package com.renmetra.lib.uicontrols;

import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;

import java.util.concurrent.ConcurrentHashMap;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds control details like control widget, set of edit controls and map of
 * controls supported for theme.
 *
 */
public class ControlDetails {

	/**
	 * Per-page registry of controls, keyed by name and by numeric id, plus edit, theme and
	 * hierarchy maps.
	 */
	private ArrayList<CITControl> listCITControls;
	private CITCoreFragment citCoreFragment;
	private CITCoreActivity citCoreActivity;

	/**
	 * collection of View objects on thisPage
	 */
	private Map<String, CITControl> mapControlWidget;
	private Map<Integer, CITControl> mapControlWidgetID;

	/**
	 * List of View objects which need to be configured on thisPage
	 * 
	 */
	private Map<String, CITControl> mapLoadConfiguredControlWidgets = new LinkedHashMap<String, CITControl>();

	/**
	 * List of Edit Control objects on thisPage
	 */
	private LinkedHashMap<String, CITControl> mapControlEdit;

	/**
	 * List of Controls which support Themes.
	 */
	private LinkedHashMap<String, CITControl> mapThemeEnableControls;

	/**
	 * contains all control name key/view pair and its hierarchy
	 */
	private LinkedHashMap<String, List<String>> allControlHierarchy = new LinkedHashMap<>();

	/**
	 * contains if keytodatasource in page config
	 */
	private boolean withoutKeyToDataSource;

	/**
	 * Constructor of ControlDetails.
	 */
	public ControlDetails(CITCoreActivity citCoreActivity,
			CITCoreFragment citCoreFragment) {
		this.citCoreFragment = citCoreFragment;
		this.citCoreActivity = citCoreActivity;
	}

	/**
	 * Merges into the existing map instead of replacing it. The first call creates a concurrent
	 * map, so later entries from other threads can be added safely while it is read.
	 */
	public void addMapControlDetails(Map<String, CITControl> mapControlWidget) {
		if (this.mapControlWidget == null) {
			this.mapControlWidget = new ConcurrentHashMap<>();
		}
		// A key already present is overwritten by the incoming control.
		this.mapControlWidget.putAll(mapControlWidget);
	}

	public void addMapControlDetailsID(
			Map<Integer, CITControl> mapControlWidgetID) {
		if (this.mapControlWidgetID == null) {
			this.mapControlWidgetID = new ConcurrentHashMap<>();
		}
		this.mapControlWidgetID.putAll(mapControlWidgetID);
	}

	/**
	 * When no map exists yet, this creates a plain LinkedHashMap instead of a concurrent one, so
	 * which method runs first decides the map's thread behavior.
	 */
	public void updateControl(String key, CITControl cits) {
		if (this.mapControlWidget == null) {
			this.mapControlWidget = new LinkedHashMap<>();
		}
		this.mapControlWidget.put(key, cits);
	}

	public void updateListCITControls(CITControl citControls) {
		if (this.listCITControls == null) {
			this.listCITControls = new ArrayList<>();
		}
		this.listCITControls.add(citControls);
	}

	public LinkedHashMap<String, List<String>> getAllControlHierarchy() {
		return allControlHierarchy;
	}

	public ArrayList<CITControl> getListCITControls() {
		return listCITControls;
	}

	/**
	 * Returns the collection of control objects on this page.
	 */
	public Map<String, CITControl> getMapControl() {
		return mapControlWidget;
	}

	/**
	 * @return reference to the edit control list
	 */
	public LinkedHashMap<String, CITControl> getMapControlEdit() {
		return mapControlEdit;
	}

	/**
	 * @return Map of all controlID
	 */
	public Map<Integer, CITControl> getMapControlID() {
		return mapControlWidgetID;
	}

	/**
	 * This method returns map of all those controls which support theming.
	 * 
	 * @return reference to the theme enabled control list
	 */
	public LinkedHashMap<String, CITControl> getMapThemeEnableControls() {
		return mapThemeEnableControls;
	}

	public boolean isWithoutKeyToDataSource() {
		return withoutKeyToDataSource;
	}

	public void setAllControlHierarchy(
			LinkedHashMap<String, List<String>> allControlHierarchy) {
		this.allControlHierarchy = allControlHierarchy;
	}

	public void setListCITControls(ArrayList<CITControl> listCITControls) {
		this.listCITControls = listCITControls;
	}

	/**
	 * Sets the collection of control objects on this page.
	 */
	public void setMapControlDetails(Map<String, CITControl> mapControlWidget) {
		// Replaces the whole map by reference; earlier merged entries are dropped.
		this.mapControlWidget = mapControlWidget;
	}

	public void setMapControlDetailsID(Map<Integer, CITControl> mapControlWidget) {
		this.mapControlWidgetID = mapControlWidget;
	}

	/**
	 * Sets the edit control list
	 * 
	 * @param mapControlEdit
	 *            edit control list
	 */
	public void setMapControlEdit(LinkedHashMap<String, CITControl> mapControlEdit) {
		this.mapControlEdit = mapControlEdit;
	}

	/**
	 * Sets the theme enabled control map
	 * 
	 * @param mapThemeEnableControls
	 *            Theme supported Controls for thisPage
	 */
	public void setMapThemeEnableControls(
			LinkedHashMap<String, CITControl> mapThemeEnableControls) {
		this.mapThemeEnableControls = mapThemeEnableControls;
	}

	public void setWithoutKeyToDataSource(boolean withoutKeyToDataSource) {
		this.withoutKeyToDataSource = withoutKeyToDataSource;
	}

}
