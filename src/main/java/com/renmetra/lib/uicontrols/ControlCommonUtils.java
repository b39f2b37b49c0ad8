/*
 * Applies runtime property changes, entrance and exit animations and theme colours to one control
 * view that also implements ICommonControlWork. The constructor keeps the context, the view, a
 * numeric control-type code and the control's details object; the view cast to ICommonControlWork
 * supplies background drawables, theme flags and the owning fragment and activity. Callers drive
 * the control through changeObjectProperty, addAnimation, removeAnimation and applyTheme, and each
 * of these routes to private setters that cast the view by its type code. Every animation reports
 * completion back to the fragment, and showing a hidden control makes the fragment reload it.
 */
package com.renmetra.lib.uicontrols;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldavo.citanimation.CITAnimationUtils;
import com.teldavo.navigation.CITActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.teldavo.utils.CITResourceUtils;
import com.teldavo.utils.IAnimationAction;
import com.teldavo.widgets.CITEditText;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.utils.common.CommonUtils;
import com.renmetra.lib.utils.common.ConfigTags;
import com.renmetra.lib.utils.common.StringUtils;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ControlCommonUtils {

    /**
     * Prefix for log tags: the fully qualified class name, followed by the method or control ID.
     */
    private static final String LOG = ControlCommonUtils.class.getName();
    /**
     * True only when the view's background at construction was a GradientDrawable; it stays false
     * when there is no background or when the constructor's cast fails first.
     */
    private boolean shapeDrawable = false;
    private Context context;
    private View view;
    /**
     * Supplies the control ID text for log messages and animation callbacks, and the normal-state
     * image for HIGHLIGHTED.
     */
    private HBControlCommonDetails hbcontrolCommonDetails;
    /**
     * Numeric type code that picks the cast in setFontFromAssets and the ImageView branch (103) in
     * setDrawableState.
     */
    private int controlTypeId;
    /**
     * The same object as view, seen through ICommonControlWork; it stays null if the view does not
     * implement that interface.
     */
    private ICommonControlWork commonControlWork;

    /**
     * Fields are assigned before the cast, so a view that is not an ICommonControlWork still
     * leaves context, view, type and details set; the ClassCastException is only printed.
     */
    public ControlCommonUtils(Context context, View iview, int controlType, HBControlCommonDetails hbcontrolDetails) {
        try {
            this.context = context;
            this.view = iview;
            this.controlTypeId = controlType;
            this.hbcontrolCommonDetails = hbcontrolDetails;
            setCommonControlWork((ICommonControlWork) iview);
            // A view without a background leaves shapeDrawable false instead of testing a null
            // drawable.
            if (iview.getBackground() != null) {
                shapeDrawable = GradientDrawable.class.isInstance(iview.getBackground());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns one restriction token into an InputFilter, or returns null when the token is empty,
     * unknown or unparseable. Any token that contains MAX_LENGTH, in any letter case, takes the
     * length path; every other token must exactly match a RestrctionsTypes constant name.
     */
    private InputFilter applyRestriction(String restrictionText) {
        InputFilter inputFilter = null;
        try {
            if (TextUtils.isEmpty(restrictionText)) {
                return inputFilter;
            }
            if (restrictionText.toUpperCase(Locale.US).contains(ConfigTags.RestrctionsTypes.MAX_LENGTH.name())) {
                String lengthStr = CommonUtils.getBracketLength(restrictionText);
                // The isEmpty test is needed because TextUtils.isDigitsOnly returns true for an
                // empty string. A digit string too large for an int makes parseInt throw, and the
                // outer catch then returns null.
                if (!TextUtils.isEmpty(lengthStr) && TextUtils.isDigitsOnly(lengthStr)) {
                    inputFilter = new InputFilter.LengthFilter(Integer.parseInt(lengthStr));
                }
            } else {
                ConfigTags.RestrctionsTypes r = null;
                // valueOf throws IllegalArgumentException for a name with no matching constant;
                // swallowing it leaves r null so the method returns null.
                try {
                    r = ConfigTags.RestrctionsTypes.valueOf(restrictionText.toUpperCase(Locale.US));
                } catch (IllegalArgumentException ex) {
                }
                if (r == null) {
                    return inputFilter;
                }
                switch (r) {
                    case NUMBERS:
                        // Per the InputFilter contract, returning null keeps the inserted text and
                        // returning "" drops it. One non-digit therefore rejects the whole
                        // insertion: pasting "12a" inserts nothing. Deletions have start == end,
                        // so the loop never runs and they are always allowed.
                        inputFilter = new InputFilter() {
                            public CharSequence filter(CharSequence src, int start, int end, Spanned dest, int dstart, int dend) {
                                for (int i = start; i < end; i++) {
                                    // Each character is tested alone, so the pattern acts as a
                                    // single-character check against the ASCII digits 0 to 9.
                                    String regex = "[0123456789]*";
                                    Pattern pattern = Pattern.compile(regex);
                                    String num = String.valueOf(src.charAt(i));
                                    Matcher matcher = pattern.matcher(num);
                                    if (!matcher.matches()) {
                                        return "";
                                    }
                                }
                                return null;
                            }
                        };
                        break;
                    case CHARACTERS:
                        // Accepts only ASCII letters A to Z and a to z; spaces, digits and
                        // accented letters reject the whole inserted chunk.
                        inputFilter = new InputFilter() {
                            public CharSequence filter(CharSequence src, int start, int end, Spanned dest, int dstart, int dend) {
                                for (int i = start; i < end; i++) {
                                    String regex = "[ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz]*";
                                    Pattern pattern = Pattern.compile(regex);
                                    String s = String.valueOf(src.charAt(i));
                                    Matcher matcher = pattern.matcher(s);
                                    if (!matcher.matches()) {
                                        return "";
                                    }
                                }
                                return null;
                            }
                        };
                        break;
                    case ALPHANUMERIC:
                        // Accepts ASCII letters and the digits 0 to 9; any other character in the
                        // inserted text rejects all of it.
                        inputFilter = new InputFilter() {
                            public CharSequence filter(CharSequence src, int start, int end, Spanned dest, int dstart, int dend) {
                                for (int i = start; i < end; i++) {
                                    Pattern patten = Pattern.compile("[ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz1234567890]*");
                                    String s = String.valueOf(src.charAt(i));
                                    Matcher matcher = patten.matcher(s);
                                    if (!matcher.matches()) {
                                        return "";
                                    }
                                }
                                return null;
                            }
                        };
                        break;
                    case NUMBERS_ONLY:
                        // Behaves the same as the NUMBERS filter: only ASCII digits pass, and a
                        // chunk with any other character is dropped.
                        inputFilter = new InputFilter() {
                            public CharSequence filter(CharSequence src, int start, int end, Spanned dest, int dstart, int dend) {
                                for (int i = start; i < end; i++) {
                                    String regex = "[0123456789]*";
                                    Pattern pattern = Pattern.compile(regex);
                                    String num = String.valueOf(src.charAt(i));
                                    Matcher matcher = pattern.matcher(num);
                                    if (!matcher.matches()) {
                                        return "";
                                    }
                                }
                                return null;
                            }
                        };

                        break;
                    default:
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return inputFilter;
    }

    /**
     * Resolves a drawable resource from a file name and sets it as the view background; the
     * TargetApi matches View.setBackground, which needs API 16.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void setBackgroundDrawable(String fileName) {
        try {
            if (view != null && !TextUtils.isEmpty(fileName)) {
                // The name goes through getFileNameWithoutExtension before being used as a
                // resource-name lookup.
                fileName = CommonUtils.getFileNameWithoutExtension(fileName);
                view.setBackground(context.getResources().getDrawable(CITResourceUtils.getDrawableResourceIdFromName(context, fileName)));
            }

        } catch (Exception e) {
            // Any lookup failure lands here and is only logged; Resources.getDrawable throws for a
            // resource ID that does not exist.
            LOGHB.e(LOG + " setBackgroundDrawableStr ", e.getMessage());
        }
    }

    /**
     * Looks up the font and applies it by casting the view to the class tied to controlTypeId. A
     * wrong pairing of code and view throws ClassCastException, which the catch logs together with
     * the font name. Codes not listed here do nothing.
     */
    private void setFontFromAssets(String fontName) {
        try {
            Typeface typeFace = getTypeFace(fontName);
            if (typeFace == null) {
                return;
            }
            switch (controlTypeId) {
                case 100:
                    ((HBButton) view).setTypeface(typeFace);
                    return;
                case 105:
                // Codes 105 and 129 accept either edit-text class, so the instanceof checks
                // replace a fixed cast.
                case 129:
                    if (view instanceof HBEditText) {
                        ((HBEditText) view).setTypeface(typeFace);
                    } else if (view instanceof CITEditText) {
                        ((CITEditText) view).setTypeface(typeFace);
                    }
                    return;

                case 206:
                    ((HBCustomPickerView) view).setTypeface(typeFace);
                    break;
                case 210:
                    ((CITMultiDataSourcePicker) view).setTypeface(typeFace);
                    break;
                case 205:
                    ((HBMultipleSelectionPicker) view).setTypeface(typeFace);
                    break;
                case 104:
                    ((HBTextView) view).setTypeface(typeFace);
                    break;
                case 114:
                    ((HBCheckBox) view).setTypeface(typeFace);
                    break;
                case 202:
                    ((HBBarcodeScanner) view).setTypeface(typeFace);
                    break;
                case 121:
                    ((HBToggleButton) view).setTypeface(typeFace);
                    break;
                case 118:
                    ((HBRadioButton) view).setTypeface(typeFace);
                    break;
                case 203:
                    if (view != null) {
                        CITSearchBar searchView = ((CITSearchBar) view);
                        if (searchView != null && searchView.getSearchEditText() != null) {
                            searchView.getSearchEditText().setTypeface(typeFace);
                        }
                    }
                    break;
                case 207:
                    ((CITCustomDatePicker) view).setTypeface(typeFace);
                    break;
                // The auto-completion control applies the font to its inner multi-auto-completion
                // text view, when that view exists.
                case 124:
                    HBAutoCompletionTextView auto = (HBAutoCompletionTextView) view;
                    if (auto != null && auto.getMultiAutoCompletionTextView() != null) {
                        auto.getMultiAutoCompletionTextView().setTypeface(typeFace);
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            // Logs the control ID and font name for any exception in this method, casting errors
            // included.
            LOGHB.e(LOG + hbcontrolCommonDetails.getControlIDText() + " ", fontName + " Not Found " + e.getMessage());
        }
    }

    /**
     * Recolours the background along one of three paths. For control type 103, a custom shape with
     * a colour becomes a StateListDrawable built from the details' border colour, radius, border
     * width, dash width and dash space; otherwise an existing background drawable is tinted, and
     * with no drawable a plain background colour is set. Other types recolour their drawable in
     * place according to its class.
     */
    private void setHbBackgroundColor(String bacgroundColor) {
        try {
            HBControlCommonDetails hbCommonControlDetails = commonControlWork.getCommonHbControlDetails();

            if (hbCommonControlDetails.getControlType() == 103) {

                if (hbCommonControlDetails.isCustomShapeEnable() && !CITActivity.isEmpty(bacgroundColor)) {
                    int colorStr = CITResourceUtils.getColorFromName(context, bacgroundColor);
                    StateListDrawable stateDrawable = CITResourceUtils.getStateDrawableFromColor(colorStr, "", "", hbCommonControlDetails.getBorderColor(), hbCommonControlDetails.getRadius(), hbCommonControlDetails.getBorderWidth(), hbCommonControlDetails.getBorderDashWidth(), hbCommonControlDetails.getBorderSpaceWidth());
                    CommonUtils.setBackgroundToView(view, stateDrawable);
                } else if (commonControlWork.getBgDrawable() != null) {
                    try {
                        int colorStr = CITResourceUtils.getColorFromName(context, bacgroundColor);
                        (commonControlWork.getBgDrawable().mutate()).setColorFilter(new PorterDuffColorFilter(colorStr, PorterDuff.Mode.SRC_IN));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    view.setBackgroundColor(CITResourceUtils.getColorFromName(context, bacgroundColor));
                }
            } else if (commonControlWork.getBgDrawable() != null) {
                try {
                    Drawable drawable = commonControlWork.getBgDrawable();
                    int colorStr = CITResourceUtils.getColorFromName(context, bacgroundColor);
                    // Only ShapeDrawable, GradientDrawable and ColorDrawable are recoloured; a
                    // drawable of any other class is left as it is.
                    if (drawable instanceof ShapeDrawable) {
                        ((ShapeDrawable) drawable).getPaint().setColor(colorStr);
                    } else if (drawable instanceof GradientDrawable) {
                        ((GradientDrawable) drawable).setColor(colorStr);
                    } else if (drawable instanceof ColorDrawable) {
                        ((ColorDrawable) drawable).setColor(colorStr);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                view.setBackgroundColor(CITResourceUtils.getColorFromName(context, bacgroundColor));
            }

        } catch (Exception e) {
            LOGHB.e(LOG + " setHbBackgroundColor ", e.getMessage());
        }

    }

    /**
     * The value "0" shows the view; any other value hides it with GONE, which also removes it from
     * layout. The view's state is read before the change so the fragment reload runs only when a
     * hidden view becomes visible.
     */
    private void setVisibilityOptions(String visibilityValue) {

        boolean viewVisibility = false;
        if (view.getVisibility() == View.VISIBLE) {
            viewVisibility = true;
        }

        if (visibilityValue.equalsIgnoreCase("0")) {//0 shown: 1 hidden
            view.setVisibility(View.VISIBLE);
            if (!viewVisibility) {
                if (commonControlWork != null) {
                    // Passes null as the object list; reloadView then asks the fragment to load
                    // this control again.
                    reloadView(commonControlWork, null);
                }
            }
        } else {
            view.setVisibility(View.GONE);
        }
        // The inner list copies the wrapper's visibility after both showing and hiding.
        if (CITListView.class.isInstance(view)) {
            CITListView listview = (CITListView) view;
            //keep the inner list view in sync with its wrapper:
            listview.getListView().setVisibility(listview.getVisibility());
        }
    }

    /**
     * Add Animation In given View Name
     *
     * @param keyType     animation type name
     * @param durationStr duration in seconds
     */
    public void addAnimation(String keyType, String durationStr, String x, String y, String fromFrame, String toFrame) {
        // The duration string is read in seconds with the default locale's NumberFormat, which
        // parses a leading number: "0.25" gives 250 ms, and "1,5" in a comma-decimal locale gives
        // 1500 ms. A null or unparseable value keeps the 500 ms default.
        if (TextUtils.isEmpty(keyType)) {
            return;
        }
        long duration = 500L;
        try {
            float f = NumberFormat.getInstance(Locale.getDefault()).parse(durationStr).floatValue();
            duration = (long) (f * 1000);
        } catch (Exception ex) {

        }
        // An unknown keyType name makes valueOf throw IllegalArgumentException, which is not
        // caught here and reaches the caller. Constants not handled by the switch do nothing.
        ConfigTags.VIEW_ANIMATION_TYPE animationType = ConfigTags.VIEW_ANIMATION_TYPE.valueOf(keyType.toUpperCase(Locale.US));
        switch (animationType) {
            case TRANSFORM:
                // Entrance animations scale from 0 to 1 or rotate from 0 to 360 and pass true as
                // the direction flag; removeAnimation uses the reverse ranges and false.
                CITAnimationUtils.startScaleAnimation(view, 0f, 1f, duration, getAnimationAction(this));
                break;
            case ROTATE:
            case CURL:
            case UN_CURL:
                // CURL and UN_CURL share the plain rotation used for ROTATE.
                CITAnimationUtils.startRotateAnimation(view, 0f, 360f, duration, true, getAnimationAction(this));
                break;
            case FADE:
                CITAnimationUtils.applyObjectAnimation(view, duration, CITAnimationUtils.CITAnimation.FadeIn, true, getAnimationAction(this));
                break;
            case REVEAL:
                CITAnimationUtils.applyObjectAnimation(view, duration, CITAnimationUtils.CITAnimation.Shake, true, getAnimationAction(this));
                break;
            case PUSHING:
                CITAnimationUtils.applyObjectAnimation(view, duration, CITAnimationUtils.CITAnimation.Tada, true, getAnimationAction(this));
                break;
            case MOVE_IN:
                CITAnimationUtils.applyObjectAnimation(view, duration, CITAnimationUtils.CITAnimation.BounceIn, true, getAnimationAction(this));
                break;
            case CUBE:
                CITAnimationUtils.applyObjectAnimation(view, duration, CITAnimationUtils.CITAnimation.Cube, true, getAnimationAction(this));
                break;
            case SUCK:
                CITAnimationUtils.applyObjectAnimation(view, duration, CITAnimationUtils.CITAnimation.HeightWidth, true, getAnimationAction(this));
                break;
            case FLIP:
                CITAnimationUtils.applyObjectAnimation(view, duration, CITAnimationUtils.CITAnimation.FlipVertical, true, getAnimationAction(this));
                break;
            case RIPPLE:
                CITAnimationUtils.applyObjectAnimation(view, duration, CITAnimationUtils.CITAnimation.Wave, true, getAnimationAction(this));
                break;
            case HEIGHT:
                // HEIGHT is the only case that uses the fromFrame and toFrame strings.
                CITAnimationUtils.processFrameAnimation(view, duration, fromFrame, toFrame, true, getAnimationAction(this));
                break;
        }
    }

    /**
     * Tries the .otf file first and falls back to .ttf; returns null for an empty name or when
     * neither file is found.
     */
    public Typeface getTypeFace(String fontName) {
        Typeface face = null;
        if (!TextUtils.isEmpty(fontName)) {
            face = CITCoreFragment.findFontByName(fontName + ".otf");
            if (face == null) {
                face = CITCoreFragment.findFontByName(fontName + ".ttf");
            }
        }
        return face;
    }


    /**
     * Applies theme resources that have already been built. Text colours change only when text
     * theming is on and the control type is not 104, the code that setFontFromAssets treats as
     * HBTextView. The background is replaced when background theming is on, or when border theming
     * is on and a theme background colour is set. List (107) and grid (113) controls then reload
     * theme data into their adapters and refresh them.
     */
    public void applyTheme(ColorStateList stateList, StateListDrawable stateDrawable, String bottomColorStr, String topColorStr, String textColorStr) {
        try {
            if (stateList != null) {
                if (commonControlWork.isTextColorThemeEnable() && commonControlWork.getCommonHbControlDetails().getControlType() != 104) {
                    setColorState(stateList);
                }
            }
            if (stateDrawable != null) {
                if (commonControlWork.isBackgroundColorThemeEnable()) {
                    CommonUtils.setBackgroundToView(view, stateDrawable);
                } else if (commonControlWork.isBorderColorThemeEnable()) {
                    if (!CITActivity.isEmpty(commonControlWork.getCommonHbControlDetails().getThemeBgColor())) {
                        CommonUtils.setBackgroundToView(view, stateDrawable);
                    }
                }
            }
            switch (commonControlWork.getCommonHbControlDetails().getControlType()) {

                case 107:
                    // The control object must be a CITListView for code 107; a wrong type throws
                    // and is logged by the catch below.
                    CITListView listView = (CITListView) commonControlWork.getControlObject();
                    if (listView.getListAdapter() != null) {
                        listView.getListAdapter().initThemeData();
                        listView.getListAdapter().notifyDataSetChanged();
                    }

                    break;
                case 113:
                    CITGridView gridView = (CITGridView) commonControlWork.getControlObject();
                    if (gridView.getGridAdapter() != null) {
                        gridView.getGridAdapter().initThemeData();
                        gridView.getGridAdapter().notifyDataSetChanged();
                    }
                    break;
                default:
                    break;

            }
        } catch (Exception e) {
            LOGHB.e(LOG + "#applyTheme", e.getMessage());
        }
    }

    /**
     * Forces the view visible, then asks the owning fragment to load data for this control by its
     * ID text and view ID. Without a fragment, the only effect is that the view becomes visible.
     */
    public void reloadView(ICommonControlWork control, ArrayList<Object> arrObject) {
        view.setVisibility(View.VISIBLE);
        CITCoreFragment fragment = control.getCoreFragment();
        if (fragment != null) {
            fragment.onLoad(control.getCommonHbControlDetails().getControlIDText(), view.getId(), arrObject);
        }
    }

    /**
     * Returns early on an empty value for every property type, including ones that ignore the
     * value (HIGHLIGHTED, EDIT, TOGGLE_VISIBILITY, PERFORM_CLICK), so these need a non-empty dummy
     * value to run.
     */
    public void changeObjectProperty(ConfigTags.PROPERTY_TYPE keyType, String valueText) {

        if (TextUtils.isEmpty(valueText)) {
            return;
        }
        switch (keyType) {
            case TEXT_COLOR:
                if (!TextUtils.isEmpty(valueText)) {
                    int colorStr = CITResourceUtils.getColorFromName(context, valueText);
                    setColorState(colorStr);
                }
                break;
            case DISABLED_TEXT_COLOR:
                if (!TextUtils.isEmpty(valueText) && TextView.class.isInstance(view)) {
                    int colorStr = CITResourceUtils.getColorFromName(context, valueText);
                    // Keeps the current default text colour as the colour for all states other
                    // than disabled.
                    int normalColor = ((TextView) view).getTextColors().getDefaultColor();
                    // The state set "-state_enabled" matches when the view is disabled.
                    // ColorStateList takes the first matching entry, so the empty catch-all set
                    // has to come last or it would hide the disabled colour.
                    setColorState(new ColorStateList(new int[][]{new int[]{-android.R.attr.state_enabled}, new int[]{}}, new int[]{colorStr, normalColor}));
                }
                break;
            case HIGHLIGHTED:
                // Ignores valueText and reapplies the normal-state image from the control details.
                setDrawableState(hbcontrolCommonDetails.getNormalStateImage());
                break;
            case FONT:
                if (!TextUtils.isEmpty(valueText)) {
                    setFontFromAssets(valueText);
                }
                break;
            case BACKGROUND:
                setBackgroundDrawable(valueText);
                break;
            case BG_IMAGE:
                //display background image on control
                setBackgroundDrawable(valueText);
                break;
            case BG_COLOR:
                setHbBackgroundColor(valueText);
                break;
            case ALPHA:
                try {
                    // Float.valueOf parses Java number syntax regardless of locale: "0.5" works,
                    // while "0,5" throws NumberFormatException and is logged.
                    setAlpha(Float.valueOf(valueText));
                } catch (Exception ex) {
                    LOGHB.e("changeObjectProperty#setAlpha", "Number Format Error( " + valueText + " ) "
                            + ex.getMessage());
                }
                break;
            case HIDDEN:
                setVisibilityOptions(valueText);
                break;
            case RESTRICTIONS:
                if (!TextUtils.isEmpty(valueText)) {
                    String[] arrayValue = null;
                    // Commas take precedence, and "|||" is used as the separator only when the
                    // value has no comma. For example, "NUMBERS,ALPHANUMERIC" yields two tokens,
                    // and "NUMBERS" alone yields one.
                    if (valueText.contains(",")) {
                        arrayValue = StringUtils.split(",", valueText);
                    } else if (valueText.contains("|||")) {
                        arrayValue = StringUtils.split("|||", valueText);
                    } else {
                        arrayValue = new String[]{valueText};
                    }

                    if (arrayValue == null || arrayValue.length == 0) {
                        return;
                    }
                    ArrayList<InputFilter> filter = new ArrayList<InputFilter>();
                    for (String text : arrayValue) {
                        InputFilter inputFilter = applyRestriction(text);
                        // Tokens that give no filter are skipped; if none gives a filter, the
                        // view's existing filters stay unchanged.
                        if (inputFilter != null) {
                            filter.add(inputFilter);
                        }
                    }
                    if (filter.size() > 0) {
                        if (TextView.class.isInstance(view)) {
                            TextView viewControl = (TextView) view;
                            // setFilters replaces the whole filter array, so filters set earlier,
                            // including any length limit, are dropped unless they are listed
                            // again.
                            viewControl.setFilters(filter.toArray(new InputFilter[filter.size()]));
                        } else if (HBEditText.class.isInstance(view)) {
                            HBEditText viewControl = (HBEditText) view;
                            viewControl.setFilters(filter.toArray(new InputFilter[filter.size()]));
                        } else if (CITEditText.class.isInstance(view)) {
                            CITEditText viewControl = (CITEditText) view;
                            viewControl.setFilters(filter.toArray(new InputFilter[filter.size()]));
                        }
                    }
                }
                break;
            case BUTTON_TYPE:
                //set button Type
                setButtonType(valueText);
                break;
            case EDIT:
                if (view != null) {
                    // Makes the view focusable and nothing else; valueText is only checked for
                    // being non-empty.
                    view.setFocusable(true);
                }
                break;
            case TOGGLE_VISIBILITY:
                // isShown also requires every ancestor to be visible, so a VISIBLE view inside a
                // hidden parent is sent "0". Because the view itself was already visible, no
                // reload happens.
                if (view.isShown()) {
                    setVisibilityOptions("1");
                } else {
                    setVisibilityOptions("0");
                }
                break;
            case PERFORM_CLICK:
                if (view != null) {
                    view.performClick();
                }
                break;
            case DISABLED:// "0" enables the control, anything else disables it
                // For example, "1" or "true" disables the view, and "0" enables it.
                view.setEnabled(valueText.equalsIgnoreCase("0") ? true : false);
                break;
        }
    }

    /*****
     * Remove Animation From Given View Name
     *
     * @param keyType     animation type name
     * @param durationStr duration in seconds
     */
    public void removeAnimation(String keyType, String durationStr, String pushDirection, String fromFrame, String toFrame) {

        // Mirrors addAnimation with exit directions: the default duration is 700 ms, scale runs
        // from 1 to 0, rotation from 360 to 0, fade uses FadeOut, and every call passes false as
        // the direction flag. An unknown keyType again throws from valueOf to the caller.
        if (TextUtils.isEmpty(keyType)) {
            return;
        }
        long duration = 700L;
        try {
            float f = NumberFormat.getInstance(Locale.getDefault()).parse(durationStr).floatValue();
            duration = (long) (f * 1000);
        } catch (Exception ex) {

        }
        ConfigTags.VIEW_ANIMATION_TYPE animationType = ConfigTags.VIEW_ANIMATION_TYPE.valueOf(keyType.toUpperCase(Locale.US));
        switch (animationType) {
            case TRANSFORM:
                CITAnimationUtils.startScaleAnimation(view, 1f, 0f, duration, getAnimationAction(this));
                break;
            case ROTATE:
            case CURL:
            case UN_CURL:
                CITAnimationUtils.startRotateAnimation(view, 360f, 0f, duration, false, getAnimationAction(this));
                break;
            case FADE:
                CITAnimationUtils.applyObjectAnimation(view, duration, CITAnimationUtils.CITAnimation.FadeOut, false, getAnimationAction(this));
                break;
            case REVEAL:
                CITAnimationUtils.applyObjectAnimation(view, duration, CITAnimationUtils.CITAnimation.Shake, false, getAnimationAction(this));
                break;
            case PUSHING:
                CITAnimationUtils.applyObjectAnimation(view, duration, CITAnimationUtils.CITAnimation.Tada, false, getAnimationAction(this));
                break;
            case MOVE_IN:
                CITAnimationUtils.applyObjectAnimation(view, duration, CITAnimationUtils.CITAnimation.BounceIn, false, getAnimationAction(this));
                break;
            case CUBE:
                CITAnimationUtils.applyObjectAnimation(view, duration, CITAnimationUtils.CITAnimation.Cube, false, getAnimationAction(this));
                break;
            case SUCK:
                CITAnimationUtils.applyObjectAnimation(view, duration, CITAnimationUtils.CITAnimation.HeightWidth, false, getAnimationAction(this));
                break;
            case FLIP:
                CITAnimationUtils.applyObjectAnimation(view, duration, CITAnimationUtils.CITAnimation.FlipVertical, false, getAnimationAction(this));
                break;
            case RIPPLE:
                CITAnimationUtils.applyObjectAnimation(view, duration, CITAnimationUtils.CITAnimation.Wave, false, getAnimationAction(this));
                break;
            case HEIGHT:
                CITAnimationUtils.processFrameAnimation(view, duration, fromFrame, toFrame, false, getAnimationAction(this));
                break;
        }

    }

    /**
     * A null alpha throws on unboxing, and that exception is caught and printed.
     */
    public void setAlpha(Float alpha) {
        try {
            view.setAlpha(alpha);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setButtonType(String buttontype) {
        String inputBuilder;
        try {
            if (TextUtils.isEmpty(buttontype)) {
                return;
            }
            // An unknown name makes valueOf throw, and the catch logs it; recognised button types
            // other than the three mapped below leave the name empty and change nothing.
            ConfigTags.ButtonType buttonEnum = ConfigTags.ButtonType.valueOf(buttontype.toUpperCase(Locale.US));
            if (buttonEnum != null) {
                inputBuilder = "";
                switch (buttonEnum) {
                    case ADD_CONTACT:
                        inputBuilder = "create_contact";
                        break;
                    case DETAIL_DISCLOSURE:
                        inputBuilder = "detail_disclosure";
                        break;
                    case INFO_DARK:
                        inputBuilder = "ic_menu_info_details";
                        break;
                    default:
                        break;

                }
                if (!TextUtils.isEmpty(inputBuilder)) {
                    // The mapped name is resolved as a drawable resource and set as the
                    // background.
                    setBackgroundDrawable(inputBuilder);
                }
            }
        } catch (Exception e) {
            LOGHB.e(LOG + " #setButtonType", e.getMessage());
        }
    }

    /**
     * Sets one fixed text colour for all states, and only when the view is a TextView.
     */
    public void setColorState(int colorStateStr) {
        if ((view != null) && (TextView.class.isInstance(view))) {
            TextView viewControl = (TextView) view;
            viewControl.setTextColor(colorStateStr);

        }
    }

    /**
     * Type 103 gets the drawable as its image rather than its background, and the unguarded cast
     * requires that control to be an ImageView.
     */
    public void setDrawableState(Drawable drawable) {
        if (view != null && drawable != null) {
            if (controlTypeId != 103) {
                view.setBackground(drawable);
            } else {
                ((ImageView) view).setImageDrawable(drawable);
            }

        }
    }

    /**
     * Replaces the text colours with the full state list; other views are left unchanged.
     */
    public void setColorState(ColorStateList colorState) {
        if ((view != null) && (TextView.class.isInstance(view))) {

            ((TextView) view).setTextColor(colorState);
        }
    }

    public void setDrawableState(String drawableName) {

        if (!TextUtils.isEmpty(drawableName)) {
            // An ID of 0 means no drawable with that name was found, and then nothing is set.
            int id = CITResourceUtils.getDrawableResourceIdFromName(context, drawableName);
            if (view != null) {
                if (id != 0) {
                    // The drawable is loaded through the core activity's resources rather than
                    // through the stored context.
                    Drawable drawable = commonControlWork.getCoreActivity().getResourcesCIT().getDrawable(id);
                    setDrawableState(drawable);
                }
            }
        }
    }

    public void setElevation(TextView view) {
    }

    /**
     * Builds the callback passed to every animation. On completion it finds this control in the
     * owning fragment by its ID text and reports the finished animation to the fragment; failures
     * such as a missing fragment are only printed. onAnimationStart does nothing.
     */
    private IAnimationAction getAnimationAction(final ControlCommonUtils controlUtils) {
        return new IAnimationAction() {
            @Override
            public void onAnimationComplete() {

                try {

                    final CITCoreFragment fragment = commonControlWork.getCoreFragment();
                    final CITControl viewObject = fragment.findControlByID(controlUtils.hbcontrolCommonDetails.getControlIDText());
                    fragment.onAnimationComplete(viewObject, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onAnimationStart() {
            }
        };
    }

    /**
     * Stores the interface view used by theming, background, visibility and animation callbacks.
     */
    private void setCommonControlWork(ICommonControlWork controlBase) {
        this.commonControlWork = controlBase;
    }


}
