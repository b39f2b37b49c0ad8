/*
 * An image control that is configured from XML layout attributes and then shows an image described
 * by a value string. The value can be a remote URL, a content Uri, a local file path or a drawable
 * name; in letter-shape mode it is text whose leading characters are drawn on a coloured shape.
 * The constructor reads the attributes and records the drawable name from android:background or
 * android:src as the starting value. initCoreSetup must then supply the activity and fragment
 * before taps, theming, list lookups or local file decoding are used. Property changes, data
 * binding and API responses all end in setData(String), which rebuilds the media details, updates
 * the shared map data and picks a display path. getMapData and getSelectedDetailsForApiInput
 * report the current value and media details back to callers.
 */
package com.renmetra.lib.uicontrols;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.URLUtil;

import com.teldavo.mediapicker.SelectedMediaDetails;
import com.teldavo.navigation.CITActivity;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.teldavo.screennavigation.CITGeneratorFragment;
import com.teldavo.shapeimageview.CITShapeImageView;
import com.teldavo.shapeimageview.shader.AttrHelper;
import com.teldavo.utils.CITResourceUtils;
import com.teldavo.utils.PhotoLoader;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.imagepicker.HBImagePickerUtils;
import com.renmetra.lib.imagepicker.ImageUtils;
import com.renmetra.lib.utils.common.CommonUtils;
import com.renmetra.lib.utils.common.ConfigTags;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * Implements the shared control contract, so the fragment drives it through initCoreSetup,
 * changeObjectProperty, handleControlData and handleApiResponse; the border and shape-type
 * settings used in the constructor and applyTheme are inherited from the base class.
 */
public class HBImageView extends CITShapeImageView implements ICommonControlWork {
    private static final String LOG = HBImageView.class.getName();

    /**
     * Set from the isDetailImageRequired attribute; when true, the constructor attaches the click
     * listener that opens the detail screen.
     */
    private boolean detailImageRequired = false;

    /**
     * When true, every setData call creates a fresh PhotoViewAttacher, and zoom is switched on
     * only after a local file or drawable image is shown.
     */
    private boolean zoomEnable = false;
    private PhotoViewAttacher photoViewAttacher;

    private ControlCommonUtils controlCommonUtils;
    private HBControlCommonDetails clsCommonHbControlDetails;
    private Object listObject;
    /**
     * Set by initCoreSetup together with citCoreFragment; both stay null until then.
     */
    private CITCoreActivity baseActivity;
    private CITCoreFragment citCoreFragment;
    private String hbCaptionViewId;
    private Object controlDataSource;


    private LinkedHashMap<String, Object> mapData;
    private IListItemControlCallback listIListItemControlCallback;
    private int hbCaptionViewResourceId;
    /**
     * Current value string: a URL, content Uri, file path, drawable name or letter-shape text. It
     * starts as the XML background or src drawable name and is replaced on each setData call; for
     * http or https values it holds the space-encoded form.
     */
    private String data;

    private int resourceId = 0;
    /**
     * Drawable resource id from XML src, or from background when src is absent; setData uses it as
     * the second fallback when it receives an empty value.
     */
    private int backgroundResourceEntry = 0;
    private AttributeHandler clsAttributeHandler;

    /**
     * Keyed by the action itself, so adding the same action twice keeps one entry.
     */
    private LinkedHashMap<String, String> gestureActions;


    /**
     * Describes the current image for API input; setData replaces it with a new instance on each
     * call, so a reference kept from before a call does not see later updates.
     */
    private SelectedMediaDetails selectedMediaDetails;

    private boolean circularImage = false;

    private int displayCharLength;
    private String charTextColor;

    private ImageViewTextDrawable.IBuilder mDrawableBuilder;
    private boolean isShapeWithOneChar = false;

    private String hbDetailImageData;
    private String shapeColor;
    private String hbLocalImageFolder;
    /**
     * Last colour string passed to Color.parseColor in letter-shape mode.
     */
    private String hexColor = "";

    private ConfigTags.IMAGEVIEW_SHAPEDRAWABLE imageViewShape;

