/*
 * Screen fragment for a security question and answer, working in one of two modes picked by the
 * session value "reset_password". When that value is "1", onScreenLoad hides the question picker
 * and shows the stored question, and the submit button checks the typed answer before pushing the
 * "welcome" screen. Otherwise the spinner copies the chosen question into the Password field, and
 * submit saves the question, the answer and a set flag into the session, then goes back. A
 * separate button starts speech recognition and logs its partial results. mContext, set on attach,
 * must be present before views load or clicks arrive.
 */
package com.torvalin.diarywithlock;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.amplitude.api.Amplitude;
import com.teldavo.citapp.BaseFragment;
import com.teldavo.screennavigation.CITCoreActivity;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.material.textfield.TextInputLayout;
import com.renmetra.lib.uicontrols.CITControl;
import com.renmetra.lib.utils.common.ConfigTags;

import java.util.ArrayList;
import java.util.Locale;

public class Security extends BaseFragment {
    public AppEventsLogger logger = AppEventsLogger.newLogger(getContext());
    public final String TAG = this.getClass().getName();
    public View mainView;
    /**
     * Holds the question text, filled from the spinner selection rather than typed, and compared
     * against the placeholder question on submit.
     */
    private EditText Password;
    /**
     * Holds the typed answer; in reset mode it is compared with the stored "security_answer".
     */
    private EditText ConfirmPassword;
    /**
     * The outlined wrappers of the question and answer fields; errors are shown on these, with
     * textInputLayoutAnswer also used in reset mode.
     */
    private TextInputLayout textInputLayout,textInputLayoutAnswer;
    /**
     * Created anew on each speechToText call and released in onDestroyView if one exists.
     */
    private SpeechRecognizer speechRecognizer;

    private TextView mDisplayDate;
    private DatePickerDialog.OnDateSetListener mDateSetListener;

    /**
     * Logs only the newly recognized words by removing every occurrence of the previous partial
     * text. Example: previous "hello", now "hello world" logs " world". The first call, when
     * partialText is null, and repeats equal ignoring case log nothing; the new text is always
     * stored.
     */
    private void logText(String text) {

        if (!text.equalsIgnoreCase(partialText)) {

            if(partialText != null) {

                String removeText = text.replace(partialText, "");
                Log.d("Speech1",removeText);
            }
        }
        partialText = text;

    }
    /**
     * Last partial recognition text; it is null until the first partial result and is not cleared
     * between recognition sessions.
     */
    private String partialText;

