/*
 * Decides where an app launch goes. When the launch intent carries a "RedirectUrl" extra, it opens
 * that page in WebViewActivity with the login id saved by LoginActivity and closes itself at once.
 * Otherwise a Timer waits three seconds, then opens the dashboard for the first stored account if
 * PreferenceManager reports a login, or LoginActivity if not. The flag field records that the
 * redirect path was taken, so the timer is never scheduled in that case.
 */
package pritevo.leeds.international.school.patna.bihar.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import pritevo.leeds.international.school.patna.bihar.R;
import pritevo.leeds.international.school.patna.bihar.constants.PreferenceManager;
import pritevo.leeds.international.school.patna.bihar.helper.DBHelper;
import pritevo.leeds.international.school.patna.bihar.model.LoginModel;

public class SplashScreenActivity extends AppCompatActivity {
    Timer timer;
    ArrayList<LoginModel> loginModelArrayList;
    String data = "";
    String loginId = "";
    int flag = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            data = intent.getExtras().getString("RedirectUrl");
            if (data != null) {
                Intent redirectIntent = new Intent(SplashScreenActivity.this, WebViewActivity.class);
                SharedPreferences prefs = getSharedPreferences("FCM_STUD_LOGIN", MODE_PRIVATE);

                String logid = prefs.getString("loginid", "");
                // The extra is used as a page path: data "attendance" with stored id "123" gives
                // .../mw/user/attendance?LoginId=123, and with no stored id the LoginId value is
                // empty.
                redirectIntent.putExtra("URL", "https://parents-portal.example/mw/user/" + data + "?LoginId=" + logid);
                redirectIntent.putExtra("TITLE", data);

                // NEW_TASK with CLEAR_TOP removes any activities above an existing WebViewActivity
                // in its task when this one starts.
                redirectIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                redirectIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                startActivity(redirectIntent);
                flag = 1;
            }
        }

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
        if (flag == 0) {
            timer = new Timer();
            // run executes on the Timer's own background thread after the 3000 ms delay, not on
            // the main thread.
            timer.schedule(new TimerTask() {

                @Override
                public void run() {

                    if (PreferenceManager.isLogin(SplashScreenActivity.this)) {
                        Intent webViewLoginIntent = new Intent(SplashScreenActivity.this, WebViewActivity.class);
                        DBHelper dbHelper = new DBHelper(SplashScreenActivity.this);
                        loginModelArrayList = dbHelper.getDetails();


                        // Reads the first row returned by DBHelper, which holds the accounts saved
                        // by LoginActivity on a successful login.
                        String redirectingUrl = "https://parents-portal.example/mw/user/mwdashboard?LoginId=" + loginModelArrayList.get(0).loginId;


                        webViewLoginIntent.putExtra("URL", redirectingUrl);
                        // The title here is the login id, whereas LoginActivity passes "dashboard"
                        // for the same page.
                        webViewLoginIntent.putExtra("TITLE", loginModelArrayList.get(0).loginId);

                        startActivity(webViewLoginIntent);
                        finish();

                    } else {
                        Intent loginIntent = new Intent(SplashScreenActivity.this, LoginActivity.class);
                        startActivity(loginIntent);
                        finish();
                    }

                }
            }, 3000L);
        }

        // The redirect is already launched, so the splash closes itself immediately instead of
        // waiting.
        if (flag == 1) {
            onBackPressed();
        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer keeps a splash closed before three seconds from launching another
        // screen afterwards; on the redirect path timer stays null.
        if (timer != null) timer.cancel();
    }
}