    /**
     * Does nothing while data is null or empty, so a control with no image cannot open the detail
     * screen.
     */
    private View.OnClickListener click = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (!TextUtils.isEmpty(data)) {
                onDetailView();
            }
        }
    };

    /**
     * Bitmap delivered by photoLoaderCallback for a remote or content load; cleared at the start
     * of each non-empty setData so getSelectedDetailsForApiInput writes nothing until a new load
     * reports success.
     */
    private Bitmap imageDownloadedBitmap = null;
    private Bitmap downloadedBitmap = null;
    private String imageFilePath;


    private String hbPlaceHolderImage;
    private int hbPlaceHolderImageResource;
    private String imageOnError;
    private int imageOnErrorResource;
    private String imageNotAvailable;
    private int imageNotAvailableResource;
    /**
     * Set by initCoreSetup when the view registered under the list id is a list collection.
     */
    private boolean isInsideList;

    /**
     * Supplies the shape colour from the text itself when no shapeColor is configured.
     */
    private ColorGenerator mColorGenerator = ColorGenerator.DEFAULT;
    /**
     * Drawable name taken from XML background or src; getMapData uses it to describe a local
     * resource image when no media details exist yet.
     */
    private String strImagename;

    public HBImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        try {
            String strIdText = "";


            // Created first inside the try, so setAction still has a map if a later attribute read
            // throws.
            gestureActions = new LinkedHashMap<String, String>();

            clsAttributeHandler = new AttributeHandler(context, attrs, "http://schemas.android.com/apk/res-auto");
            // Views without an id (View.NO_ID, which is -1) skip the entry-name lookup and keep an
            // empty id text.
            if (getId() > 0) {
                strIdText = context.getResources().getResourceEntryName(getId());
            }


            clsCommonHbControlDetails = clsAttributeHandler.getControlCommonDetail(getId(), strIdText, 103);
            setIsShapeWithOneChar(attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", "isShapeWithOneChar", false));

            // Letter-shape attributes and mDrawableBuilder are only set up here, so this mode has
            // to be switched on through the XML attribute rather than later through
            // setIsShapeWithOneChar.
            if (isShapeWithOneChar) {
                setShapeColor(attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "setShapeColor"));
                setCharTextColor(attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "setCharTextColor"));
                // Defaults to one character when the attribute is missing.
                setDisplayCharLength(attrs.getAttributeIntValue("http://schemas.android.com/apk/res-auto", "setDisplayCharLength", 1));
                // The setShape integer indexes the enum in declaration order; a value outside that
                // range throws, and the outer catch then skips all remaining setup.
                setImageViewShape(ConfigTags.IMAGEVIEW_SHAPEDRAWABLE.values()[attrs.getAttributeIntValue("http://schemas.android.com/apk/res-auto", "setShape", 0)]);

                String width = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "layout_width");
                String height = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "layout_height");
                // wrap_content (-2) / match_parent (-1) combinations get a minimum size based on the screen width
                if (("-2").equalsIgnoreCase(width) && ("-2").equalsIgnoreCase(height) || ("-1").equalsIgnoreCase(width) && ("-2").equalsIgnoreCase(height)
                        || ("-2").equalsIgnoreCase(width) && ("-1").equalsIgnoreCase(height)) {

                    WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                    Display display = wm.getDefaultDisplay();
                    Point size = new Point();
                    display.getSize(size);

                    // Example: a screen 1080 pixels wide gives a minimum of 154 by 154 pixels, by
                    // integer division of 1080 by 7.
                    setMinimumHeight(size.x / 7);
                    setMinimumWidth(size.x / 7);
                }

                // White text is the default. A configured colour name is resolved to an int and
                // formatted as eight hex digits, so 0xFF336699 becomes "#FF336699", which
                // Color.parseColor accepts.
                String txtColor = "#FFFFFF";
                if (!TextUtils.isEmpty(getCharTextColor()))
                    txtColor = String.format("#%08X", CITResourceUtils.getColorFromName(context, getCharTextColor()));
                // Default round builder; every branch of the switch below replaces it.
                mDrawableBuilder = ImageViewTextDrawable.builder(Color.parseColor(txtColor)).round();
                // The shape type picks the outline: circle types get a round drawable, ROUND a
                // rounded rectangle with radius 10, and other types a plain rectangle.
                switch (getType()) {
                    case SHAPE_CIRCLE:
                    case CIRCLE:
                        // Uses the border width held by the base class path helper.
                        if (getPathHelper().borderWidth > 0) {
                            mDrawableBuilder = ImageViewTextDrawable.builder(Color.parseColor(txtColor)).beginConfig().withBorder(getPathHelper().borderWidth).endConfig().round();
                        } else {
                            mDrawableBuilder = ImageViewTextDrawable.builder(Color.parseColor(txtColor)).round();
                        }
                        break;
                    case ROUND:
                        if (getPathHelper().borderWidth > 0) {
                            mDrawableBuilder = ImageViewTextDrawable.builder(Color.parseColor(txtColor)).roundRect(10);
                        } else {
                            mDrawableBuilder = ImageViewTextDrawable.builder(Color.parseColor(txtColor)).beginConfig().withBorder(4).endConfig().roundRect(10);
                        }
                        break;
                    default:
                        // Border width is read straight from the siBorderWidth attribute and
                        // defaults to 0, meaning no border.
                        int borderWidth = AttrHelper.getDimenValue(context, attrs, "siBorderWidth", 0);
                        if (borderWidth > 0) {
                            mDrawableBuilder = ImageViewTextDrawable.builder(Color.parseColor(txtColor)).beginConfig().withBorder(borderWidth).endConfig().rect();
                        } else {
                            mDrawableBuilder = ImageViewTextDrawable.builder(Color.parseColor(txtColor)).rect();
                        }
                        break;
                }
            }

            setZoomEnable(attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", "isZoomEnable", false));

            hbPlaceHolderImage = attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "hbPlaceHolderImage");
            // The placeholder name is lower-cased and formatted before lookup, unlike the error
            // and no-image names below. An empty attribute leaves resource id 0, which later code
            // treats as having no placeholder.
            hbPlaceHolderImageResource = TextUtils.isEmpty(hbPlaceHolderImage) ? 0 : CITResourceUtils.getDrawableResourceIdFromName(context, CommonUtils.getFormatedImageName(hbPlaceHolderImage.toLowerCase()));

            imageOnError = attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "hbErrorImage");
            imageOnErrorResource = TextUtils.isEmpty(imageOnError) ? 0 : CITResourceUtils.getDrawableResourceIdFromName(context, imageOnError);

            imageNotAvailable = attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "hbImageForNoImage");
            imageNotAvailableResource = TextUtils.isEmpty(imageNotAvailable) ? 0 : CITResourceUtils.getDrawableResourceIdFromName(context, imageNotAvailable);

            setImageInRoundShape(attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", "setImageInRoundShape", false));

            setHbCaptionViewId(attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "hbCaptionViewId"));

            if (!TextUtils.isEmpty(getHbCaptionViewId())) {
                // The caption layout is resolved to a resource id once here; onDetailView passes
                // on the id string, not this id.
                setHbCaptionViewResourceId(CITResourceUtils.getlayoutIdFromName(context, getHbCaptionViewId()));
            }

            setDetailImageRequired(attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", "isDetailImageRequired", false));
            setHbDetailImageData(attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "hbDetailImageData"));
            setHbLocalImageFolder(attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "hbLocalImageFloder"));
            // Created after the common details are read because it takes them; animation calls and
            // the default branch of changeObjectProperty depend on this object.
            controlCommonUtils = new ControlCommonUtils(context, this, 103, clsCommonHbControlDetails);

            if (isDetailImageRequired()) {
                setOnClickListener(click);
            }


            // The background is read as a resource id, while src below is read as raw text and
            // resolved by name.
            int backgroundRes = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "background", 0);

            // The background drawable name becomes the starting value, so getData and getMapData
            // report it.
            if (backgroundRes != 0) {
                strImagename = context.getResources().getResourceEntryName(backgroundRes);
                backgroundResourceEntry = backgroundRes;
                if (!TextUtils.isEmpty(strImagename)) {
                    data = strImagename;
                }
            }

            String src = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "src");
            // When both src and background are set, src wins for data, strImagename and
            // backgroundResourceEntry.
            if (!CITActivity.isEmpty(src)) {
                strImagename = AttrHelper.getDrawableName(context, src);
                if (!TextUtils.isEmpty(strImagename)) {
                    backgroundResourceEntry = CITResourceUtils.getDrawableResourceIdFromName(context, strImagename);
                    data = strImagename;
                }
            }

            // The placeholder is shown at construction only when no src image was given.
            if (TextUtils.isEmpty(src)) {
                if (hbPlaceHolderImageResource != 0) {
                    setImageResource(hbPlaceHolderImageResource);
                }
            }

        } catch (Exception e) {
            // Any failure stops the rest of the setup and is only logged, so fields assigned after
            // the failing step, such as controlCommonUtils, stay unset.
            LOGHB.e(LOG + " HBImageView ", e.getMessage());
        }
    }

    /**
     * Returns null when no placeholder is configured or the resource is not found; callers pass
     * that result directly to PhotoLoader.load or setImageDrawable.
     */
    private Drawable getPlaceHolderImage() {
        Drawable drawable = null;
        if (hbPlaceHolderImageResource == 0)
            return drawable;
        try {
            // Above API 21 the drawable is loaded with the host context's theme; lower levels use
            // the call without a theme.
            if (Build.VERSION.SDK_INT > 21) {
                drawable = getResources().getDrawable(hbPlaceHolderImageResource, getHostContext().getTheme());
            } else {
                drawable = getResources().getDrawable(hbPlaceHolderImageResource);
            }
        } catch (Resources.NotFoundException e) {
            LOGHB.e("ImageView", "Resource Not found for placeholder " + hbPlaceHolderImage);
        }
        return drawable;

    }


    /**
     * Opens the image detail screen through the fragment. initCoreSetup must already have set
     * citCoreFragment, because the first lookup calls it directly.
     */
    private void onDetailView() {
        CITControl clsCITControl = null;
        int intPosition = 0;
        String listViewID = null;

        // The list id comes from the registered control when one exists for this id text, and
        // otherwise from the XML common details.
        clsCITControl = getCoreFragment().findControlByID(getCommonHbControlDetails().getControlIDText());
        if (clsCITControl != null) {
            listViewID = clsCITControl.getListViewId();
        } else {
            listViewID = getCommonHbControlDetails().getListViewId();
        }

        try {
            // A fragment of another type fails this cast and ends up in the catch below, so only
            // generator fragments that have an event handler open the detail screen.
            CITGeneratorFragment generatorFragment = (CITGeneratorFragment) citCoreFragment;
            if (generatorFragment == null || generatorFragment.getEventHandler() == null) {
                return;
            }

            // From here on, clsCITControl refers to the list control rather than this image
            // whenever a list id is known.
            if (!CITActivity.isEmpty(listViewID)) {
                clsCITControl = citCoreFragment.findControlByID(listViewID);
            }

            // List path: taken only when the control has a parent id and the list control's object
            // is a list collection; everything else is handled as a single image.
            if (!CITActivity.isEmpty(getCommonHbControlDetails().getParentId()) && clsCITControl != null
                    && IListCollectionControlWork.class.isInstance(clsCITControl.getControlAsObject())) {
                IListCollectionControlWork objListCollectionControlWork = null;
                objListCollectionControlWork = (IListCollectionControlWork) clsCITControl.getControlAsObject();
                // List and grid views map the tapped view to its index in the full data set; other
                // collections use getViewPositionFromList.
                if (objListCollectionControlWork instanceof CITListView) {
                    intPosition = ((CITListView) objListCollectionControlWork).getViewPositionForActualListData(this);
                } else if (objListCollectionControlWork instanceof CITGridView) {
                    intPosition = ((CITGridView) objListCollectionControlWork).getViewPositionForActualListData(this);
                } else if (objListCollectionControlWork instanceof HBViewPager) {

                    try {
                        // pager nested in a list: point the control at the pager of the tapped row
                        if (!TextUtils.isEmpty(clsCITControl.getListViewId())) {
                            CITControl clsChildCITControl = this.citCoreFragment.findControlByID(clsCITControl.getListViewId());
                            if (clsChildCITControl != null && clsChildCITControl.getControlAsObject() instanceof IListCollectionControlWork) {
                                IListCollectionControlWork listCollectionControlWork = (IListCollectionControlWork) clsChildCITControl.getControlAsObject();
                                intPosition = listCollectionControlWork.getViewPositionFromList(this);
                                View childContentView = listCollectionControlWork.getControlFromPosition(intPosition, clsCITControl.getStrIdText());
                                if (childContentView != null) {
                                    clsCITControl.setControlAsObject(childContentView);
                                }
                            }
                        }
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                    intPosition = objListCollectionControlWork.getViewPositionFromList(this);
                } else {
                    intPosition = objListCollectionControlWork.getViewPositionFromList(this);
                }
                // Marks the tapped row on the collection before navigating.
                objListCollectionControlWork.setSelectedRowItemPosition(intPosition);
                String hbData = "";
                // hbDetailImageData, when set, replaces the control's own data key for the detail
                // screen.
                if (TextUtils.isEmpty(getHbDetailImageData())) {
                    hbData = getCommonHbControlDetails().getHbData();
                } else {
                    hbData = getHbDetailImageData();
                }
                citCoreFragment.goToImageDetail(clsCITControl, intPosition, hbData, getHbCaptionViewId(), objListCollectionControlWork.getListCollectionData());
            } else {
                // Single-image path: the detail screen gets a one-item list built from this
                // control's map data, position 0, and the control id text as its key.
                ArrayList<Object> listcollectiondata = new ArrayList<Object>();
                listcollectiondata.add(getMapData());
                String hbData = "";
                hbData = getCommonHbControlDetails().getControlIDText();
                citCoreFragment.goToImageDetail(clsCITControl, 0, hbData, getHbCaptionViewId(), listcollectiondata);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void addAnimation(String animationResorceID,
                             String animationDurationMilliSecond, String type,
                             String textValue, String delayValue, String clearAfter) {
        // Delegates to ControlCommonUtils, which exists only if the constructor reached the point
        // where it is created.
        controlCommonUtils.addAnimation(animationResorceID,
                animationDurationMilliSecond, type, textValue, delayValue,
                clearAfter);

    }

    @Override
    public void applyTheme(ColorStateList colorStateList,
                           StateListDrawable stateListDrawableButton,
                           String defaultTextColor, String defaultBgColor,
                           String defaultBorderColor) {
        // Only background and border theming apply; the colour state list, state list drawable and
        // text colour arguments are not used. With both enabled, border colour and width are set
        // before the background colour.
        if (isBackgroundColorThemeEnable() && isBorderColorThemeEnable()) {
            int colorCode = CITResourceUtils.getColorFromName(getCoreActivity().getContextCIT(), defaultBorderColor);
            setBorderColor(colorCode);
            setBorderWidth(getCommonHbControlDetails().getBorderWidth());
            changeObjectProperty(ConfigTags.PROPERTY_TYPE.BG_COLOR, defaultBgColor);
        } else if (isBackgroundColorThemeEnable()) {
            changeObjectProperty(ConfigTags.PROPERTY_TYPE.BG_COLOR, defaultBgColor);
        } else if (isBorderColorThemeEnable()) {
            // Border-only theming does nothing without a border colour. Otherwise the view is
            // redrawn either by invalidate or by the background colour change.
            if (!CITActivity.isEmpty(defaultBorderColor)) {
                setBorderColor(CITResourceUtils.getColorFromName(getCoreActivity(), defaultBorderColor));
                setBorderWidth(getCommonHbControlDetails().getBorderWidth());
                if (CITActivity.isEmpty(defaultBgColor)) {
                    invalidate();
                } else {
                    changeObjectProperty(ConfigTags.PROPERTY_TYPE.BG_COLOR, defaultBgColor);
                }
            }
        }

    }


    @Override
    public void changeObjectProperty(ConfigTags.PROPERTY_TYPE enumPropertyToApply, Object which) {
        Object objValue = null;
        // Values are expected as strings; any other type fails this cast, and the property change
        // is only logged.
        String strValue = (String) which;

        try {
            switch (enumPropertyToApply) {
                // VALUE and BG_IMAGE both go through setData, so a URL, path or drawable name
                // follows the same rules in both cases.
                case VALUE: {
                    objValue = (String) which;
                    setData((String) objValue);

                }
                break;
                case HBDATA: {
                    // Changes only the key used by later data binding; the image on screen stays
                    // as it is.
                    getCommonHbControlDetails().setHbData((String) which);
                }
                break;
                case BG_IMAGE: {
                    this.setData(strValue);
                }
                break;
                case BG_COLOR: {
                    // BG_COLOR resolves a colour name through the activity's context, so
                    // initCoreSetup must have run.
                    setBackgroundColor(CITResourceUtils.getColorFromName(getCoreActivity().getContextCIT(), String.valueOf(
                            which)));
                }
                break;
                default: {
                    controlCommonUtils.changeObjectProperty(enumPropertyToApply,
                            strValue);
                }

            }
        } catch (Exception e) {
            LOGHB.e(LOG + " changeObjectProperty ", e.getMessage());

        }

    }

    @Override
    public Drawable getBgDrawable() {
        return null;
    }

    public String getCharTextColor() {
        return charTextColor;
    }

    public View.OnClickListener getClickListner() {
        return click;
    }

    @Override
    public HBControlCommonDetails getCommonHbControlDetails() {
        return clsCommonHbControlDetails;
    }

    @Override
    public Object getControlObject() {
        return this;
    }

    @Override
    public CITCoreActivity getCoreActivity() {
        return baseActivity;
    }

    @Override
    public CITCoreFragment getCoreFragment() {
        return citCoreFragment;
    }

    @Override
    public String getData() {
        return data;
    }

    public int getDisplayCharLength() {
        return displayCharLength;
    }

    public Bitmap getDownloadedBitmap() {
        return downloadedBitmap;
    }

    public String getHbCaptionViewId() {
        return hbCaptionViewId;
    }

    public int getHbCaptionViewResourceId() {
        return hbCaptionViewResourceId;
    }

    public String getHbDetailImageData() {
        return hbDetailImageData;
    }

    public String getHbLocalImageFolder() {
        return hbLocalImageFolder;
    }

    public int getHbPlaceHolderImageResource() {
        return hbPlaceHolderImageResource;
    }

    public String getImageFilePath() {
        return imageFilePath;
    }

    public int getImageNotAvailableResource() {
        return imageNotAvailableResource;
    }

    public int getImageOnErrorResource() {
        return imageOnErrorResource;
    }

    public ConfigTags.IMAGEVIEW_SHAPEDRAWABLE getImageViewShape() {
        return imageViewShape;
    }

    /**
     * Returns the data key from the common details, not the current value.
     */
    @Override
    public String getKeyNameToData() {
        return getCommonHbControlDetails().getHbData();
    }

    public String getKeyNameToDataSource() {
        return null;
    }

    @Override
    public String getKeyToDataSource() {
        return "";
    }

    public IListItemControlCallback getListItemControlListner() {
        return listIListItemControlCallback;
    }

    public Object getListViewObject() {
        return listObject;
    }

    /**
     * Writes two entries on each call: the id text maps to the current value, and the id text plus
     * "#fileData" maps to the media details. For id "photo" the keys are "photo" and
     * "photo#fileData". If no media details exist and an XML drawable name is known, details for
     * that local resource are created first.
     */
    @Override
    public LinkedHashMap<String, Object> getMapData() {
        try {
            if (mapData == null)
                setMapData(new LinkedHashMap<String, Object>());
            mapData.put(getCommonHbControlDetails().getControlIDText(), getData());
            if (getSelectedMediaDatails() == null && !TextUtils.isEmpty(strImagename)) {
                setSelectedMediaDetails(new SelectedMediaDetails());
                selectedMediaDetails.setSelectedSingleFilePath(strImagename);
                selectedMediaDetails.setLocalResourceImage(true);
            }
            mapData.put(getCommonHbControlDetails().getControlIDText() + "#fileData", getSelectedMediaDatails());
        } catch (Exception e) {
            LOGHB.e(LOG + " getMapData ", e.getMessage());
        }
        return mapData;
    }

    public SelectedMediaDetails getSelectedDetailsForApiInput() {
        // Media details are created on demand, so this method never returns null.
        if (selectedMediaDetails == null) {
            selectedMediaDetails = new SelectedMediaDetails();
        }
        if (!CITActivity.isEmpty(data)) {
            // For a remote image or a content Uri, a temp file is written on every call from the
            // last loaded bitmap, named by the current time. Nothing is added until the bitmap is
            // present.
            if (URLUtil.isHttpsUrl(data) || URLUtil.isHttpUrl(data) || data.contains("content://")) {
                // remote or content image: store the loaded bitmap in a temp file so it can be sent as a file
                if (imageDownloadedBitmap != null) {
                    String fileName = String.valueOf(System.currentTimeMillis());
                    String filePath = HBImagePickerUtils.convertBitmapToTempFile(baseActivity, imageDownloadedBitmap, fileName, 100);
                    if (!CITActivity.isEmpty(filePath)) {
                        selectedMediaDetails.setSelectedSingleFile(new File(filePath));
                        selectedMediaDetails.setSelectedMediaCount(1);
                    }
                }
            } else if (selectedMediaDetails.getSelectedMediaCount() == 0) {
                selectedMediaDetails.setLocalResourceImage(true);
                selectedMediaDetails.setSelectedSingleFilePath(data);
            }
        }
        return selectedMediaDetails;
    }

    public PhotoViewAttacher getPhotoViewAttacher() {
        return photoViewAttacher;
    }

    public SelectedMediaDetails getSelectedMediaDatails() {
        return selectedMediaDetails;
    }

    public String getShapeColor() {
        return shapeColor;
    }

    @Override
    public void handleApiResponse(Object object, ConfigTags.CONTROL_EVENTS controlEvent, String apiResponseId) {
        try {
            // Ignored when the control has no data key; otherwise the response is kept as the data
            // source and bound through handleControlData.
            if (!CITActivity.isEmpty(getCommonHbControlDetails().getHbData())) {
                controlDataSource = object;
                handleControlData(object, getCommonHbControlDetails().getControlIDText(), false, "");
            }
        } catch (Exception e) {
            LOGHB.e(LOG + "#handleApiResponse", e.getMessage());
        }
    }

    @Override
    public void handleControlData(Object object, String formulaInput, boolean isFormula, String formula) {
        try {
            // The formula arguments are not used; getFormattedResponse reads the value from the
            // response under the data key, and setData shows it.
            if (!CITActivity.isEmpty(getCommonHbControlDetails().getHbData())) {

                setData(commonUtils.getFormattedResponse(object, getCommonHbControlDetails().getHbData(), true, false));
            }
        } catch (Exception e) {
            LOGHB.e(LOG + "#handleControlData", e.getMessage());
        }
    }

    @Override
    public void initCoreSetup(CITCoreActivity baseActivity, CITCoreFragment baseFragment) {
        // Must run before taps, theming, file decoding and BG_COLOR changes, all of which read the
        // activity or fragment stored here.
        this.baseActivity = baseActivity;
        this.citCoreFragment = baseFragment;
        // A value from XML is first recorded as a local resource image, before the URL check below
        // can replace it.
        if (!CITActivity.isEmpty(data)) {
            selectedMediaDetails = new SelectedMediaDetails();
            selectedMediaDetails.setLocalResourceImage(true);
            selectedMediaDetails.setSelectedSingleFilePath(data);
        }

        // A data key that is itself an http or https URL is treated as the image address and
        // loaded at once, replacing any XML value.
        if (!CITActivity.isEmpty(getKeyNameToData()) && (URLUtil.isHttpsUrl(getKeyNameToData()) || URLUtil.isHttpUrl(getKeyNameToData()))) {

            // These fresh details are replaced again by setData's own instance.
            selectedMediaDetails = new SelectedMediaDetails();

            String strText = getKeyNameToData();
            data = strText;
            setData(data);

        }

        // A list collection registered under the list id marks this control as a list item.
        View obj = baseFragment.findViewByID(getCommonHbControlDetails().getListViewId());
        if (obj != null) {
            if (obj instanceof IListCollectionControlWork) {
                isInsideList = true;
            }
        }

    }

    @Override
    public boolean isBackgroundColorThemeEnable() {
        return getCommonHbControlDetails().isEnableBackgroundColorTheme();
    }

    @Override
    public boolean isBorderColorThemeEnable() {
        return getCommonHbControlDetails().isEnableBorderColorTheme();
    }

    public boolean isDetailImageRequired() {
        return detailImageRequired;
    }

    @Override
    public boolean isTextColorThemeEnable() {
        return false;
    }

    public boolean isZoomEnable() {
        return zoomEnable;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    public void removeAnimation(String animationResorceID,
                                String animationName, String type, String textValue,
                                String delayValue) {
        controlCommonUtils.removeAnimation(animationResorceID, animationName, type,
                textValue, delayValue);
    }

    public void setAction(String action) {
        // Null or empty actions are ignored.
        if (action != null && !TextUtils.isEmpty(action)) {
            gestureActions.put(action, action);
        }
    }

    @Override
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(color);
    }

    public void setBackgroundDrawableStr(String pURL) {
        // Sets the image drawable, not the view background, from a drawable name after formatting
        // it; an empty name leaves the image unchanged.
        try {
            if (!TextUtils.isEmpty(pURL)) {
                pURL = CommonUtils.getFormatedImageName(pURL);
                setImageDrawable(CITActivity.getDrawable(getHostContext(), CITResourceUtils.getDrawableResourceIdFromName(getHostContext(), pURL)));
            }
        } catch (Exception e) {
            LOGHB.e(LOG + " setBackgroundDrawableStr ", e.getMessage());
        }
    }

    public void setCharTextColor(String charTextColor) {
        this.charTextColor = charTextColor;
    }

    public void setCommonHbControlDetails(HBControlCommonDetails commonHbControlDetails) {
        clsCommonHbControlDetails = commonHbControlDetails;
    }

    @Override
    public void setData(String URL) {
        // Picks a display path from the form of the value: an http or https URL, a content Uri, a
        // path with a slash or backslash, or a bare name shown as a drawable or as letter-shape
        // text. An empty or null value shows the placeholder, then the XML image, then a
        // transparent drawable.
        try {
            Bitmap bitmap = null;
            // New media details on every call; they hold the raw value until a branch below fills
            // in more.
            selectedMediaDetails = new SelectedMediaDetails();
            selectedMediaDetails.setSelectedSingleFilePath(URL);
            if (isZoomEnable()) {
                // Zoom starts disabled and is switched on only after a file or drawable image is
                // shown below.
                photoViewAttacher = new PhotoViewAttacher(this);
                photoViewAttacher.setZoomable(false);
            }
            if (getMapData() == null)
                setMapData(new LinkedHashMap<String, Object>());
            if (!CITActivity.isEmpty(URL)) {
                data = URL;
                // Dropped so getSelectedDetailsForApiInput writes nothing until the loader reports
                // the new bitmap.
                imageDownloadedBitmap = null;
                if (URLUtil.isHttpsUrl(data) || URLUtil.isHttpUrl(data)) {
                    // Map data keeps the URL as given, before spaces are encoded, while data keeps
                    // the encoded form: "a b.png" becomes "a%20b.png".
                    getMapData().put(getCommonHbControlDetails().getControlIDText(), data);
                    data = data.replaceAll(" ", "%20");
                    // Loaded asynchronously with the placeholder shown meanwhile;
                    // photoLoaderCallback keeps the result for API input.
                    PhotoLoader.load(getHostContext(), this, getPlaceHolderImage(), data, photoLoaderCallback);
                } else if (data.startsWith("content://") || data.contains("content://")) {
                    // Content Uris go to the same loader, parsed as a Uri, so the callback keeps
                    // this bitmap too.
                    PhotoLoader.load(getHostContext(), this, getPlaceHolderImage(), Uri.parse(data), photoLoaderCallback);
                    selectedMediaDetails.setSelectedSingleFilePath(URL);
                    try {
                        File file = new File(URL);
                        selectedMediaDetails.setSelectedSingleFile(file);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (data.contains("/") || data.contains("\\")) {

                    // Only lower-case .png, .jpg and .jpeg endings are decoded here. A path such
                    // as "/x/a.PNG", or one without those endings, goes to the loader below. A
                    // missing file leaves the screen unchanged.
                    if (data.endsWith(".png") || data.endsWith(".jpg") || data.endsWith(".jpeg")) {
                        File file = new File(data);
                        if (file.exists()) {
                            selectedMediaDetails.setSelectedSingleFilePath(data);
                            selectedMediaDetails.setSelectedSingleFile(file);
                            try {
                                bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                                // A non-zero orientation read from the file rotates the scaled
                                // bitmap before it is shown; this step and the scaling both use
                                // baseActivity from initCoreSetup.
                                int rotation = ImageUtils.getCameraPhotoOrientation(baseActivity, file.getAbsolutePath());
                                if (rotation != 0) {
                                    Bitmap resizeImage = resizeImage(bitmap);
                                    Bitmap rotatedBitmap = ImageUtils.rotateBitmap(resizeImage, rotation);
                                    setImageBitmap(rotatedBitmap);
                                } else {
                                    bitmap = resizeImage(bitmap);
                                    setImageBitmap(bitmap);
                                }
                                if (isZoomEnable() && photoViewAttacher != null) {
                                    photoViewAttacher.setZoomable(true);
                                    photoViewAttacher.update();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                // Any failure while decoding, rotating or scaling shows the
                                // placeholder instead, which is null when none is configured.
                                setImageDrawable(getPlaceHolderImage());
                            }
                        }
                    } else {
                        // No callback is passed here, so a bitmap loaded this way is not kept for
                        // API input.
                        PhotoLoader.load(getHostContext(), this, getPlaceHolderImage(), data, null);
                    }
                } else {
                    if (isShapeWithOneChar) {
                        // draw the leading characters of the value on a coloured shape
                        if (!TextUtils.isEmpty(data)) {
                            if (!TextUtils.isEmpty(getShapeColor())) {
                                // getColorFromName returns an int, which is written as "#AARRGGBB"
                                // so Color.parseColor can read it.
                                hexColor = String.format("#%08X", CITResourceUtils.getColorFromName(getCoreActivity(), getShapeColor()));
                            } else {
                                // Without a configured colour, the generated colour's alpha byte
                                // is masked off and six hex digits are written, which
                                // Color.parseColor reads as opaque; 0x80ABCDEF becomes "#ABCDEF".
                                hexColor = String.format("#%06X", (0xFFFFFF & mColorGenerator.getColor(data)));
                            }
                            // Shows the first displayCharLength characters, upper-cased and capped
                            // at the text length: "john" with length 2 gives "JO", and "a" gives
                            // "A".
                            setImageDrawable(mDrawableBuilder.build(String.valueOf(data.toUpperCase().substring(0, Math.min(getDisplayCharLength(), data.length()))), Color.parseColor(hexColor)));
                        }
                    } else {
                        // Any other value is taken as a drawable resource name and marked as a
                        // local resource image.
                        selectedMediaDetails.setSelectedSingleFilePath(data);
                        selectedMediaDetails.setLocalResourceImage(true);
                        setBackgroundDrawableStr(data);
                        CommonUtils.setBackgroundToView(this, null);
                        if (isZoomEnable() && photoViewAttacher != null) {
                            photoViewAttacher.setZoomable(true);
                            photoViewAttacher.update();
                        }
                    }
                }
            } else {
                // Stores the empty or null value so getData reports no image.
                data = URL;
                if (hbPlaceHolderImageResource != 0) {
                    setImageResource(hbPlaceHolderImageResource);
                } else if (backgroundResourceEntry != 0) {
                    setImageResource(backgroundResourceEntry);
                } else {
                    // ColorDrawable(0) is fully transparent and clears any previous image.
                    setImageDrawable(new ColorDrawable(0));
                }
            }
        } catch (Exception e) {
            LOGHB.e(LOG + " setData ", e.getMessage());
        }
    }

    public void setData(LinkedHashMap<String, Object> mapData) {
        try {
            // Reads the value under this control's data key from the map and shows it through
            // setData(String); returns early when no common details are set.
            if (clsCommonHbControlDetails == null)
                return;
            String hbDataInput = clsCommonHbControlDetails.getHbData();
            String newData = getCommonHbControlDetails().getValueFromKey(mapData, hbDataInput);
            setData(newData);
        } catch (Exception e) {
            LOGHB.e(LOG + " setData ", e.getMessage());
        }

    }

    public void setDetailImageRequired(boolean detailImageRequired) {
        this.detailImageRequired = detailImageRequired;
    }

    public void setDisplayCharLength(int displayCharLength) {
        this.displayCharLength = displayCharLength;
    }

    public void setHbCaptionViewId(String hbCaptionViewId) {
        this.hbCaptionViewId = hbCaptionViewId;
    }

    public void setHbCaptionViewResourceId(int hbCaptionViewResourceId) {
        this.hbCaptionViewResourceId = hbCaptionViewResourceId;
    }

    public void setHbDetailImageData(String hbDetailImageData) {
        this.hbDetailImageData = hbDetailImageData;
    }

    public void setHbLocalImageFolder(String hbLocalImageFolder) {
        this.hbLocalImageFolder = hbLocalImageFolder;
    }

    public void setHbPlaceHolderImageResource(int hbPlaceHolderImageResource) {
        this.hbPlaceHolderImageResource = hbPlaceHolderImageResource;
    }

    public void setImageFilePath(String imageFilePath) {
        this.imageFilePath = imageFilePath;
    }

    public void setImageInRoundShape(boolean circularImage) {
        this.circularImage = circularImage;
    }

    public void setImageNotAvailableResource(int imageNotAvailableResource) {
        this.imageNotAvailableResource = imageNotAvailableResource;
    }

    public void setImageOnErrorResource(int imageOnErrorResource) {
        this.imageOnErrorResource = imageOnErrorResource;
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
    }

    public void setImageViewShape(ConfigTags.IMAGEVIEW_SHAPEDRAWABLE imageViewShape) {
        this.imageViewShape = imageViewShape;
    }

    public void setIsShapeWithOneChar(boolean isShapeWithOneChar) {
        this.isShapeWithOneChar = isShapeWithOneChar;
    }

    public void setListItemControlListner(IListItemControlCallback listItemControlListner) {
        listIListItemControlCallback = listItemControlListner;
    }

    public void setListViewId(Object listViewId) {
        this.listObject = listViewId;
    }

    public void setMapData(LinkedHashMap<String, Object> mapData) {
        this.mapData = mapData;
    }

    public void setSelectedMediaDetails(SelectedMediaDetails selectedMediaDetails) {
        this.selectedMediaDetails = selectedMediaDetails;
    }

    public void setShapeColor(String shapeColor) {
        this.shapeColor = shapeColor;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }

    public void setZoomEnable(boolean zoomEnable) {
        this.zoomEnable = zoomEnable;
    }

    /**
     * Only the URL and content Uri loads in setData pass this callback; it stores the last bitmap
     * for getSelectedDetailsForApiInput.
     */
    public PhotoLoader.PhotoLoaderCallback photoLoaderCallback = new PhotoLoader.PhotoLoaderCallback() {
        @Override
        public void onResultSuccess(Bitmap result) {
            imageDownloadedBitmap = result;
        }
    };

    private Context getHostContext() {
        Context hostContext = null;
        // Prefers the activity's context once initCoreSetup has run, and falls back to the view's
        // own context before that.
        if (getCoreActivity() != null) {
            hostContext = getCoreActivity().getContextCIT();
        } else {
            hostContext = getContext();
        }
        return hostContext;
    }

    /**
     * Used by handleControlData to extract values from API responses.
     */
    public CommonUtils commonUtils = new CommonUtils();

    // scales the bitmap to fit the screen, keeping its aspect ratio
    private Bitmap resizeImage(Bitmap bitmap) {
        // Needs baseActivity for the window manager, so it works only after initCoreSetup; a null
        // bitmap gives null.
        Bitmap resizeBitmap = null;
        WindowManager wm = (WindowManager) baseActivity.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        int screenWidth = display.getWidth();
        int screenHeight = display.getHeight();
        if (bitmap != null) {
            int resizeWidth = 0, resizeHeight = 0;
            resizeHeight = bitmap.getHeight();
            if (resizeHeight > screenHeight) {
                resizeHeight = screenHeight;
            }

            // Height is clamped to the screen first, then width follows the aspect ratio; if the
            // width is still too wide, it is clamped and the height recomputed. A 4000x3000 bitmap
            // on a 1080x1920 screen gives height 1920 and width 2560, then 1080x810. Bitmaps are
            // never enlarged, and integer division truncates.
            resizeWidth = (resizeHeight * bitmap.getWidth()) / bitmap.getHeight();
            if (resizeWidth > screenWidth) {
                int avlWidth = screenWidth;

                resizeHeight = (avlWidth * bitmap.getHeight()) / bitmap.getWidth();
                resizeWidth = avlWidth;
            }
            resizeBitmap = Bitmap.createScaledBitmap(bitmap, resizeWidth, resizeHeight, true);
        }
        return resizeBitmap;
    }
}
