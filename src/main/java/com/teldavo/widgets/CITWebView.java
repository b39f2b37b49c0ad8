/*
 * A WebView control that shows either a web address or inline HTML and passes page and link events
 * to its owning fragment. The constructor reads layout attributes and calls init, which applies
 * the browser settings. initCoreSetup stores the activity and fragment, registers the view with
 * the fragment, and resolves the configured key through string resources into setData. setData
 * decides between loading a URL and rendering HTML, then installs webViewClient, whose callbacks
 * show and hide progress through the activity and route special link schemes. The page callbacks
 * use the fragment directly, so initCoreSetup has to run before any content loads.
 */
package com.teldavo.widgets;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.teldavo.navigation.CITActivity;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.teldavo.utils.CITResourceUtils;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.parsing.HBJSONParser;
import com.renmetra.lib.uicontrols.AttributeHandler;
import com.renmetra.lib.uicontrols.CITControl;
import com.renmetra.lib.uicontrols.ControlCommonUtils;
import com.renmetra.lib.uicontrols.HBControlCommonDetails;
import com.renmetra.lib.uicontrols.ICommonControlWork;
import com.renmetra.lib.uicontrols.IListItemControlCallback;
import com.renmetra.lib.utils.common.CommonUtils;
import com.renmetra.lib.utils.common.ConfigTags;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Set;

import lombok.SneakyThrows;

import org.apache.commons.lang3.StringEscapeUtils;

public class CITWebView extends WebView implements ICommonControlWork {

    /**
     * Tag passed to LOGHB for every error logged here.
     */
    private final static String LOG = CITWebView.class.getName();
    private String assetsFileName = "";
    private SwipeRefreshLayout swipeRefreshLayout;
    private String pullRefreshColor = "";
    private boolean pullToRefreshEnable = false;
    /**
     * When true, setData renders even an http(s) string as HTML instead of loading it.
     */
    private boolean htmlDataContent;
    /**
     * When false, onTouchEvent stops ancestors from intercepting touches, so the web view keeps
     * its own scrolling.
     */
    private boolean dynamicHeight = false;
    /**
     * Read only in initWebviewSettings, so it takes effect only if it is set before init runs.
     */
    private boolean scalesPageToFit;
    private boolean startGooglePDF;
    /**
     * Prefix for the Google Docs viewer; setData appends the URL-encoded document address to it.
     */
    private String googlePDFUrl = "https://docs.google.com/gview?embedded=true&url=";
    private HBControlCommonDetails clsCommonHbControlDetails;
    /**
     * Null until initCoreSetup; shouldOverrideUrlLoading checks it before it launches any dial,
     * SMS or mail intent.
     */
    private CITCoreActivity baseActivity = null;
    private LinkedHashMap<String, Object> mapData;
    private boolean backgroundTransparent;
    private boolean shouldOpenLinkInExternalBrowser;
    /**
     * When true, initHtmlConfiguration loads the HTML as given instead of wrapping it with the
     * font styles; setKeyNameToDataText sets it from the resolved resource text.
     */
    private boolean datastartwithhtmltag;
    /**
     * Holds what is actually displayed: a rewritten viewer or asset URL, or HTML after colour
     * substitution, unescaping and wrapping, which is what getData and getMapData report.
     */
    private String data = "";
    private CommonUtils commonUtils = new CommonUtils();
    private ControlCommonUtils controlCommonUtils;
    private CITCoreFragment citCoreFragment;
    private IListItemControlCallback listIListItemControlCallback;
    private CITControl citControl;

    public CITWebView(Context context) {
        super(context);
    }

