/*
 * Carries everything one local API call needs: URL fields, the DBManager, ordered input
 * parameters, the progress indicator in use, the control event and progress type, a data source
 * key and the control widget. All fields are public and set directly by callers.
 */
package com.teldavo.localdbutils;

import android.app.Dialog;
import android.app.ProgressDialog;

import com.teldavo.apicall.utils.IApiConstants;
import com.teldavo.lib.database.DBManager;
import com.renmetra.lib.dialogbox.ProgressHUD;
import com.renmetra.lib.uicontrols.CITControl;
import com.renmetra.lib.utils.common.ConfigTags;

import java.util.LinkedHashMap;

public class LocalApiParams {
    public String wsUrl;
    public String urlBase;

    public DBManager dbManager;
    public LinkedHashMap<String, Object> mapInputParams;

    public Dialog dialog;
    public ProgressDialog pd;
    public ProgressHUD progressHUD;

    public ConfigTags.CONTROL_EVENTS actionEvents;
    public IApiConstants.ProgressBarType progressType;

    public String strDataSourceKey;

    public CITControl clsControlWidget;

    /**
     * Dismisses at most one indicator, the first non-null of dialog, pd and progressHUD; an
     * exception from dismiss is printed, not thrown.
     */
    public void hideDialog() {
        try {

            if (dialog != null)
                dialog.dismiss();
            else if (pd != null)
                pd.dismiss();
            else if (progressHUD != null)
                progressHUD.dismiss();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
