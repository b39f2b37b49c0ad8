/*
 * Implements a layout-defined video control that either plays a video in an embedded
 * VideoTextureView or, for YouTube links, shows a thumbnail and starts a separate player activity
 * by intent. The constructor reads XML attributes to choose the source mode and the initial path,
 * and builds one of two child layouts. initCoreSetup must then supply the activity and fragment,
 * because the asset, raw-resource and control lookups depend on them. playVideo resolves the
 * shared path field in a fixed order and hands the result to the texture view. Path updates arrive
 * through setData, and player events are forwarded to the fragment along with the list row item
 * that holds this view.
 */
package com.renmetra.lib.uicontrols;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.webkit.URLUtil;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.teldavo.controls.VideoTextureView;
import com.teldavo.controls.VideoViewContainer;
import com.teldavo.mediapicker.SelectedMediaDetails;
import com.teldavo.navigation.CITActivity;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.teldavo.shapeimageview.shader.AttrHelper;
import com.teldavo.utils.CITResourceUtils;
import com.teldavo.utils.PhotoLoader;
import com.teldavo.utils.StartActivityConstants;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.utils.common.CommonUtils;
import com.renmetra.lib.utils.common.ConfigTags;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * HBVideoView - add a video in the screen
 */
public class HBVideoView extends FrameLayout implements ICommonControlWork {

    /**
     * Attribute names read from the app's resource namespace in the constructor.
     */
    private final String VIDEO_SOURCE = "hbVideoSource";
    private final String PATH = "hbPath";
    private final String DISPLAY_MEDIA_CONTROLS = "hbdisplayMediaControlsTillPlayBack";
    private final String EXTERNAL_BUTTON = "hbExternalButtonImg";
    private final String HIDE_MEDIA_CONTROLS = "hbHideMediaControls";
    private final String ATTR_IS_EXTERNAL_PLAY_BUTTON = "isExternalPlayButton";
    /**
     * Attribute handler for handle attribute.
     */
    private AttributeHandler clsAttributeHandler;
    /**
     * Callback stored and returned by the setter and getter pair.
     */
    private IListItemControlCallback listIListItemControlCallback;
    /**
     * HBControlCommonDetails for handle control details
     */
    private HBControlCommonDetails clsCommonHbControlDetails;
    /**
     * Created lazily by getMapData and keyed by this control's ID text.
     */
    private LinkedHashMap<String, Object> mapData;
    /**
     * Last response object passed to handleApiResponse when a data key is configured.
     */
    private Object controlDataSource;
    private AttributeSet attributeSet;
    //String for tagging
    private String TAG = "HBVideoView";
    /**
     * Exists only when the source mode is not YOUTUBE_URL; in YouTube mode it stays null, and the
     * play commands then go to playYoutube.
     */
    public VideoTextureView hbVideoView;
    /**
     * The current video reference: an http(s) URL, an asset name, a raw resource name or a
     * storage-relative file path, depending on videoSource.
     */
    private String path = "";
    private int pos = 0;
    private CITCoreActivity baseActivity;
    private CITCoreFragment citCoreFragment;
    /**
     * Holds an HBVideoSource ordinal rather than the enum itself, so every check compares against
     * values such as HBVideoSource.AUTO.ordinal().
     */
    private int videoSource;
    /**
     * Created only in YOUTUBE_URL mode; the thumbnail loaders write into it.
     */
    private ImageView youtubeThumbnail;
    // All the stuff for playing a video
    private Uri mUri;
    private int mCurrentState = 0;
    private int mTargetState = 0;
    private boolean displayMediaControls;
    /**
     * Mirrors the current path; the constructor and setData keep it updated.
     */
    private SelectedMediaDetails selectedMediaDetails;

