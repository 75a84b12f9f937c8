/*
 * Sign-in screen built in code that posts the entered account to the identity service through
 * SignInTask and handles the answer on the UI thread. Static fields tie it to the worker-side
 * flows in IDS: challenge registers a receiver for the two challenge broadcasts and launches the
 * screen with a request id, while manageIdentity stores the callbacks that EditActivity later ends
 * through manageIdentityDone. With no request id the screen stores the signed-in state itself;
 * with one it reports through a broadcast addressed to its own package, and onDestroy sends a
 * failure for a challenge left unanswered when the screen finishes.
 */
package com.garrobex.ids;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;

/**
 * Sign-in screen of the identity library. Started for a result (2 signed in, -2 failed with
 * IDS_ACTIVTY_RESULT/IDS_ACTIVTY_INFO, 0 left) or, for IDS.ids_challenge, with a request id; it
 * then answers with the CHALLENGE_SUCCEEDED/CHALLENGE_FAILED broadcasts.
 */
public class LoginActivity extends Activity {
    static final String EXTRA_REQUEST_ID = "com.garrobex.ids.REQUEST_ID";

    /**
     * Queue of the worker blocked in a challenge; held until callbackCompleted offers to it and
     * clears it.
     */
    private static ArrayBlockingQueue<Boolean> challengeQueue;
    /**
     * The live instance, so cancelChallenge can finish it from outside; onDestroy clears it only
     * while it is still this one, since a newer screen may already have replaced it.
     */
    private static LoginActivity current;
    private static RequestId manageRequestId;
    private static IManageIdentityCallback manageCallback;
    private static IFailureCallback manageFailure;
    private static Runnable manageFinished;

    LinearLayout form;
    EditText usernameField;
    EditText passwordField;
    Button signInButton;
    TextView statusText;
    ProgressBar spinner;
    final Handler handler = new Handler();
    /**
     * -1 means the screen was opened for a plain sign-in rather than for a challenge.
     */
    private int requestId = -1;
    /**
     * Set once a success or failure broadcast has been sent, so onDestroy does not send a second
     * one.
     */
    private boolean answered = false;

