/*
 * Fragment for dictation with Android's SpeechRecognizer. A click on the speak button checks
 * RECORD_AUDIO and either asks for it or starts a new recognition session. The recognizer's
 * callbacks switch the UI between a pulsing halo, a Lottie animation and status text. Partial and
 * final results go to logText, which sends only the text added since the previous result as a
 * local broadcast. The permission outcome is stored as an Amplitude user property. mContext, set
 * when the fragment attaches, must be present before any of this runs, and the recognizer is
 * released in onDestroy.
 */
package com.torvalin.diarywithlock;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.airbnb.lottie.LottieAnimationView;
import com.amplitude.api.Amplitude;
import com.amplitude.api.Identify;
import com.facebook.appevents.AppEventsLogger;

import java.util.ArrayList;
import java.util.Locale;

/**
 * A simple {@link Fragment} subclass.
 */
public class Audio extends Fragment {

    public AppEventsLogger logger = AppEventsLogger.newLogger(getContext());
    private ArrayList<String> listCountry;
    private ArrayList<Integer> listFlag;
    private ArrayList<Integer> listPremium;
    private Context mContext;
    public TextView textView;
    private TextView textViewSpeechStatus;
    public GridView gridView;
    private GridviewAdapter mAdapter;
    private LottieAnimationView lottieAnimationViewSpeech;
    private SpeechRecognizer speechRecognizer;
    private Button speak, iv2;
    /**
     * Last text passed to logText and the baseline for the next diff; it is never reset between
     * sessions, so text from a new session that does not start with the old one is sent whole.
     */
    private String partialText = "";
    /**
     * Counts denials so the Amplitude value changes each time: first "No0", then "No1", and so on.
     */
    private int permissionDenied = 0;
    private ObjectAnimator scaleDown2;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Action string of the local broadcast that carries speech; a receiver must register for this
     * exact value to get the text.
     */
    public static final String CUSTOM_ACTION ="YOUR_CUSTOM_ACTION";

    private String mParam1;
    private String mParam2;

    /**
     * Grows the halo button to 1.5 times its size while fading it to alpha 0 over 1350 ms,
     * restarting without end until onBeginningOfSpeech or onError cancels it.
     */
    private void animateButtonHalo() {
        Log.d("Animate", "1");
        final float scaleSize = 1.5f;
        final int alpha = 0;
        iv2.setVisibility(View.VISIBLE);

        // The animator is built once and reused, so later calls restart the same animation and do
        // not stack new ones.
        if (scaleDown2 == null) {
            scaleDown2 = ObjectAnimator.ofPropertyValuesHolder(iv2,
                    PropertyValuesHolder.ofFloat("scaleX", scaleSize),
                    PropertyValuesHolder.ofFloat("scaleY", scaleSize),
                    PropertyValuesHolder.ofFloat("alpha", alpha));
            scaleDown2.setInterpolator(new FastOutSlowInInterpolator());
            scaleDown2.setDuration(1350);
            scaleDown2.setRepeatCount(ObjectAnimator.INFINITE);
            scaleDown2.setRepeatMode(ObjectAnimator.RESTART);
        }
        scaleDown2.start();
    }

