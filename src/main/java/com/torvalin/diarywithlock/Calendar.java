/*
 * Shows a month calendar of saved diary entries with a daily quote, and covers the screen with a
 * password or fingerprint lock. On each resume the fragment requests the "SAVED_DATES" data
 * source, and onDataSourceLoaded hands the list's string form to JsonParseTask, which rewrites it
 * into JSON on a background thread and parses it into localAPI records. processContactList copies
 * those records into index-aligned lists and redraws the calendar; tapping a day filters the lists
 * into the grid, and tapping a grid item copies that entry into session values and pushes the
 * diary screen. The lockScreen and showFingerprint fields decide whether leaving the screen adds
 * the lock overlay and whether returning starts a fingerprint prompt.
 */
package com.torvalin.diarywithlock;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.hardware.biometrics.BiometricPrompt;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Handler;
import android.os.Looper;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.amplitude.api.Amplitude;
import com.amplitude.api.Identify;
import com.teldavo.apicall.utils.IApiConstants;
import com.teldavo.citapp.BaseFragment;
import com.teldavo.gesture.CITGesture;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renmetra.lib.uicontrols.CITControl;
import com.renmetra.lib.utils.common.ConfigTags;
import com.kizitonwose.calendar.core.CalendarDay;
import com.kizitonwose.calendar.core.CalendarMonth;
import com.kizitonwose.calendar.core.DayPosition;
import com.kizitonwose.calendar.core.ExtensionsKt;
import com.kizitonwose.calendar.view.CalendarView;
import com.kizitonwose.calendar.view.MonthDayBinder;
import com.kizitonwose.calendar.view.ViewContainer;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.TextStyle;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.Executor;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.json.JSONException;
import org.json.JSONObject;

public class Calendar extends BaseFragment {


    public TranslateAnimation animate;
    public TranslateAnimation animate2;
    public TranslateAnimation animate1;
    public View mainView;
    /**
     * The initializer runs while the fragment is being constructed, before either onAttach
     * overload has stored a context.
     */
    public AppEventsLogger logger = AppEventsLogger.newLogger(getContext());
    public final String TAG = this.getClass().getName();
    public LottieAnimationView lottieAnimationView;
    /**
     * When this is 1, the next onViewWillDisAppear skips the lock overlay and sets it back to 0.
     * It is set before this screen opens the share sheet or the diary screen, so only those exits
     * leave the diary unlocked.
     */
    public int lockScreen = 0;
    private final String TAG1 = Calendar.class.getSimpleName();
    /**
     * Index into the parallel quote and author string arrays, kept in 0..39 by the day-of-year
     * modulo in onScreenLoad and by nextInt(40) in the shuffle button.
     */
    private int x = 0;
    /**
     * Set to 1 together with showFingerprint when the quote share button is used.
     */
    private int lockScreenDiary = 0;
    /**
     * Stored by both onAttach overloads and used for resources, toasts and the main-thread
     * executor, so those calls need the fragment to be attached first.
     */
    private Context mContext;
    private CancellationSignal cancellationSignal = null;
    /**
     * A value of 0 makes the next onResume only arm this flag to 1 without prompting. A value of 1
     * makes onResume start the fingerprint prompt. Navigation inside the app resets it to 0, so
     * coming back from the share sheet or the diary does not prompt.
     */
    private Integer showFingerprint = 0;
    private DatePickerDialog.OnDateSetListener mDateSetListener;
    private TextView mDisplayDate;
    /**
     * Each list from here to listCategory holds one value per saved entry, and index i refers to
     * the same entry in every list. processContactList fills them together, and showSelectedNotes
     * and redirectToDiary depend on that shared index.
     */
    private ArrayList<String> listTitle;
    private ArrayList<String> listFont;
    private ArrayList<String> listFontColor;
    private ArrayList<String> listBGColor;
    private ArrayList<String> listField1;
    private ArrayList<String> listField2;
    private ArrayList<String> listField3;
    private ArrayList<String> listField4;
    private ArrayList<String> listField5;
    private ArrayList<String> listField6;
    private ArrayList<String> listField7;
    private ArrayList<String> listField8;
    private ArrayList<String> listField9;
    private ArrayList<String> listField10;
    private ArrayList<String> listId;
    private ArrayList<String> listDate;
    private ArrayList<String> listCategory;

    /**
     * The entries that match the selected day, again aligned by index and passed to the grid
     * adapter in this order.
     */
    private ArrayList<String> displayDate;
    private ArrayList<String> displayId;
    private ArrayList<String> displayMood;
    private ArrayList<String> displayTitle;
    private ArrayList<String> displayText;

    /**
     * Stays null until the first inflateLockscreen. After that the same view is shown or hidden
     * through its visibility, and applyTheme colours it.
     */
    private View inflateLockscreenView;
    private EditText Password;

    private String quote, author;
    private TextInputLayout textInputLayout;

    /**
     * The highlighted day. It becomes null when the user taps the highlighted day a second time.
     */
    private LocalDate selectedDate = LocalDate.now();

    private HashSet<LocalDate> savedDates;
    /**
     * Holds the same dates as savedDates. The day binder scans this list to mark days that have
     * entries.
     */
    private ArrayList<LocalDate> savedDatesArray;
    private BiometricPrompt.AuthenticationCallback authenticationCallback;

    private CalendarView calendarView;
    /**
     * Moved only by the left and right arrow buttons. It starts at the current month in
     * loadCalendarView.
     */
    private YearMonth currentMonth;




    /**
     * Holds the fragment through a WeakReference, so a pending task does not keep the fragment
     * reachable. If the fragment has been collected, or parsing returned null, the result is
     * dropped.
     */
    public static class JsonParseTask extends AsyncTask<String, Void, List<localAPI>> {
        private WeakReference<Calendar> calendarRef;

        public JsonParseTask(Calendar calendar) {
            this.calendarRef = new WeakReference<>(calendar);
        }