    /**
     * Runs on the UI thread; IDS.doChallenge waits on the queue until callbackCompleted.
     */
    static void challenge(Context context, RequestId requestId, IChallengeCallback cb_handler,
                          ArrayBlockingQueue<Boolean> queue, IFailureCallback cb_error) {
        challengeQueue = queue;
        IntentFilter filter = new IntentFilter("com.garrobex.ids.CHALLENGE_SUCCEEDED");
        filter.addAction("com.garrobex.ids.CHALLENGE_FAILED");
        Context app = context.getApplicationContext();
        // From API 33 a receiver registered at run time must state whether it is exported; the
        // flag keeps other apps' broadcasts out, and the broadcasts here are addressed to this
        // package with setPackage.
        if (Build.VERSION.SDK_INT >= 33) {
            app.registerReceiver(new ChallengeListener$1(cb_handler, cb_error), filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            app.registerReceiver(new ChallengeListener$1(cb_handler, cb_error), filter);
        }
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra(EXTRA_REQUEST_ID, requestId.getRequestId());
        DelayedIntent.start(intent);
    }

    static void callbackCompleted(Context context) {
        ArrayBlockingQueue<Boolean> queue = challengeQueue;
        // Cleared before offering, so a second call finds null and offers nothing; offer does not
        // block even if the queue is full.
        challengeQueue = null;
        if (queue != null) {
            queue.offer(Boolean.TRUE);
        }
    }

    static void cancelChallenge(Context context) {
        // finish has to run on the UI thread; if no screen is open nothing happens.
        UiThreadRunner.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (current != null) {
                    current.finish();
                }
            }
        });
    }

    /**
     * Runs on the UI thread; IDS.doManageIdentity waits until onFinished runs.
     */
    static void manageIdentity(Context context, RequestId requestId, IManageIdentityCallback cb_handler,
                               IFailureCallback cb_error, Runnable onFinished) {
        manageRequestId = requestId;
        manageCallback = cb_handler;
        manageFailure = cb_error;
        manageFinished = onFinished;
        Intent intent = new Intent(context, EditActivity.class);
        intent.putExtra(EXTRA_REQUEST_ID, requestId.getRequestId());
        DelayedIntent.start(intent);
    }

    /**
     * Called by EditActivity when it closes: 0 is success, anything else a failure with its code.
     */
    static void manageIdentityDone(int result, int errorCode, String info) {
        // A null manageFinished means no manage request is waiting or it was already reported, so
        // repeated calls do nothing.
        if (manageFinished == null) {
            return;
        }
        if (result == 0) {
            manageCallback.call(manageRequestId.getRequestId(), result);
        } else {
            manageFailure.call(manageRequestId.getRequestId(), errorCode, info);
        }
        // The runnable is cleared before it runs, so the waiting caller is resumed only once even
        // if run re-enters this method.
        Runnable finished = manageFinished;
        manageFinished = null;
        finished.run();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        current = this;
        requestId = getIntent().getIntExtra(EXTRA_REQUEST_ID, -1);

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (24 * getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        layout.setBackgroundColor(getIntent().getIntExtra(IDS.IDS_INTENT_EXTRA_BBM_BG, 0xffffffff));
        int image = getIntent().getIntExtra(IDS.IDS_INTENT_EXTRA_BBM_IMG, 0);
        if (image != 0) {
            ImageView logo = new ImageView(this);
            logo.setImageResource(image);
            layout.addView(logo);
        }
        form = new LinearLayout(this);
        form.setOrientation(LinearLayout.VERTICAL);
        layout.addView(form);
        TextView title = new TextView(this);
        title.setText("Sign in with your identity account");
        form.addView(title);
        usernameField = new EditText(this);
        usernameField.setHint("Email address");
        usernameField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        form.addView(usernameField);
        passwordField = new EditText(this);
        passwordField.setHint("Password");
        passwordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        form.addView(passwordField);
        signInButton = new Button(this);
        signInButton.setText("Sign in");
        signInButton.setOnClickListener(new SignInClickListener(this));
        form.addView(signInButton);
        statusText = new TextView(this);
        form.addView(statusText);
        spinner = new ProgressBar(this);
        layout.addView(spinner);
        setContentView(layout);
        // The caller's spinner stays up for the delay it asks for before the form shows.
        int delay = getIntent().getIntExtra(IDS.IDS_INTENT_EXTRA_BBM_SPINNER_DELAY, 0);
        // The form stays hidden until ShowFormRunnable runs after the delay extra in milliseconds;
        // with no extra the delay is 0 and it runs as soon as the looper is free.
        form.setVisibility(View.GONE);
        handler.postDelayed(new ShowFormRunnable(this), delay);
    }

    /**
     * Sends the entered account to the identity service on a worker thread.
     */
    final void signIn() {
        String username = usernameField.getText().toString().trim();
        // Unlike the username, the password is not trimmed, so leading or trailing spaces are sent
        // as typed.
        String password = passwordField.getText().toString();
        if (username.length() == 0 || password.length() == 0) {
            statusText.setText("Enter your email address and password.");
            return;
        }
        // Without a server URI no request can be built, so the screen fails at once with 50012 and
        // the connection-failure text.
        if (IDS.getServerUri() == null) {
            fail(50012, IDS.IDS_INFO_CONN_FAIL);
            return;
        }
        BBIDStorage storage = IDS.getStorage();
        signInButton.setEnabled(false);
        statusText.setText("");
        spinner.setVisibility(View.VISIBLE);
        PostBody body = new PostBody();
        // client_id and app_guid come from storage when IDS has one; otherwise null is passed for
        // them.
        body.add("redirect_uri", IDS.getRedirectUri())
                .add("client_id", storage == null ? null : storage.getCachedValue())
                .add("app_guid", storage == null ? null : storage.getAppGuid())
                .add("username", username)
                .add("password", password);
        new Thread(new SignInTask(this, body), "IDS-signin").start();
    }

    /**
     * On the UI thread with the service's answer: the account's state is stored (directly, or by
     * ChallengeListener$1 for a challenge) and the state becomes AUTHENTICATED. Before IDS.init
     * there is no storage, and the sign-in lasts for this process only.
     */
    final void signInDone(AuthzCall call) {
        spinner.setVisibility(View.GONE);
        signInButton.setEnabled(true);
        // A refused sign-in keeps the screen open with the service's error text so the user can
        // try again; a challenge gets no answer yet.
        if (call.status != 200) {
            Ln.w("LoginActivity sign-in refused: %d %s", call.status, call.errorText());
            statusText.setText(call.errorText());
            return;
        }
        Map<String, String> p = call.params;
        BBIDStorage storage = IDS.getStorage();
        if (requestId == -1) {
            if (storage != null) {
                // Storing the challenge state and the display name under the storage's lock keeps
                // other threads that lock it from seeing one without the other.
                synchronized (storage) {
                    storage.storeChallengeState(p.get("nonce"), p.get("server_entropy"), p.get("req_token"), p.get("challenge_code"));
                    storage.setBbmdnDisplayName(p.get("bbmdn"));
                }
            }
        } else {
            Intent intent = new Intent("com.garrobex.ids.CHALLENGE_SUCCEEDED");
            // setPackage limits delivery to this app, where the receiver registered in challenge
            // picks it up.
            intent.setPackage(getPackageName());
            intent.putExtra(EXTRA_REQUEST_ID, requestId);
            intent.putExtra("com.garrobex.ids.LEVEL", IDS.IDS_BBID_LEVEL_AUTH_ONLINE);
            intent.putExtra("com.garrobex.ids.EXTRA_NONCE", p.get("nonce"));
            intent.putExtra("com.garrobex.ids.EXTRA_SERVER_ENTROPY", p.get("server_entropy"));
            intent.putExtra("com.garrobex.ids.EXTRA_REQ_TOKEN", p.get("req_token"));
            intent.putExtra("com.garrobex.ids.EXTRA_CHALLENGE_CODE", p.get("challenge_code"));
            intent.putExtra("com.garrobex.ids.BBMDN", p.get("bbmdn"));
            sendBroadcast(intent);
        }
        // Marked before finish, so onDestroy sends no cancel broadcast.
        answered = true;
        Ln.i("LoginActivity signed in");
        UserAuthState.updateAuthState(UserAuthState.AuthState.AUTHENTICATED);
        setResult(2);
        finish();
    }

    /**
     * Ends the screen with -2 and the error, as the callers of the screen expect.
     */
    final void fail(int errorCode, String info) {
        Ln.w("LoginActivity failed: %d %s", errorCode, info);
        Intent data = new Intent();
        data.putExtra(IDS.IDS_INTENT_EXTRA_RESULT_I, errorCode);
        data.putExtra(IDS.IDS_INTENT_EXTRA_INFO_S, info);
        setResult(-2, data);
        // Only a challenge has a listener for the failure broadcast; a plain sign-in reports
        // through the result alone.
        if (requestId != -1) {
            sendFailure(errorCode, info);
        }
        finish();
    }

    private void sendFailure(int errorCode, String info) {
        answered = true;
        Intent intent = new Intent("com.garrobex.ids.CHALLENGE_FAILED");
        intent.setPackage(getPackageName());
        intent.putExtra(EXTRA_REQUEST_ID, requestId);
        intent.putExtra("com.garrobex.ids.RESULT", errorCode);
        intent.putExtra("com.garrobex.ids.INFO", info);
        sendBroadcast(intent);
    }

    @Override
    protected void onDestroy() {
        // A challenge left without an answer (back, cancelChallenge) still releases the waiting
        // worker.
        if (requestId != -1 && !answered && isFinishing()) {
            sendFailure(-1, "Sign-in cancelled");
        }
        if (current == this) {
            current = null;
        }
        super.onDestroy();
    }
}
