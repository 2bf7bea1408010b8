/*
 * Collects a user id and password, rejects empty fields, and hands them to LoginParser, whose
 * listener reports success, a connection error or a processing error. On success the returned
 * accounts go to DBHelper, PreferenceManager records the login flag and the typed id, every
 * account's login id is registered with the FCM token, and the first account's id is saved before
 * the dashboard opens in WebViewActivity and this screen finishes. The "is_login" flag and the
 * "FCM_STUD_LOGIN" login id written here are what SplashScreenActivity later reads to skip this
 * screen or to build redirect URLs.
 */
package pritevo.leeds.international.school.patna.bihar.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.messaging.FirebaseMessaging;

import java.util.ArrayList;

import pritevo.leeds.international.school.patna.bihar.R;
import pritevo.leeds.international.school.patna.bihar.constants.PreferenceManager;
import pritevo.leeds.international.school.patna.bihar.helper.AsyncLoader;
import pritevo.leeds.international.school.patna.bihar.helper.DBHelper;
import pritevo.leeds.international.school.patna.bihar.model.LoginModel;
import pritevo.leeds.international.school.patna.bihar.parser.LoginParser;
import pritevo.leeds.international.school.patna.bihar.parser.SendGcmParser;

public class LoginActivity extends AppCompatActivity {


    EditText userIdEditText;
    EditText passwordEditText;
    Button loginButton;
    Button signupButton;
    private static final String LOGIN_ACTIVITY = "LOGIN_ACTIVITY";
    String loginId = "";
    private final int PERMISSION_REQUEST_CODE = 100;
    String registrationId = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initializeViews();
    }


    /**
     * Runs once from onCreate, after setContentView, so the findViewById lookups resolve against
     * the login layout; it also prefills the user id with the last saved login id.
     */
    private void initializeViews() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.black));
        }

        userIdEditText = findViewById(R.id.login_userId);
        passwordEditText = findViewById(R.id.login_password);
        String loginId = PreferenceManager.getLastLoginId(this);
        userIdEditText.setText(loginId);
        // A raw input type switches the keyboard to a phone keypad without changing how the typed
        // text is transformed or filtered.
        userIdEditText.setRawInputType(InputType.TYPE_CLASS_PHONE);

        loginButton = findViewById(R.id.login_button);
        signupButton = findViewById(R.id.login_new_user);


        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // A request starts only when both fields are non-empty; the non-cancelable dialog
                // blocks further taps until one of the three callbacks below dismisses it.
                if (validate()) {
                    final ProgressDialog progressDialog = new ProgressDialog(LoginActivity.this);
                    progressDialog.setMessage("Logging in");
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                    LoginParser loginParser = new LoginParser(LoginActivity.this);
                    loginParser.userLogin(userIdEditText.getText().toString(), passwordEditText.getText().toString());
                    loginParser.setLoginParserListener(new LoginParser.LoginParserListener() {
                        @Override
                        public void loginParserDidReceiveData(ArrayList<LoginModel> alLoginModelArrayList) {
                            progressDialog.dismiss();
                            DBHelper dbHelper = new DBHelper(LoginActivity.this);
                            // Stores every returned account so SplashScreenActivity can rebuild
                            // the dashboard URL on later launches without logging in again.
                            dbHelper.addLoginDetails(alLoginModelArrayList);
                            PreferenceManager.saveBooleanForKey(LoginActivity.this, "is_login", true);
                            // Saves the id as typed, which is what prefills the user id field on
                            // the next visit to this screen.
                            PreferenceManager.saveLoginId(userIdEditText.getText().toString(), LoginActivity.this);

                            // Gathers each account's loginId so one token registration covers them
                            // all; a response with two LoginModel entries yields a two-item list
                            // sent in a single call.
                            ArrayList<String> alloginid = new ArrayList<>();
                            for (int i = 0; i < alLoginModelArrayList.size(); i++) {
                                alloginid.add(alLoginModelArrayList.get(i).loginId);
                            }
                            sendFCMToServer(alloginid);
                            // The first account's id is kept in its own preference file for
                            // SplashScreenActivity's notification redirects; commit writes it
                            // synchronously before this activity finishes.
                            SharedPreferences.Editor editor = getSharedPreferences("FCM_STUD_LOGIN", MODE_PRIVATE).edit();
                            editor.putString("loginid", alLoginModelArrayList.get(0).loginId);
                            editor.commit();

                            Intent webViewLoginIntent = new Intent(LoginActivity.this, WebViewActivity.class);
                            Log.d("HomeActivity", "https://parents-portal.example/mw/user/mwdashboard?LoginId=" + loginId);
                            // The dashboard URL carries the first returned account's login id as
                            // the LoginId query parameter.
                            webViewLoginIntent.putExtra("URL", "https://parents-portal.example/mw/user/mwdashboard?LoginId=" + alLoginModelArrayList.get(0).loginId);
                            webViewLoginIntent.putExtra("TITLE", "dashboard");
                            startActivity(webViewLoginIntent);
                            // Finishing removes this screen from the back stack, so pressing back
                            // on the dashboard does not return to the login form.
                            finish();


                        }

                        @Override
                        public void loginParserDidReceivedConnectionError(final AsyncLoader.Status status) {
                            // Any connection failure status gives the same message, and the typed
                            // credentials are kept for a retry.
                            progressDialog.dismiss();
                            Toast.makeText(LoginActivity.this, "No Internet Connection", Toast.LENGTH_SHORT).show();


                        }

                        @Override
                        public void loginParserDidReceivedProcessingError(String errorMessage) {
                            progressDialog.dismiss();
                            // On a processing error both fields are cleared and the message text
                            // from the parser is shown as is.
                            userIdEditText.getText().clear();
                            passwordEditText.getText().clear();
                            Toast.makeText(LoginActivity.this, errorMessage, Toast.LENGTH_SHORT).show();


                        }
                    });
                }

            }
        });


        signupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent signupintent = new Intent(LoginActivity.this, WebViewExternalActivity.class);
                signupintent.putExtra("URL", "https://parents-portal.example/mw/user/requestaccess?");
                signupintent.putExtra("TITLE", "Request Access");
                startActivity(signupintent);


            }
        });


    }

    /**
     * The token arrives asynchronously, so the login flow above does not wait for it; registration
     * with the server happens only after a successful fetch, and a failed fetch skips it without
     * any message.
     */
    private void sendFCMToServer(ArrayList<String> alloginid) {
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(task -> {
                    if (!task.isSuccessful()) {
                        return;
                    }

                    // Get new FCM registration token
                    registrationId = task.getResult();
                    System.out.println("Registration id is-----------received");
                    Log.d("", "Hello");
                    SendGcmParser sendGcmParser = new SendGcmParser(LoginActivity.this);
                    sendGcmParser.sendGCMDetails(alloginid, registrationId, "NA");
                });
    }

    /**
     * Checks the user id before the password, so at most one field shows an error per tap; text of
     * only spaces counts as non-empty.
     */
    private boolean validate() {
        if (userIdEditText.getText().toString().equals("")) {
            userIdEditText.setError("Invalid username");
            return false;
        } else if (passwordEditText.getText().toString().equals("")) {
            passwordEditText.setError("Enter password");
            return false;
        } else return true;
    }


}