        /**
         * Replaces the characters ',', '=', '"', '\' and '}' inside every
         * startSequence…endSequence span with sd_ tokens, so the later global rewrites in
         * encodeJson cannot split a free-text value. For example, "sd_field3=a,b, sd_field4="
         * turns the segment "a,b" into "asd_commab". A start marker that has no end marker after
         * it ends the scan.
         */
        private static String encode(String input, String startSequence, String endSequence) {
            StringBuilder sb = new StringBuilder(input);
            int searchFrom = 0;
            int startIndex, endIndex;

            while ((startIndex = sb.indexOf(startSequence, searchFrom)) != -1) {
                endIndex = sb.indexOf(endSequence, startIndex + startSequence.length());
                if (endIndex != -1) {
                    String segment = sb.substring(startIndex + startSequence.length(), endIndex);
                    String encodedSegment = segment.replace(",", "sd_comma")
                            .replace("=", "sd_equals")
                            .replace("\"", "sd_doubleinverted")
                            .replace("\\", "sd_backslash")
                            .replace("}", "sd_curleybracket");
                    sb.replace(startIndex + startSequence.length(), endIndex, encodedSegment);
                    // The replacement changes the length of the buffer, so the end marker has
                    // moved. If "a,b" (3 characters) becomes "asd_commab" (10 characters), the end
                    // marker now starts 7 characters later, and the search resumes there so the
                    // encoded text is not scanned again.
                    searchFrom = endIndex - segment.length() + encodedSegment.length(); // Continue after the encoded segment
                } else {
                    break;
                }
            }
            return sb.toString();
        }




        /**
         * Turns the list's toString form of maps ({key=value, key=value}) into a JSON array. It
         * first protects the three free-text fields, field3, title and field4, which decodeFields
         * later restores. It then removes the trailing metadata record and rewrites the separators
         * into JSON quoting. Values in every other field must not contain ',', '=' or '}', or the
         * quoting goes out of step.
         */
        private static String encodeJson(String json) {
            String encodefield3 = encode(json, "sd_field3=", ", sd_field4=");
            String encodetitle = encode(encodefield3, "sd_title=", ", sd_category=");
            String Encoded_title = encode(encodetitle, "sd_field4=", ", sd_field5=");
            // This text must match the metadata record character for character, the same text
            // compared in onDataSourceLoaded. If it does not match, the record stays in the output
            // and is parsed as an extra entry.
            String Remove_prefix = Encoded_title.replace(", fields=[sd_title, sd_id, sd_category, sd_date, sd_font_color, sd_bg_color, " +
                    "sd_bg_color, sd_field1, sd_field2, sd_field3, sd_field4, sd_field5, sd_field6, sd_field7, sd_field8, sd_field9, sd_field10], message=, " +
                    "message_code=language_finish_success, status_code=200, success=1", "");
            // Traced on "{sd_id=5, sd_title=Hi}": the '=' and ',' rewrites give {sd_id":"5","
            // sd_title":"Hi}. Quoting sd_id and closing the '}' gives {"sd_id":"5","
            // sd_title":"Hi"}. Dropping the space before sd_ gives {"sd_id":"5","sd_title":"Hi"}.
            // The rewrites assume sd_id is the first key of each record, and the "}\",\" {" step
            // rejoins neighbouring records with "},{".
            String addQuotes = Remove_prefix.replaceAll("=", "\":\"")
                    .replaceAll(",", "\",\"")
                    .replaceAll("sd_id", "\"sd_id")
                    .replace("}", "\"}")
                    .replace("}\",\" {", "},{")
                    .replaceAll("\" sd_", "\"sd_");
            return addQuotes;
        }

        /**
         * Runs off the main thread. Any exception from Gson becomes a null result, which
         * onPostExecute ignores, so the earlier lists stay in place.
         */
        @Override
        public List<localAPI> doInBackground(String... params) {
            String json = params[0];
            String jsonStr = encodeJson(json);
            Gson gson = new Gson();
            Type localAPIListType = new TypeToken<List<localAPI>>(){}.getType();
            try {
                return gson.fromJson(jsonStr, localAPIListType);
            } catch (Exception e) {
                Log.e("Calendar", "Error parsing JSON", e);
                return null;
            }
        }

        /**
         * Runs on the main thread, so processContactList can touch views directly.
         */
        @Override
        public void onPostExecute(List<localAPI> result) {
            Calendar calendar = calendarRef.get();
            if (calendar != null && result != null) {
                calendar.processContactList(result);
            }
        }
    }


    /**
     * Wraps one day cell for the calendar library. bind reads its text view through getView()
     * rather than through this field.
     */
    public static class DayViewContainer extends ViewContainer {
        public final TextView calendarDayText;

        public DayViewContainer(@NonNull View view) {
            super(view);
            calendarDayText = view.findViewById(R.id.calendarDayTileContainer);
        }
    }

    public static class MonthViewContainer extends ViewContainer {
        public final ViewGroup titlesContianer;

        public MonthViewContainer(@NonNull View view) {
            super(view);
            titlesContianer = view.findViewById(R.id.calendarDayTileContainer);
        }
    }

