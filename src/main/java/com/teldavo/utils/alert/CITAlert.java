/*
 * Builds and shows Android dialogs through a fluent builder. A caller creates an instance with
 * on(context), chains setters that only store text, flags and a listener, and then calls show(),
 * which picks one of four builders by alertType. Each builder inflates a layout or uses
 * AlertDialog.Builder, shows the dialog, and routes button presses and the back key to
 * CITAlertListener.onPerformClick. The callback receives the request code, the button label, the
 * button id and up to two input strings. Input dialogs take over button clicks after the dialog is
 * shown, so a validation error can keep the dialog open. The last dialog built is kept in static
 * fields shared by all instances, and show() checks them so it does not stack a second AlertDialog
 * over a visible one.
 */
package com.teldavo.utils.alert;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputLayout;

import java.lang.ref.WeakReference;
import java.util.Objects;

public class CITAlert {

    /**
     * Selects the dialog that show() builds. Any value other than 1 to 4, including the default 0,
     * gives the plain message dialog.
     */
    private int alertType;
    /**
     * Single input field of the type 1 or 2 dialog. It is assigned in createAlertWithInput and
     * read later by the button handlers and sendPositiveData, so those can only work after that
     * method has inflated the layout.
     */
    private EditText inputBox;
    private TextInputLayout inputLayout;
    /**
     * Receives each reported click. It may stay null; clicks then still dismiss or validate, but
     * nothing is reported.
     */
    private CITAlertListener listener;
    /**
     * Holds the Context weakly so a stored builder does not keep an Activity alive. Each builder
     * and handler checks get() before touching the UI and quietly does nothing once the reference
     * is cleared.
     */
    private WeakReference<Context> mWeakReference;
    /**
     * Texts are stored exactly as given. reQuestCode stays null unless the two-argument
     * getCallBack is used, and it is passed back unchanged as the first callback argument.
     */
    private String buttonPositive, buttonNeutral, buttonNegative, title, message,
            emptyEmailMessage, emptyPasswordMessage, wrongEmailMessage, emailPlaceHolder,
            passwordPlaceHolder, emailText,
            passwordText, reQuestCode;
    /**
     * Validation is on by default, so input dialogs refuse empty or malformed values. Dialogs are
     * not cancelable unless setCancelable(true) is called.
     */
    private boolean isValidation = true, isCancelable = false;
    @DrawableRes
    private int drawableIcon;
    /**
     * View placed into the type 4 dialog; show() throws NullPointerException for type 4 when this
     * is null.
     */
    private View customView;
    /**
     * When true, show() refuses to open a new dialog while the shared alertDialog is still
     * visible.
     */
    private boolean singleInstance = true;

    /**
     * The hard-coded English texts are fallbacks. They are replaced by string resources whenever a
     * Context is given, so resource translations win.
     */
    public CITAlert(@NonNull Context context) {
        drawableIcon = 0;
        emailPlaceHolder = "Enter Email";
        passwordPlaceHolder = "Enter password";
        emptyEmailMessage = "Email should not be empty.";
        wrongEmailMessage = "Enter proper Email Address.";
        emptyPasswordMessage = "Password should not be empty.";
        mWeakReference = new WeakReference<>(context);
        // This guard is kept despite @NonNull, because the annotation is not enforced at run time.
        if (context != null) {
            emptyEmailMessage = context.getString(R.string.cit_empty_email_dialog_message);
            wrongEmailMessage = context.getString(R.string.cit_valid_email_dialog_message);
            emptyPasswordMessage = context.getString(R.string.cit_empty_password_dialog_message);
            emailPlaceHolder = context.getString(R.string.cit_enter_email_dialog_hint);
            passwordPlaceHolder = context.getString(R.string.cit_enter_password_dialog_hint);
        }
    }

    /**
     * Static entry point for the fluent chain; it does the same as calling the constructor.
     */
    public static CITAlert on(@NonNull Context mContext) {
        return new CITAlert(mContext);
    }