    /**
     * Reads the same attributes as HBWebView, which otherwise copies them onto its inner web view.
     */
    public CITWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        String ns = "http://schemas.android.com/apk/res-auto";
        try {
            // A view without an assigned id gets empty id text; otherwise the resource entry name
            // is used, so an id declared as foo yields "foo".
            String idText = getId() > 0 ? context.getResources().getResourceEntryName(getId()) : "";
            HBControlCommonDetails details = new AttributeHandler(context, attrs, ns).getControlCommonDetail(getId(), idText, 123);
            // Every flag is set before init, because initWebviewSettings reads scalesPageToFit
            // when it runs.
            setDynamicHeight(attrs.getAttributeBooleanValue(ns, "isDynamicHeight", false));
            setBackgroundTransparent(attrs.getAttributeBooleanValue(ns, "setBackgroundTransparent", false));
            setShouldOpenLinkInExternalBrowser(attrs.getAttributeBooleanValue(ns, "shouldOpenLinkInExternalBrowser", false));
            setHtmlDataContent(attrs.getAttributeBooleanValue(ns, "setDataAsHTMLContent", false));
            setDatastartwithhtmltag(attrs.getAttributeBooleanValue(ns, "isdatastartswithhtmltag", false));
            setAssetsFileName(attrs.getAttributeValue(ns, "setAssetsFileName"));
            setStartGooglePDF(attrs.getAttributeBooleanValue(ns, "startGooglePDF", false));
            setScalesPageToFit(attrs.getAttributeBooleanValue(ns, "scalesPageToFit", false));
            // init runs last so it can apply settings that depend on the flags read above.
            init(details, new ControlCommonUtils(context, this, 123, details));
        } catch (Exception e) {
            // Any failure is only logged, and init may then not have run, leaving the control
            // details null.
            LOGHB.e(LOG, e.getMessage());
        }
    }

    private String getFontStyle() {
        StringBuilder fontStyleBuilder = new StringBuilder();
        fontStyleBuilder.append("<style> ");
        // With no activity attached the result is just an empty style element.
        if (getCoreActivity() != null) {
            HashMap<String, Typeface> allFonts = getCoreActivity().getAllFonts();
            Set<String> keys = allFonts.keySet();
            String key;
            for (String str : keys) {
                key = str.substring(0, str.lastIndexOf('.'));
                Typeface typeface = allFonts.get(key + ".otf");
                if (typeface == null) {
                    typeface = allFonts.get(key + ".ttf");
                }
                if (typeface != null) {
                    fontStyleBuilder
                            .append(" @font-face { font-family: '").append(key).append("';")
                            .append(" src:url('file:///data/data/").append(getCoreActivity().getPackageName()).append("/files/").append(str).append("') format('truetype');")
                            .append(" font-weight: normal;")
                            .append(" font-style: normal; ")
                            .append(" } ");
                }
            }
        }
        fontStyleBuilder.append(" </style> ");
        return fontStyleBuilder.toString();
    }

    /**
     * Installed by setData after every load request, so it handles all navigation that content
     * triggers.
     */
    private WebViewClient webViewClient = new WebViewClient() {

        @Override
        public void onPageFinished(WebView view, String url) {
            // Progress is hidden first, then the fragment is told about the load, with an empty
            // argument list.
            dismissProgress();
            super.onPageFinished(view, url);
            if (getCoreFragment() != null) {
                CITControl control = getCoreFragment().findControlByID(getCommonHbControlDetails().getControlIDText());
                getCoreFragment().onWebViewLoadSuccess(control, new ArrayList<Object>());
            }
        }

        @Override
        @SneakyThrows
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // The started URL goes to the fragment as a one-element list holding a map with key
            // "URL". This callback uses citCoreFragment without a null check, so it relies on
            // initCoreSetup having run. @SneakyThrows lets checked exceptions propagate without
            // being declared.
            showProgress();
            super.onPageStarted(view, url, favicon);
            citControl = citCoreFragment.findControlByID(clsCommonHbControlDetails.getControlIDText());
            ArrayList<Object> arrObjects = new ArrayList<Object>();
            LinkedHashMap<String, Object> linkedHashMap = new LinkedHashMap<String, Object>();
            linkedHashMap.put("URL", url);
            arrObjects.add(linkedHashMap);
            citCoreFragment.onLinkLoadStarted(citControl, getId(), CITWebView.this, arrObjects);
        }

        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Hides progress so a failed load does not leave the indicator showing.
            dismissProgress();
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.startsWith("cit://") && Uri.parse(url).getQueryParameter("transfer_data") != null) {
                String transferData = Uri.parse(url).getQueryParameter("transfer_data");
                try {
                    ArrayList<Object> arrObjects = new ArrayList<>();
                    LinkedHashMap<String, Object> linkedHashMap = new LinkedHashMap<String, Object>();
                    linkedHashMap.put("URL", url);
                    ArrayList<Object> formattedResponse = new HBJSONParser().parseData(transferData);
                    for (int k = 0; k < formattedResponse.size(); k++) {
                        // Every parsed element must be a LinkedHashMap; any other type throws
                        // ClassCastException here, which the catch below absorbs.
                        LinkedHashMap<String, Object> formattedResponseMap = (LinkedHashMap<String, Object>) formattedResponse.get(k);
                        linkedHashMap.putAll(formattedResponseMap);
                    }
                    arrObjects.add(linkedHashMap);
                    citControl = citCoreFragment.findControlByID(clsCommonHbControlDetails.getControlIDText());
                    citCoreFragment.onWebViewLinkClicked(citControl, url, arrObjects);
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            } else if (baseActivity != null) {
                if (url.startsWith("tel:")) {
                    try {
                        // ACTION_DIAL opens the dialer with the number filled in and places no
                        // call.
                        Intent tel = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                        baseActivity.startActivity(tel);
                    } catch (Exception e) {
                        LOGHB.e(LOG, e.getMessage());
                    }
                    return true;
                } else if (url.startsWith("callto:")) {
                    try {

                        // callto: is turned into tel:, so "callto:5551234" becomes "tel:5551234",
                        // and is then opened with ACTION_VIEW.
                        String dial = url;
                        dial = dial.replace("callto:", "tel:");
                        Intent tel = new Intent(Intent.ACTION_VIEW, Uri.parse(dial));
                        baseActivity.startActivity(tel);
                    } catch (Exception e) {
                        LOGHB.e(LOG, e.getMessage());
                    }
                    return true;
                } else if (url.startsWith("sms:") || url.startsWith("smsto:") || url.startsWith("mailto:") || url.startsWith("mms:") || url.startsWith("mmsto:")) {
                    try {
                        Intent tel = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        baseActivity.startActivity(tel);
                    } catch (Exception e) {
                        LOGHB.e(LOG, e.getMessage());
                    }
                    return true;
                }
            }
            // Reached for http(s) and any other scheme, and also for dial or mail links when no
            // activity is attached.
            if (!shouldOpenLinkInExternalBrowser()) {
                view.loadUrl(url);
            } else {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                getCoreActivity().startActivity(intent);
            }
            return true;
        }

        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // The fragment alone decides whether to proceed or cancel; super is not called, so its
            // default cancel does not happen here.
            citCoreFragment.onReceivedSslError(view, handler, error);
        }
    };

    /**
     * Only the two-argument constructor calls this; a view made with the one-argument constructor
     * has no details or settings until a caller runs it.
     */
    public void init(HBControlCommonDetails clsCommonHbControlDetails, ControlCommonUtils controlCommonUtils) {
        this.clsCommonHbControlDetails = clsCommonHbControlDetails;
        this.controlCommonUtils = controlCommonUtils;
        initWebviewSettings();
    }

    @Override
    public Object getControlObject() {
        return this;
    }

    @Override
    public String getKeyToDataSource() {
        return "";
    }

    @Override
    public Drawable getBgDrawable() {
        return null;
    }

    @Override
    public boolean isBackgroundColorThemeEnable() {
        return getCommonHbControlDetails().isEnableBackgroundColorTheme();
    }

    @Override
    public boolean isTextColorThemeEnable() {
        return getCommonHbControlDetails().isEnableTextColorTheme();
    }

    private void initHtmlConfiguration(String htmlData) {
        data = String.valueOf(StringEscapeUtils.unescapeJava(String.valueOf(htmlData)));
        if (!isDatastartwithhtmltag()) {
            data = CommonUtils.webViewHtmlData(data, getFontStyle());
        }
        // The asset base URL lets relative links and images inside the HTML resolve against the
        // app's assets folder.
        loadDataWithBaseURL("file:///android_asset/", data, "text/html", "UTF-8", null);
    }

    private void initWebviewSettings() {
        getSettings().setJavaScriptEnabled(true);
        getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        getSettings().setAllowFileAccess(true);
        getSettings().setDefaultTextEncodingName("utf-8");
        getSettings().setDomStorageEnabled(true);
        // Passing true also removes cached files on disk, so each instance starts with an empty
        // cache.
        clearCache(true);
        if (scalesPageToFit) {
            // Wide viewport with overview mode scales the page out to fit the view's width.
            getSettings().setLoadWithOverviewMode(true);
            getSettings().setUseWideViewPort(true);
        }

        getSettings().setAllowContentAccess(true);
        setWebChromeClient(new WebChromeClient());
        setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

        // An alpha of zero makes the background fully transparent, so the parent shows through the
        // page.
        setBackgroundColor(0x00000000);
    }

    @Override
    public HBControlCommonDetails getCommonHbControlDetails() {
        return clsCommonHbControlDetails;
    }

    public String getKeyNameToDataSource() {
        return null;
    }

    @Override
    public boolean isBorderColorThemeEnable() {
        return getCommonHbControlDetails().isEnableBorderColorTheme();
    }

    @Override
    public void initCoreSetup(CITCoreActivity controlBaseActivity, CITCoreFragment citCoreFragment) {
        this.baseActivity = controlBaseActivity;
        this.citCoreFragment = citCoreFragment;
        citCoreFragment.addWebView(getCommonHbControlDetails().getControlIDText(), this);
        setKeyNameToDataText();
    }

    @Override
    public LinkedHashMap<String, Object> getMapData() {
        // The map is created once and reused; each call overwrites this control's entry with the
        // current data, and null data becomes "null".
        if (mapData == null)
            setMapData(new LinkedHashMap<String, Object>());
        mapData.put(getCommonHbControlDetails().getControlIDText(), String.valueOf(getData()));
        return mapData;
    }

    @Override
    public void handleControlData(Object data, String controlName, boolean itemSelect, String dataTag) {
        try {
            if (!CITActivity.isEmpty(getKeyNameToData()) && !URLUtil.isHttpUrl(getKeyNameToData())
                    && !URLUtil.isHttpsUrl(getCommonHbControlDetails().getHbData())
                    && !getKeyNameToData().startsWith("<html>")
                    && !getKeyNameToData().startsWith("<!DOCTYPE")
                    && !getKeyNameToData().startsWith("<!DOCTYPE html>")
                    && !getKeyNameToData().contains("<style")) {
                if (data != null) {
                    String result = commonUtils.getFormattedResponse(data, getKeyNameToData(), true, false);
                    setData(result);
                }
            }
        } catch (Exception e) {
            LOGHB.e(LOG + "#handleControlData", e.getMessage());
        }
    }

    @Override
    public void handleApiResponse(Object response, ConfigTags.CONTROL_EVENTS eventType, String extra) {
        // Forwards the response as bound data, with extra used as the control name.
        handleControlData(response, extra, false, null);
    }

    @Override
    public void applyTheme(ColorStateList textColorStateList,
                           StateListDrawable bgDrawable,
                           String textAlign,
                           String textGravity,
                           String fontFamily) {
        controlCommonUtils.applyTheme(textColorStateList, bgDrawable, textAlign, textGravity, fontFamily);
    }

    @Override
    public void addAnimation(String animationEffect, String direction, String animationTime,
                             String animationTimeType, String delayTime, String delayTimeType) {

    }

    @Override
    public void changeObjectProperty(ConfigTags.PROPERTY_TYPE state, Object value) {
        switch (state) {
            case TOGGLE_VISIBILITY: {
                // isShown is also false when an ancestor is hidden, so in that case the view is
                // set VISIBLE instead of being hidden.
                if (isShown())
                    setVisibility(View.GONE);
                else
                    setVisibility(View.VISIBLE);
                break;
            }
            case VALUE:
                setData((String) value);
                break;
            case HBDATA: {
                // Replacing the key re-runs the resource lookup at once, so the new content loads
                // immediately.
                String object = (String) value;
                getCommonHbControlDetails().setHbData(object);
                setKeyNameToDataText();
                break;
            }
            default:
                // Other properties are handed to the common utilities; a value that is not a
                // String throws ClassCastException.
                controlCommonUtils.changeObjectProperty(state, (String) value);
        }
    }

    @Override
    public void removeAnimation(String animationEffect, String direction, String animationTime,
                                String animationTimeType, String delayTimeType) {

    }

    /**
     * Resolves the key through string resources using baseActivity, so it runs only after
     * initCoreSetup. A URL result is loaded directly, text starting with an html or DOCTYPE tag is
     * shown unwrapped, and other text is wrapped with the font styles. An empty result leaves the
     * current content as it is.
     */
    private void setKeyNameToDataText() {
        if (!TextUtils.isEmpty(getKeyNameToData())) {
            String responseData = CITResourceUtils.getStringValue(baseActivity.getContextCIT(), getKeyNameToData());
            if (!TextUtils.isEmpty(responseData)) {
                if (URLUtil.isHttpsUrl(responseData) || URLUtil.isHttpUrl(responseData)) {
                    setData(responseData);
                } else {
                    if (responseData.startsWith("<html>") || responseData.startsWith("<!DOCTYPE")
                            || responseData.startsWith("<!DOCTYPE html>")) {
                        setDatastartwithhtmltag(true);
                        setData(responseData);
                    } else {
                        // skip when the lookup gave back the key itself
                        if (!getKeyNameToData().equals(responseData)) {
                            setDatastartwithhtmltag(false);
                            setData(responseData);
                        }
                    }
                }
            }
        }
    }

    /**
     * show progress
     */
    public void showProgress() {
        try {
            // The control is looked up again on every call. Exceptions, such as null fields before
            // initCoreSetup, are printed and ignored so that page callbacks continue.
            citControl = citCoreFragment.findControlByID(clsCommonHbControlDetails.getControlIDText());
            baseActivity.showProgressForView(citControl);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * dismiss progress
     */
    public void dismissProgress() {
        try {
            // Same lookup and error handling as showProgress, but hides the indicator.
            citControl = citCoreFragment.findControlByID(clsCommonHbControlDetails.getControlIDText());
            baseActivity.hideProgressForView(citControl);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Runs on every touch event; with dynamic height set, the parent may still take the
        // gesture and scroll.
        if (!isDynamicHeight()) {
            // Disallow the touch request for parent scroll on touch of child view
            requestDisallowInterceptTouchEvent(true);
        }
        return super.onTouchEvent(event);
    }

    @Override
    public String getData() {
        return data;
    }

    @Override
    public String getKeyNameToData() {
        // The configured key and the control's hbData are the same value.
        return getCommonHbControlDetails().getHbData();
    }


    public void setAssetsFileName(String assetsFileName) {
        this.assetsFileName = assetsFileName;
    }

    public void setBackgroundTransparent(boolean backgroundTransparent) {
        this.backgroundTransparent = backgroundTransparent;
    }

    public void setShouldOpenLinkInExternalBrowser(boolean shouldOpenLinkInExternalBrowser) {
        this.shouldOpenLinkInExternalBrowser = shouldOpenLinkInExternalBrowser;
    }

    public boolean shouldOpenLinkInExternalBrowser() {
        return shouldOpenLinkInExternalBrowser;
    }

    public void setCommonHbControlDetails(HBControlCommonDetails clsCommonHbControlDetails) {
        this.clsCommonHbControlDetails = clsCommonHbControlDetails;
    }

    @Override
    public void setData(String data) {
        try {
            this.data = data;
            if (!isHtmlDataContent() && (URLUtil.isHttpsUrl(data) || URLUtil.isHttpUrl(data))) {
                // URLEncoder escapes the whole address, including its colon and slashes, so it
                // travels as a single query value.
                if (isStartGooglePDF()) {
                    this.data = googlePDFUrl + URLEncoder.encode(data, "UTF-8");
                } else if (!TextUtils.isEmpty(assetsFileName)) {
                    this.data = "file:///android_asset/" + assetsFileName + ".html";
                }
                loadUrl(this.data);
                setWebViewClient(webViewClient);
            } else {
                // If the session value is null, replace throws, and the catch below logs it
                // without loading anything.
                if (isTextColorThemeEnable()) {
                    String textColor = CITCoreActivity.getSessionValue(getCoreActivity(), "cit_normal_text_color");
                    this.data = String.valueOf(this.data).replace(ConfigTags.HTML_TEXT_COLOR_TAG, textColor);
                }

                if (isBackgroundColorThemeEnable()) {
                    String backgroundColor = CITCoreActivity.getSessionValue(getCoreActivity(), "cit_background_color");
                    this.data = String.valueOf(this.data).replace(ConfigTags.HTML_BACKGROUND_COLOR_TAG, backgroundColor);
                }
                initHtmlConfiguration(this.data);
                // The same client instance is set again after each load, so routing and progress
                // behave the same for URLs and HTML.
                setWebViewClient(webViewClient);
            }
        } catch (Exception e) {
            LOGHB.e(LOG, e.getMessage());
        }
    }


    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return swipeRefreshLayout;
    }

    public void setSwipeRefreshLayout(SwipeRefreshLayout swipeRefreshLayout) {
        this.swipeRefreshLayout = swipeRefreshLayout;
    }

    public void setPullRefreshColor(String pullRefreshColor) {
        this.pullRefreshColor = pullRefreshColor;
    }

    public String getPullRefreshColor() {
        return pullRefreshColor;
    }

    public void setPullToRefreshEnable(boolean pullToRefreshEnable) {
        this.pullToRefreshEnable = pullToRefreshEnable;
    }

    @Override
    public CITCoreFragment getCoreFragment() {
        return this.citCoreFragment;
    }

    @Override
    public CITCoreActivity getCoreActivity() {
        return this.baseActivity;
    }

    public boolean isDatastartwithhtmltag() {
        return datastartwithhtmltag;
    }

    public void setDatastartwithhtmltag(boolean datastartwithhtmltag) {
        this.datastartwithhtmltag = datastartwithhtmltag;
    }

    public void setDynamicHeight(boolean dynamicHeight) {
        this.dynamicHeight = dynamicHeight;
    }

    public boolean isDynamicHeight() {
        return dynamicHeight;
    }

    public boolean isHtmlDataContent() {
        return htmlDataContent;
    }

    public void setHtmlDataContent(boolean htmlDataContent) {
        this.htmlDataContent = htmlDataContent;
    }

    public boolean isStartGooglePDF() {
        return startGooglePDF;
    }

    public void setStartGooglePDF(boolean startGooglePDF) {
        this.startGooglePDF = startGooglePDF;
    }

    public void setScalesPageToFit(boolean scalesPageToFit) {
        this.scalesPageToFit = scalesPageToFit;
    }

    public IListItemControlCallback getListItemControlListner() {
        return listIListItemControlCallback;
    }

    public void setListItemControlListner(IListItemControlCallback listIListItemControlCallback) {
        this.listIListItemControlCallback = listIListItemControlCallback;
    }

    /**
     * getMapData writes this control's entry into the map passed here, not into a copy.
     */
    public void setMapData(LinkedHashMap<String, Object> mapData) {
        this.mapData = mapData;
    }
}
