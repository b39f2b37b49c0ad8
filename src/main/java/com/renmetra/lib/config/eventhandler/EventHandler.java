/*
 * Wires click and checked-change listeners onto fragment controls and passes phone-contact results
 * back to the fragment. Callers store a contact control and a barcode control through setters. The
 * contact callback does nothing until a contact control is set. Each listener reaches the fragment
 * through the field at the moment it fires, so setCITCoreFragment also redirects listeners that
 * are already attached. Exceptions are caught and logged in every method except the click
 * listener.
 */
package com.renmetra.lib.config.eventhandler;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;

import com.teldavo.navigation.CITActivity;
import com.teldavo.phoneutils.ContactUtility;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.uicontrols.CITControl;
import com.renmetra.lib.uicontrols.HBCheckBox;
import com.renmetra.lib.utils.common.CommonUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class EventHandler implements ContactUtility.IHBContactsListener {

    private CITCoreActivity citCoreActivity;
    /**
     * Only stored and returned by the methods here.
     */
    private CITControl clsBarcodeControl;
    /**
     * Stays null until setContactControlWidget is called, and while null, onPhoneContactCallback
     * ignores every result.
     */
    private CITControl clsContactCITControl = null;
    private CITCoreFragment citCoreFragment;

    public EventHandler(CITCoreFragment citCoreFragment, CITCoreActivity citCoreActivity) {
        this.citCoreActivity = citCoreActivity;
        this.citCoreFragment = citCoreFragment;
    }

    public CITControl getBarcodeControl() {
        return clsBarcodeControl;
    }

    @Override
    public void onPhoneContactCallback(int nRequestId, int nResultId, Intent data) {
        try {
            // Nothing happens unless a contact control is set, the intent is non-null and the
            // control's id text is non-empty.
            if (getContactControlWidget() != null && data != null && !TextUtils.isEmpty(getContactControlWidget().getStrIdText())) {
                // Code 200 reports an added contact, 201 an edited one and 203 a selected one; any
                // other code, such as 202, does nothing. The first two pass null as the detail
                // list.
                switch (nRequestId) {
                    case 200:
                        citCoreFragment.onPhoneContactAdded(getContactControlWidget(), null);
                        break;
                    case 201:
                        citCoreFragment.onPhoneContactEdited(getContactControlWidget(), null);
                        break;
                    case 203:
                        ContactUtility clsContactUtility = new ContactUtility(citCoreActivity, null, null);
                        // The selected contact's details are read from the intent's data URI
                        // through a new ContactUtility.
                        ArrayList<Object> arrResult = clsContactUtility.getContactDetails(data.getData());
                        citCoreFragment.onPhoneContactSelected(getContactControlWidget(), arrResult);
                        break;
                }
            }
        } catch (Exception ex) {
            LOGHB.e("EventHandler onContactInsertedCallBack ", ex.getMessage());
        }

    }

    public CITControl getContactControlWidget() {
        return clsContactCITControl;
    }

    @Override
    public void onPhoneContactLoadedCallback(CITControl controlWidget, String sApiName, String sApiResult, ArrayList<Object> arrPhotos, LinkedHashMap<String, Object> mapPhoto, ArrayList<Object> arrAllNumbers) {
        if (controlWidget != null) {
            try {
                if (sApiName != null)
                    citCoreFragment.onApiSuccess(controlWidget, sApiName, sApiResult, arrPhotos, null, arrAllNumbers);
                else
                    citCoreFragment.onPhoneContactLoaded(controlWidget, mapPhoto, arrAllNumbers);
            } catch (Exception ex) {
                LOGHB.e("EventHandler On Phone Contact Load Callback ", ex.getMessage());
            }
        }
    }

    public void setBarcodeControl(CITControl clsBarcodeControl) {
        this.clsBarcodeControl = clsBarcodeControl;
    }

    /**
     * Attached listeners read this field when they fire, so they start using the new fragment at
     * once.
     */
    public void setCITCoreFragment(CITCoreFragment citCoreFragment) {
        this.citCoreFragment = citCoreFragment;
    }

    public void setContactControlWidget(CITControl clsCITControl) {
        clsContactCITControl = clsCITControl;
    }

    /**
     * A null control throws at the first line and only logs. Calling this twice on the same view
     * replaces the earlier listener, since each setter holds one listener.
     */
    public void setOnClickEvent(final CITControl clsCITControl, final ArrayList<Object> inputParams) {
        try {
            if (clsCITControl.getControlAsObject() != null) {
                int nControlTypeID = clsCITControl.getIntControlTypeId();
                // These control type ids get no listener at all.
                switch (nControlTypeID) {
                    // These control types get no listener here
                    case 100:
                    case 118:
                    case 120:
                    case 200:
                    case 202:
                    case 205:
                    case 206:
                    case 207:
                    case 210:
                    case 212:
                        break;
                    default:
                        // Checkboxes get a checked-change listener in place of a click listener.
                        if (HBCheckBox.class.isInstance(clsCITControl.getControlAsObject())) {
                            ((HBCheckBox) clsCITControl.getControlAsObject()).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                                @Override
                                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                    try {
                                        HBCheckBox clschkbox = (HBCheckBox) buttonView;
                                        // The checked state is stored on the checkbox as "1" or
                                        // "0".
                                        clschkbox.setData(isChecked ? "1" : "0");
                                        String strkey = clschkbox.getKeyNameToData();
                                        // The same "1"/"0" goes into list data only when the
                                        // checkbox has a non-empty key name.
                                        if (strkey != null && !CITActivity.isEmpty(strkey))
                                            CommonUtils.checkAndSetValueToListData(citCoreFragment, isChecked ? "1" : "0", strkey, buttonView, clschkbox.getCommonHbControlDetails());
                                        // The checkbox is written back to the control before the
                                        // fragment is told, so the handler sees the updated
                                        // object.
                                        clsCITControl.setControlAsObject(clschkbox);
                                        citCoreFragment.onClickEvent(clsCITControl, buttonView.getId(), buttonView, inputParams);
                                    } catch (Exception ex) {
                                        // Errors in this listener are printed, not passed to
                                        // LOGHB.
                                        ex.printStackTrace();
                                    }
                                }
                            });
                        } else {
                            ((View) clsCITControl.getControlAsObject()).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The clicked view replaces the control's object before the
                                    // fragment is told of the click.
                                    clsCITControl.setControlAsObject(v);
                                    citCoreFragment.onClickEvent(clsCITControl, v.getId(), v, inputParams);
                                }
                            });
                        }
                }
            }
        } catch (Exception ex) {
            LOGHB.e("EventHandler", " #setOnClickEvent " + ex.getMessage());
        }

    }

}