    /**
     * Static, so one slot is shared by all instances. It holds the most recent AlertDialog built
     * for types 0 to 3, and several button handlers dismiss through it rather than through their
     * own dialog argument.
     */
    private static AlertDialog alertDialog = null;
    /**
     * Most recent dialog returned by show() for any type, also static. Type 4 writes its Dialog
     * here directly.
     */
    private static Dialog dialog = null;

    /**
     * Only stores the value, which takes effect when show() runs, so it must be called before
     * show().
     */
    public CITAlert alertType(int alertType) {
        this.alertType = alertType;
        return this;
    }

    public CITAlert buttonNegative(@NonNull String buttonNegative) {
        this.buttonNegative = buttonNegative;
        return this;
    }

    public CITAlert buttonNeutral(@NonNull String buttonNeutral) {
        this.buttonNeutral = buttonNeutral;
        return this;
    }

    public CITAlert buttonPositive(@NonNull String buttonPositive) {
        this.buttonPositive = buttonPositive;
        return this;
    }

    /**
     * When false, the input dialogs accept any text on the positive button, including empty text.
     */
    public CITAlert isInputValidationRequire(boolean isValidation) {
        this.isValidation = isValidation;
        return this;
    }

    public CITAlert message(@NonNull String message) {
        this.message = message;
        return this;
    }

    /**
     * Controls back-key and outside-touch cancellation of the built dialog; the custom-view dialog
     * uses it for outside touches too.
     */
    public CITAlert setCancelable(boolean cancelable) {
        this.isCancelable = cancelable;
        return this;
    }