    /**
     * Keeps a single view stored through getV/setV and reuses it when the fragment's view is
     * created again, so calendar and lock state survive the rebuild.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mainView = getV();
        if (mainView == null) {
            mainView = inflater.inflate(R.layout.calendar, container, false);
            setV(mainView);
        } else {
            // A view can have only one parent, and adding one that is still attached throws
            // IllegalStateException, so the reused view is detached from its old container first.
            ViewGroup parent = (ViewGroup) mainView.getParent();
            if (parent != null) {
                parent.removeView(mainView);
            }
        }

        return mainView;
    }

    @Override
    public void onViewWillAppear() {

        super.onViewWillAppear();

    }

    @Override
    public void onViewDidAppear() {
        super.onViewDidAppear();

    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onDestroyView() {
        // The stored view is read before super runs, so its parent can still be reached
        // afterwards.
        mainView = getV();
        super.onDestroyView();

        if (mainView != null) {
            ViewGroup parent = (ViewGroup) mainView.getParent();
            if (parent != null) {
                // Empties the container that held the reused view, so the next onCreateView can
                // attach the view again.
                parent.removeAllViews();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // When another screen has asked to skip the lock, this resets the flag so this resume arms
        // it instead of prompting.
        if (getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "prevent_lock_screen").equalsIgnoreCase("1")) {
            showFingerprint = 0;
        }
        // On the first resume, or after the share sheet or diary screen, the flag is only moved
        // 0→1. Any later resume with the flag at 1 starts the fingerprint prompt.
        if (showFingerprint == 0) {
            showFingerprint = 1;
        } else {
            initBiometric();
        }
        // The request is made on every resume, so entries saved or changed on the diary screen
        // show up when the user returns. The reply arrives in onDataSourceLoaded under the id
        // "SAVED_DATES".
        handleLocalApiCall(R.id.IMAGE_VIEW2, "SAVED_DATES", "saved_dates", IApiConstants.ProgressBarType.NONE, "Please wait...", new LinkedHashMap<>(), getInputParams(), ConfigTags.CONTROL_EVENTS.LOAD);

    }

    @Override
    public void onScreenLoad() {
        super.onScreenLoad();
        applyTheme("main");
        // Picks the quote of the day from the day of year modulo 40, so day 45 and day 365 both
        // give index 5. Both string arrays need at least 40 entries in matching order.
        x = java.util.Calendar.getInstance().get(java.util.Calendar.DAY_OF_YEAR) % 40;
        quote = mContext.getResources().getStringArray(R.array.quote)[x];
        author = mContext.getResources().getStringArray(R.array.author)[x];
        changeObjectProperty(R.id.LABEL_Quote, ConfigTags.PROPERTY_TYPE.VALUE, quote);
        changeObjectProperty(R.id.LABEL_Author, ConfigTags.PROPERTY_TYPE.VALUE, author);



        ((View) findControlByID("IMAGE_VIEW2").getControlAsObject()).setOnTouchListener(new CITGesture(getCitCoreActivity()) {
            @Override
            public void singleFingerTap(View v) {
                // The back icon leaves this screen without going through the lock flags, so
                // onViewWillDisAppear still adds the lock overlay.
                onBack("", false, true);

            }
        });

        ((View) findControlByID("IMAGE_VIEW_SHARE2").getControlAsObject()).setOnTouchListener(new CITGesture(getCitCoreActivity()) {
            @Override
            public void singleFingerTap(View v) {

                String source = ("&referrer=utm_source%3Dappshare%26utm_medium%3Dorg1%26utm_campaign%3Dc");

                // The referrer keeps its org1 medium tag unless the session's share_source is
                // pai1, in which case that tag is swapped.
                if (getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "share_source").equalsIgnoreCase("pai1")) {
                    source = source.replace("org1", "pai1");

                }

                openShareActivity(R.id.IMAGE_VIEW_SHARE2, getResources().getString(R.string.share_app),
                        "https://play.google.com/store/apps/details?id=com.torvalin.diarywithlock&hl=" + getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "language") + source, "");

                // Leaving for the share sheet should neither lock the diary nor prompt for a
                // fingerprint on return, so both flags are set here.
                lockScreen = 1;
                showFingerprint = 0;
                Amplitude.getInstance().logEvent("Calendar - Share");
            }
        });

        ((View) findControlByID("IMAGE_VIEW_Left").getControlAsObject()).setOnTouchListener(new CITGesture(getCitCoreActivity()) {
            @Override
            public void singleFingerTap(View v) {
                // The arrows step one month from currentMonth and scroll to it. The calendar was
                // set up to span 100 months on each side of the starting month.
                currentMonth = currentMonth.minusMonths(1);
                calendarView.scrollToMonth(currentMonth);
            }
        });
        ((View) findControlByID("IMAGE_VIEW_Right").getControlAsObject()).setOnTouchListener(new CITGesture(getCitCoreActivity()) {
            @Override
            public void singleFingerTap(View v) {
                currentMonth = currentMonth.plusMonths(1);
                calendarView.scrollToMonth(currentMonth);
            }
        });

        // Needs mainView to be set, which onCreateView has done by the time onScreenLoad runs.
        loadCalendarView();
    }

    /**
     * Maps the session's "theme" name to a hex colour for the lock overlay and a drawable name for
     * the main background. An empty theme changes nothing. With "lock", an existing overlay gets
     * only its colour and the method returns; otherwise the main background is set, then the
     * overlay colour if the overlay exists. For example, "Sky" with "main" gives the main view the
     * wp_sky drawable and an inflated overlay the colour #0D1D4A.
     */
    private void applyTheme(String screen) {
        String theme;
        String background;
        String background_color;

        if (!TextUtils.isEmpty(getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "theme"))) {
            theme = getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "theme");
            switch (theme) {
                case "Red":
                    background_color = "#EF3F54";
                    background = "theme_red";
                    break;
                case "Sky":
                    background_color = "#0D1D4A";
                    background = "wp_sky";
                    break;
                // The default label sits between cases, but it still runs only when no case label
                // matches, so "Blue" and the themes after it are still matched by name.
                default:
                    background_color = "#343434";
                    background = "theme_default";
                    break;
                case "Blue":
                    background_color = "#3571E3";
                    background = "theme_rainbow";
                    break;
                case "Orange":
                    background_color = "#B271D6";
                    background = "unicorn_bg";
                    break;
                case "Purple":
                    background_color = "#5136A0";
                    background = "theme_purpleflower";
                    break;
                case "Snow":
                    background_color = "#9B86BE";
                    background = "theme_snow";
                    break;
                case "Green":
                    background_color = "#219D78";
                    background = "theme_seagreen";
                    break;
                case "Pinkcloud":
                    background_color = "#A983E9";
                    background = "theme_pinkcloud";
                    break;
                case "Lotus":
                    background_color = "#07375B";
                    background = "theme_lotus";
                    break;
                case "Pinklandscape":
                    background_color = "#140A2E";
                    background = "theme_pinklandscape";
                    break;
                case "Cherryblossom":
                    background_color = "#2F0630";
                    background = "theme_cheryblossom";
                    break;
                case "Leather":
                    background_color = "#743F24";
                    background = "theme_leather";
                    break;
                case "DarkBlue":
                    background_color = "#023E8A";
                    background = "theme_bluedoodle";
                    break;
                case "Moonnight":
                    background_color = "#1C156E";
                    background = "theme_moonnight";
                    break;
                case "Desert":
                    background_color = "#2C0218";
                    background = "theme_desert";
                    break;
                case "Velvet":
                    background_color = "#6B172B";
                    background = "theme_velvet";
                    break;

            }