    private void speechToText(){

        // requestPermissions returns before the user answers, so the recognizer below is created
        // and started whether or not the permission is granted.
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO},10023);
        }
         speechRecognizer = SpeechRecognizer.createSpeechRecognizer(mContext);
        speechRecognizer.setRecognitionListener(new RecognitionListener() {
            @Override
            public void onReadyForSpeech(Bundle params) {

            }

            @Override
            public void onBeginningOfSpeech() {

            }

            @Override
            public void onRmsChanged(float rmsdB) {

            }

            @Override
            public void onBufferReceived(byte[] buffer) {

            }

            @Override
            public void onEndOfSpeech() {

            }

            @Override
            public void onError(int error) {

            }

            @Override
            public void onResults(Bundle results) {
                // Only the first, most likely hypothesis is shown, as a long toast.
                ArrayList<String> matches = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
                if (matches != null) {
                    String text = matches.get(0);
                    Toast.makeText(mContext,text,Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onPartialResults(Bundle results) {

                // An empty or missing list is skipped, so logText only ever sees a real
                // hypothesis.
                ArrayList<String> matches = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
                if (matches != null && !matches.isEmpty()) {
                    String text = matches.get(0);
                    logText(text);
                }
            }

            @Override
            public void onEvent(int eventType, Bundle params) {

            }
        });

        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());
        // Partial results must be requested here, or onPartialResults and therefore logText are
        // never called.
        intent.putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true);

        speechRecognizer.startListening(intent);

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        _onAttach(activity);
    }

    @Override
    public void onClickEvent(CITControl control, int viewId, View v, ArrayList<Object> inputParam) {

        setInputParams(inputParam);
        hideSoftKeyboard(v);

        switch (viewId) {
            case R.id.BUTTON30:
                speechToText();
                break;
            case R.id.BUTTON5:

                // Password holds the question text at this point, copied there by the spinner.
                Log.e(TAG,"Password:"+String.valueOf(Password.getText()));

                // Reset mode: the answer is compared without regard to letter case. Example:
                // stored "Rex" and typed "rex" match and push "welcome"; anything else marks the
                // answer field with an error.
                if(getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION,"reset_password").equalsIgnoreCase("1")) {

                    if(String.valueOf(ConfirmPassword.getText()).equalsIgnoreCase(getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION,"security_answer"))) {

                        redirect("welcome", getCitCoreActivity().getFragmentFromLayout("welcome"), "push", false, false, true, false);
                    }
                    else {

                        textInputLayoutAnswer.setError(getResources().getString(R.string.error_incorrect_answer));
                        ConfirmPassword.setError(getResources().getString(R.string.error_incorrect_answer));
                        textInputLayoutAnswer.setErrorTextColor(ColorStateList.valueOf(Color.parseColor("#F2994A")));

                    }
                }
                else {

                    // Position 0 of the spinner copies the placeholder "select_question" text into
                    // Password, so equality here means no real question was chosen and the
                    // question field gets an error.
                    if(!String.valueOf(Password.getText()).equalsIgnoreCase(mContext.getResources().getString(R.string.select_question))) {

                        if (!TextUtils.isEmpty(String.valueOf(ConfirmPassword.getText()))) {

                            // Each key is removed before it is saved again, and
                            // "security_question_set" becomes "1", which later screens can read as
                            // the mark that the setup is complete.
                            removeSession("security_question");
                            CITCoreActivity.saveSessionValue(getCitCoreActivity(),"security_question",String.valueOf(Password.getText()),false);
                            removeSession("security_answer");
                            CITCoreActivity.saveSessionValue(getCitCoreActivity(),"security_answer",String.valueOf(ConfirmPassword.getText()),false);
                            removeSession("security_question_set");
                            CITCoreActivity.saveSessionValue(getCitCoreActivity(),"security_question_set","1",false);
                            Toast.makeText(mContext,mContext.getResources().getString(R.string.security_question_set), Toast.LENGTH_SHORT).show();
                            // Leaving the screen happens only after every session value has been
                            // saved and the toast shown.
                            onBack("",false,true);
                            Amplitude.getInstance().logEvent("Security - Submit");
                        }
                        else {

                            textInputLayoutAnswer.setError(getResources().getString(R.string.error_enter_answer));
                            ConfirmPassword.setError(getResources().getString(R.string.error_enter_answer));
                            textInputLayoutAnswer.setErrorTextColor(ColorStateList.valueOf(Color.parseColor("#F2994A")));

                        }

                    }
                    else {
                        textInputLayout.setError(getResources().getString(R.string.error_select_question));
                        textInputLayout.setErrorTextColor(ColorStateList.valueOf(Color.parseColor("#F2994A")));
                    }
                }
                break;
            default:
                break;
        }

    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is cached through getV/setV, so repeated creation reuses one inflated layout
        // instead of inflating again.
        super.onCreateView(inflater, container, savedInstanceState);
        mainView = getV();

        if (mainView == null) {
            mainView = inflater.inflate(R.layout.security, container, false);
            setV(mainView);
        } else {
            // A reused view may still belong to its old container, and Android refuses to add a
            // view that already has a parent, so it is detached first.
            ViewGroup parent = (ViewGroup) mainView.getParent();
            if (parent != null) {
                parent.removeView(mainView);
            }
        }
        return mainView;
    }
    @Override
    public void onDestroyView() {
        mainView = getV();
        // The cached view's former container is emptied so the kept view can be attached again the
        // next time onCreateView runs.
        super.onDestroyView();
        if (mainView != null) {
            ViewGroup parent = (ViewGroup) mainView.getParent();
            if (parent != null) {
                parent.removeAllViews();
            }
        }

        // Releases the recognizer's connection to the speech service; it is null if speech input
        // was never started.
        if(speechRecognizer != null) {

            speechRecognizer.destroy();
        }
    }

    @Override
    public void onLoad(String id, int viewId, ArrayList<Object> inputParam) {
        super.onLoad(id, viewId, inputParam);
        // Load events are handled only while the control is visible; MAIN_VIEW_welcome is the only
        // id dispatched, matching isControlLoadEventConfigured.
        View view = (View) findControlByID(id).getControlAsObject();
        if (view.getVisibility() == View.VISIBLE) {

            setInputParams(inputParam);
            switch (viewId) {
                case R.id.MAIN_VIEW_welcome:

                    handleMainViewLoadevent();
                    break;
            }
        }
    }
    @Override
    public void onScreenLoad() {
        super.onScreenLoad();
        // The fields are bound here rather than in onCreateView, so onClickEvent depends on
        // onScreenLoad having run first.
        Password = mainView.findViewById(R.id.YourName);
        ConfirmPassword = mainView.findViewById(R.id.FriendName);
        textInputLayout = mainView.findViewById(R.id.outlinedTextField);
        textInputLayoutAnswer = mainView.findViewById(R.id.outlinedTextField1);
        Spinner dropdown = mainView.findViewById(R.id.spinner);
        // Index 0 is the placeholder prompt and the next five are the selectable questions; the
        // submit check relies on that order.
        String[] items = new String[]{mContext.getResources().getString(R.string.select_question), mContext.getResources().getString(R.string.select_question1), mContext.getResources().getString(R.string.select_question2),
        mContext.getResources().getString(R.string.select_question3),mContext.getResources().getString(R.string.select_question4),mContext.getResources().getString(R.string.select_question5)};
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_dropdown_item, items);
        dropdown.setAdapter(adapter);
        dropdown.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Every selection, including the placeholder at position 0, overwrites Password
                // with the selected text.
                Log.d("Spinner", dropdown.getSelectedItem().toString());
                Password.setText(dropdown.getSelectedItem().toString());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Reset mode swaps the picker for a read-only view of the stored question: it relabels the
        // header, hides the picker parts, and fills and shows LABEL_Question.
        if(getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION,"reset_password").equalsIgnoreCase("1")) {

            changeObjectProperty(R.id.LABEL30, ConfigTags.PROPERTY_TYPE.VALUE,mContext.getResources().getString(R.string.answer_question));
            changeObjectProperty(R.id.LABEL14, ConfigTags.PROPERTY_TYPE.HIDDEN,"1");
            changeObjectProperty(R.id.IMAGE_VIEW_Dropdown, ConfigTags.PROPERTY_TYPE.HIDDEN,"1");
            dropdown.setVisibility(View.GONE);
            textInputLayout.setVisibility(View.GONE);
            changeObjectProperty(R.id.LABEL_Question, ConfigTags.PROPERTY_TYPE.VALUE,getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION,"security_question"));
            changeObjectProperty(R.id.LABEL_Question, ConfigTags.PROPERTY_TYPE.HIDDEN,"0");

        }
    }
    /**
     * Set only by _onAttach and used for resources, toasts, the permission check and the
     * recognizer; it is null before the fragment is attached.
     */
    private Context mContext;
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        _onAttach(context);
    }
    private void _onAttach(Context context) {
        this.mContext = context;
    }
    /***************************************************************
     * Methods to execute onload events for controls
     ***************************************************************/
    /**
     * Executed on the load event of MAIN_VIEW_welcome, only when that
     * view is visible.
     */
    public void handleMainViewLoadevent() {
    }
    @Override
    public boolean isControlLoadEventConfigured(String id) {
        // The id is matched without regard to letter case, and only this one id reports a
        // configured load event.
        if ("MAIN_VIEW_welcome".equalsIgnoreCase(id)) {
            return true;
        }
        return false;
    }
    @Override
    public void onViewDidAppear() {
        super.onViewDidAppear();
    }
    @Override
    public void onViewWillAppear() {
        super.onViewWillAppear();
    }
    @Override
    public void onViewWillDisAppear() {
        super.onViewWillDisAppear();
    }
}