    private void checkPermission() {

        // When the permission is already granted, recognition starts at once; otherwise the
        // outcome arrives later in onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(mContext,
                Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {

                // Request code 10023 must match the check in onRequestPermissionsResult, or the
                // result is ignored.
                requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 10023);
        } else {
            speechToText();
            Identify id = new Identify();
            id.set("AudioPermission", "Yes");
            Amplitude.getInstance().identify(id);
        }

    }

    /**
     * Sends the new part of a recognition result. Example: baseline "hello world" and final "hello
     * world " from onResults differ, the new text starts with the baseline, and only " " is
     * broadcast.
     */
    private void logText(String string) {

        // The comparison ignores case, so a result that differs only in case sends nothing, yet it
        // still becomes the new baseline below.
        if (!string.equalsIgnoreCase(partialText)) {
        // The baseline starts empty, so the first result is sent whole.
        if (partialText != null) {

            // Example: previous "hello", new "hello world" gives " world". If the new text does
            // not start with the previous one, it is sent whole.
            String newSpeech = string.startsWith(partialText) ? string.substring(partialText.length()) : string;
            Log.d("Speech1", newSpeech + ":" + partialText);
            Intent intent = new Intent(CUSTOM_ACTION);
            // You can also include some extra data.
            intent.putExtra("SPEECH", newSpeech);
            // Extras are SPEECH with the new text, PREMIUM fixed at "0" and SOURCE naming this
            // screen.
            intent.putExtra("PREMIUM", "0");
            intent.putExtra("SOURCE", "Audio");
            // A local broadcast reaches only receivers in this app's process.
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);

        }
    }
        // The baseline moves on every call, even when nothing was sent.
        partialText = string;
    }

    public Audio() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment Audio.
     */
    public static Audio newInstance(String param1, String param2) {
        // Arguments go in the Bundle rather than in fields so that they survive when the framework
        // recreates the fragment through the empty constructor; onCreate reads them back.
        Audio fragment = new Audio();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Creates a fresh recognizer on every call; a previous recognizer is destroyed first.
     */
    private void speechToText() {

        // This stays as the status until onReadyForSpeech replaces it.
        textViewSpeechStatus.setText(mContext.getResources().getString(R.string.one_moment));

        if (speechRecognizer != null) {
            speechRecognizer.destroy();
        }
        speechRecognizer = SpeechRecognizer.createSpeechRecognizer(mContext);
        speechRecognizer.setRecognitionListener(new RecognitionListener() {
            @Override
            public void onReadyForSpeech(Bundle params) {
                // The halo starts only when the recognizer is ready to listen, not on the click
                // itself.
                animateButtonHalo();
                textViewSpeechStatus.setText(mContext.getResources().getString(R.string.speak_now));
            }

            @Override
            public void onBeginningOfSpeech() {
                // Once the user speaks, the Lottie animation replaces both the speak button and
                // the halo.
                lottieAnimationViewSpeech.setVisibility(View.VISIBLE);
                lottieAnimationViewSpeech.playAnimation();
                speak.setVisibility(View.INVISIBLE);
                if (scaleDown2 != null) {
                    scaleDown2.cancel();
                }
                iv2.setVisibility(View.GONE);
            }

            @Override
            public void onRmsChanged(float rmsdB) {

            }

            @Override
            public void onBufferReceived(byte[] buffer) {

            }

            @Override
            public void onEndOfSpeech() {
                // Only stops the animation; the view stays visible until onResults or onError
                // hides it.
                lottieAnimationViewSpeech.cancelAnimation();
            }

            @Override
            public void onError(int error) {

                // Every error code is handled the same way: a toast, then the idle UI is restored
                // so the user can tap again.
                Toast.makeText(mContext, mContext.getResources().getString(R.string.speech_error), Toast.LENGTH_LONG).show();
                lottieAnimationViewSpeech.setVisibility(View.GONE);
                speak.setVisibility(View.VISIBLE);

                textViewSpeechStatus.setText(mContext.getResources().getString(R.string.click_to_start_dictating));
                if (scaleDown2 != null) {
                    scaleDown2.cancel();
                }
                iv2.setVisibility(View.GONE);
            }

            @Override
            public void onResults(Bundle results) {
                ArrayList<String> matches = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);

                if (matches != null && !matches.isEmpty()) {
                    // Only the first, highest-ranked hypothesis is used.
                    String text = matches.get(0);
                    // The added space makes the final text differ from the last partial one, so at
                    // least the space is broadcast and the next session's text does not join the
                    // last word.
                    logText(text + " ");
                }

                lottieAnimationViewSpeech.setVisibility(View.GONE);
                speak.setVisibility(View.VISIBLE);

                textViewSpeechStatus.setText(mContext.getResources().getString(R.string.click_to_start_dictating));

            }

            @Override
            public void onPartialResults(Bundle partialResults) {
                // Each partial result holds the whole hypothesis so far, not just new words;
                // logText strips what was already sent.
                ArrayList<String> matches = partialResults.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);

                if (matches != null && !matches.isEmpty()) {
                    String text = matches.get(0);
                    logText(text);
                }

            }

            @Override
            public void onEvent(int eventType, Bundle params) {

            }
        });
        Intent intent;
        intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        // Free-form model in the device's default locale; EXTRA_PARTIAL_RESULTS makes
        // onPartialResults fire while the user speaks.
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());
        intent.putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true);
        speechRecognizer.startListening(intent);
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Both attach overloads store the context the same way, so mContext is set whichever one
        // the framework calls.
        _onAttach((Context) activity);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        _onAttach(context);
    }

    private void _onAttach(Context context) {
        mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment is built with the plain constructor instead of
        // newInstance.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public void onDestroy() {
        if (speechRecognizer != null) {
            speechRecognizer.destroy();
            // Nulling the field keeps a later speechToText from destroying the same recognizer
            // twice.
            speechRecognizer = null;
        }
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_audio, container, false);
        lottieAnimationViewSpeech = view.findViewById(R.id.animation_view_speech);
        speak = view.findViewById(R.id.BUTTON_New3);
        textViewSpeechStatus = view.findViewById(R.id.LABEL48);

        iv2 = view.findViewById(R.id.BUTTON_Pulse);

        // Each click runs checkPermission, so a click during a session destroys that recognizer
        // and starts a new one.
        View.OnClickListener handler = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkPermission();
            }
        };
        // This is the same view as speak.
        view.findViewById(R.id.BUTTON_New3).setOnClickListener(handler);

        return view;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        if (requestCode == 10023) {

            // Check if the only required permission has been granted
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.d("Permission","granted");
                // Resets the grey color in case an earlier denial turned the text red.
                textViewSpeechStatus.setTextColor(Color.parseColor("#666666"));
                speechToText();
                Identify id = new Identify();
                id.set("AudioPermission", "Yes");
                Amplitude.getInstance().identify(id);

            } else {
                 Log.d("Permission","denied");
                textViewSpeechStatus.setText(mContext.getResources().getString(R.string.audio_permission_required));
                textViewSpeechStatus.setTextColor(Color.parseColor("#F75151"));
                Identify id = new Identify();
                // Post-increment records the current count, then raises it for the next denial.
                id.set("AudioPermission", "No" + permissionDenied++);
                Amplitude.getInstance().identify(id);
            }
        }
    }
    /**
     * Builds three parallel lists that share indexes: index 0 is "Calm" with calm_2 and premium 1,
     * index 1 is "Thunder" with thunder_2 and premium 0.
     */
    public void prepareList() {
        listCountry = new ArrayList<String>();
        listCountry.add("Calm");
        listCountry.add("Thunder");


        listFlag = new ArrayList<Integer>();
        listFlag.add(R.drawable.calm_2);
        listFlag.add(R.drawable.thunder_2);

        listPremium = new ArrayList<Integer>();
        listPremium.add(1);
        listPremium.add(0);

    }

}
