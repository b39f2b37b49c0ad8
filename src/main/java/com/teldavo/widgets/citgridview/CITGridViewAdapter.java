/*
 * Feeds a RecyclerView from a mixed list in which String markers stand for header, footer,
 * load-more and empty rows and LinkedHashMap entries stand for cells and section headers, and
 * turns each entry into a view type code with a matching view holder. setCITCoreActivity must run
 * after the layout names, package name and view ids are set, because it inflates each configured
 * layout once and parses its controls into ControlDetails that later binds reuse. On each bind the
 * adapter points those shared CITControl objects at the row's views, pushes row data and theme
 * colours into them and fires the fragment's load events. Single and multiple selection state is
 * written to the row map, to the grid view's collection data and to a session value that
 * fetchSessionValuesForSelections reads back.
 */
package com.teldavo.widgets.citgridview;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.teldavo.controls.GetControlsFromXML;
import com.teldavo.controls.picker.multiselection.CITMultiSelectionPicker;
import com.teldavo.navigation.CITActivity;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.teldavo.utils.HiddenConditionUtils;
import com.teldavo.widgets.citgridview.pager.RecyclerViewPager;
import com.teldavo.widgets.citlistview.IListItemClickListener;
import com.teldavo.widgets.citlistview.stickyheader.GridSLM;
import com.teldavo.widgets.citlistview.stickyheader.LinearSLM;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.uicontrols.CITControl;
import com.renmetra.lib.uicontrols.CITGridView;
import com.renmetra.lib.uicontrols.CITListView;
import com.renmetra.lib.uicontrols.ControlDetails;
import com.renmetra.lib.uicontrols.HBCheckBox;
import com.renmetra.lib.uicontrols.HBControlCommonDetails;
import com.renmetra.lib.uicontrols.HBCustomPickerView;
import com.renmetra.lib.uicontrols.HBToggleButton;
import com.renmetra.lib.uicontrols.ICommonControlWork;
import com.renmetra.lib.utils.common.CommonUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class CITGridViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Entries are either String markers ("header_type", "footer_type", "page_tye", "empty_type")
     * or LinkedHashMap rows carrying keys such as "item/type", "cit_cell_id" and
     * "position/of/section"; getAdapterData and getData hand out this same list, not a copy.
     */
    public List mListData;
    public CITGridView mCitGridView;
    public String mPackageName;
    private IListItemClickListener listItemClickListener;
    private CITCoreActivity mCITCoreActivity;
    private CITCoreFragment mCITCoreFragment;
    /**
     * getItemViewType reassigns this to the parsed controls of the row's cell layout, so
     * onBindViewHolder binds whichever layout was looked up last.
     */
    private ControlDetails cellControlDetails;
    private ControlDetails sectionCellControlDetails;
    private ControlDetails headerViewControlDetails;
    private ControlDetails emptyViewControlDetails;
    private ControlDetails footerViewControlDetails;
    private HBControlCommonDetails clsCommonControlDetails;
    private View emptyView;
    private Context mContext;
    private boolean interactionNeedForPageLoad;
    private String mSectionHeaderViewID;
    private String mMultiSelectionSessionValue;
    /**
     * keyNameToData names the row-map key that holds "1" or "0" for a selected row; it comes from
     * the selection control's data name, or from a fixed fallback key when that name is empty.
     */
    private String singleSelectionViewId, multipleSelectionViewId, multipleSelectionKey,
            keyNameToData;
    private int mSectionBgColor, mSectionBgImage, noOfColumns, lastSectionPosition,
            mLoadMoreBackgroundColor;
    private List<String> mMultiSelectedData;
    private String headerViewId;
    private Object headerViewData;
    private String footerViewId;
    private Object footerViewData;
    private int mDeleteButtonImage;
    private long mAnimationDuration;
    private CITGridView.AnimationType mAnimationType;
    private boolean isAnimationRequired;
    private RecyclerView mRecyclerView;
    private String mCellViewName;

    /**
     * The one view passed to every EmptyViewHolder that onCreateViewHolder creates; emptyView
     * holds the same reference and is the one parsed for controls.
     */
    private View mEmptyView = null;
    private int longClickPosition = -1;
    /**
     * A full data-set change turns this off and any scroll turns it back on, so a
     * notifyDataSetChanged rebind does not replay entry animations on rows already on screen.
     */
    private boolean shouldAnimate = true;
    /**
     * Alpha of the most recently inflated cell row; the fade animation ends at this value rather
     * than at 1, which keeps a layout's own translucency.
     */
    private float viewAlpha = 1.0f;
    /**
     * Sign of the last vertical scroll delta (-1, 0 or 1); the fan animation uses it to pick its
     * start angle.
     */
    private float scrollDirection = 1.0f;

    /**
     * Maps a cell layout resource id to its parsed controls; getCellControlsFromXML fills it for
     * the default cell, updateCellWillLoadControls for extra layouts, and getItemViewType reads
     * it.
     */
    private LinkedHashMap<Integer, ControlDetails> mapCellsDetails = new LinkedHashMap<>();
    private HashMap<Integer, Boolean> mLongClickPositions;
    /**
     * Adapter position of the row chosen in single selection mode, -1 when none; several methods
     * below take a parameter also named pos that shadows this field.
     */
    private int pos = -1;
    /**
     * Shared visibility flag for the "delete on all tiles" mode; a long click on any tile flips it
     * for every tile.
     */
    private boolean shouldDeleteButtonVisible = false;

    private boolean isCellControlHaveTheme = false;
    private boolean isSectionHaveTheme = false;
    private boolean isHeaderHaveTheme = false;
    private boolean isFooterHaveTheme = false;
    public String normalTextColor;
    public String highlightedTextColor;
    public String selectedTextColor;
    public String backgroundColor;
    public String selectedBackgroundColor;
    public String borderColor;
    /**
     * Position that was selected before the latest single-selection tap, -1 until the first tap or
     * after resetPreSingleSelectionPos; resetLastSelectedValue writes into this row.
     */
    private int preSingleSelectionPos = -1;

    /**
     * Only the grid view is captured here; context, activity and fragment arrive through
     * setCITCoreActivity, so nothing that inflates or parses layouts may run before that call.
     */
    public CITGridViewAdapter(CITGridView citGridView) {
        this.mCitGridView = citGridView;
        mLongClickPositions = new LinkedHashMap<>();
    }

    /**
     * <p>Animate View</p>
     *
     * @param view          View to animate
     * @param animationTime Time for the animation
     * @param animationType Animation Types
     * @param animateBack   true to flip from the back
     */
    public void animateView(View view, long animationTime, CITGridView.AnimationType animationType, boolean animateBack, boolean animateToRight) {
        // Every mode animates toward the view's resting state (rotation 0, translation 0, scale 1
        // or the stored alpha), and the animators are started at once without being kept.
        switch (animationType) {
            case ANIMATION_TYPE_CURL:

                // Curl swings the view on its vertical axis from 90 degrees (-90 when moving
                // right) while it slides in from one full width away; with width 200 and
                // animateToRight true it starts at rotationY -90 and translationX 200.
                int startAngle = 90;
                if (animateToRight)
                    // animating to right
                    startAngle = -90;

                int startPos = view.getWidth();
                if (!animateToRight)
                    // animating to left
                    startPos = -view.getWidth();

                // animate view
                ObjectAnimator propertyYAnimator = ObjectAnimator.ofFloat(view, "rotationY", startAngle, 0);
                ObjectAnimator propertyXAnimator = ObjectAnimator.ofFloat(view, "translationX", startPos, 0);
                propertyYAnimator.setDuration(animationTime);
                propertyYAnimator.setInterpolator(new DecelerateInterpolator());
                propertyXAnimator.setDuration(animationTime);
                propertyXAnimator.setInterpolator(new DecelerateInterpolator());
                // play them together
                AnimatorSet firstAnimator = new AnimatorSet();
                firstAnimator.playTogether(propertyYAnimator, propertyXAnimator);
                firstAnimator.start();
                break;

            case ANIMATION_TYPE_FAN:

                // Fan pivots on the top-left corner when moving left and on the bottom-right
                // corner when moving right; the pivot stays set on the view after the animation.
                int pivot = 0;
                if (animateToRight)
                    pivot = view.getWidth();
                view.setPivotX(pivot);

                pivot = 0;
                if (animateToRight)
                    pivot = view.getHeight();
                view.setPivotY(pivot);

                // The start angle follows the last scroll direction: moving right after a downward
                // scroll (scrollDirection 1) gives -90, after an upward scroll gives 90, and with
                // scrollDirection 0 it is 0, so only the slide remains.
                startAngle = (int) (scrollDirection * (animateToRight ? -90 : 90));

                startPos = view.getWidth();
                if (!animateToRight)
                    // animating to left
                    startPos = -view.getWidth();

                // animate view
                propertyYAnimator = ObjectAnimator.ofFloat(view, "rotation", startAngle, 0);
                propertyXAnimator = ObjectAnimator.ofFloat(view, "translationX", startPos, 0);
                propertyYAnimator.setDuration(animationTime);
                propertyYAnimator.setInterpolator(new DecelerateInterpolator());
                propertyXAnimator.setDuration(animationTime);
                propertyXAnimator.setInterpolator(new DecelerateInterpolator());
                // play them together
                firstAnimator = new AnimatorSet();
                firstAnimator.playTogether(propertyYAnimator, propertyXAnimator);
                firstAnimator.start();
                break;

            case ANIMATION_TYPE_FADE:

                // animate view
                ObjectAnimator propertyAlphaAnimator = ObjectAnimator.ofFloat(view, "alpha", 0, viewAlpha);
                // Fade runs from fully transparent up to viewAlpha, the alpha read from the last
                // inflated cell layout.
                propertyAlphaAnimator.setDuration(animationTime);
                propertyAlphaAnimator.start();
                break;

            // Flip tips the view on its horizontal centre axis, starting from 90 degrees, or from
            // -90 when animateBack is set.
            case ANIMATION_TYPE_FLIP:
                // set axis to rotate on
                startAngle = 90;
                if (animateBack)
                    // animating to back
                    startAngle = -90;

                // set axis to rotate on
                view.setPivotY(view.getHeight() / 2);
                // getWidth() / 2 and getHeight() / 2 use integer division, so a view 101 px wide
                // pivots at 50.
                view.setPivotX(view.getWidth() / 2);

                // animate view
                ObjectAnimator propertyXRotateAnimator = ObjectAnimator.ofFloat(view, "rotationX", startAngle, 0);
                propertyXRotateAnimator.setDuration(animationTime);
                propertyXRotateAnimator.setInterpolator(new DecelerateInterpolator());
                propertyXRotateAnimator.start();
                break;

            // Helix spins the view a half turn on its vertical centre axis, from 180 or -180
            // degrees.
            case ANIMATION_TYPE_HELIX:
                startAngle = 180;
                if (animateToRight)
                    // animating to right
                    startAngle = -180;

                // set axis to rotate on
                view.setPivotY(view.getHeight() / 2);
                view.setPivotX(view.getWidth() / 2);

                // animate view
                ObjectAnimator propertyYRotateAnimator = ObjectAnimator.ofFloat(view, "rotationY", startAngle, 0);
                propertyYRotateAnimator.setDuration(animationTime);
                propertyYRotateAnimator.setInterpolator(new DecelerateInterpolator());
                propertyYRotateAnimator.start();
                break;

            // Tilt grows the view from zero size on both axes at once, around whatever pivot the
            // view currently has.
            case ANIMATION_TYPE_TILT:
                // animate view
                ObjectAnimator propertyXScaleAnimator = ObjectAnimator.ofFloat(view, "scaleX", 0, 1);
                propertyXScaleAnimator.setDuration(animationTime);
                propertyXScaleAnimator.setInterpolator(new DecelerateInterpolator());
                ObjectAnimator propertyYScaleAnimator = ObjectAnimator.ofFloat(view, "scaleY", 0, 1);
                propertyYScaleAnimator.setDuration(animationTime);
                propertyYScaleAnimator.setInterpolator(new DecelerateInterpolator());

                // play them together
                firstAnimator = new AnimatorSet();
                firstAnimator.playTogether(propertyXScaleAnimator, propertyYScaleAnimator);
                firstAnimator.start();
                break;

            case ANIMATION_TYPE_WAVE:
                // Wave is the slide part of curl alone: a horizontal slide from one width away
                // with no rotation.
                startPos = view.getWidth();
                if (!animateToRight)
                    // animating to left
                    startPos = -view.getWidth();

                // animate view
                propertyXAnimator = ObjectAnimator.ofFloat(view, "translationX", startPos, 0);
                propertyXAnimator.setDuration(animationTime);
                propertyXAnimator.setInterpolator(new DecelerateInterpolator());
                propertyXAnimator.start();
                break;
        }
    }

    /**
     * @return Number of Rows from List Data
     */
    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows before setData is called.
        return mListData != null ? mListData.size() : 0;
    }

    /**
     * This method is used to get the all data of a single item of the adapter.
     *
     * @param position
     * @return ArrayList<Object>
     */
    public ArrayList<Object> getItemData(int position) {
        // Returns a one-element list holding the raw entry, which may be a String marker or a row
        // map; null or empty data gives an empty list.
        ArrayList<Object> itemData = new ArrayList<>();
        if (mListData != null && mListData.size() > 0)
            itemData.add(mListData.get(position));
        return itemData;
    }

    // Checks whether the String item at the given position is the given marker type
    private static boolean isItemOfType(List data, int position, String type) {
        // The caller must first check that the entry is a String, or the cast throws; the match
        // ignores case, so "HEADER_TYPE" also counts.
        return ((String) data.get(position)).equalsIgnoreCase(type);
    }

    /**
     * Codes: -9002 header, -9003 footer, -9004 tap-to-load-more, -9005 auto-load-more, -9006
     * empty, -9007 section header, -9001 default cell; a positive result is the cell layout id
     * itself, which onCreateViewHolder inflates directly. Besides answering, the call switches
     * cellControlDetails to that layout's controls, and for non-default layouts it also merges
     * their control hierarchy into the fragment's screen details.
     */
    @Override
    public int getItemViewType(int position) {
        if (position > -1) {
            if (mListData.get(position) instanceof String) {
                // Marker rows are matched by text; for the "page_tye" marker,
                // interactionNeedForPageLoad decides whether the user must tap it (-9004) or it
                // loads on bind (-9005).
                if (isItemOfType(mListData, position, "header_type"))
                    return -9002;
                else if (isItemOfType(mListData, position, "footer_type"))
                    return -9003;
                else if (isItemOfType(mListData, position, "page_tye") && interactionNeedForPageLoad)
                    return -9004;
                else if (isItemOfType(mListData, position, "page_tye") && !interactionNeedForPageLoad)
                    return -9005;
                else if (isItemOfType(mListData, position, "empty_type"))
                    return -9006;
            }
            // From here on the entry is treated as a row map that must carry a String under
            // "item/type".
            if (((String) ((LinkedHashMap) mListData.get(position)).get("item/type")).equalsIgnoreCase("empty_type"))
                return -9006;
            if (((String) ((LinkedHashMap) mListData.get(position)).get("item/type")).equalsIgnoreCase("section/item")) {
                return -9007;
            } else {
                // "cit_cell_id" must hold an Integer; 0 means the row uses the default cell named
                // by mCellViewName, whose controls getCellControlsFromXML stored under that same
                // layout id.
                int hashMapCellID = (int) ((LinkedHashMap) mListData.get(position)).get("cit_cell_id");
                if (hashMapCellID != 0)
                    cellControlDetails = mapCellsDetails.get(hashMapCellID);
                else {
                    cellControlDetails = mapCellsDetails.get(mContext.getResources().getIdentifier(mCellViewName, "layout", mPackageName));
                    // The default cell returns here, so its hierarchy is not merged into the
                    // fragment on this path.
                    return -9001;
                }
                // A non-zero cell id must already have been parsed by updateCellWillLoadControls
                // so that mapCellsDetails has an entry for it; its hierarchy is merged into the
                // screen's on every call.
                mCITCoreFragment.getScreenControlDetails().getAllControlHierarchy().putAll(cellControlDetails.getAllControlHierarchy());
                return hashMapCellID;
            }
        }
        // Negative positions, such as RecyclerView's -1, fall back to the default cell type.
        return -9001;
    }

    /**
     * Returns the position of the section header for the item at the given position.
     *
     * @param flatPosition position of the item
     * @return first position of its section
     */
    public int getSectionFirstPosition(int flatPosition) {
        // Used by the sticky-header layout in onBindViewHolder and always 0 when fixed headers are
        // off. Example: with the header marker at index 0, a cell whose "position/of/section" is 4
        // gets 5; without that marker it gets 4.
        if (!mCitGridView.isFixedHeader())
            return 0;
        else {
            // The header row itself starts at position 0.
            if (mListData.get(flatPosition) instanceof String && isItemOfType(mListData, flatPosition, "header_type"))
                // If a Heading is found
                return 0;
            else {
                int position;

                // Marker rows such as footer or load-more carry no section data, so they get the
                // section start recorded through setLastSectionPosition.
                if (mListData.get(flatPosition) instanceof String) {
                    position = lastSectionPosition;
                    if (!isHeaderEnabled())
                        return position;
                } else {
                    position = (int) ((LinkedHashMap) mListData.get(flatPosition)).get("position/of/section");
                    if (!isHeaderEnabled())
                        return position;
                }

                return position + 1;
            }
        }
    }

    /**
     * Reads the six theme colours from the session; setData calls this, so the colours refresh
     * whenever the list is replaced, and every bind passes them to applyThemeToControl.
     */
    public void initThemeData() {
        normalTextColor = CITCoreActivity.getSessionValue(mCITCoreActivity, "cit_normal_text_color");
        highlightedTextColor = CITCoreActivity.getSessionValue(mCITCoreActivity, "cit_highlighted_text_color");
        selectedTextColor = CITCoreActivity.getSessionValue(mCITCoreActivity, "cit_selected_text_color");
        backgroundColor = CITCoreActivity.getSessionValue(mCITCoreActivity, "cit_background_color");
        selectedBackgroundColor = CITCoreActivity.getSessionValue(mCITCoreActivity, "cit_selected_background_color");
        borderColor = CITCoreActivity.getSessionValue(mCITCoreActivity, "cit_border_color");
    }

    /**
     * @return true if the first item of the data is the header
     */
    public boolean isHeaderEnabled() {
        // Looks only at index 0, so the list must not be empty when this is called.
        return mListData.get(0) instanceof String && isItemOfType(mListData, 0, "header_type");
    }


    /**
     * Holds the "dummy_view" layout that onCreateViewHolder inflates for type -9008; it has no
     * binding code.
     */
    public class DummyViewHolder extends RecyclerView.ViewHolder {

        public DummyViewHolder(View row) {
            super(row);
        }
    }

    /**
     * Its row is either a plain TextView from the default "view_section_header" layout or a custom
     * layout whose controls are reached through get.
     */
    public class SectionViewHolder extends RecyclerView.ViewHolder {

        public View itemView;
        public SparseArray<View> viewHolder;

        public SectionViewHolder(View row) {
            super(row);
            itemView = row;
        }

        /**
         * Caches child lookups by id; the first lookup of a control that implements
         * ICommonControlWork also runs initCoreSetup with the current activity and fragment, so
         * each control in a reused holder is set up once. A null result is stored as well, but
         * since null reads as a miss the search repeats on the next call.
         */
        @SuppressWarnings("unchecked")
        public <T extends View> T get(int viewId) {
            if (viewHolder == null)
                viewHolder = new SparseArray<>();
            View childView = viewHolder.get(viewId);
            if (childView == null) {
                childView = itemView.findViewById(viewId);
                if (ICommonControlWork.class.isInstance(childView))
                    ((ICommonControlWork) childView).initCoreSetup(mCITCoreActivity, mCITCoreFragment);
                viewHolder.put(viewId, childView);
            }
            return (T) childView;
        }
    }

    /**
     * Listeners are attached in the constructor, so setListItemClickListener and the grid view's
     * delete-button settings must be in place before the first cell holder is created.
     */
    public class CellViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public View itemView;
        public Button tileDeleteButton;
        public SparseArray<View> viewHolder;

        public CellViewHolder(final View row) {
            super(row);
            itemView = row;
            if (listItemClickListener != null)
                itemView.setOnClickListener(this);

            if (mCitGridView.isDeleteButtonEnabled() || mCitGridView.isDeleteButtonOfAllEnabled()) {
                row.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // In the all-tiles mode one long click toggles every tile's button and
                        // rebinds the whole list, and onBindViewHolder reads
                        // shouldDeleteButtonVisible to show or hide each button.
                        if (mCitGridView.isDeleteButtonOfAllEnabled()) {
                            shouldDeleteButtonVisible = !shouldDeleteButtonVisible;
                            notifyDataSetChanged();
                            return true;
                        } else if (mCitGridView.isDeleteButtonEnabled()) {
                            // v is the row itself, so its holder is found through the
                            // RecyclerView; the button is flipped in place and the new state is
                            // also written to the row data so a later rebind shows the same state.
                            CellViewHolder childHolder = ((CellViewHolder) mRecyclerView.findContainingViewHolder(v));
                            Button indTileDeleteButton = (Button) childHolder.tileDeleteButton;
                            if (indTileDeleteButton.getVisibility() == View.VISIBLE) {
                                indTileDeleteButton.setVisibility(View.GONE);
                                setDataForDeleteButton(false, getAdapterPosition());
                            } else {
                                indTileDeleteButton.setVisibility(View.VISIBLE);
                                setDataForDeleteButton(true, getAdapterPosition());
                            }
                            return true;
                        }
                        return false;
                    }
                });
            }
        }

        /**
         * Same caching as SectionViewHolder.get; indexPath plays no part in the lookup.
         */
        @SuppressWarnings("unchecked")
        public <T extends View> T get(int viewId, int indexPath) {
            if (viewHolder == null)
                viewHolder = new SparseArray<>();
            View childView = viewHolder.get(viewId);
            if (childView == null) {
                childView = itemView.findViewById(viewId);
                if (ICommonControlWork.class.isInstance(childView))
                    ((ICommonControlWork) childView).initCoreSetup(mCITCoreActivity, mCITCoreFragment);
                viewHolder.put(viewId, childView);
            }
            return (T) childView;
        }

        @Override
        public void onClick(View v) {
            // Reports the holder's current adapter position, which can differ from the position at
            // bind time after rows are inserted or removed.
            listItemClickListener.listItemClicked(v, getAdapterPosition());
        }

        private void setDeleteButton(View row) {

            // create the delete button
            tileDeleteButton = new Button(mContext);
            // A 30 dp square converted to pixels for this screen; at a density of 2.0 it is 60 px
            // on each side.
            int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, mCITCoreActivity.getResources().getDisplayMetrics());
            int height = width;
            // RelativeLayout params: the row root must be a RelativeLayout when delete buttons are
            // enabled, or the addView cast below throws.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            // The grid view's delete offsets become left and top margins measured from the row's
            // top-left corner.
            layoutParams.setMargins((int) mCitGridView.getDeleteXOffset(), (int) mCitGridView.getDeleteYOffset(), 0, 0);

            // initially, keep it invisible
            tileDeleteButton.setVisibility(View.GONE);

            // initialize the resource
            if (mDeleteButtonImage != -1)
                tileDeleteButton.setBackgroundResource(mDeleteButtonImage);
            else {
                // Without an image resource (-1) the button is a grey "X" text button instead.
                tileDeleteButton.setText("X");
                tileDeleteButton.setGravity(Gravity.CENTER);
                tileDeleteButton.setPadding(0, 0, 0, 0);
                tileDeleteButton.setBackgroundColor(Color.parseColor("#808080"));
            }

            // add the child view
            ((RelativeLayout) row).addView(tileDeleteButton, layoutParams);

            // add the callback
            tileDeleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row index is read at click time, not captured when the button is made,
                    // so the button deletes whichever row the holder shows now.
                    int rowIndex = mRecyclerView.findContainingViewHolder(v).getAdapterPosition();
                    mCitGridView.deleteSingleRow(rowIndex);
                }
            });
        }
    }

    /**
     * Caches child views by id the same way as the other holders, including the one-time
     * initCoreSetup on controls.
     */
    public class FooterViewHolder extends RecyclerView.ViewHolder {

        public View itemView;
        public SparseArray<View> viewHolder;

        public FooterViewHolder(View row) {
            super(row);
            itemView = row;
        }

        @SuppressWarnings("unchecked")
        public <T extends View> T get(int viewId) {
            if (viewHolder == null)
                viewHolder = new SparseArray<>();
            View childView = viewHolder.get(viewId);
            if (childView == null) {
                childView = itemView.findViewById(viewId);
                if (ICommonControlWork.class.isInstance(childView))
                    ((ICommonControlWork) childView).initCoreSetup(mCITCoreActivity, mCITCoreFragment);
                viewHolder.put(viewId, childView);
            }
            return (T) childView;
        }

    }

    /**
     * Same per-id view cache as the footer holder, used for the single header row bound from
     * headerViewData.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {

        public View itemView;
        public SparseArray<View> viewHolder;

        public HeaderViewHolder(View row) {
            super(row);
            itemView = row;
        }

        @SuppressWarnings("unchecked")
        public <T extends View> T get(int viewId) {
            if (viewHolder == null)
                viewHolder = new SparseArray<>();
            View childView = viewHolder.get(viewId);
            if (childView == null) {
                childView = itemView.findViewById(viewId);
                if (ICommonControlWork.class.isInstance(childView))
                    ((ICommonControlWork) childView).initCoreSetup(mCITCoreActivity, mCITCoreFragment);
                viewHolder.put(viewId, childView);
            }
            return (T) childView;
        }

    }

    /**
     * Has no listener of its own; binding it calls onLoadMore, so the next page is requested as
     * soon as the row is bound.
     */
    public class PageNonInteractiveViewHolder extends RecyclerView.ViewHolder {

        public PageNonInteractiveViewHolder(View row) {
            super(row);
        }
    }

    /**
     * Its cache skips initCoreSetup, unlike the other holders.
     */
    public class EmptyViewHolder extends RecyclerView.ViewHolder {

        public View itemView;
        public SparseArray<View> viewHolder;

        public EmptyViewHolder(View row) {
            super(row);
            itemView = row;
        }

        @SuppressWarnings("unchecked")
        public <T extends View> T get(int viewId) {
            if (viewHolder == null)
                viewHolder = new SparseArray<>();
            View childView = viewHolder.get(viewId);
            if (childView == null) {
                childView = itemView.findViewById(viewId);
                viewHolder.put(viewId, childView);
            }
            return (T) childView;
        }

    }

    /**
     * Here the next page is requested only when the user taps the row.
     */
    public class PageInteractiveViewHolder extends RecyclerView.ViewHolder {

        public View itemView;

        public PageInteractiveViewHolder(View row) {
            super(row);
            itemView = row;
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCitGridView.onLoadMore();
                }
            });
        }
    }

    /**
     * Rebuilds mMultiSelectedData from the comma-separated session value, and the regex also
     * strips spaces around commas, so "3 , 7,9" becomes ["3", "7", "9"]. Without a multiple
     * selection key or a session key the list stays empty. setData calls this, and so does every
     * single-selection tap.
     */
    private void fetchSessionValuesForSelections() {
        if (mMultiSelectedData == null)
            mMultiSelectedData = new ArrayList<>();
        else
            mMultiSelectedData.clear();

        if (multipleSelectionKey != null && mCitGridView.getMultipleSelectionSessionKey() != null && !mCitGridView.getMultipleSelectionSessionKey().isEmpty()) {
            mMultiSelectionSessionValue = mCITCoreFragment.getParametersHandler().getSessionValue(mCitGridView.getMultipleSelectionSessionKey(), "0");
            if (!CITActivity.isEmpty(mMultiSelectionSessionValue))
                mMultiSelectedData = new LinkedList<>(Arrays.asList(mMultiSelectionSessionValue.split("\\s*,\\s*")));
        }
    }

    /**
     * The key is shared with the grid view so both read and write the same selection flag in the
     * row maps.
     */
    private void findAndSetKeyNameToData(String keyNameToData) {
        if (keyNameToData == null || CITActivity.isEmpty(keyNameToData))
            this.keyNameToData = "is_muliple_selected_key";
        else
            this.keyNameToData = keyNameToData;

        // Share the key name with CITGridView
        mCitGridView.setSelectionViewKeyNameToData(this.keyNameToData);
    }

    /**
     * Inflates the default cell only to parse its controls; display rows are inflated again in
     * onCreateViewHolder. The result is stored under the layout id that getItemViewType computes
     * for rows whose "cit_cell_id" is 0. When any control is theme-enabled, the grid's own control
     * is registered with the fragment as a theme-enabled list control.
     */
    private void getCellControlsFromXML() {

        // get layout id of List Cell
        int layoutId = mContext.getResources().getIdentifier(mCellViewName, "layout", mPackageName);

        // inflate layout
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        View view = layoutInflater.inflate(layoutId, null, false);

        // get controls from XML
        GetControlsFromXML getControlsFromXML = new GetControlsFromXML(mCITCoreActivity, mCITCoreFragment);
        getControlsFromXML.setListCollectionIdName(mCitGridView.getCommonHbControlDetails().getControlIDText());
        cellControlDetails = getControlsFromXML.getTableCellControls(mCellViewName, view, mCITCoreFragment);
        isCellControlHaveTheme = cellControlDetails.getMapThemeEnableControls() != null && !cellControlDetails.getMapThemeEnableControls().isEmpty();
        if (isCellControlHaveTheme) {
            mCITCoreFragment.addThemeEnableListControl(mCitGridView.getCommonHbControlDetails().getControlIDText(), (CITControl) mCITCoreFragment.findControlByID(mCitGridView.getCommonHbControlDetails().getControlIDText()));
        }
        mapCellsDetails.put(layoutId, cellControlDetails);
    }

    private void getEmptyViewControlsFromXML() {

        // A ViewGroup empty view is parsed for its child controls; a single view is wrapped as a
        // one-control ControlDetails, using the control the fragment holds under the grid's
        // no-records id.
        if (emptyView != null) {
            // get controls from XML
            GetControlsFromXML getControlsFromXML = new GetControlsFromXML(mCITCoreActivity, mCITCoreFragment);
            getControlsFromXML.setListCollectionIdName(mCitGridView.getCommonHbControlDetails().getControlIDText());
            if (emptyView instanceof ViewGroup)
                emptyViewControlDetails = getControlsFromXML.getViewChildControl((ViewGroup) emptyView, null);
            else {
                emptyViewControlDetails = new ControlDetails(mCITCoreActivity, mCITCoreFragment);
                CITControl noRecordsControl = (CITControl) mCITCoreFragment.findControlByID(mCitGridView.getNoRecordsViewId());
                emptyViewControlDetails.updateControl(mCitGridView.getNoRecordsViewId(), noRecordsControl);
                emptyViewControlDetails.updateListCITControls(noRecordsControl);
            }
        }
    }

    private void getFooterViewControlsFromXML() {
        // Parsed only when a footer id is set; the key to data source read from the inflated
        // layout goes to the grid view before the controls are parsed.
        if (!CITActivity.isEmpty(footerViewId)) {
            // get layout id of the footer
            int layoutId = mContext.getResources().getIdentifier(footerViewId, "layout", mPackageName);

            // inflate layout
            LayoutInflater layoutInflater = LayoutInflater.from(mContext);
            View view = layoutInflater.inflate(layoutId, null, false);

            String keyToDataSource = HiddenConditionUtils.getKeyToDataSource(view);
            mCitGridView.setFooterViewKeyToDataSource(keyToDataSource);
            // get controls from XML
            GetControlsFromXML getControlsFromXML = new GetControlsFromXML(mCITCoreActivity, mCITCoreFragment);
            getControlsFromXML.setListCollectionIdName(mCitGridView.getCommonHbControlDetails().getControlIDText());
            footerViewControlDetails = getControlsFromXML.getTableCellControls(footerViewId, view, mCITCoreFragment);
            isFooterHaveTheme = footerViewControlDetails.getMapThemeEnableControls() != null && !footerViewControlDetails.getMapThemeEnableControls().isEmpty();
            if (isFooterHaveTheme) {
                mCITCoreFragment.addThemeEnableListControl(mCitGridView.getCommonHbControlDetails().getControlIDText(), (CITControl) mCITCoreFragment.findControlByID(mCitGridView.getCommonHbControlDetails().getControlIDText()));
            }
        }
    }

    private void getHeaderViewControlsFromXML() {
        // Same steps as the footer: an empty headerViewId skips parsing, and the layout's key to
        // data source goes to the grid view first.
        if (!CITActivity.isEmpty(headerViewId)) {
            // get layout id of the header
            int layoutId = mContext.getResources().getIdentifier(headerViewId, "layout", mPackageName);

            // inflate layout
            LayoutInflater layoutInflater = LayoutInflater.from(mContext);
            View view = layoutInflater.inflate(layoutId, null, false);

            String keyToDataSource = HiddenConditionUtils.getKeyToDataSource(view);
            mCitGridView.setHeaderViewKeyToDataSource(keyToDataSource);
            // get controls from XML
            GetControlsFromXML getControlsFromXML = new GetControlsFromXML(mCITCoreActivity, mCITCoreFragment);
            getControlsFromXML.setListCollectionIdName(mCitGridView.getCommonHbControlDetails().getControlIDText());
            headerViewControlDetails = getControlsFromXML.getTableCellControls(headerViewId, view, mCITCoreFragment);
            isHeaderHaveTheme = headerViewControlDetails.getMapThemeEnableControls() != null && !headerViewControlDetails.getMapThemeEnableControls().isEmpty();
            if (isHeaderHaveTheme) {
                mCITCoreFragment.addThemeEnableListControl(mCitGridView.getCommonHbControlDetails().getControlIDText(), (CITControl) mCITCoreFragment.findControlByID(mCitGridView.getCommonHbControlDetails().getControlIDText()));
            }
        }
    }

    private void getSectionHeaderControlsFromXML() {
        // Section header controls are parsed only when both a custom section layout and a section
        // key are set; otherwise section rows take the plain TextView path in onBindViewHolder.
        if (!CITActivity.isEmpty(mSectionHeaderViewID) && !CITActivity.isEmpty(mCitGridView.getSectionKey())) {
            // get layout id of the section header
            int layoutId = mContext.getResources().getIdentifier(mSectionHeaderViewID, "layout", mPackageName);

            // inflate layout
            LayoutInflater layoutInflater = LayoutInflater.from(mContext);
            View view = layoutInflater.inflate(layoutId, null, false);

            // get controls from XML
            GetControlsFromXML getControlsFromXML = new GetControlsFromXML(mCITCoreActivity, mCITCoreFragment);
            getControlsFromXML.setListCollectionIdName(mCitGridView.getCommonHbControlDetails().getControlIDText());
            sectionCellControlDetails = getControlsFromXML.getTableCellControls(mSectionHeaderViewID, view, mCITCoreFragment);
            isSectionHaveTheme = sectionCellControlDetails.getMapThemeEnableControls() != null && !sectionCellControlDetails.getMapThemeEnableControls().isEmpty();
            if (isSectionHaveTheme) {
                mCITCoreFragment.addThemeEnableListControl(mCitGridView.getCommonHbControlDetails().getControlIDText(), (CITControl) mCITCoreFragment.findControlByID(mCitGridView.getCommonHbControlDetails().getControlIDText()));
            }
        }
    }

    /**
     * Needs cellControlDetails from getCellControlsFromXML, which is why setCITCoreActivity calls
     * it right after that. Single selection wins when both ids are set. The selection control's
     * data name becomes keyNameToData; if the control is not in the default cell, a configuration
     * dialog is shown and keyNameToData is left unchanged.
     */
    private void getSingleSelectionAndMultiSelctionViewKeyNameToData() {
        if (singleSelectionViewId != null && !CITActivity.isEmpty(singleSelectionViewId)) {
            CITControl singleSelectionViewForData = (CITControl) cellControlDetails.getMapControl().get(singleSelectionViewId);
            if (singleSelectionViewForData == null) {
                HiddenConditionUtils.showConfigurationErrorDialog(mCITCoreActivity.getContextCIT(), "Improper Configuration", "SingleSelectionView not found.Please check configuration for that.");
                return;
            }
            findAndSetKeyNameToData(singleSelectionViewForData.getHbData());
        } else if (multipleSelectionViewId != null && !CITActivity.isEmpty(multipleSelectionViewId)) {
            CITControl multiSelectionViewForData = (CITControl) cellControlDetails.getMapControl().get(multipleSelectionViewId);
            if (multiSelectionViewForData == null) {
                HiddenConditionUtils.showConfigurationErrorDialog(mCITCoreActivity.getContextCIT(), "Improper Configuration", "MultiSelectionView not found.Please check configuration for that.");
                return;
            }
            findAndSetKeyNameToData(multiSelectionViewForData.getHbData());
        }
    }

    /*
     * Writes the given selected state ("1" or "0") into the row that was
     * previously selected in single selection mode.
     */
    private void resetLastSelectedValue(boolean needToResetValueTo) {
        try {
            // Writes only when a key is known and the previous position lies inside the list; a
            // previous row that is not a map makes the cast fail, which is caught and logged.
            if (!TextUtils.isEmpty(keyNameToData) && preSingleSelectionPos > -1 && preSingleSelectionPos < mListData.size()) {
                ((LinkedHashMap<String, Object>) mListData.get(preSingleSelectionPos)).put(keyNameToData, needToResetValueTo ? "1" : "0");
            }
        } catch (Exception e) {
            LOGHB.d("resetLastSelectedValue", e.getMessage());
        }
    }

    private void setCheckedStatusForSingleSelectionView(View view, boolean isChecked) {
        // Views of any other class are ignored, so the adapter only checks or unchecks these two
        // control types.
        if (view instanceof HBCheckBox)
            ((HBCheckBox) view).setChecked(isChecked);
        else if (view instanceof HBToggleButton)
            ((HBToggleButton) view).setChecked(isChecked);
    }

    private void setDataForDeleteButton(boolean isDeleteBtnClick, int position) {
        // The row's index into the grid's collection data sits under "position/of/item/data" when
        // sections are active and under "position/of/item" otherwise; the flag goes into both maps
        // so onBindViewHolder can restore the button after the holder is reused.
        LinkedHashMap<String, Object> selectedHashMap = (LinkedHashMap<String, Object>) mListData.get(position);
        String positionKey = mCitGridView.isSectionHeader() && !CITActivity.isEmpty(mCitGridView.getSectionKey()) ? "position/of/item/data" : "position/of/item";
        LinkedHashMap<String, Object> mOriginalList = (LinkedHashMap<String, Object>) mCitGridView.getListCollectionData().get((Integer) selectedHashMap.get(positionKey));
        mOriginalList.put("deleteButtonPosition", isDeleteBtnClick);
        selectedHashMap.put("deleteButtonPosition", isDeleteBtnClick);
    }

    /*
     * Stores the selected state of the row at the given position in the adapter data,
     * in the grid's collection data and, when available, in its original data list.
     */
    private void setDataForSelection(boolean isSelectedView, int pos) {
        // Position -1 is ignored. Example: for adapter position 3 whose "position/of/item" is 2, a
        // selected value writes "1" under keyNameToData into collection entry 2, into
        // original-data entry 2 when that list is in use, and into the row map at position 3.
        if (pos != -1) {
            String isMultipleSelectedValue = "1";
            LinkedHashMap<String, Object> selectedHashMap = (LinkedHashMap<String, Object>) mListData.get(pos);
            int positionOfItem = -1;
            if (mCitGridView.isSectionHeader() && !CITActivity.isEmpty(mCitGridView.getSectionKey()))
                positionOfItem = (int) selectedHashMap.get("position/of/item/data");
            else
                positionOfItem = (int) selectedHashMap.get("position/of/item");
            // The original data list is updated only without sections, only when it has entries
            // and only for an index inside it.
            if (positionOfItem != -1) {
                //update selected state in both script data and local data
                if (mCitGridView.getOriginalDataList() != null && mCitGridView.getOriginalDataList().size() > 0 && !mCitGridView.isSectionHeader() && CITActivity.isEmpty(mCitGridView.getSectionKey())) {
                    if (positionOfItem < mCitGridView.getOriginalDataList().size())
                        ((LinkedHashMap<String, Object>) mCitGridView.getOriginalDataList().get(positionOfItem)).put(keyNameToData, isSelectedView ? "1" : "0");
                }
                ((LinkedHashMap<String, Object>) mCitGridView.getListCollectionData().get(positionOfItem)).put(keyNameToData, isSelectedView ? "1" : "0");
            }
            // update selected state of the row itself
            selectedHashMap.put(keyNameToData, (!isSelectedView ? "0" : isMultipleSelectedValue));
        }
    }

    /**
     * Restores a bound row's check from saved state. With session values present, a row whose
     * multipleSelectionKey value is in mMultiSelectedData is checked and marked in all data
     * copies; otherwise the row's own keyNameToData flag decides. Checked rows also join the
     * shared selection map, keyed by their multipleSelectionKey value or, with no key, by their
     * position as text.
     */
    private void setMultiSelectionData(String viewName, RecyclerView.ViewHolder holder,
                                       LinkedHashMap<String, Boolean> selection, int position) {
        if (!CITActivity.isEmpty(viewName)) {
            int viewResourceId = mContext.getResources().getIdentifier(viewName, "id", mPackageName);
            View view = ((CellViewHolder) holder).get(viewResourceId, position);

            if (mMultiSelectedData != null && mMultiSelectedData.size() > 0) {

                if (mMultiSelectedData.contains(((LinkedHashMap) mListData.get(position)).get(multipleSelectionKey).toString())) {
                    setCheckedStatusForSingleSelectionView(view, true);
                    setDataForSelection(true, position);
                    selection.put(String.valueOf(((LinkedHashMap) mListData.get(position)).get(multipleSelectionKey)), true);
                } else if (((LinkedHashMap) mListData.get(position)).containsKey(keyNameToData) && CommonUtils.getBooleanValue(((LinkedHashMap) mListData.get(position)).get(keyNameToData).toString())) {
                    setCheckedStatusForSingleSelectionView(view, true);

                    if (multipleSelectionKey != null && !CITActivity.isEmpty(multipleSelectionKey)) {
                        selection.put(String.valueOf(((LinkedHashMap) mListData.get(position)).get(multipleSelectionKey)), true);
                    } else {
                        selection.put(String.valueOf(position), true);
                    }

                    // Saving rewrites the session value from the whole selection map, so each
                    // checked row that is bound adds itself to the stored list.
                    mCitGridView.saveSelectionValuesToSession(CommonUtils.getKeyCommaSeparated(selection));
                } else {
                    setCheckedStatusForSingleSelectionView(view, false);
                    setDataForSelection(false, position);
                }

            } else {
                if (((LinkedHashMap) mListData.get(position)).containsKey(keyNameToData) &&
                        CommonUtils.getBooleanValue(((LinkedHashMap) mListData.get(position)).get(keyNameToData).toString())) {
                    setCheckedStatusForSingleSelectionView(view, true);

                    if (multipleSelectionKey != null && !CITActivity.isEmpty(multipleSelectionKey)) {
                        selection.put(String.valueOf(((LinkedHashMap) mListData.get(position)).get(multipleSelectionKey)), true);
                    } else {
                        selection.put(String.valueOf(position), true);
                    }

                    mCitGridView.saveSelectionValuesToSession(CommonUtils.getKeyCommaSeparated(selection));
                } else {
                    setCheckedStatusForSingleSelectionView(view, false);
                    setDataForSelection(false, position);
                }
            }
        }
    }

    private void setNullCheckedChangeListener(View view) {
        if (view instanceof HBCheckBox)
            ((HBCheckBox) view).setOnCheckedChangeListener(null);
        else if (view instanceof HBToggleButton)
            ((HBToggleButton) view).setOnCheckedChangeListener(null);
    }

    /*
     * Restores the single selection state of a bound row, either from the currently
     * selected position or, when nothing is selected yet, from the session value.
     */
    private void setSingleSelectionData(String viewName, RecyclerView.ViewHolder holder,
                                        Map<String, Boolean> selection, int pos) {
        if (!CITActivity.isEmpty(viewName)) {
            int viewResourceId = mContext.getResources().getIdentifier(viewName, "id", mPackageName);
            View view = ((CellViewHolder) holder).get(viewResourceId, pos);

            // Example: with row 5 selected, binding row 2 clears its flag and check, and binding
            // row 5 sets both, so a reused view does not keep another row's check.
            if (this.pos != -1 && pos != this.pos) {
                setDataForSelection(false, pos);
                setCheckedStatusForSingleSelectionView(view, false);
            } else if (this.pos != -1 && pos == this.pos) {
                setDataForSelection(true, pos);
                setCheckedStatusForSingleSelectionView(view, true);
            } else if (this.pos == -1 && multipleSelectionKey != null && mCitGridView.getMultipleSelectionSessionKey() != null && !mCitGridView.getMultipleSelectionSessionKey().isEmpty()) {
                String sessionValue = mCITCoreFragment.getParametersHandler().getSessionValue(mCitGridView.getMultipleSelectionSessionKey(), "0");
                LinkedHashMap listData = (LinkedHashMap) mListData.get(pos);
                if (listData != null && listData.containsKey(multipleSelectionKey) && listData.get(multipleSelectionKey).toString().equals(sessionValue)) {
                    setDataForSelection(true, pos);
                    setCheckedStatusForSingleSelectionView(view, true);
                    this.pos = pos;
                    selection.clear();
                    if (multipleSelectionKey != null && !CITActivity.isEmpty(multipleSelectionKey))
                        selection.put(String.valueOf(((LinkedHashMap) mListData.get(this.pos)).get(multipleSelectionKey)), true);
                    else
                        selection.put(String.valueOf(this.pos), true);
                    mCitGridView.saveSelectionValuesToSession(CommonUtils.getKeyCommaSeparated(selection));
                }
            }

        }
    }

    /**
     * Only attaches a click listener; the selection work happens when the view is tapped. The
     * parameters mListData and multipleSelectionKey shadow the fields of the same name, and the
     * listener uses the parameters.
     */
    private void singleSelection(String viewName, RecyclerView.ViewHolder holder, final int position,
                                 final List mListData, final Map<String, Boolean> selection, final String multipleSelectionKey,
                                 final RecyclerView recyclerView, final CITControl citSelectionControl, final ArrayList<Object> inputParams) {
        if (!CITActivity.isEmpty(viewName)) {
            int viewResourceId = mContext.getResources().getIdentifier(viewName, "id", mPackageName);
            final View view = ((CellViewHolder) holder).get(viewResourceId, position);
            if (view == null)
                return;

            // The click listener set below is then the only selection callback this adapter puts
            // on the view.
            setNullCheckedChangeListener(view);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // get containing row view
                    View recRowView = recyclerView.findContainingItemView(v);

                    // get the selected index
                    setDataForSelection(false, pos);
                    // Before the new row is read, the old selection (the pos field) is written as
                    // "0" in all data copies; the first tap also records that old selection as the
                    // previous one.
                    if (preSingleSelectionPos == -1)
                        preSingleSelectionPos = pos;

                    // getChildAdapterPosition gives -1 when the row is no longer in the adapter,
                    // and the handler then only refreshes the session values.
                    pos = recyclerView.getChildAdapterPosition(recRowView);
                    mCitGridView.setSelectedRowItemPosition(pos);

                    selection.clear();
                    // Clears the previously tapped row's value in the adapter list before the new
                    // state is written.
                    resetLastSelectedValue(false);

                    if (pos != -1) {
                        if (view instanceof HBCheckBox) {
                            HBCheckBox checkBox = (HBCheckBox) view;

                            // Pass the selection key name to CITGridView
                            mCitGridView.setSelectionViewKeyNameToData(keyNameToData);
                            setDataForSelection(checkBox.isChecked(), pos);

                            if (!CITActivity.isEmpty(multipleSelectionKey))
                                selection.put(String.valueOf(((LinkedHashMap) mListData.get(pos)).get(multipleSelectionKey)), true);
                            else
                                selection.put(String.valueOf(pos), true);
                        } else if (view instanceof HBToggleButton) {
                            HBToggleButton toggleButton = (HBToggleButton) view;

                            setDataForSelection(toggleButton.isChecked(), pos);

                            if (!CITActivity.isEmpty(multipleSelectionKey))
                                selection.put(String.valueOf(((LinkedHashMap) mListData.get(pos)).get(multipleSelectionKey)), true);
                            else
                                selection.put(String.valueOf(pos), true);
                        }
                        // Tapping the same row again puts its adapter value back to "1", so it
                        // stays chosen, and only that row is refreshed. Example: previous row 2,
                        // tap row 5: rows 2 and 5 are refreshed, the selection map holds only row
                        // 5's key, and preSingleSelectionPos becomes 5.
                        if (preSingleSelectionPos == pos) {
                            resetLastSelectedValue(true);

                            // In single-item-scroll mode the RecyclerView is a RecyclerViewPager,
                            // and change notices go through its adapter proxy instead of this
                            // adapter.
                            if (mCitGridView.isSingleItemScrollable())
                                ((RecyclerViewPager) recyclerView).getAdapterProxy().notifyItemChanged(pos);
                            else
                                notifyItemChanged(pos);
                        } else {
                            if (mCitGridView.isSingleItemScrollable()) {
                                ((RecyclerViewPager) recyclerView).getAdapterProxy().notifyItemChanged(preSingleSelectionPos);
                                ((RecyclerViewPager) recyclerView).getAdapterProxy().notifyItemChanged(pos);
                            } else {
                                notifyItemChanged(preSingleSelectionPos);
                                notifyItemChanged(pos);
                            }
                        }
                        mCitGridView.saveSelectionValuesToSession(CommonUtils.getKeyCommaSeparated(selection));
                        preSingleSelectionPos = pos;

                        if (citSelectionControl != null)
                            mCITCoreFragment.onClickEvent(citSelectionControl, v.getId(), v, inputParams);

                    }

                    // Reloads mMultiSelectedData from the session value just saved, so later binds
                    // match the new selection.
                    fetchSessionValuesForSelections();
                }
            });
        }
    }

    /**
     * This method implements a mutilSelection control
     *
     * @param viewName              Name of the control
     * @param holder                A CellViewHolder
     * @param position              position of the current List Item
     * @param mListData             Values stored in each list item and iterated thru this variable
     * @param selection             Map which contains the multi Selected row values
     * @param multipleSelectionKey  Key whose value identifies a selected row
     * @param recyclerView          Recycler View used for getting containing row item View
     * @param citSelectionControl   CITControl used only for performing click event
     * @param inputParams           ArrayList used only for performing click event
     */
    public void multiSelection(String viewName, RecyclerView.ViewHolder holder, final int position, final List mListData,
                               final Map<String, Boolean> selection, final String multipleSelectionKey,
                               final RecyclerView recyclerView, final CITControl citSelectionControl,
                               final ArrayList<Object> inputParams) {
        // Each tap adds or removes the row's key. Example: with multipleSelectionKey "id" and a
        // checking tap on a row whose id is 17, "17" joins the selection map and an unchecking tap
        // removes it; without a key the adapter position is used as text. After each tap the
        // session is rewritten from the whole map, then the fragment's click event runs for the
        // selection control.
        if (!CITActivity.isEmpty(viewName)) {
            int viewResourceId = mContext.getResources().getIdentifier(viewName, "id", mPackageName);
            final View view = ((CellViewHolder) holder).get(viewResourceId, position);

            if (view == null)
                return;

            setNullCheckedChangeListener(view);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // get containing row view
                    View recRowView = recyclerView.findContainingItemView(v);

                    // get the selected index
                    int pos = recyclerView.getChildAdapterPosition(recRowView);
                    mCitGridView.setSelectedRowItemPosition(pos);

                    if (view instanceof HBCheckBox) {
                        HBCheckBox checkBox = (HBCheckBox) view;
                        // Setting the current value again keeps the state the tap produced.
                        checkBox.setChecked(checkBox.isChecked());
                        setDataForSelection(checkBox.isChecked(), pos);

                        if (!CITActivity.isEmpty(multipleSelectionKey)) {
                            if (checkBox.isChecked())
                                selection.put(String.valueOf(((LinkedHashMap) mListData.get(pos)).get(multipleSelectionKey)), true);
                            else
                                selection.remove(String.valueOf(((LinkedHashMap) mListData.get(pos)).get(multipleSelectionKey)));
                        } else {
                            if (checkBox.isChecked())
                                selection.put(String.valueOf(pos), true);
                            else
                                selection.remove(String.valueOf(pos));
                        }
                    } else if (view instanceof HBToggleButton) {
                        HBToggleButton toggleButton = (HBToggleButton) view;
                        toggleButton.setChecked(toggleButton.isChecked());
                        setDataForSelection(toggleButton.isChecked(), pos);

                        if (!CITActivity.isEmpty(multipleSelectionKey)) {
                            if (toggleButton.isChecked())
                                selection.put(String.valueOf(((LinkedHashMap) mListData.get(pos)).get(multipleSelectionKey)), true);
                            else
                                selection.remove(String.valueOf(((LinkedHashMap) mListData.get(pos)).get(multipleSelectionKey)));
                        } else {
                            if (toggleButton.isChecked())
                                selection.put(String.valueOf(pos), true);
                            else
                                selection.remove(String.valueOf(pos));
                        }
                    }

                    mCitGridView.saveSelectionValuesToSession(CommonUtils.getKeyCommaSeparated(selection));

                    if (citSelectionControl != null)
                        mCITCoreFragment.onClickEvent(citSelectionControl, v.getId(), v, inputParams);
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        // Sticky-header params are set only when fixed headers, section headers and a section key
        // are all active. Cell types (-9001 and positive layout ids) and section rows use the grid
        // section layout with noOfColumns; header, footer, load-more and empty rows use the linear
        // one.
        if (mCitGridView.isFixedHeader() && mCitGridView.isSectionHeader() && !CITActivity.isEmpty(mCitGridView.getSectionKey())) {
            View row = holder.itemView;
            GridSLM.LayoutParams layoutParams = GridSLM.LayoutParams.from(row.getLayoutParams());

            layoutParams.setFirstPosition(getSectionFirstPosition(position));

            // This call also reassigns cellControlDetails for the row.
            int cellType = getItemViewType(position);
            if (cellType == -9001 || cellType == -9007 || cellType > 0) {
                layoutParams.setSlm(GridSLM.ID);
            } else
                layoutParams.setSlm(LinearSLM.ID);

            layoutParams.setNumColumns(noOfColumns);

            if (holder instanceof SectionViewHolder)
                layoutParams.setHeader(true);

            row.setLayoutParams(layoutParams);
        }

        if (holder instanceof CellViewHolder) {
            // Delete-button visibility is set on every bind because holders are reused for other
            // rows; in per-tile mode a row map without "deleteButtonPosition" shows no button.
            LinkedHashMap listInnerData = (LinkedHashMap) mListData.get(position);

            // Show/Hide delete button on the basis of "shouldDeleteButtonVisible"
            if (mCitGridView.isDeleteButtonOfAllEnabled()) {
                ((CellViewHolder) holder).tileDeleteButton.setVisibility(shouldDeleteButtonVisible ? View.VISIBLE : View.GONE);
            } else if (mCitGridView.isDeleteButtonEnabled()) {
                if (listInnerData.containsKey("deleteButtonPosition")) {
                    if (CommonUtils.getBooleanValue(listInnerData.get("deleteButtonPosition").toString()))
                        ((CellViewHolder) holder).tileDeleteButton.setVisibility(View.VISIBLE);
                    else
                        ((CellViewHolder) holder).tileDeleteButton.setVisibility(View.GONE);
                } else
                    ((CellViewHolder) holder).tileDeleteButton.setVisibility(View.GONE);
            }

            // animate view
            if (isAnimationRequired && mAnimationDuration > 0 && shouldAnimate)
                animateView(((CellViewHolder) holder).itemView, mAnimationDuration, mAnimationType, mCitGridView.getAttrAnimateToBack(), mCitGridView.getAttrAnimateToRight());

            // The bind position is stored in the row map, which is also the first load-event
            // parameter given to the fragment. The entry animation above plays only while
            // shouldAnimate is true, that is after a scroll and before the next full data change.
            listInnerData.put("cit_cell_load_getview_position", position);
            ArrayList<Object> inputParamsOfLoadEvent = new ArrayList<>();
            inputParamsOfLoadEvent.add(listInnerData);

            // Get the controls in Data and Map them to CellViewHolder
            if (cellControlDetails.isWithoutKeyToDataSource()) {
                // Without a key to data source, each non-group control that has a data key fills
                // itself from the row; otherwise the root view fills the whole row at once after
                // the loop.
                for (CITControl citControl : cellControlDetails.getListCITControls()) {
                    View cellViewControl = ((CellViewHolder) holder).get(citControl.getIntId(), position);
                    // Handling data of controls which are closed under ICommonControlWork
                    ICommonControlWork controlWork;
                    if (ICommonControlWork.class.isInstance(cellViewControl)) {
                        controlWork = (ICommonControlWork) cellViewControl;
                        if (!HiddenConditionUtils.isViewGroupTypeControl(controlWork) && !CITActivity.isEmpty(controlWork.getKeyNameToData()))
                            controlWork.handleControlData(listInnerData, clsCommonControlDetails.getControlIDText(), true, "");
                        if (isCellControlHaveTheme && cellControlDetails.getMapThemeEnableControls().containsKey(citControl.getStrIdText()))
                            mCITCoreFragment.applyThemeToControl(citControl.getStrIdText(), controlWork, normalTextColor, highlightedTextColor, selectedTextColor, backgroundColor, selectedBackgroundColor, borderColor);
                    }
                    // The CITControl objects belong to the layout's ControlDetails and every row
                    // using that layout shares them, so each bind repoints them at this row's
                    // views; afterwards the map addresses the most recently bound row.
                    citControl.setControlAsObject(cellViewControl);
                    cellControlDetails.getMapControl().put(citControl.getStrIdText(), citControl);
                }
            } else {
                for (CITControl citControl : cellControlDetails.getListCITControls()) {
                    View cellViewControl = ((CellViewHolder) holder).get(citControl.getIntId(), position);
                    if (isCellControlHaveTheme && cellControlDetails.getMapThemeEnableControls().containsKey(citControl.getStrIdText()) && ICommonControlWork.class.isInstance(cellViewControl))
                        mCITCoreFragment.applyThemeToControl(citControl.getStrIdText(), (ICommonControlWork) cellViewControl, normalTextColor, highlightedTextColor, selectedTextColor, backgroundColor, selectedBackgroundColor, borderColor);
                    citControl.setControlAsObject(cellViewControl);
                    cellControlDetails.getMapControl().put(citControl.getStrIdText(), citControl);
                }
            }

            // Registers the repointed controls with the fragment, so a lookup by id there reaches
            // this row's views.
            mCITCoreFragment.addControlWidget(cellControlDetails.getMapControl());

            // The root-view fill path is used only when the root itself implements
            // ICommonControlWork.
            if (!cellControlDetails.isWithoutKeyToDataSource() && ICommonControlWork.class.isInstance(holder.itemView)) {
                ((ICommonControlWork) holder.itemView).handleControlData(listInnerData, ((ICommonControlWork) holder.itemView).getCommonHbControlDetails().getControlIDText(), true, "");
            }
            // Selection state is restored before load events run, so the handlers see the current
            // flag in the row map.
            setSingleSelectionData(singleSelectionViewId, holder, mCitGridView.mSelection, position);
            setMultiSelectionData(multipleSelectionViewId, holder, mCitGridView.mSelection, position);

            CITControl selectionControl = null;
            for (int i = 0; i < cellControlDetails.getListCITControls().size(); i++) {
                CITControl citControl = (CITControl) cellControlDetails.getListCITControls().get(i);
                // Each control gets its load event and table-cell setup with the row map; the
                // control whose id matches the single or multi selection id is kept so its click
                // event can be fired on taps.
                mCITCoreFragment.onLoad(citControl.getStrIdText(), ((View) citControl.getControlAsObject()).getId(), inputParamsOfLoadEvent);
                mCITCoreFragment.initTableCellControl(citControl, inputParamsOfLoadEvent);
                if (citControl.getStrIdText().equals(multipleSelectionViewId) || citControl.getStrIdText().equals(singleSelectionViewId))
                    selectionControl = citControl;
            }

            // Attach single and multi selection click handlers
            try {
                // Each call returns at once when its view id is empty, so only the configured mode
                // attaches a listener; exceptions are logged instead of stopping the bind.
                singleSelection(singleSelectionViewId, holder, position, mListData, mCitGridView.mSelection, multipleSelectionKey, mRecyclerView, selectionControl, inputParamsOfLoadEvent);
                multiSelection(multipleSelectionViewId, holder, position, mListData, mCitGridView.mSelection, multipleSelectionKey, mRecyclerView, selectionControl, inputParamsOfLoadEvent);
            } catch (Exception e) {
                LOGHB.d(CITListView.class.toString(), "Exception Occurred " + e.toString());
            }


        } else if (holder instanceof SectionViewHolder) {
            LinkedHashMap listHashMapData = (LinkedHashMap) mListData.get(position);

            listHashMapData.put("cit_cell_load_getview_position", position);

            View row = ((SectionViewHolder) holder).itemView;

            // Without a custom section layout the row root is a TextView and shows the row's
            // "sectionKey" value.
            if (CITActivity.isEmpty(mSectionHeaderViewID))
                ((TextView) ((SectionViewHolder) holder).itemView).setText(String.valueOf(((LinkedHashMap) mListData.get(position)).get("sectionKey")));
            else {
                // Get the controls in section header and Map them to SectionViewHolder
                for (CITControl citControl : sectionCellControlDetails.getListCITControls()) {

                    View cellViewControl = ((SectionViewHolder) holder).get(citControl.getIntId());
                    // Per-control filling is used only when the section layout has no key to data
                    // source; otherwise the root view fills all controls after the loop.
                    if (sectionCellControlDetails.isWithoutKeyToDataSource()) {
                        ICommonControlWork controlWork;
                        if (ICommonControlWork.class.isInstance(cellViewControl)) {
                            controlWork = (ICommonControlWork) cellViewControl;
                            if (!HiddenConditionUtils.isViewGroupTypeControl(controlWork) && !CITActivity.isEmpty(controlWork.getKeyNameToData()))
                                controlWork.handleControlData(listHashMapData, clsCommonControlDetails.getControlIDText(), true, "");
                        }
                    }
                    if (isSectionHaveTheme && sectionCellControlDetails.getMapThemeEnableControls().containsKey(citControl.getStrIdText()) && ICommonControlWork.class.isInstance(cellViewControl))
                        mCITCoreFragment.applyThemeToControl(citControl.getStrIdText(), (ICommonControlWork) cellViewControl, normalTextColor, highlightedTextColor, selectedTextColor, backgroundColor, selectedBackgroundColor, borderColor);
                    citControl.setControlAsObject(cellViewControl);
                    sectionCellControlDetails.getMapControl().put(citControl.getStrIdText(), citControl);
                }

                mCITCoreFragment.addControlWidget(sectionCellControlDetails.getMapControl());
                if (!sectionCellControlDetails.isWithoutKeyToDataSource() && ICommonControlWork.class.isInstance(holder.itemView)) {
                    ((ICommonControlWork) holder.itemView).handleControlData(listHashMapData, ((ICommonControlWork) holder.itemView).getCommonHbControlDetails().getControlIDText(), true, "");
                }
                ArrayList<Object> inputParamsOfLoadEvent = new ArrayList<>();
                inputParamsOfLoadEvent.add(listHashMapData);
                for (int i = 0; i < sectionCellControlDetails.getListCITControls().size(); i++) {
                    CITControl citControl = (CITControl) sectionCellControlDetails.getListCITControls().get(i);
                    mCITCoreFragment.onLoad(citControl.getStrIdText(), ((View) citControl.getControlAsObject()).getId(), inputParamsOfLoadEvent);
                    mCITCoreFragment.initTableCellControl(citControl, inputParamsOfLoadEvent);
                }
            }
        } else if (holder instanceof PageNonInteractiveViewHolder) {
            // Binding the auto-load row requests the next page at once.
            mCitGridView.onLoadMore();

        } else if (holder instanceof HeaderViewHolder) {

            ArrayList<Object> inputParamsOfLoadEvent = null;

            // Header data may be a list whose first element is the row map, or a bare map that is
            // wrapped in a new list; any other value leaves the load parameters null.
            if (headerViewData instanceof ArrayList) {
                inputParamsOfLoadEvent = (ArrayList<Object>) headerViewData;
                if (inputParamsOfLoadEvent.size() > 0) {
                    LinkedHashMap listInnerData = ((LinkedHashMap) inputParamsOfLoadEvent.get(0));
                    listInnerData.put("cit_cell_load_getview_position", position);
                }
            } else if (headerViewData instanceof LinkedHashMap) {
                ((LinkedHashMap) headerViewData).put("cit_cell_load_getview_position", position);
                inputParamsOfLoadEvent = new ArrayList<>();
                inputParamsOfLoadEvent.add(headerViewData);
            }


            View row = ((HeaderViewHolder) holder).itemView;

            for (CITControl citControl : headerViewControlDetails.getListCITControls()) {
                View cellViewControl = ((HeaderViewHolder) holder).get(citControl.getIntId());
                // Clear the list view id of pickers
                if (cellViewControl instanceof HBCustomPickerView || cellViewControl instanceof CITMultiSelectionPicker)
                    citControl.setListViewId("");
                if (headerViewControlDetails.isWithoutKeyToDataSource()) {
                    ICommonControlWork controlWork;
                    if (ICommonControlWork.class.isInstance(cellViewControl)) {
                        controlWork = (ICommonControlWork) cellViewControl;
                        if (!HiddenConditionUtils.isViewGroupTypeControl(controlWork) && !CITActivity.isEmpty(controlWork.getKeyNameToData()))
                            controlWork.handleControlData(inputParamsOfLoadEvent, clsCommonControlDetails.getControlIDText(), true, "");
                    }
                }
                if (isHeaderHaveTheme && headerViewControlDetails.getMapThemeEnableControls().containsKey(citControl.getStrIdText()) && ICommonControlWork.class.isInstance(cellViewControl))
                    mCITCoreFragment.applyThemeToControl(citControl.getStrIdText(), (ICommonControlWork) cellViewControl, normalTextColor, highlightedTextColor, selectedTextColor, backgroundColor, selectedBackgroundColor, borderColor);
                citControl.setControlAsObject(cellViewControl);
                headerViewControlDetails.getMapControl().put(citControl.getStrIdText(), citControl);
            }

            mCITCoreFragment.addControlWidget(headerViewControlDetails.getMapControl());
            if (!headerViewControlDetails.isWithoutKeyToDataSource() && ICommonControlWork.class.isInstance(holder.itemView)) {
                ((ICommonControlWork) holder.itemView).handleControlData(inputParamsOfLoadEvent, ((ICommonControlWork) holder.itemView).getCommonHbControlDetails().getControlIDText(), true, "");
            }

            // A null parameter list becomes a list holding one null element, because null is not
            // an instance of ArrayList.
            ArrayList<Object> inputParams = new ArrayList<>();
            if (inputParamsOfLoadEvent instanceof ArrayList)
                inputParams = inputParamsOfLoadEvent;
            else
                inputParams.add(inputParamsOfLoadEvent);

            for (int i = 0; i < headerViewControlDetails.getListCITControls().size(); i++) {
                CITControl citControl = (CITControl) headerViewControlDetails.getListCITControls().get(i);
                // A header control gets a load event only if its control type has one, and
                // table-cell setup only if it carries events; footer controls get both without
                // these checks.
                if (citControl != null && HiddenConditionUtils.isControlHaveLoadEvent(citControl.getIntControlTypeId())) {
                    mCITCoreFragment.onLoad(citControl.getStrIdText(), ((View) citControl.getControlAsObject()).getId(), inputParams);
                }
                if (citControl.getMapControlEvents() != null && !citControl.getMapControlEvents().isEmpty())
                    mCITCoreFragment.initTableCellControl(citControl, inputParams);
            }
        } else if (holder instanceof FooterViewHolder) {
            ArrayList<Object> inputParamsOfLoadEvent = null;
            // Footer data follows the same two forms as header data: a list whose first map gets
            // the position, or a bare map wrapped in a new list.
            if (footerViewData instanceof ArrayList) {
                inputParamsOfLoadEvent = (ArrayList<Object>) footerViewData;
                if (inputParamsOfLoadEvent.size() > 0) {
                    LinkedHashMap listInnerData = ((LinkedHashMap) inputParamsOfLoadEvent.get(0));
                    listInnerData.put("cit_cell_load_getview_position", position);
                }
            } else if (footerViewData instanceof LinkedHashMap) {
                ((LinkedHashMap) footerViewData).put("cit_cell_load_getview_position", position);
                inputParamsOfLoadEvent = new ArrayList<>();
                inputParamsOfLoadEvent.add(footerViewData);
            }

            View row = ((FooterViewHolder) holder).itemView;

            for (CITControl citControl : footerViewControlDetails.getListCITControls()) {
                View cellViewControl = ((FooterViewHolder) holder).get(citControl.getIntId());
                // Clear the list view id of pickers
                if (cellViewControl instanceof HBCustomPickerView || cellViewControl instanceof CITMultiSelectionPicker)
                    citControl.setListViewId("");
                if (footerViewControlDetails.isWithoutKeyToDataSource()) {
                    ICommonControlWork controlWork;
                    if (ICommonControlWork.class.isInstance(cellViewControl)) {
                        controlWork = (ICommonControlWork) cellViewControl;
                        if (!HiddenConditionUtils.isViewGroupTypeControl(controlWork) && !CITActivity.isEmpty(controlWork.getKeyNameToData()))
                            controlWork.handleControlData(inputParamsOfLoadEvent, clsCommonControlDetails.getControlIDText(), true, "");
                    }
                }
                if (isFooterHaveTheme && footerViewControlDetails.getMapThemeEnableControls().containsKey(citControl.getStrIdText()) && ICommonControlWork.class.isInstance(cellViewControl))
                    mCITCoreFragment.applyThemeToControl(citControl.getStrIdText(), (ICommonControlWork) cellViewControl, normalTextColor, highlightedTextColor, selectedTextColor, backgroundColor, selectedBackgroundColor, borderColor);
                citControl.setControlAsObject(cellViewControl);
                footerViewControlDetails.getMapControl().put(citControl.getStrIdText(), citControl);
            }

            mCITCoreFragment.addControlWidget(footerViewControlDetails.getMapControl());
            if (!footerViewControlDetails.isWithoutKeyToDataSource() && ICommonControlWork.class.isInstance(holder.itemView)) {
                ((ICommonControlWork) holder.itemView).handleControlData(inputParamsOfLoadEvent, ((ICommonControlWork) holder.itemView).getCommonHbControlDetails().getControlIDText(), true, "");
            }

            ArrayList<Object> inputParams = new ArrayList<>();
            if (inputParamsOfLoadEvent instanceof ArrayList)
                inputParams = inputParamsOfLoadEvent;
            else
                inputParams.add(inputParamsOfLoadEvent);

            for (int i = 0; i < footerViewControlDetails.getListCITControls().size(); i++) {
                CITControl citControl = (CITControl) footerViewControlDetails.getListCITControls().get(i);
                mCITCoreFragment.onLoad(citControl.getStrIdText(), ((View) citControl.getControlAsObject()).getId(), inputParams);
                mCITCoreFragment.initTableCellControl(citControl, inputParams);
            }
        } else if (holder instanceof EmptyViewHolder) {
            // The empty row may be a String marker, which gets a fresh map, or a row map, which
            // receives the position key. Only controls with a data name are filled, and with false
            // as the third argument, unlike cell binding.
            LinkedHashMap listInnerData = new LinkedHashMap();
            if (mListData.get(position) instanceof String)
                listInnerData = new LinkedHashMap();
            else
                listInnerData = ((LinkedHashMap) mListData.get(position));

            listInnerData.put("cit_cell_load_getview_position", position);

            // Get the controls in Data and Map them to CellViewHolder
            for (CITControl citControl : emptyViewControlDetails.getListCITControls()) {
                View cellViewControl = ((EmptyViewHolder) holder).get(citControl.getIntId());
                // Clear the list view id of pickers
                if (cellViewControl instanceof HBCustomPickerView || cellViewControl instanceof CITMultiSelectionPicker)
                    citControl.setListViewId("");
                // Handling data of controls which are closed under ICommonControlWork
                if (ICommonControlWork.class.isInstance(cellViewControl) && !CITActivity.isEmpty(citControl.getHbData()))
                    ((ICommonControlWork) cellViewControl).handleControlData(listInnerData, clsCommonControlDetails.getControlIDText(), false, "");
                citControl.setControlAsObject(cellViewControl);

                // Empty-view controls are put into the default cell's control map, and that map is
                // what gets registered with the fragment.
                cellControlDetails.getMapControl().put(citControl.getStrIdText(), citControl);
            }
            mCITCoreFragment.addControlWidget(cellControlDetails.getMapControl());

            ArrayList<Object> inputParamsOfLoadEvent = new ArrayList<>();
            inputParamsOfLoadEvent.add(listInnerData);
            for (int i = 0; i < emptyViewControlDetails.getListCITControls().size(); i++) {
                CITControl citControl = (CITControl) emptyViewControlDetails.getListCITControls().get(i);
                // The load event uses the control's integer id here rather than the id of the
                // bound view used on the other paths.
                mCITCoreFragment.onLoad(citControl.getStrIdText(), citControl.getIntId(), inputParamsOfLoadEvent);
                mCITCoreFragment.initTableCellControl(citControl, inputParamsOfLoadEvent);
            }
        }
    }

    /**
     * Builds the holder for each code from getItemViewType; unknown codes, and -9001 without a
     * cell view name, return null.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder viewHolder = null;
        View row = null;

        if (viewType > 0) {
            // the view type is the layout id of the cell
            LayoutInflater inflater = LayoutInflater.from(mContext);
            row = inflater.inflate(viewType, parent, false);
            // viewAlpha is refreshed on each inflation so the fade animation keeps the layout's
            // own alpha.
            viewAlpha = row.getAlpha();

            viewHolder = new CellViewHolder(row);
            if (mCitGridView.isDeleteButtonEnabled() || mCitGridView.isDeleteButtonOfAllEnabled())
                ((CellViewHolder) viewHolder).setDeleteButton(row);

        } else if (viewType == -9007) {
            // get layout id of List Header
            int sectionLayoutId;
            if (!CITActivity.isEmpty(mSectionHeaderViewID))
                sectionLayoutId = mContext.getResources().getIdentifier(mSectionHeaderViewID, "layout", mPackageName);
            else
                sectionLayoutId = mContext.getResources().getIdentifier("view_section_header", "layout", mPackageName);
            // inflate layout
            LayoutInflater inflater = LayoutInflater.from(mContext);
            row = inflater.inflate(sectionLayoutId, parent, false);
            // Both 0 and -1 mean no section background image.
            if (mSectionBgImage != -1 && mSectionBgImage != 0)
                row.setBackgroundResource(mSectionBgImage);
            // Create viewholder for this Views
            viewHolder = new SectionViewHolder(row);
        } else if (viewType == -9002) {
            // get layout id of List Header
            int layoutId = mContext.getResources().getIdentifier(headerViewId, "layout", mPackageName);

            // inflate layout
            LayoutInflater inflater = LayoutInflater.from(mContext);
            row = inflater.inflate(layoutId, parent, false);

            viewHolder = new HeaderViewHolder(row);
        } else if (viewType == -9003) {
            // get layout id of List Footer
            int footerLayoutId = mContext.getResources().getIdentifier(footerViewId.toLowerCase(), "layout", mPackageName);

            // inflate layout
            LayoutInflater inflater = LayoutInflater.from(mContext);
            row = inflater.inflate(footerLayoutId, parent, false);

            viewHolder = new FooterViewHolder(row);
        } else if (viewType == -9005) {
            // get layout id of loadMore view
            int layoutId = mContext.getResources().getIdentifier("view_loadmore_non_interactive", "layout", mPackageName);
            // inflate layout
            LayoutInflater inflater = LayoutInflater.from(mContext);
            row = inflater.inflate(layoutId, parent, false);
            row.setBackgroundColor(mLoadMoreBackgroundColor);
            viewHolder = new PageNonInteractiveViewHolder(row);
        } else if (viewType == -9004) {
            // get layout id of loadMore view
            int layoutId = mContext.getResources().getIdentifier("view_loadmore_interactive", "layout", mPackageName);
            // inflate layout
            LayoutInflater inflater = LayoutInflater.from(mContext);
            row = inflater.inflate(layoutId, parent, false);
            row.setBackgroundColor(mLoadMoreBackgroundColor);
            viewHolder = new PageInteractiveViewHolder(row);
        } else if (viewType == -9006) {
            // No inflation here: the view set through setEmptyView is used as is.
            viewHolder = new EmptyViewHolder(mEmptyView);
        } else if (viewType == -9008) {
            // get layout id of the dummy view
            int dummyLayoutId = mContext.getResources().getIdentifier("dummy_view", "layout", mPackageName);
            // inflate layout
            LayoutInflater inflater = LayoutInflater.from(mContext);
            row = inflater.inflate(dummyLayoutId, parent, false);

            // Create viewholder for this Views
            viewHolder = new DummyViewHolder(row);
        } else if (viewType == -9001) {
            if (mCellViewName == null)
                return null;
            // get layout id of List Cell
            int layoutId = mContext.getResources().getIdentifier(mCellViewName, "layout", mPackageName);

            // inflate layout
            LayoutInflater inflater = LayoutInflater.from(mContext);
            row = inflater.inflate(layoutId, parent, false);
            viewAlpha = row.getAlpha();

            viewHolder = new CellViewHolder(row);
            if (mCitGridView.isDeleteButtonEnabled() || mCitGridView.isDeleteButtonOfAllEnabled())
                ((CellViewHolder) viewHolder).setDeleteButton(row);
        }

        return viewHolder;
    }

    /**
     * This method assigned some required values
     *
     * @param citCoreActivity Reference of Active CIT Class
     * @param citCoreFragment Reference of Active CITCoreFragment
     */
    public void setCITCoreActivity(CITCoreActivity citCoreActivity, CITCoreFragment citCoreFragment) {
        // Order matters: context and fragment are needed by every parse, the default cell must be
        // parsed before the selection key lookup, and the header, footer, section and empty view
        // ids must already be set because each is parsed only here (setEmptyView can also parse
        // later).
        mContext = citCoreActivity.getContextCIT();
        this.mCITCoreActivity = citCoreActivity;
        this.mCITCoreFragment = citCoreFragment;
        clsCommonControlDetails = mCitGridView.getCommonHbControlDetails();
        getCellControlsFromXML();
        getSingleSelectionAndMultiSelctionViewKeyNameToData();
        getSectionHeaderControlsFromXML();
        getHeaderViewControlsFromXML();
        getFooterViewControlsFromXML();
        getEmptyViewControlsFromXML();
    }

    public void setData(List data) {
        // The list is kept by reference and no notify call is made here; selection session values
        // and theme colours are reloaded for the new data.
        mListData = data;
        fetchSessionValuesForSelections();
        initThemeData();
    }

    public void setMultipleSelectionViewId(String viewId) {
        // A non-null id gives the grid view a new, empty selection map, so any earlier selection
        // is dropped.
        multipleSelectionViewId = viewId;
        if (viewId != null)
            mCitGridView.mSelection = new LinkedHashMap<String, Boolean>();
    }

    public void setRecyclerView(RecyclerView mRecyclerView) {
        this.mRecyclerView = mRecyclerView;
        // onChanged fires for a full data-set change and stops entry animations until the user
        // scrolls; item-level notices do not reach this override.
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                shouldAnimate = false;
            }
        });
        this.mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                shouldAnimate = true;
                // Math.signum turns dy into -1, 0 or 1; a dy of -12 gives -1, so the next fan
                // animation starts from the opposite angle.
                scrollDirection = Math.signum(dy);
            }
        });
    }

    public void setSingleSelectionViewId(String viewId) {
        singleSelectionViewId = viewId;
        if (viewId != null)
            mCitGridView.mSelection = new LinkedHashMap<>();
    }

    /**
     * Parses each extra cell layout registered on the grid view once and stores it by resource id,
     * so getItemViewType finds controls for rows whose "cit_cell_id" names one of them; ids
     * already in the map are skipped and any exception is logged.
     */
    public void updateCellWillLoadControls() {
        try {
            LinkedHashMap<String, Integer> mapCellId = mCitGridView.getMapCellId();
            if (mapCellId != null && mapCellId.size() > 0) {
                for (String internalViewName : mapCellId.keySet()) {
                    int viewResId = mapCellId.get(internalViewName);
                    if (!mapCellsDetails.containsKey(viewResId)) {
                        GetControlsFromXML getControlsFromXML = new GetControlsFromXML(mCITCoreActivity, mCITCoreFragment);
                        getControlsFromXML.setListCollectionIdName(mCitGridView.getCommonHbControlDetails().getControlIDText());
                        LayoutInflater inflater = LayoutInflater.from(mCITCoreActivity.getContextCIT());
                        View view = inflater.inflate(viewResId, null);
                        ControlDetails cellControlDetails = getControlsFromXML.getTableCellControls(internalViewName, view, mCITCoreFragment);
                        mapCellsDetails.put(viewResId, cellControlDetails);
                    }
                }
            }
        } catch (Exception e) {
            LOGHB.e("CITGridViewAdapter", e.getMessage());
        }

    }

    /**
     * Both getters return the live list given to setData.
     */
    public List getAdapterData() {
        return this.mListData;
    }

    public List getData() {
        return mListData;
    }

    public Object getFooterViewData() {
        return footerViewData;
    }

    public Object getHeaderViewData() {
        return headerViewData;
    }

    public int getNoOfColumns() {
        return noOfColumns;
    }

    /**
     * After this the next single-selection tap records the old selection afresh as the previous
     * row.
     */
    public void resetPreSingleSelectionPos() {
        this.preSingleSelectionPos = -1;
    }

    public void setAnimationDuration(long mAnimationDuration) {
        this.mAnimationDuration = mAnimationDuration;
    }

    public void setAnimationRequired(boolean animationRequired) {
        this.isAnimationRequired = animationRequired;
    }

    public void setAnimationType(CITGridView.AnimationType mAnimationType) {
        this.mAnimationType = mAnimationType;
    }

    public void setCellViewName(String mCellViewName) {
        this.mCellViewName = mCellViewName;
    }

    public void setContext(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * -1 selects the grey "X" text button in setDeleteButton.
     */
    public void setDeleteButtonImage(int id) {
        mDeleteButtonImage = id;
    }

    public void setEmptyView(View view) {
        this.mEmptyView = view;
        this.emptyView = view;
        // When an activity is already set, the new empty view is parsed at once; otherwise
        // setCITCoreActivity parses it.
        if (mCITCoreActivity != null)
            getEmptyViewControlsFromXML();
    }

    public void setFooterViewData(Object footerViewData) {
        this.footerViewData = footerViewData;
    }

    public void setFooterViewId(String footerViewId) {
        this.footerViewId = footerViewId;
    }

    public void setHeaderViewData(Object headerViewData) {
        this.headerViewData = headerViewData;
    }

    public void setHeaderViewId(String headerViewId) {
        this.headerViewId = headerViewId;
    }

    /**
     * Chooses between tap-to-load (-9004) and load-on-bind (-9005) for "page_tye" rows.
     */
    public void setInteractionNeedForPageLoad(boolean interactionNeedForPageLoad) {
        this.interactionNeedForPageLoad = interactionNeedForPageLoad;
    }

    /**
     * Section start that getSectionFirstPosition gives to marker rows.
     */
    public void setLastSectionPosition(int lastSectionPosition) {
        this.lastSectionPosition = lastSectionPosition;
    }

    public void setListItemClickListener(IListItemClickListener listItemClickListener) {
        this.listItemClickListener = listItemClickListener;
    }

    public void setLoadMoreBackgroundColor(int color) {
        mLoadMoreBackgroundColor = color;
    }

    public void setMultipleSelectionKey(String multipleSelectionKey) {
        this.multipleSelectionKey = multipleSelectionKey;
    }

    /**
     * Only used in the fixed-header section mode, where it goes into the grid section layout
     * params.
     */
    public void setNoOfColumns(int noOfColumns) {
        this.noOfColumns = noOfColumns;
    }

    /**
     * Every getIdentifier lookup for layouts and view ids uses this package name.
     */
    public void setPackageName(String packageName) {
        mPackageName = packageName;
    }

    public void setSectionBgColor(int mSectionBgColor) {
        this.mSectionBgColor = mSectionBgColor;
    }

    public void setSectionBgImage(int mSectionBgImage) {
        this.mSectionBgImage = mSectionBgImage;
    }

    public void setSectionHeaderViewID(String headerViewID) {
        this.mSectionHeaderViewID = headerViewID;
    }

    /**
     * Sets the row that setSingleSelectionData restores as selected; -1 means none, which lets the
     * session value pick the row.
     */
    public void setSingleSelectionPosition(int pos) {
        this.pos = pos;
    }
}