            if (screen.equalsIgnoreCase("lock")) {
                if (inflateLockscreenView != null) {
                    (inflateLockscreenView.findViewById(R.id.MAIN_VIEW_lock)).setBackgroundColor(Color.parseColor(background_color));
                    return;
                }
            }
            ((mainView.findViewById(R.id.MAIN_VIEW_feature))).setBackgroundResource(mContext.getResources().getIdentifier(background,
                    "drawable", mContext.getPackageName()));
            // This call arrives with "main" when the overlay is inflated later, so an overlay that
            // already exists is coloured here as well.
            if (inflateLockscreenView != null) {
                (inflateLockscreenView.findViewById(R.id.MAIN_VIEW_lock)).setBackgroundColor(Color.parseColor(background_color));
            }

        }


    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        _onAttach(context);
    }

    /**
     * Shared by both onAttach overloads, so mContext is set whichever one the platform calls.
     */
    private void _onAttach(Context context) {
        this.mContext = context;

    }

    @Override
    public void onLoad(String controlName, int id, ArrayList<Object> inputParams) {
        super.onLoad(controlName, id, inputParams);
        // Load events are handled only for visible controls. Among them, only MAIN_VIEW_feature is
        // routed, to an empty handler.
        if (((View) findControlByID(controlName).getControlAsObject()).getVisibility() == View.VISIBLE) {
            setInputParams(inputParams);
            switch (id) {
                case R.id.MAIN_VIEW_feature:
                    handleMainViewLoadevent();
                    break;

            }
        }
    }

    public void handleMainViewLoadevent() {
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        _onAttach(activity);
    }

    /**
     * Returns false with a toast when the device has no secure lock screen or the USE_BIOMETRIC
     * permission has not been granted. Otherwise it returns true.
     */
    @RequiresApi(Build.VERSION_CODES.M)
    private Boolean checkBiometricSupport() {

        KeyguardManager keyguardManager = (KeyguardManager) requireActivity().getSystemService(Context.KEYGUARD_SERVICE);
        if (!keyguardManager.isDeviceSecure()) {
            notifyUser("Fingerprint authentication has not been enabled in settings");
            return false;
        }
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.USE_BIOMETRIC) != PackageManager.PERMISSION_GRANTED) {
            notifyUser("Fingerprint Authentication Permission is not enabled");
            return false;
        }
        PackageManager packageManager = getActivity().getPackageManager();
        if (packageManager.hasSystemFeature(PackageManager.FEATURE_FINGERPRINT)) {
            return true;
        } else return true;
    }

    /**
     * Records the offset just past every start marker and the offset of every end marker, then
     * pairs them by position. Each index list ends with a -1 from the final failed search, so the
     * rewrite loop starts at size()-2. The start and end markers must occur in equal numbers and
     * strictly alternate.
     */
    private String encode(String input, String startSequence, String endSequence) {
        ArrayList<Integer> indexesStart = new ArrayList<Integer>();
        ArrayList<Integer> indexesEnd = new ArrayList<Integer>();
        int index1 = input.indexOf(startSequence);
        index1 = index1 + startSequence.length();
        indexesStart.add(index1);
        while (index1 >= 0) {
            System.out.println(index1);
            index1 = index1 + 1;
            index1 = input.indexOf(startSequence, index1);
            if (index1 > 0) {
                index1 = index1 + startSequence.length();
            }
            indexesStart.add(index1);
        }
        index1 = input.indexOf(endSequence);
        indexesEnd.add(index1);
        while (index1 >= 0) {
            index1 = index1 + 1;
            index1 = input.indexOf(endSequence, index1);
            indexesEnd.add(index1);
        }
        // Rewrites spans from last to first, so lengthening a later span does not shift the
        // offsets still stored for earlier spans.
        for (int i = indexesStart.size() - 2; i >= 0; i--) {
            // replaceAll takes a regex, so the four-backslash Java literal matches a single
            // backslash. The plain replace calls for the quote and brace need no escaping.
            input = input.substring(0, indexesStart.get(i)) +
                    input.substring(indexesStart.get(i), indexesEnd.get(i)).replaceAll(",", "sd_comma")
                            .replaceAll("=", "sd_equals").replace("\"", "sd_doubleinverted")
                            .replaceAll("\\\\", "sd_backslash").replace("}",
                                    "sd_curleybracket") + input.substring(indexesEnd.get(i));
        }
        return input;
    }


    /**
     * Performs the same marker-span encoding as JsonParseTask.encode, but as a task whose markers
     * are set in the constructor and whose input is the first execute argument.
     */
    public class EncodeTask extends AsyncTask<String, Void, String> {
        private String startSequence;
        private String endSequence;

        public EncodeTask(String start, String end) {
            this.startSequence = start;
            this.endSequence = end;
        }

        @Override
        public String doInBackground(String... inputs) {
            String input = inputs[0];
            StringBuilder sb = new StringBuilder(input);
            int searchFrom = 0;
            int startIndex, endIndex;

            while ((startIndex = sb.indexOf(startSequence, searchFrom)) != -1) {
                endIndex = sb.indexOf(endSequence, startIndex + startSequence.length());
                if (endIndex != -1) {
                    String segment = sb.substring(startIndex + startSequence.length(), endIndex);
                    String encodedSegment = segment.replace(",", "sd_comma")
                            .replace("=", "sd_equals")
                            .replace("\"", "sd_doubleinverted")
                            .replace("\\", "sd_backslash")
                            .replace("}", "sd_curleybracket");
                    sb.replace(startIndex + startSequence.length(), endIndex, encodedSegment);
                    // Moves past the encoded text by the length change, as in the static encode.
                    searchFrom = endIndex - segment.length() + encodedSegment.length();
                } else {
                    break; // End sequence not found
                }
            }

            return sb.toString();
        }
    }


    /**
     * Each call replaces the stored signal with a new one, because a cancelled CancellationSignal
     * stays cancelled. The listener shows a toast when the prompt is cancelled.
     */
    private CancellationSignal getCancellationSignal() {
        cancellationSignal = new CancellationSignal();
        cancellationSignal.setOnCancelListener(new CancellationSignal.OnCancelListener() {
            @Override
            public void onCancel() {
                notifyUser("Authentication was Cancelled by the user");
            }
        });
        return cancellationSignal;
    }

    private void inflateLockscreen() {
        // When the session says the password is skipped, the overlay is never inflated or shown.
        if (!getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "skip_password").equalsIgnoreCase("1")) {
            ViewStub stub = mainView.findViewById(R.id.viewStubLockScreen);
            // findViewById returns the ViewStub only until its first inflate, which replaces the
            // stub in the hierarchy. Later calls take the else branch and re-show the existing
            // overlay.
            if (stub != null) {
                inflateLockscreenView = stub.inflate();
                Password = inflateLockscreenView.findViewById(R.id.YourName);
                textInputLayout = inflateLockscreenView.findViewById(R.id.outlinedTextField);
                applyTheme("lock");

                inflateLockscreenView.findViewById(R.id.BUTTON6).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The typed text must equal the session "password" value exactly,
                        // including case. On a match the overlay is hidden; otherwise the error
                        // text is set on the input layout.
                        if (String.valueOf(Password.getText()).equals(getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "password"))) {
                            inflateLockscreenView.setVisibility(View.GONE);
                            HashMap<String, String> eventProperties = new HashMap<String, String>();
                            eventProperties.put("Source", "Pin");

                        } else {
                            textInputLayout.setError(getResources().getString(R.string.incorrect_password));
                            textInputLayout.setErrorTextColor(ColorStateList.valueOf(Color.parseColor("#F2994A")));
                        }
                    }
                });
                if (getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "security_question_set").equalsIgnoreCase("1")) {
                    inflateLockscreenView.findViewById(R.id.BUTTON_Forgot_Password).setVisibility(View.VISIBLE);
                }
                // In four-digit mode the keyboard is numeric with masked input, and at most 4
                // characters are accepted.
                if (getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "4_digit_password").equalsIgnoreCase("1")) {
                    Password.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                    Password.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});

                }
                inflateLockscreenView.findViewById(R.id.BUTTON_Forgot_Password).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Sets a reset flag in the session before pushing the security screen,
                        // which reads that value.
                        CITCoreActivity.saveSessionValue(getCitCoreActivity(), "reset_password", "1", true);
                        CITCoreFragment fragment = getCitCoreActivity().getFragmentFromLayout("security");
                        redirect("security", fragment, "push", false, false, false, false);
                    }
                });
                // The fingerprint controls are shown only when the setting is enabled. The click
                // listener below is attached either way, and initBiometric checks the setting
                // again.
                if (getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "enable_fingerprint").equalsIgnoreCase("1")) {
                    inflateLockscreenView.findViewById(R.id.BUTTON_Fingerprint).setVisibility(View.VISIBLE);
                    inflateLockscreenView.findViewById(R.id.IMAGE_VIEW_Fingerprint).setVisibility(View.VISIBLE);
                }

                inflateLockscreenView.findViewById(R.id.BUTTON_Fingerprint).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        initBiometric();
                    }
                });

                // Consumes taps so they do not reach the screen behind the lock view
                inflateLockscreenView.findViewById(R.id.MAIN_VIEW_lock).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });



            } else {
                // Clearing the field means a password typed before the screen was left is not
                // still there when the lock returns.
                inflateLockscreenView.setVisibility(View.VISIBLE);
                Password.setText(null);
            }
        }

    }

    /**
     * The overlay is added while the screen disappears, so it already covers the diary when the
     * user comes back.
     */
    @Override
    public void onViewWillDisAppear() {
        super.onViewWillDisAppear();
        // Worked case: a share tap sets lockScreen to 1, so this exit skips the lock and resets
        // the flag; the next exit locks again.
        if (!(lockScreen == 1) && !getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION,
                "prevent_lock_screen").equalsIgnoreCase("1")) {
            Log.d(TAG, "Inflate Locks Screen Home");
            inflateLockscreen();

        } else {
            lockScreen = 0;
            if (getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION,
                    "prevent_lock_screen").equalsIgnoreCase("1")) {
                showFingerprint = 0;
                // prevent_lock_screen lasts for one exit only: saving "0" here means the next exit
                // locks as usual.
                CITCoreActivity.saveSessionValue(getCitCoreActivity(), "prevent_lock_screen", "0", true);
            }
        }

    }

    /**
     * Starts the androidx BiometricPrompt on the main-thread executor, but only when fingerprint
     * unlock is enabled and the password is not skipped. A successful result hides the overlay;
     * errors and failed matches leave it in place for password entry.
     */
    private void initBiometric() {
        if (getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "enable_fingerprint").equalsIgnoreCase("1")
                && !getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "skip_password").equalsIgnoreCase("1")) {
            Executor executor = ContextCompat.getMainExecutor(mContext);
            final androidx.biometric.BiometricPrompt biometricPrompt = new androidx.biometric.BiometricPrompt(this, executor, new androidx.biometric.BiometricPrompt.AuthenticationCallback() {
                @Override
                public void onAuthenticationError(int errorCode, @NonNull CharSequence errString) {
                    super.onAuthenticationError(errorCode, errString);

                }

                @Override
                public void onAuthenticationSucceeded(@NonNull androidx.biometric.BiometricPrompt.AuthenticationResult result) {
                    super.onAuthenticationSucceeded(result);
                    notifyUser(mContext.getResources().getString(R.string.authentication_successful));
                    if (inflateLockscreenView != null) {
                        inflateLockscreenView.setVisibility(View.GONE);
                    }
                    HashMap<String, String> eventProperties = new HashMap<String, String>();
                    eventProperties.put("Source", "Fingerprint");

                }

                @Override
                public void onAuthenticationFailed() {
                    super.onAuthenticationFailed();

                }
            });

            // The negative button is labelled for falling back to the password, and dismissing
            // with it leaves the overlay showing.
            androidx.biometric.BiometricPrompt.PromptInfo promptInfo = new androidx.biometric.BiometricPrompt.PromptInfo.Builder()
                    .setTitle(mContext.getResources().getString(R.string.unlock_with_fingerprint))
                    .setNegativeButtonText(mContext.getResources().getString(R.string.use_password))
                    .build();
            biometricPrompt.authenticate(promptInfo);
        }

    }

    /**
     * Uses the platform BiometricPrompt, available from API 28. The callback is stored in a field
     * before showBiometricDialog runs, because that method passes the field to authenticate.
     */
    private void showBiometric() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
                && getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "enable_fingerprint").equalsIgnoreCase("1")) {
            authenticationCallback = new BiometricPrompt.AuthenticationCallback() {
                @Override
                public void onAuthenticationError(int errorCode, CharSequence errString) {
                    super.onAuthenticationError(errorCode, errString);
                    notifyUser("Authentication Error : " + errString);
                }

                @Override
                public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
                    super.onAuthenticationSucceeded(result);
                    notifyUser("Authentication Succeeded");
                    if (inflateLockscreenView != null) {
                        inflateLockscreenView.setVisibility(View.GONE);
                    }
                    HashMap<String, String> eventProperties = new HashMap<String, String>();
                    eventProperties.put("Source", "Fingerprint");
                }
            };
            // checkBiometricSupport is marked for API 23, and this call sits inside the API 28
            // check above, so the annotation holds.
            if (checkBiometricSupport()) {
                showBiometricDialog();
            }
        }
    }

    /**
     * The negative button's listener does nothing, so that button only closes the prompt. Results
     * go to authenticationCallback, which must already be set.
     */
    @RequiresApi(api = Build.VERSION_CODES.P)
    private void showBiometricDialog() {
        BiometricPrompt biometricPrompt = new BiometricPrompt.Builder(mContext.getApplicationContext())
                .setTitle(mContext.getResources().getString(R.string.unlock_with_fingerprint))
                .setNegativeButton(mContext.getResources().getString(R.string.close), mContext.getMainExecutor(),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                            }
                        })
                .build();
        biometricPrompt.authenticate(getCancellationSignal(), mContext.getMainExecutor(), authenticationCallback);
    }


    /**
     * Binds each day cell, sets up the month range and scrolling, and labels the weekday header.
     * It has to run before the arrow buttons or updateCalendarUI use calendarView or currentMonth.
     */
    private void loadCalendarView() {
        calendarView = mainView.findViewById(R.id.calendarView);

        calendarView.setDayBinder(new MonthDayBinder<ViewContainer>() {
            @NonNull
            @Override
            public ViewContainer create(@NonNull View view) {
                return new DayViewContainer(view);
            }

            @Override
            public void bind(@NonNull ViewContainer container, CalendarDay calendarDay) {
                TextView calendarDayText = container.getView().findViewById(R.id.calendarDayText);
                calendarDayText.setText(String.valueOf(calendarDay.getDate().getDayOfMonth()));
                // Cells are bound again for other days as the calendar scrolls, so the selected
                // flag is cleared first. It is then set again only for days that have entries.
                calendarDayText.setSelected(false);
                // Days from the neighbouring months that fill the grid are drawn gray and get no
                // selection or entry marking.
                if (calendarDay.getPosition() == DayPosition.MonthDate) {
                    calendarDayText.setTextColor(Color.parseColor("#000000"));
                    if (calendarDay.getDate().equals(selectedDate)) {
                        calendarDayText.setActivated(true);
                    } else {
                        calendarDayText.setActivated(false);
                    }
                    // Compares ISO date strings. Both sides come from LocalDate.toString, so the
                    // same day always gives the same text.
                    if (savedDatesArray != null) {
                        for (int i = 0; i < savedDatesArray.size(); i++) {
                            if (String.valueOf(calendarDay.getDate()).equalsIgnoreCase(String.valueOf(savedDatesArray.get(i)))) {
                                calendarDayText.setTextColor(Color.BLACK);
                                calendarDayText.setSelected(true);
                            }
                        }
                    }

                } else {
                    calendarDayText.setTextColor(Color.GRAY);
                }

                calendarDayText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (calendarDay.getPosition() == DayPosition.MonthDate) {
                            LocalDate date = selectedDate;
                            // Tapping the highlighted day clears the selection and redraws that
                            // one cell; the grid keeps its previous notes.
                            if (calendarDay.getDate().equals(date)) {
                                selectedDate = null;
                                calendarView.notifyDateChanged(date);
                            } else {
                                // Both the new day and the previously selected day are redrawn, so
                                // exactly one cell keeps the activated highlight. The null check
                                // covers the case where nothing was selected before.
                                selectedDate = calendarDay.getDate();
                                calendarView.notifyDateChanged(calendarDay.getDate());
                                if (date != null) {
                                    calendarView.notifyDateChanged(date);
                                }
                                showSelectedNotes(selectedDate);
                            }
                        }
                    }
                });

            }
        });

        currentMonth = YearMonth.now();
        DayOfWeek firstDayOfWeek = ExtensionsKt.firstDayOfWeekFromLocale();
        // Sets a window of 201 months: 100 before the current month, the current month, and 100
        // after it.
        YearMonth startMonth = currentMonth.minusMonths(100);
        YearMonth endMonth = currentMonth.plusMonths(100);

        calendarView.setup(startMonth, endMonth, firstDayOfWeek);
        calendarView.scrollToMonth(currentMonth);

        // Updates the label to the full month name and year in the device locale whenever the
        // visible month changes.
        calendarView.setMonthScrollListener(new Function1<CalendarMonth, Unit>() {
            @Override
            public Unit invoke(CalendarMonth calendarMonth) {
                TextView labelMonthYear = mainView.findViewById(R.id.LABEL_MonthYear);
                labelMonthYear.setText(calendarMonth.component1().getMonth().getDisplayName(TextStyle.FULL, Locale.getDefault()) + " " + calendarMonth.component1().getYear());
                return null;
            }
        });

        // The header container must have at least 7 TextView children, which receive short weekday
        // names starting from the locale's first day of the week, the same first day the calendar
        // was set up with.
        List<DayOfWeek> daysOfWeek = ExtensionsKt.daysOfWeek(ExtensionsKt.firstDayOfWeekFromLocale());
        ViewGroup titlesContainer = mainView.findViewById(R.id.titlesContainer);
        for (int i = 0; i < 7; i++) {
            TextView textView = (TextView) titlesContainer.getChildAt(i);
            textView.setText(daysOfWeek.get(i).getDisplayName(TextStyle.SHORT, Locale.getDefault()));
            textView.setTextColor(Color.parseColor("#999999"));
        }
    }



    private void notifyUser(String message) {
        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
    }

    private void parseJSON(String json) {
        // AsyncTask.execute must be called from the main thread, so the start of the task is
        // posted to the main looper whichever thread delivered the list.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                new JsonParseTask(Calendar.this).execute(json);
            }
        });
    }



    /**
     * Rebuilds every list from scratch on each load, so entries deleted elsewhere drop out.
     * Records are appended in input order, which keeps index i aligned across all lists. It then
     * redraws the calendar and refreshes the grid for the day still selected.
     */
    private void processContactList(List<localAPI> savedDates) {
        this.savedDates = new HashSet<>();
        savedDatesArray = new ArrayList<>();
        listDate = new ArrayList<>();
        listId = new ArrayList<>();
        listTitle = new ArrayList<>();
        listFont = new ArrayList<>();
        listCategory = new ArrayList<>();
        listFontColor = new ArrayList<>();
        listBGColor = new ArrayList<>();
        listField1 = new ArrayList<>();
        listField2 = new ArrayList<>();
        listField3 = new ArrayList<>();
        listField4 = new ArrayList<>();
        listField5 = new ArrayList<>();
        listField6 = new ArrayList<>();
        listField7 = new ArrayList<>();
        listField8 = new ArrayList<>();
        listField9 = new ArrayList<>();
        listField10 = new ArrayList<>();

        // SimpleDateFormat.parse ignores text after the date and accepts single-digit months and
        // days. Formatting the result again yields the zero-padded yyyy-MM-dd form that
        // LocalDate.parse requires.
        DateFormat readFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

        for (localAPI saveddate : savedDates) {
            try {
                // A record whose date cannot be parsed is logged and left out of every list, so
                // the lists stay the same length.
                Date date = readFormat.parse(saveddate.sd_date);
                if (date != null) {
                    LocalDate localDate = LocalDate.parse(readFormat.format(date));
                    this.savedDates.add(localDate);
                    savedDatesArray.add(localDate);
                    listDate.add(localDate.toString());
                    listId.add(saveddate.sd_id);
                    // Only title, field3 and field4 are decoded, matching the three fields that
                    // encodeJson protected.
                    listTitle.add(decodeFields(saveddate.sd_title));
                    listFont.add(saveddate.sd_font);
                    listCategory.add(saveddate.sd_category);
                    listFontColor.add(saveddate.sd_font_color);
                    listBGColor.add(saveddate.sd_bg_color);
                    listField1.add(saveddate.sd_field1);
                    listField2.add(saveddate.sd_field2);
                    listField3.add(decodeFields(saveddate.sd_field3));
                    listField4.add(decodeFields(saveddate.sd_field4));
                    listField5.add(saveddate.sd_field5);
                    listField6.add(saveddate.sd_field6);
                    listField7.add(saveddate.sd_field7);
                    listField8.add(saveddate.sd_field8);
                    listField9.add(saveddate.sd_field9);
                    listField10.add(saveddate.sd_field10);
                }
            } catch (ParseException e) {
                Log.e(TAG, "Error parsing date: " + saveddate.sd_date, e);
            }
        }

        updateCalendarUI();
        // The selection can survive a reload, so its grid is rebuilt from the new lists.
        if (selectedDate != null) {
            showSelectedNotes(selectedDate);
        }
    }

    /**
     * Redraws every day cell so the binder reads the new savedDatesArray. The null check covers
     * data that arrives before loadCalendarView has found the view.
     */
    private void updateCalendarUI() {
        if (calendarView != null) {
            calendarView.notifyCalendarChanged(); // This will refresh the calendar
        }
    }

    /**
     * Turns each sd_ token back into its character, so "asd_commab" becomes "a,b".
     */
    private String decode(String input) {
        String output = input.replace("sd_comma", ",").replace("sd_equals", "=").replace("sd_doubleinverted", "\"").
                replace("sd_backslash", "\\").replace("sd_curleybracket", "}");
        return output;
    }

    /**
     * Applies the same token reversal as decode. processContactList uses this one for title,
     * field3 and field4.
     */
    private String decodeFields(String input) {
        String output = input.replace("sd_comma", ",").replace("sd_equals", "=").replace("sd_doubleinverted", "\"").
                replace("sd_backslash", "\\").replace("sd_curleybracket", "}");
        return output;
    }

    private void redirectToDiary(String id) {
        // Takes the first entry with this id. An id that is not in listId gives -1, and the get
        // calls then throw IndexOutOfBoundsException.
        int index = listId.indexOf(id);
        CITCoreActivity.saveSessionValue(getCitCoreActivity(), "title", listTitle.get(index), true);
        CITCoreActivity.saveSessionValue(getCitCoreActivity(), "date", listDate.get(index), true);
        CITCoreActivity.saveSessionValue(getCitCoreActivity(), "font", listFont.get(index), true);
        CITCoreActivity.saveSessionValue(getCitCoreActivity(), "font_color", listFontColor.get(index), true);
        CITCoreActivity.saveSessionValue(getCitCoreActivity(), "bg_color", listBGColor.get(index), true);
        CITCoreActivity.saveSessionValue(getCitCoreActivity(), "field1", listField1.get(index), true);
        CITCoreActivity.saveSessionValue(getCitCoreActivity(), "field2", listField2.get(index), true);
        CITCoreActivity.saveSessionValue(getCitCoreActivity(), "field3", listField3.get(index), true);
        CITCoreActivity.saveSessionValue(getCitCoreActivity(), "field4", listField4.get(index), true);
        CITCoreActivity.saveSessionValue(getCitCoreActivity(), "field5", listField5.get(index), true);
        CITCoreActivity.saveSessionValue(getCitCoreActivity(), "field6", listField6.get(index), true);
        CITCoreActivity.saveSessionValue(getCitCoreActivity(), "field7", listField7.get(index), true);
        CITCoreActivity.saveSessionValue(getCitCoreActivity(), "id", listCategory.get(index), true);
        CITCoreActivity.saveSessionValue(getCitCoreActivity(), "key", listCategory.get(index), true);
        // edit "1" together with the copied fields lets the diary screen open an existing entry
        // instead of a blank one.
        CITCoreActivity.saveSessionValue(getCitCoreActivity(), "edit", "1", true);
        CITCoreActivity.saveSessionValue(getCitCoreActivity(), "source", "Existing Note Calendar", true);
        Identify nameIdentify = new Identify().add("SavedNotesViewed", 1);
        Amplitude.getInstance().identify(nameIdentify);
        redirect("diary", getCitCoreActivity().getFragmentFromLayout("diary"), "push", false, false, false, false);
        // Set after the push request so that leaving for the diary screen neither locks nor
        // prompts on return.
        lockScreen = 1;
        showFingerprint = 0;
    }

    private void redirectToDiary2(String source) {
        CITCoreActivity.saveSessionValue(getCitCoreActivity(), "edit", "0", true);
        // Clears the previous entry's session values, so a new note does not start from an old
        // note's title or fields. edit is set to "0" for the same reason.
        removeSessions();
        CITCoreActivity.saveSessionValue(getCitCoreActivity(), "source", source, true);
        redirect("diary", getCitCoreActivity().getFragmentFromLayout("diary"), "push", false, false, false, false);
        lockScreen = 1;
        showFingerprint = 0;
    }


    private void removeSessions() {
        removeSession("title");
        removeSession("font");
        removeSession("id");
        removeSession("font_color");
        removeSession("bg_color");
        removeSession("field1");
        removeSession("field2");
        removeSession("field3");
        removeSession("field4");
        removeSession("field5");
        removeSession("field6");
        removeSession("field7");
    }

    /**
     * Reports a load event only for MAIN_VIEW_home, matched without regard to case.
     */
    @Override
    public boolean isControlLoadEventConfigured(String controlName) {
        if ("MAIN_VIEW_home".equalsIgnoreCase(controlName)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onDataSourceLoaded(@Nullable CITControl control, @NonNull String dataSourceId, @Nullable ArrayList<Object> list, @Nullable ArrayList<Object> inputParams) {
        // Clears the stored parameters before storing the new ones, so values from an earlier call
        // cannot carry over.
        this.inputParams = null;
        setInputParams(inputParams);

        // The control carries the data source id only while this callback runs and is cleared at
        // the end.
        if (control != null) {
            control.setDataSourceId(dataSourceId);
        }

        switch (dataSourceId) {

            case "SAVED_DATES":
                // A successful response is parsed only when it has a title and holds more than the
                // bare metadata record. Otherwise the existing lists, and the calendar marks, stay
                // as they were.
                if (getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "success").equalsIgnoreCase("1")) {
                    if (!TextUtils.isEmpty(getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "sd_title")) &&
                            !String.valueOf(list).equalsIgnoreCase("[{fields=[sd_title, sd_id, sd_category, sd_date, sd_font_color, sd_bg_color, sd_bg_color, sd_field1, sd_field2, sd_field3, sd_field4, sd_field5, sd_field6, sd_field7, sd_field8, sd_field9, sd_field10], message=, message_code=language_finish_success, status_code=200, success=1}]")) {
                        parseJSON(String.valueOf(list));
                    }
                } else {

                    // On failure the alert is shown only when the session has firstsave set to
                    // "1"; the analytics event is logged every time.
                    if (getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "firstsave").equalsIgnoreCase("1")) {
                        showAlert(R.id.BUTTON3_2, mContext.getResources().getString(R.string.api_failed_title), mContext.getResources().getString(R.string.api_failed), mContext.getResources().getString(R.string.ok));
                    }
                    Amplitude.getInstance().logEvent("Calendar - API Failed");
                }
                break;


        }
        if (control != null) {
            control.setDataSourceId(null);
        }
    }

    @Override
    public void onClickEvent(CITControl control, int id, View view, ArrayList<Object> inputParams) {
        setInputParams(inputParams);
        // The keyboard is hidden before any action, so it does not stay over the next screen.
        hideSoftKeyboard(view);
        switch (id) {


            case R.id.BUTTON_List:
                onBack("", false, true);
                break;


            case R.id.BUTTON_New2:
                redirectToDiary2("New Note Calendar");
                break;

            // Sharing the quote sets showFingerprint to 0, so returning from the share sheet does
            // not prompt.
            case R.id.BUTTON_SHARE2:
                lockScreenDiary = 1;
                showFingerprint = 0;
                openShareActivity(R.id.BUTTON_SHARE2, quote + "\n\n- " + author + "\n\nvia- ",
                        "https://play.google.com/store/apps/details?id=com.torvalin.diarywithlock&hl="
                        + getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "language"), "");
                HashMap<String, String> eventProperties = new HashMap<String, String>();
                // The quote index is recorded in a map and in a JSON object; only the JSON object
                // goes to the logged event.
                eventProperties.put("Quote", String.valueOf(x));

                JSONObject eventPropertiess = new JSONObject();
                try {
                    eventPropertiess.put("Quote", x);
                } catch (JSONException exception) {
                    System.err.println("Invalid JSON");
                    exception.printStackTrace();
                }
                Amplitude.getInstance().logEvent("Calendar - Share", eventPropertiess);
                break;

            case R.id.BUTTON_SHUFFLE:
                Amplitude.getInstance().logEvent("Calendar - Shuffle");
                // nextInt(40) returns 0..39, the same range as the day-based index, so both string
                // arrays need at least 40 entries.
                x = new Random().nextInt(40);
                quote = mContext.getResources().getStringArray(R.array.quote)[x];
                author = mContext.getResources().getStringArray(R.array.author)[x];
                changeObjectProperty(R.id.LABEL_Quote, ConfigTags.PROPERTY_TYPE.VALUE, quote);
                changeObjectProperty(R.id.LABEL_Author, ConfigTags.PROPERTY_TYPE.VALUE, author);
                break;

        }
    }

    /**
     * Keeps the entries whose stored ISO date equals the given date and passes them to a new grid
     * adapter. The adapter receives field2 as the mood, field3 as its title list and the entry
     * title as its text list, in that order. The empty-state label is shown only when nothing
     * matched.
     */
    private void showSelectedNotes(LocalDate date) {

        displayDate = new ArrayList<>();
        displayId = new ArrayList<>();
        displayMood = new ArrayList<>();
        displayTitle = new ArrayList<>();
        displayText = new ArrayList<>();



        if (listDate != null) {

            for (int i = 0; i < listDate.size(); i++) {
                // A null date gives the string "null", which matches no stored date and so empties
                // the grid.
                if (String.valueOf(date).equalsIgnoreCase(listDate.get(i))) {
                    displayDate.add(listDate.get(i));
                    displayId.add(listId.get(i));
                    displayMood.add(listField2.get(i));

                    displayTitle.add(listField3.get(i));
                    displayText.add(listTitle.get(i));


                }
            }
        }

        if (displayDate != null && displayDate.size() > 0) {
            (mainView.findViewById(R.id.LABEL27)).setVisibility(View.GONE);
        } else {
            (mainView.findViewById(R.id.LABEL27)).setVisibility(View.VISIBLE);

        }

        Log.d("moodTheme", String.valueOf(displayMood));

        GridviewAdapterCalendar mAdapter = new GridviewAdapterCalendar(getActivity(), displayDate, displayId, displayMood,displayTitle,
                displayText, getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "mood_theme"));
        GridView searchResultView = mainView.findViewById(R.id.gridView);
        searchResultView.setAdapter(mAdapter);

        // The adapter's item at the tapped position is used as an id and looked up in listId to
        // open that entry.
        searchResultView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String id_ = mAdapter.getItem(position);
                redirectToDiary(id_);

            }
        });


    }

    /**
     * Gson fills these private fields by reflection, matching each field name to an sd_ key of the
     * same name. A key that is missing from the JSON leaves its field null.
     */
    public static class localAPI {
        private String sd_date, sd_id, sd_title, sd_category, sd_font, sd_field1, sd_field2,
                sd_field3, sd_field4, sd_field5, sd_field6, sd_field7, sd_field8, sd_field9, sd_field10,
                sd_font_color, sd_bg_color;

        /**
         * Gson can call a private no-argument constructor through reflection, so no public
         * constructor is needed.
         */
        private localAPI() {
        }
    }

}
