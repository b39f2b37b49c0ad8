/*
 * Fills an image pager on a detail screen with data once the screen loads. onCreateView inflates
 * the layout once, caches it with setV and reuses it on later calls. onScreenLoad then runs
 * loadData, which reads the object passed in the fragment arguments under "cit_img_detail_data"
 * and unwraps a nested "data" list. It applies an optional start position, caption layout id and
 * detail data to the pager. If the pager has its own hb data source configured, rows from that
 * data file replace the items.
 */
package com.torvalin.diarywithlock;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.teldavo.navigation.CITActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.teldavo.screennavigation.PrevPageParcelable;
import com.renmetra.lib.uicontrols.CITControl;
import com.renmetra.lib.uicontrols.HBViewPager;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class ImageviewDetailview extends CITCoreFragment {
    public View mainView;
    public final String TAG = this.getClass().getName();

    private void loadData() {
        CITControl ctrlViewPager = this.findControlByID("pager_hb_imageview_detail");
        if (ctrlViewPager != null) {
            HBViewPager viewPager = (HBViewPager) ctrlViewPager.getControlAsObject();
            if (viewPager != null) {
                Bundle bundle = this.getArguments();
                ArrayList<Object> lstInput;

                if (bundle != null) {
                    if (bundle.containsKey("cit_img_detail_data")) {
                        PrevPageParcelable pageParcelable = bundle.getParcelable("cit_img_detail_data");
                        // The passed object is expected to be a list whose first element is a map.
                        // These casts are unchecked, so any other shape fails with
                        // ClassCastException, and an empty list throws at get(0).
                        lstInput = (ArrayList<Object>) pageParcelable.getObjectValue();

                        LinkedHashMap<String, Object> mapImageData = (LinkedHashMap<String, Object>) lstInput.get(0); // Retrieve the map from the list

                        if (mapImageData != null && mapImageData.containsKey("data")) {
                            // Use the nested data list
                            lstInput = (ArrayList<Object>) mapImageData.get("data");

                            if (mapImageData.containsKey("##imageview_captionview_id_position##")) {
                                // The value goes through String.valueOf before parseInt, so it may
                                // be stored either as an Integer or as a numeric String. For
                                // example, Integer 3 becomes "3" and then 3. A non-numeric value
                                // throws NumberFormatException.
                                viewPager.setSelectedPosition(Integer.parseInt(String.valueOf(mapImageData.get("##imageview_captionview_id_position##"))));

                                // The caption resource id is only considered when a start position
                                // is also present, because this check is nested inside the
                                // position check.
                                if (mapImageData.containsKey("##hbCaptionViewResourceId##") && !CITActivity.isEmpty(String.valueOf(mapImageData.get("##hbCaptionViewResourceId##")))) {
                                    viewPager.setHbCaptionViewResourceId(Integer.valueOf(String.valueOf(mapImageData.get("##hbCaptionViewResourceId##"))));
                                }
                            }

                            if (mapImageData.containsKey("hbDetailImageData")) {
                                viewPager.setHbDetailData(String.valueOf(mapImageData.get("hbDetailImageData")));
                            }
                        }

                        // Set data to the viewPager
                        viewPager.setData(lstInput);

                    }
                }

                // This runs after the argument data is applied. A non-empty hb data source
                // therefore replaces the items set above, but only when the data file returns a
                // non-null list.
                if (!TextUtils.isEmpty(viewPager.getCommonHbControlDetails().getHbData())) {
                    ArrayList<Object> imagedata = getParametersHandler().getDataFileData(viewPager.getCommonHbControlDetails().getHbData(), viewPager.getKeyToDataSource());
                    if (imagedata != null) {
                        viewPager.setData(imagedata);
                    }
                }
            }
        }
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cached view is fetched before the base call. On a reused fragment it is detached
        // from its old parent, because a view with a parent cannot be attached again and would
        // throw IllegalStateException.
        mainView = getV();
        super.onCreateView(inflater, container, savedInstanceState);

        if (mainView == null) {
            mainView = inflater.inflate(R.layout.imageview_detailview, container, false);
            setV(mainView);
        } else {
            ViewGroup parent = (ViewGroup) mainView.getParent();
            if (parent != null) {
                parent.removeView(mainView);
            }
        }

        return mainView;
    }

    @Override
    public void onScreenLoad() {
        super.onScreenLoad();
        // loadData runs after the base class's own screen-load handling has finished.
        loadData();
    }
}