    /**
     * Constructor, initialize components
     *
     * @param context  : current activity instance
     * @param attrSet: list of attribute settings for the control
     */
    @SuppressLint("ResourceType")
    public HBVideoView(final Context context, AttributeSet attrSet) {
        // The whole setup sits in one try block, so any exception stops the steps after it, and
        // the fields those steps set stay at their defaults.
        super(context, attrSet);
        this.attributeSet = attrSet;
        try {
            // Attributes are looked up in the res-auto namespace, the same one used by the direct
            // AttributeSet reads below.
            clsAttributeHandler = new AttributeHandler(context, attrSet, "http://schemas.android.com/apk/res-auto");

            // For Editor
            int idInEditor = getId();
            String sEditorControlid = "";
            // A view without an ID returns 0, and getResourceEntryName cannot resolve that, so the
            // editor ID then stays an empty string.
            if (idInEditor != 0) {
                sEditorControlid = context.getResources().getResourceEntryName(getId());
            }
            /** Get Common hbAttributes */
            clsCommonHbControlDetails = clsAttributeHandler.getControlCommonDetail(getId(), sEditorControlid, 122);
            // The integer attribute is used as an index into values() and converted back to an
            // ordinal, so the value must lie between 0 and 4; when it is missing, the default is
            // AUTO.
            setVideoSource(HBVideoSource.values()[attributeSet.getAttributeIntValue("http://schemas.android.com/apk/res-auto", VIDEO_SOURCE,
                    HBVideoSource.AUTO.ordinal())].ordinal());

            // The hbData value acts as the fallback path when no explicit path attribute is set.
            String dataSource = clsCommonHbControlDetails.getHbData();

            String path = attributeSet.getAttributeValue("http://schemas.android.com/apk/res-auto", "hbPath");
            // An explicit hbPath wins; for example, hbPath "intro" with hbData "videoUrl" gives
            // the path "intro".
            setPath(!TextUtils.isEmpty(path) ? path : dataSource);

            // When an outside view provides the play button, the texture view's own start button
            // is hidden further down.
            boolean isExternalPlayButtonEnabled = AttrHelper.getBooleanAttribValue(attrSet, ATTR_IS_EXTERNAL_PLAY_BUTTON,
                    false);
            // A black background is used only when the layout set none; the YouTube branch forces
            // black anyway.
            if (getBackground() == null) {
                setBackgroundColor(Color.BLACK);
            }
            // The mode decides the child views: a texture-view container for real playback, or a
            // thumbnail with a play icon for YouTube.
            if (videoSource != HBVideoSource.YOUTUBE_URL.ordinal()) {
                VideoViewContainer videoViewContainer = new VideoViewContainer(context);
                LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                layoutParams.gravity = Gravity.CENTER;
                addView(videoViewContainer, layoutParams);
                hbVideoView = videoViewContainer.getVideoTextureView();
                // Registering the listener here is what lets the player events reach the fragment
                // through iVideoPlayerListener.
                hbVideoView.setVideoPlayerListener(iVideoPlayerListener);
                if (isExternalPlayButtonEnabled&& hbVideoView.getStartButtonView() != null) {
                    hbVideoView.getStartButtonView().setVisibility(GONE);
                }
            } else {
                // The thumbnail fills the view, is cropped to fit, and is filled later by
                // initCoreSetup or initYouTubeImages.
                youtubeThumbnail = new ImageView(context);
                youtubeThumbnail.setId(356);
                youtubeThumbnail.setBackgroundColor(Color.WHITE);
                youtubeThumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
                LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                layoutParams.gravity = Gravity.CENTER;
                youtubeThumbnail.setLayoutParams(layoutParams);
                addView(youtubeThumbnail);
                // A centred, wrap-content play icon drawn over the thumbnail; it only shows, since
                // taps are handled in onTouchEvent.
                ImageView ytPlay = new ImageView(context);
                LayoutParams layoutPlayParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                layoutPlayParams.gravity = Gravity.CENTER;
                ytPlay.setImageResource(android.R.drawable.ic_media_play);
                ytPlay.setLayoutParams(layoutPlayParams);
                addView(ytPlay);
                setBackgroundColor(Color.BLACK);
            }

            // Defaults to true when the attribute is missing.
            displayMediaControls = attributeSet.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto",
                    DISPLAY_MEDIA_CONTROLS, true);
            // Handles the property changes and theming that this class does not handle itself.
            controlCommonUtils = new ControlCommonUtils(context, this, 122, clsCommonHbControlDetails);

            // Seeded with the path resolved above so callers can read it before any data arrives.
            selectedMediaDetails=new SelectedMediaDetails();
            selectedMediaDetails.setSelectedSingleFilePath(getPath());
        } catch (Exception e) {
            // Construction errors are only printed, so an instance may exist with parts of its
            // setup missing.
            e.printStackTrace();
        }
    }

    /**
     * Source modes; the enum order matters because ordinals are read from XML and stored in
     * videoSource.
     */
    public enum HBVideoSource {
        YOUTUBE_URL, // for YOUTUBE URL
        ONLINE_URL, // for URL with http or https
        LOCAL_VIDEO_PATH, // for sdcard path and (yourfile.mp4)  if file in asset folder only
        RAW_FOLDER_FILE_NAME, // for RAW folder file  name without extension
        AUTO, // for above mention all type check automatically
    }

    public int getVideoSource() {
        return videoSource;
    }

    /**
     * Takes an ordinal; the child views built in the constructor do not change when this is called
     * later.
     */
    public void setVideoSource(int videoSource) {
        this.videoSource = videoSource;
    }

    public SelectedMediaDetails getSelectedMediaDetails(){
        return selectedMediaDetails;
    }

    /**
     * Finds the list control named by this control's list-view ID, marks this view's row as
     * selected, and returns that row's item; the result is empty when there is no parent list or
     * this view is not in it.
     */
    private ArrayList<Object> getInputParams() {
        ArrayList<Object> listInputData = new ArrayList<Object>();
        CITControl myControl = getMyControl();
        // Needs citCoreFragment to be set, since getMyControl and findControlByID are called on
        // it.
        if (!CITActivity.isEmpty(myControl.getListViewId())) {
            CITControl parentControl = citCoreFragment.findControlByID(myControl.getListViewId());
            if (parentControl != null && parentControl.getControlAsObject() instanceof IListCollectionControlWork) {
                IListCollectionControlWork listControl = (IListCollectionControlWork) parentControl.getControlAsObject();
                int position = listControl.getViewPositionFromList(this);
                // A position of -1 means the list does not hold this view.
                if (position != -1) {
                    listControl.setSelectedRowItemPosition(position);
                    listInputData.add(listControl.getItem(position));
                }
            }
        }
        return listInputData;
    }

    private String getRawVideoPath(String fileName) {
        //Get Raw Video Resource by file name
        int id = getCoreActivity().getResourcesCIT().getIdentifier(fileName, "raw", getContext().getPackageName());
        // getIdentifier returns 0 when the name does not exist, and the method then returns null.
        if (id != 0) {
            return "android.resource://" + getCoreActivity().getPackageName() + "/" + id;
        }
        return null;
    }

    /**
     * Matches only in AUTO mode, and only for an http(s) path that contains youtube.com; short
     * youtu.be links do not match here.
     */
    private boolean isAutoYoutubePath() {
        return videoSource == HBVideoSource.AUTO.ordinal() && (URLUtil.isHttpsUrl(getPath()) || URLUtil.isHttpUrl(getPath()))
                && getPath().contains("youtube.com");
    }

    /**
     * Returns the 11-character video ID, or an empty string when the input is empty, not http(s),
     * does not match, or yields an ID of another length.
     */
    public static String getYoutubeVideoId(String youtubeUrl) {
        String video_id = "";
        if (!TextUtils.isEmpty(youtubeUrl) && (URLUtil.isHttpsUrl(youtubeUrl) || URLUtil.isHttpUrl(youtubeUrl))) {
            String expression = "^.*((youtu.be\\/)|(v\\/)|(\\/u\\/w\\/)|(embed\\/)|(watch\\?))\\??v?=?([^#\\&\\?]*).*";
            CharSequence input = youtubeUrl;
            Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
            Matcher matcher = pattern.matcher(input);
            if (matcher.matches()) {
                String groupIndex1 = matcher.group(7);
                // Only an ID of exactly 11 characters is accepted; anything else leaves the result
                // empty.
                if (groupIndex1 != null && groupIndex1.length() == 11)
                    video_id = groupIndex1;
            }
        }
        return video_id;
    }

    /**
     * Resolves the path in order: YouTube thumbnail, asset file (LOCAL_VIDEO_PATH only), raw
     * resource (RAW_FOLDER_FILE_NAME only), http(s) URL, and last a file under external storage.
     * Each step that succeeds returns early.
     */
    private void playVideo() {
        if (videoSource == HBVideoSource.YOUTUBE_URL.ordinal()) {
            initYouTubeImages();
        } else if (!TextUtils.isEmpty(getPath())) {
            // In AUTO mode a youtube.com URL only gets a thumbnail, because the texture view
            // cannot play it.
            if (videoSource == HBVideoSource.AUTO.ordinal() && (URLUtil.isHttpsUrl(getPath()) || URLUtil.isHttpUrl(getPath())) && getPath().contains("youtube.com")) {
                initYouTubeImages();
                return;
            }
            // The asset lookup uses baseActivity, so it needs initCoreSetup to have run; when the
            // asset is missing, the code falls through to the URI and storage steps.
            if (videoSource == HBVideoSource.LOCAL_VIDEO_PATH.ordinal()) {
                try {
                    AssetFileDescriptor afd = baseActivity.getAssetsCIT().openFd(getPath());
                    if (afd != null) {
                        playVideoFromAsset(afd);
                        return;
                    }

                } catch (IOException e) {
                    Log.i("VideoView", "File not found in Asset Folder " + getPath());
                }
            }
            try {
                Uri uri = null;
                // In raw mode an unknown name leaves uri null, which leads on to the storage
                // lookup.
                if (videoSource == HBVideoSource.RAW_FOLDER_FILE_NAME.ordinal()) {
                    String strUri = getRawVideoPath(getPath());
                    if (strUri != null) {
                        uri = Uri.parse(strUri);
                    }
                } else {
                    // Outside raw mode, only http(s) paths are parsed here; other strings go on to
                    // the storage lookup.
                    if (URLUtil.isHttpsUrl(getPath()) || URLUtil.isHttpUrl(getPath())) {
                        uri = Uri.parse(getPath());
                    }
                }
                // mUri records the source, and setDataSource on the texture view starts loading
                // it.
                if (uri != null) {
                    setVideoPath(uri);
                    hbVideoView.setDataSource(uri);
                    return;
                }
            } catch (Exception e) {
                Log.i("VideoView", "Error in parse video uri " + getPath());
            }
            // Resolves the path relative to external storage; for both "movies/a.mp4" and
            // "/movies/a.mp4" the result is "<storage>/movies/a.mp4", because the separator check
            // avoids a doubled slash.
            try {
                String externalPath = Environment.getExternalStorageDirectory().getAbsolutePath();
                if (this.path.startsWith(File.separator)) {
                    externalPath = externalPath + path;
                } else {
                    externalPath = externalPath + File.separator + path;
                }
                if (!TextUtils.isEmpty(externalPath)) {
                    File file = new File(externalPath);
                    // The file is not checked for existence here; only a null URI from
                    // CommonUtils.getUri skips the data source.
                    Uri uri = CommonUtils.getUri(getContext(), file);
                    if (uri != null) {
                        setVideoPath(uri);
                        hbVideoView.setDataSource(uri);
                    }
                }
            } catch (Exception e) {
                Log.i("VideoView", "Error in parse video uri " + getPath());
            }
        }
    }

    /**
     * Sends the extracted ID to the player activity in landscape mode; an ID that cannot be
     * extracted is still sent as an empty string.
     */
    private void playYoutube() {
        path = path.replaceAll("\\\\", "");
        String videoId = getYoutubeVideoId(path);
        try {
            // getCoreActivity returns baseActivity, so this needs initCoreSetup first; any failure
            // is only printed.
            Intent intent = StartActivityConstants.getYoutubeIntent(baseActivity);
            intent.setAction("com.teldavo.social.youtube.playvideo");
            intent.putExtra("v_id", videoId);
            intent.putExtra("v_orientation", "landscape");
            intent.putExtra("player_type", "DEFAULT");
            getCoreActivity().startActivityForResult(intent,
                    0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Strips the extension from the name, resolves a drawable resource ID by that name, and sets
     * the drawable on the given image view; errors are logged and ignored.
     */
    private void setBackgroundDrawableStr(String drawableStr, ImageView imageView) {
        try {
            if (!TextUtils.isEmpty(drawableStr)) {
                String originalName = CommonUtils.getFileNameWithoutExtension(drawableStr);
                //get Drawable resource Id from Drawable name
                int id = CITResourceUtils.getDrawableResourceIdFromName(getCoreActivity(), originalName);
                Drawable drawable = getCoreActivity().getResourcesCIT().getDrawable(id, getCoreActivity().getTheme());
                if (imageView != null) {
                    imageView.setImageDrawable(drawable);
                } else {
                    CommonUtils.setBackgroundToView(imageView, drawable);
                }
            }
        } catch (Exception e) {
            LOGHB.e(" setBackgroundDrawableStr ", e.getMessage());
        }
    }

    /**
     * Used by handleControlData to pull the hbData value out of a response.
     */
    private CommonUtils commonUtils = new CommonUtils();

    /**
     * Set control different property
     */
    @Override
    public void changeObjectProperty(final ConfigTags.PROPERTY_TYPE property, final Object objectValue) {

        // The play commands choose between the texture view and the YouTube intent; VALUE and
        // RELOAD_DATA replace the path; all other properties go to controlCommonUtils.
        switch (property) {
            case VIDEO_PLAY:
                // Resume only works on a loaded source, so the first play loads it through
                // playVideo instead.
                if (hbVideoView != null && !isAutoYoutubePath()) {
                    if (!hbVideoView.isDataSourceSet()) {
                        playVideo();
                    } else {
                        hbVideoView.resume();
                    }
                } else {
                    playYoutube();
                }
                break;
            case VIDEO_PAUSE:
                if (hbVideoView != null) {
                    hbVideoView.pause();
                }
                break;
            case VIDEO_PLAY_FROM_START:
                // This restarts playback; when no source is loaded yet, playVideo loads one first,
                // before play is called.
                if (hbVideoView != null && !isAutoYoutubePath()) {
                    if (hbVideoView.isDataSourceSet()) {
                        hbVideoView.play();
                    } else {
                        playVideo();
                        hbVideoView.play();
                    }
                } else {
                    playYoutube();
                }
                break;
            // Both properties expect a String value; setData then starts playback when that value
            // is not empty.
            case VALUE:
            case RELOAD_DATA:
                setData((String) objectValue);
                break;
            // Ignored here so that hbData does not reach the default handler.
            case HBDATA:
                break;
            default:
                // The value is cast to String, so callers must pass a String here.
                controlCommonUtils.changeObjectProperty(property, (String) objectValue);
                break;
        }

    }

    /**
     * Returns null when no fragment is attached; otherwise a list that is empty when this view
     * sits in no list.
     */
    public ArrayList<Object> getInputParamsFromControl() {
        ArrayList<Object> inputParams = null;

        if (citCoreFragment != null) {
            // Registers this view as its control's object before looking up list positions.
            getMyControl().setControlAsObject(this);
            IListCollectionControlWork listControl = getParentListControl(getCommonHbControlDetails().getListViewId());
            if (listControl != null) {
                int position = listControl.getViewPositionFromList(this);
                if (position != -1) {
                    listControl.setSelectedRowItemPosition(position);
                    inputParams = new ArrayList<Object>();
                    inputParams.add(listControl.getItem(position));
                }
            }
            // Falls back to getInputParams, which looks for the list through the control's own
            // list-view ID rather than the common details.
            if (inputParams == null) {
                inputParams = getInputParams();
            }

        }

        return inputParams;
    }

    /**
     * Return the data with their key
     */
    @Override
    public LinkedHashMap<String, Object> getMapData() {
        // Creates the map on the first call; each call then overwrites this control's entry with
        // the current path.
        if (mapData == null) {
            setMapData(new LinkedHashMap<String, Object>());
        }
        mapData.put(getCommonHbControlDetails().getControlIDText(), getData());
        return mapData;
    }

    /**
     * Returns null for an empty ID, an unknown control, or a control that is not a list.
     */
    public IListCollectionControlWork getParentListControl(String sParentControlId) {
        if (!CITActivity.isEmpty(sParentControlId)) {
            CITControl parentControl = citCoreFragment.findControlByID(sParentControlId);
            if (parentControl != null && parentControl.getControlAsObject() instanceof IListCollectionControlWork) {
                return (IListCollectionControlWork) parentControl.getControlAsObject();
            }
        }
        return null;
    }

    /**
     * Builds the high-quality thumbnail URL for a found ID; otherwise it returns a fixed fallback
     * image URL.
     */
    public String getYoutubeThumbnailUrl(String youtubeUrl) {
        String videoId = getYoutubeVideoId(youtubeUrl);
        if (!TextUtils.isEmpty(videoId)) {
            return "https://img.youtube.com/vi/" + videoId + "/hqdefault.jpg";
        }
        return "https://img.youtube.com/vi/noimagefound/default.jpg";
    }

    /**
     * Receives the API response and passes it on to handleControlData
     * when a data key is configured for this control.
     */
    @Override
    public void handleApiResponse(Object dataSource, ConfigTags.CONTROL_EVENTS type, String errorMessage) {
        // Does nothing unless an hbData key is configured, because that key is what selects the
        // value from the response.
        try {
            // Calling the handleControlData method to handle the data.
            if (!CITActivity.isEmpty(getCommonHbControlDetails().getHbData())) {
                controlDataSource = dataSource;
                handleControlData(dataSource, getCommonHbControlDetails().getControlIDText(), false, "");

            }
        } catch (Exception e) {
            LOGHB.e(TAG + "#handleApiResponse", e.getMessage());
        }
    }

    /**
     * Sets the video path from the response data unless a static video path is set.
     */
    @Override
    public void handleControlData(Object responseData, String opKey, boolean bNetwork, String uri) {
        try {
            // A path that already resolves to a playable source is not replaced by response data.
            if (isStaticVideoPath()) {
                return;
            }
            // Pulls the value stored under the hbData key out of the response, for example the
            // video URL field of a JSON item.
            String strValue = commonUtils.getFormattedResponse(
                    responseData, getCommonHbControlDetails().getHbData(), true, false);
            setData(strValue);
        } catch (Exception e) {
            LOGHB.e(TAG + "#handleControlData", e.getMessage());
        }
    }

    /**
     * initialize CITCoreActivity and CITCoreFragment object with current activity and current fragment instance
     *
     * @param baseActivity  : current activity object.
     * @param citCoreFragment : current fragment object
     */
    @Override
    public void initCoreSetup(CITCoreActivity baseActivity, CITCoreFragment citCoreFragment) {
        // The activity and fragment must be set before playVideo, because the asset, raw and
        // intent code uses them.
        this.baseActivity = baseActivity;
        this.citCoreFragment = citCoreFragment;
        // Shows a placeholder drawable before any thumbnail is loaded; this only has an effect in
        // YouTube mode, where youtubeThumbnail exists.
        setBackgroundDrawableStr("default_youtube_image", youtubeThumbnail);
        // Playback starts here for paths set in XML, since the constructor cannot resolve them
        // without the activity.
        if (!TextUtils.isEmpty(getPath())) {
            playVideo();
        }
    }

    /**
     * Loads the thumbnail for the current path into youtubeThumbnail; a path without a valid ID
     * gets the fallback image URL.
     */
    public void initYouTubeImages() {
        try {
            String strDrawableName = getYoutubeThumbnailUrl(path);
            PhotoLoader.load(baseActivity, youtubeThumbnail, null, strDrawableName, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True when the path already resolves to a playable source: an http(s) URL, an existing asset,
     * an existing raw resource or an existing file under external storage. In YOUTUBE_URL mode it
     * is always false, so data binding can always replace the path.
     */
    public boolean isStaticVideoPath() {
        if (videoSource == HBVideoSource.YOUTUBE_URL.ordinal()) {
            return false;
        }
        if (!TextUtils.isEmpty(getPath())) {
            // Any http(s) path counts as static, whatever the mode.
            if ((URLUtil.isHttpsUrl(getPath()) || URLUtil.isHttpUrl(getPath()))) {
                return true;
            }
            // A missing asset throws, and the exception is dropped so the later checks still run.
            if (videoSource == HBVideoSource.LOCAL_VIDEO_PATH.ordinal()) {
                try {
                    AssetFileDescriptor afd = baseActivity.getAssetsCIT().openFd(getPath());
                    if (afd != null) {
                        return true;
                    }
                } catch (Exception e) {
                }
            }
            if (videoSource == HBVideoSource.RAW_FOLDER_FILE_NAME.ordinal()) {
                String strUri = getRawVideoPath(getPath());
                if (strUri != null) {
                    return true;
                }
            }
            // Builds the same storage path as playVideo, but returns whether the file exists.
            try {
                String externalPath = Environment.getExternalStorageDirectory().getAbsolutePath();
                if (this.path.startsWith(File.separator)) {
                    externalPath = externalPath + path;
                } else {
                    externalPath = externalPath + File.separator + path;
                }
                if (!TextUtils.isEmpty(externalPath)) {
                    File file = new File(externalPath);
                    return file.exists();
                }

            } catch (Exception e) {
                Log.i("VideoView", "Error in parse video uri " + getPath());
            }
        }
        // Reached for an empty path or when no check matched.
        return false;
    }

    /**
     * Override from the View class of Android and performs the operation related to
     * user touch on control. It will call the intent of YouTube in case the data source
     * is of YouTube Videos.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            // In YouTube mode every event is consumed so the view keeps receiving the gesture; the
            // player opens only on ACTION_UP, so a tap launches it once.
            if (videoSource == HBVideoSource.YOUTUBE_URL.ordinal()) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    playYoutube();
                }
                return true;
            } else if (videoSource == HBVideoSource.AUTO.ordinal() && (URLUtil.isHttpsUrl(getPath()) || URLUtil.isHttpUrl(getPath())) && getPath().contains("youtube.com")) {
                // For an AUTO-mode youtube.com path, a touch reloads the thumbnail and leaves
                // normal touch handling to the superclass.
                initYouTubeImages();
                return super.onTouchEvent(event);
            }
            return super.onTouchEvent(event);
        } catch (Exception e) {
            LOGHB.e(TAG + "#onTouchEvent", e.getMessage());
        }
        return true;
    }

    /**
     * Sets the asset file descriptor as the data source; nothing happens in YouTube mode, where
     * the texture view is absent.
     */
    public void playVideoFromAsset(AssetFileDescriptor afd) {
        if (hbVideoView != null) {
            hbVideoView.setDataSource(afd);
        }
    }

    /**
     * Sets the video path and starts playback when it is not empty.
     */
    @Override
    public void setData(String sData) {
        // The path is stored before playVideo because playVideo reads it through getPath.
        path = sData;
        // An empty value clears the path without starting playback.
        if (!CITActivity.isEmpty(sData)) {
            playVideo();
        }
        // Runs on every call, so the media details follow the path even when it is cleared.
        selectedMediaDetails.setSelectedSingleFilePath(getPath());
    }

    public void setCommonHbControlDetails(HBControlCommonDetails hbCommonControlDetils) {
        clsCommonHbControlDetails = hbCommonControlDetils;
    }

    public void setListItemControlListner(IListItemControlCallback listener) {
        this.listIListItemControlCallback = listener;
    }

    public void setMapData(LinkedHashMap<String, Object> mapData) {
        this.mapData = mapData;
    }

    /**
     * Each callback except buffering passes the event to the fragment with the control and its
     * list row input; events are dropped until initCoreSetup has set the fragment.
     */
    public VideoTextureView.IVideoPlayerListener iVideoPlayerListener = new VideoTextureView.IVideoPlayerListener() {
        @Override
        public void buffering(MediaPlayer mp, int percent) {
        }

        @Override
        public void onComplete(MediaPlayer mp) {
            if (citCoreFragment != null) {
                citCoreFragment.onVideoCompleted(getMyControl(), getInputParamsFromControl());
            }
        }

        @Override
        public void onPause(MediaPlayer mp) {
            if (citCoreFragment != null) {
                citCoreFragment.onVideoPause(getMyControl(), getInputParamsFromControl());
            }
        }

        @Override
        public void onPlay(MediaPlayer mp) {
            if (citCoreFragment != null) {
                citCoreFragment.onVideoPlay(getMyControl(), getInputParamsFromControl());
            }
        }

        @Override
        public void onPrepared(MediaPlayer mp) {
            if (citCoreFragment != null) {
                citCoreFragment.onVideoLoaded(getMyControl(), getInputParamsFromControl());
            }
        }

        @Override
        public void onResume(MediaPlayer mp) {
            if (citCoreFragment != null) {
                citCoreFragment.onVideoResume(getMyControl(), getInputParamsFromControl());
            }
        }
    };

    /**
     * Only stores the URI; loading happens through the texture view's setDataSource.
     */
    public void setVideoPath(Uri uri) {
        mUri = uri;
    }

    @Override
    public void addAnimation(String animationEvent, String animationType, String animationDuration, String animationDelay, String animationRepeat, String animationMode) {
    }

    @Override
    public void applyTheme(ColorStateList colorStateList_Text, StateListDrawable stateListDrawable_background,
                           String backgroundColor, String borderColor, String textColor) {
        // Theming is handled entirely by controlCommonUtils.
        controlCommonUtils.applyTheme(colorStateList_Text, stateListDrawable_background, backgroundColor, borderColor, textColor);
    }

    /**
     * Retrieves the drawable of the background of the control.
     */
    @Override
    public Drawable getBgDrawable() {
        return null;
    }

    /**
     * Returns the common control details.
     */
    @Override
    public HBControlCommonDetails getCommonHbControlDetails() {
        return clsCommonHbControlDetails;
    }

    /**
     * Returns the same control object.
     */

    @Override
    public Object getControlObject() {
        return this;
    }

    /**
     * Returns the current activity.
     */
    @Override
    public CITCoreActivity getCoreActivity() {
        return baseActivity;
    }

    @Override
    public CITCoreFragment getCoreFragment() {
        return citCoreFragment;
    }

    /**
     * Returns the current video path.
     */
    @Override
    public String getData() {
        return path;
    }

    /**
     * Get KeyName To Data
     */
    @Override
    public String getKeyNameToData() {
        return clsCommonHbControlDetails.getHbData();
    }

    /**
     * Gets the Data Source from which data is replaced.
     */
    public String getKeyNameToDataSource() {
        return null;
    }

    /**
     * Gets the control name to which the data passed to URL
     */
    @Override
    public String getKeyToDataSource() {
        return "";
    }

    public IListItemControlCallback getListItemControlListner() {
        return listIListItemControlCallback;
    }

    public CITControl getMyControl() {
        // Looks up this control in the fragment by its ID text; the fragment must be set, or the
        // call fails.
        return citCoreFragment.findControlByID(clsCommonHbControlDetails.getControlIDText());
    }

    public String getPath() {
        return path;
    }

    /**
     * Its checked weather control is enables with background color theme.
     */
    @Override
    public boolean isBackgroundColorThemeEnable() {
        return getCommonHbControlDetails().isEnableBackgroundColorTheme();
    }

    /**
     * Its checked weather control is enables with border color theme.
     */
    @Override
    public boolean isBorderColorThemeEnable() {
        return getCommonHbControlDetails().isEnableBorderColorTheme();
    }

    /**
     * Its checked weather control is enables with text color theme.
     */
    @Override
    public boolean isTextColorThemeEnable() {
        return false;
    }

    @Override
    public void removeAnimation(String animationType, String animationEvent, String animationDuration, String animationDelay, String animationInterpolator) {
    }

    /**
     * Only stores the value, without starting playback; use setData to load the new path.
     */
    public void setPath(String path) {
        this.path = path;
    }


    /**
     * Assigned in the constructor and used for default property changes and applyTheme.
     */
    private ControlCommonUtils controlCommonUtils;
}