    /**
     * Setters return this so calls can be chained. None of them affects a dialog that is already
     * shown.
     */
    public CITAlert getCallBack(@NonNull CITAlertListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * The request code lets one listener tell several dialogs apart; it is echoed as the first
     * argument of onPerformClick.
     */
    public CITAlert getCallBack(@NonNull String reQuestCode, @NonNull CITAlertListener listener) {
        this.reQuestCode = reQuestCode;
        this.listener = listener;
        return this;
    }

    public CITAlert setEmailPlaceHolder(@NonNull String emailPlaceHolder) {
        // An empty string keeps the current hint, which after construction is the resource
        // default.
        this.emailPlaceHolder = TextUtils.isEmpty(emailPlaceHolder) ? this.emailPlaceHolder : emailPlaceHolder;
        return this;
    }

    /**
     * Despite its general name, this replaces only the empty-email message used by types 2 and 3.
     * Empty text is ignored.
     */
    public CITAlert setEmptyInputWarning(@NonNull String emptyWarning) {
        if (TextUtils.isEmpty(emptyWarning)) return this;
        emptyEmailMessage = emptyWarning;
        return this;
    }

    public CITAlert setEmptyPasswordWarning(@NonNull String emptyPasswordWarning) {
        if (TextUtils.isEmpty(emptyPasswordWarning)) return this;
        emptyPasswordMessage = emptyPasswordWarning;
        return this;
    }

    /**
     * Pre-fills the email field of types 2 and 3; an empty value leaves the field blank.
     */
    public CITAlert setEmailText(@NonNull String emailText) {
        this.emailText = emailText;
        return this;
    }

    public CITAlert setPasswordPlaceHolder(@NonNull String passwordPlaceHolder) {
        this.passwordPlaceHolder = TextUtils.isEmpty(passwordPlaceHolder) ? this.passwordPlaceHolder : passwordPlaceHolder;
        return this;
    }

    /**
     * Pre-fills the password field of types 1 and 3; an empty value leaves it blank.
     */
    public CITAlert setPasswordText(@NonNull String passwordText) {
        this.passwordText = passwordText;
        return this;
    }

    public CITAlert title(@NonNull String title) {
        this.title = title;
        return this;
    }

    /**
     * Returns the shown dialog. It returns null when the single-instance rule blocks the call, and
     * returns the static dialog left from an earlier call when the Context is gone.
     */
    public Dialog show() {
        // With no Context nothing can be built, so the previous shared dialog, possibly null, is
        // returned unchanged.
        if (mWeakReference.get() == null) {
            return dialog;
        }

        // Because alertDialog is static, a visible AlertDialog from any instance blocks this call.
        // A visible type 4 dialog does not, since it is kept only in dialog.
        if (singleInstance && alertDialog != null && alertDialog.isShowing()) return null;

        // 1: password input, 2: email input, 3: email and password input, 4: custom view
        if (alertType == 2 ||
                alertType == 1) {
            dialog = createAlertWithInput();
        } else if (alertType == 3) {
            dialog = createAlertWithTwoInput();
        } else if (alertType == 4) {
            // Fails immediately with a readable message instead of letting setContentView receive
            // null.
            Objects.requireNonNull(customView, "CIT CustomDialog view should not be empty.");
            dialog = showDialogWithView();
        } else {
            dialog = createDialog();
        }

        // The same object was just stored in the static dialog field, so a later show() without a
        // Context falls back to it.
        return dialog;
    }

    /**
     * Plain message dialog with up to three buttons. Each button is added only when its label is
     * non-empty, so with no labels the back-key listener is the only handled way to close it.
     */
    private AlertDialog createDialog() {
        try {
            if (mWeakReference.get() != null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(mWeakReference.get());
                if (!TextUtils.isEmpty(title)) builder.setTitle(title);

                if (!TextUtils.isEmpty(message)) builder.setMessage(message);

                if (drawableIcon != 0) builder.setIcon(drawableIcon);

                if (!TextUtils.isEmpty(buttonPositive)) {
                    // Each button here dismisses first and then reports its label and the
                    // framework button id (which), with empty strings in both input slots.
                    builder.setPositiveButton(buttonPositive, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (mWeakReference.get() != null) {
                                alertDialog.dismiss();
                                if (listener != null)
                                    listener.onPerformClick(reQuestCode, buttonPositive, which, "", "");
                            }
                        }
                    });
                }
                if (!TextUtils.isEmpty(buttonNegative)) {
                    builder.setNegativeButton(buttonNegative, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (mWeakReference.get() != null) {
                                alertDialog.dismiss();
                                if (listener != null)
                                    listener.onPerformClick(reQuestCode, buttonNegative, which, "", "");
                            }
                        }
                    });
                }
                if (!TextUtils.isEmpty(buttonNeutral)) {
                    builder.setNeutralButton(buttonNeutral, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (mWeakReference.get() != null) {
                                alertDialog.dismiss();
                                if (listener != null)
                                    listener.onPerformClick(reQuestCode, buttonNeutral, which, "", "");
                            }
                        }
                    });
                }
                alertDialog = builder.create();
                alertDialog.setCancelable(isCancelable);
                // The back key dismisses even when the dialog is not cancelable and reports the
                // fixed label cit_dismiss with id 0. Returning false lets the framework continue
                // its own back handling.
                alertDialog.setOnKeyListener(new Dialog.OnKeyListener() {
                    @Override
                    public boolean onKey(android.content.DialogInterface dialog, int keyCode,
                                         android.view.KeyEvent event) {
                        if (keyCode == KeyEvent.KEYCODE_BACK && mWeakReference.get() != null) {
                            dialog.dismiss();
                            if (listener != null)
                                listener.onPerformClick(reQuestCode, "cit_dismiss", 0, "", "");
                        }
                        return false;
                    }
                });
                // The dialog is shown inside the builder, so the caller receives an already
                // visible dialog.
                alertDialog.show();
            }
        } catch (Exception e) {
            // Any failure while building or showing is printed and swallowed. The return then
            // holds whatever alertDialog holds at that point, which may be an older dialog or
            // null.
            e.printStackTrace();
        }
        return alertDialog;
    }

    /**
     * Single-field dialog. Type 2 inflates the email layout, and any other value reaching here
     * (type 1) inflates the password layout. The chosen EditText and TextInputLayout go into
     * fields for the click handlers and sendPositiveData.
     */
    private AlertDialog createAlertWithInput() {
        if (mWeakReference.get() != null) {
            try {
                View promptView;
                if (alertType == 2) {
                    promptView = LayoutInflater.from(mWeakReference.get()).inflate(R.layout.dialog_input, null);
                    inputBox = promptView.findViewById(R.id.inputBoxEmail);
                    inputLayout = promptView.findViewById(R.id.inputLayoutEmail);
                    // The hint is set on both the EditText and its TextInputLayout so either one
                    // can display it.
                    inputBox.setHint(emailPlaceHolder);
                    inputLayout.setHint(emailPlaceHolder);
                    if (!TextUtils.isEmpty(emailText))
                        inputBox.setText(emailText);
                } else {
                    promptView = LayoutInflater.from(mWeakReference.get()).inflate(R.layout.dialog_input_secure, null);
                    inputBox = promptView.findViewById(R.id.inputBoxPassword);
                    inputLayout = promptView.findViewById(R.id.inputLayoutPassword);
                    inputBox.setHint(passwordPlaceHolder);
                    inputLayout.setHint(passwordPlaceHolder);
                    if (!TextUtils.isEmpty(passwordText))
                        inputBox.setText(passwordText);
                }


                TextView titleTextView = promptView.findViewById(R.id.dialogTitle);
                if (TextUtils.isEmpty(title)) {
                    titleTextView.setVisibility(View.GONE);
                } else {
                    titleTextView.setVisibility(View.VISIBLE);
                    titleTextView.setText(title);
                }

                TextView messageTextView = promptView.findViewById(R.id.dialogMessage);
                // The message view is looked up defensively, so a layout without it is tolerated;
                // the title view is assumed to be present.
                if (messageTextView != null) {
                    if (TextUtils.isEmpty(message)) {
                        messageTextView.setVisibility(View.GONE);
                    } else {
                        messageTextView.setVisibility(View.VISIBLE);
                        messageTextView.setText(message);
                    }
                }

                AlertDialog.Builder builder = new AlertDialog.Builder(mWeakReference.get(), 1);
                builder.setView(promptView);
                if (drawableIcon != 0) builder.setIcon(drawableIcon);

                // The positive button gets an empty listener here only so the framework creates
                // it. Its real handler is installed in onShow so that a failed validation does not
                // close the dialog.
                if (!TextUtils.isEmpty(buttonPositive)) builder.setPositiveButton(buttonPositive,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                // This builder-level handler is superseded by the negative handler set on the
                // Button in onShow.
                if (!TextUtils.isEmpty(buttonNegative))
                    builder.setNegativeButton(buttonNegative, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (mWeakReference.get() != null) {
                                hideSoftKeyboard(mWeakReference.get(), inputBox);
                                alertDialog.dismiss();
                                if (listener != null)
                                    listener.onPerformClick(reQuestCode, buttonNegative, DialogInterface.BUTTON_NEGATIVE, inputBox != null ? inputBox.getText().toString() : "", "");
                            }
                        }
                    });
                // Likewise superseded by the neutral handler installed in onShow.
                if (!TextUtils.isEmpty(buttonNeutral))
                    builder.setNeutralButton(buttonNeutral, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            hideSoftKeyboard(mWeakReference.get(), inputBox);
                        }
                    });
                alertDialog = builder.create();
                alertDialog.setCancelable(isCancelable);
                alertDialog.setOnKeyListener(new Dialog.OnKeyListener() {
                    @Override
                    public boolean onKey(android.content.DialogInterface dialog, int keyCode,
                                         android.view.KeyEvent event) {
                        if (keyCode == KeyEvent.KEYCODE_BACK && mWeakReference.get() != null) {
                            hideSoftKeyboard(mWeakReference.get(), inputBox);
                            dialog.dismiss();
                            if (listener != null)
                                listener.onPerformClick(reQuestCode, "cit_dismiss", 0, "", "");
                        }
                        return false;
                    }
                });
                // Runs after the buttons exist. Setting a View.OnClickListener on each Button
                // replaces the framework handler that would dismiss automatically, so each handler
                // here decides itself whether to close.
                alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(final DialogInterface dialog) {
                        // Despite the variable name, this is the neutral button. It clears the
                        // field and its error, keeps the dialog open and reports the now empty
                        // text.
                        Button positiveButton = alertDialog.getButton(AlertDialog.BUTTON_NEUTRAL);
                        positiveButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mWeakReference.get() != null) {
                                    hideSoftKeyboard(mWeakReference.get(), inputBox);
                                    inputBox.setText("");
                                    inputLayout.setError(null);
                                    if (listener != null)
                                        listener.onPerformClick(reQuestCode, buttonNeutral, DialogInterface.BUTTON_NEUTRAL, inputBox != null ? inputBox.getText().toString() : "", "");
                                }
                            }
                        });

                        // Negative closes the dialog and then clears the field, so the text
                        // reported to the listener is empty.
                        Button negativeButton = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                        negativeButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mWeakReference.get() != null) {
                                    hideSoftKeyboard(mWeakReference.get(), inputBox);
                                    dialog.dismiss();
                                    inputBox.setText("");
                                    inputLayout.setError(null);
                                    if (listener != null)
                                        listener.onPerformClick(reQuestCode, buttonNegative, DialogInterface.BUTTON_NEGATIVE, inputBox != null ? inputBox.getText().toString() : "", "");
                                }
                            }
                        });

                        // When validation is on, a failure only sets the layout error and the
                        // dialog stays open for correction.
                        Button positiveButton1 = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                        positiveButton1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mWeakReference.get() != null) {
                                    if (inputBox != null) {
                                        hideSoftKeyboard(mWeakReference.get(), inputBox);
                                        if (!isValidation) {
                                            dialog.dismiss();
                                            sendPositiveData(DialogInterface.BUTTON_POSITIVE);
                                        } else {
                                            // The password type rejects only empty input. For
                                            // example, a single space passes, because
                                            // TextUtils.isEmpty checks length only.
                                            if (alertType == 1) {
                                                if (TextUtils.isEmpty(inputBox.getText())) {
                                                    inputLayout.setError(emptyPasswordMessage);
                                                } else {
                                                    dialog.dismiss();
                                                    sendPositiveData(DialogInterface.BUTTON_POSITIVE);
                                                }
                                            } else if (alertType == 2) {
                                                if (TextUtils.isEmpty(inputBox.getText())) {
                                                    inputLayout.setError(emptyEmailMessage);
                                                } else if (!Patterns.EMAIL_ADDRESS.matcher(inputBox.getText().toString().trim()).matches()) {
                                                    inputLayout.setError(wrongEmailMessage);
                                                } else {
                                                    // The dismiss comes before the callback, so the
                                                    // listener sees a closed dialog; the untrimmed text
                                                    // is what gets reported.
                                                    dialog.dismiss();
                                                    sendPositiveData(DialogInterface.BUTTON_POSITIVE);
                                                }
                                            }
                                        }
                                    } else {
                                        dialog.dismiss();
                                    }
                                }
                            }
                        });
                    }
                });
                alertDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return alertDialog;
    }

    /**
     * Email-and-password dialog. Its handlers capture local final views, so unlike the
     * single-input type it never touches the inputBox fields.
     */
    private AlertDialog createAlertWithTwoInput() {
        if (mWeakReference.get() != null) {
            try {
                View promptView = LayoutInflater.from(mWeakReference.get()).inflate(R.layout.dialog_two_input, null);
                final EditText inputBoxEmail = promptView.findViewById(R.id.inputBoxEmail);
                final EditText inputBoxPassword = promptView.findViewById(R.id.inputBoxPassword);
                final TextInputLayout emailLayout = promptView.findViewById(R.id.inputLayoutEmail);
                final TextInputLayout passwordLayout = promptView.findViewById(R.id.inputLayoutPassword);
                TextView titleTextView = promptView.findViewById(R.id.dialogTitle);

                inputBoxEmail.setHint(emailPlaceHolder);
                inputBoxPassword.setHint(passwordPlaceHolder);
                emailLayout.setHint(emailPlaceHolder);
                passwordLayout.setHint(passwordPlaceHolder);

                if (!TextUtils.isEmpty(emailText))
                    inputBoxEmail.setText(emailText);
                if (!TextUtils.isEmpty(passwordText))
                    inputBoxPassword.setText(passwordText);

                if (TextUtils.isEmpty(title)) {
                    titleTextView.setVisibility(View.GONE);
                } else {
                    titleTextView.setVisibility(View.VISIBLE);
                    titleTextView.setText(title);
                }

                TextView messageTextView = promptView.findViewById(R.id.dialogMessage);
                if (messageTextView != null) {
                    if (TextUtils.isEmpty(message)) {
                        messageTextView.setVisibility(View.GONE);
                    } else {
                        messageTextView.setVisibility(View.VISIBLE);
                        messageTextView.setText(message);
                    }
                }

                AlertDialog.Builder builder = new AlertDialog.Builder(mWeakReference.get(), 1);
                builder.setView(promptView);
                if (drawableIcon != 0) builder.setIcon(drawableIcon);

                // As in the single-input dialog, these builder listeners only make the buttons
                // appear, and the onShow handlers below replace them.
                if (!TextUtils.isEmpty(buttonPositive)) {
                    builder.setPositiveButton(buttonPositive, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            hideSoftKeyboard(mWeakReference.get(), inputBoxEmail);
                        }
                    });
                }

                if (!TextUtils.isEmpty(buttonNegative)) {
                    builder.setNegativeButton(buttonNegative, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (mWeakReference.get() != null) {
                                hideSoftKeyboard(mWeakReference.get(), inputBoxEmail);
                                if (listener != null)
                                    listener.onPerformClick(reQuestCode, buttonNegative, which, "", "");
                                alertDialog.dismiss();
                            }
                        }
                    });
                }

                if (!TextUtils.isEmpty(buttonNeutral)) {
                    builder.setNeutralButton(buttonNeutral, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            hideSoftKeyboard(mWeakReference.get(), inputBoxEmail);
                        }
                    });
                }

                alertDialog = builder.create();
                alertDialog.setCancelable(isCancelable);
                alertDialog.setOnKeyListener(new Dialog.OnKeyListener() {
                    @Override
                    public boolean onKey(android.content.DialogInterface dialog, int keyCode,
                                         android.view.KeyEvent event) {
                        if (keyCode == KeyEvent.KEYCODE_BACK && mWeakReference.get() != null) {
                            hideSoftKeyboard(mWeakReference.get(), inputBoxEmail);
                            if (listener != null)
                                listener.onPerformClick(reQuestCode, "cit_dismiss", 0, "", "");
                            dialog.dismiss();
                        }
                        return false;
                    }
                });

                // Takes over button clicks after show, as in createAlertWithInput, so validation
                // can keep the dialog open.
                alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(final DialogInterface dialog) {
                        // Neutral button again: it clears both fields and both errors, keeps the
                        // dialog open and reports two empty strings.
                        Button positiveButton = alertDialog.getButton(AlertDialog.BUTTON_NEUTRAL);
                        positiveButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mWeakReference.get() != null) {
                                    hideSoftKeyboard(mWeakReference.get(), inputBoxEmail);
                                    inputBoxEmail.setText("");
                                    inputBoxPassword.setText("");
                                    emailLayout.setError(null);
                                    passwordLayout.setError(null);
                                    if (listener != null)
                                        listener.onPerformClick(reQuestCode, buttonNeutral, DialogInterface.BUTTON_NEUTRAL, inputBoxEmail != null ? inputBoxEmail.getText().toString() : "", inputBoxPassword != null ? inputBoxPassword.getText().toString() : "");
                                }
                            }
                        });

                        // Negative closes the dialog first. Nothing is cleared, so it reports the
                        // typed email and password.
                        Button negativeButton = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                        negativeButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mWeakReference.get() != null) {
                                    dialog.dismiss();
                                    if (listener != null)
                                        listener.onPerformClick(reQuestCode, buttonNegative, DialogInterface.BUTTON_NEGATIVE, inputBoxEmail != null ? inputBoxEmail.getText().toString() : "", inputBoxPassword != null ? inputBoxPassword.getText().toString() : "");
                                }
                            }
                        });

                        // Positive reports before dismissing, the reverse order of the
                        // single-input dialog. The email goes in the fourth argument and the
                        // password in the fifth.
                        Button positiveButton1 = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                        positiveButton1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mWeakReference.get() != null) {
                                    hideSoftKeyboard(mWeakReference.get(), inputBoxEmail);
                                    if (!isValidation) {
                                        if (listener != null)
                                            listener.onPerformClick(reQuestCode, buttonPositive, DialogInterface.BUTTON_POSITIVE, inputBoxEmail.getText().toString(), inputBoxPassword.getText().toString());
                                        dialog.dismiss();
                                    } else {
                                        // Checks stop at the first failure: empty email, then
                                        // malformed email, then empty password. A password error
                                        // therefore appears only once the email is valid.
                                        if (TextUtils.isEmpty(inputBoxEmail.getText())) {
                                            emailLayout.setError(emptyEmailMessage);
                                        } else if (!Patterns.EMAIL_ADDRESS.matcher(inputBoxEmail.getText().toString().trim()).matches()) {
                                            emailLayout.setError(wrongEmailMessage);
                                        } else if (TextUtils.isEmpty(inputBoxPassword.getText())) {
                                            passwordLayout.setError(emptyPasswordMessage);
                                        } else {
                                            Log.e("Input-->", inputBoxEmail.getText().toString());
                                            if (listener != null)
                                                listener.onPerformClick(reQuestCode, buttonPositive, DialogInterface.BUTTON_POSITIVE, inputBoxEmail.getText().toString(), inputBoxPassword.getText().toString());
                                            dialog.dismiss();
                                        }
                                    }
                                }
                            }
                        });
                    }
                });
                alertDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return alertDialog;
    }

    /**
     * Puts the single input in the slot that matches its type. Type 2 sends it as the email
     * (fourth) argument and type 1 as the password (fifth); other types report nothing. It needs
     * inputBox to be set, so it only works after createAlertWithInput.
     */
    private void sendPositiveData(int AlertBtn) {
        if (listener != null) {
            if (alertType == 2) {
                listener.onPerformClick(reQuestCode, buttonPositive, AlertBtn, inputBox.getText().toString(), "");
            } else if (alertType == 1) {
                listener.onPerformClick(reQuestCode, buttonPositive, AlertBtn, "", inputBox.getText().toString());
            }
        }
    }

    /**
     * Public and static so other code can reuse it; it does nothing without a Context.
     */
    public static void hideSoftKeyboard(Context context, View view) {
        if (context == null) return;
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Uses the window token of the given view, so the view must be attached for the
            // request to reach the right window.
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        } else {
            // Without a view, a fresh EditText is created only to supply a token.
            EditText eView = new EditText(context);
            InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(eView.getWindowToken(), 0);
        }
    }

    /**
     * Type 4 wraps customView in a bare Dialog. It writes the static dialog field directly and
     * never touches alertDialog.
     */
    private Dialog showDialogWithView() {
        if (mWeakReference.get() != null) {
            try {
                dialog = new Dialog(mWeakReference.get());
                // The no-title feature has to be requested before setContentView, or the framework
                // throws.
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // The window background is transparent, so only the custom view's own drawing is
                // visible.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setContentView(customView);
                dialog.setCancelable(isCancelable);
                // Outside-touch cancellation follows the same flag as back-key cancellation.
                dialog.setCanceledOnTouchOutside(isCancelable);
                dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
                dialog.show();
                // The key listener is attached after the first show(). The later show() call does
                // not add a second window to a dialog that is already showing.
                dialog.setOnKeyListener(new Dialog.OnKeyListener() {
                    @Override
                    public boolean onKey(android.content.DialogInterface dialog, int keyCode,
                                         android.view.KeyEvent event) {
                        // Unlike the other dialogs, this one reports cit_dismiss before
                        // dismissing.
                        if (keyCode == KeyEvent.KEYCODE_BACK && mWeakReference.get() != null) {
                            if (listener != null)
                                listener.onPerformClick(reQuestCode, "cit_dismiss", 0, "", "");
                            dialog.dismiss();
                        }
                        return false;
                    }
                });
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // If building failed before dialog was assigned and the Context is still there, an unshown
        // empty Dialog is returned so callers never get null. Otherwise the static field is
        // returned as it is.
        return dialog == null && mWeakReference.get() != null ? new Dialog(mWeakReference.get()) : dialog;
    }

}
