/*
 * Drives the app's screens under Robolectric against a fresh local ParentsPortal for each test,
 * checking which screen each flow opens with which URL and title, what gets stored, and which
 * toasts and token registrations follow. Replies reach the activities through the main looper,
 * which await keeps running.
 */
package pritevo.leeds.international.school.patna.bihar.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.os.Looper;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;

import java.util.*;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import portal.ParentsPortal;
import pritevo.leeds.international.school.patna.bihar.R;
import pritevo.leeds.international.school.patna.bihar.constants.PreferenceManager;
import pritevo.leeds.international.school.patna.bihar.helper.DBHelper;
import pritevo.leeds.international.school.patna.bihar.model.LoginModel;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * Page URLs are expected under this fixed host even though requests go to the local server set
     * in portal.url.
     */
    static final String USER = "https://parents-portal.example/mw/user/";
    final Context context = RuntimeEnvironment.getApplication();
    ParentsPortal portal;

    @Before
    public void startPortal() throws Exception {
        // Port 0 takes any free port; the one account maps user parent1 with password secret to
        // loginIds L1 and L2.
        portal = new ParentsPortal(0, "parent1:secret:L1,L2");
        System.setProperty("portal.url", "http://127.0.0.1:" + portal.server.getAddress().getPort());
    }

    @After
    public void stopPortal() {
        portal.server.stop(0);
    }

    static void await(BooleanSupplier done) {
        // Runs up to 400 rounds of 25 ms, about 10 seconds, idling the main looper each round so
        // that posted reply callbacks and other ready tasks run; the final assert fails the test
        // if the condition never became true.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            LockSupport.parkNanos(25_000_000);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * getNextStartedActivity removes the intent it returns, so a later call sees the next start; a
     * null url and title mean those extras are absent.
     */
    static Intent assertOpens(AppCompatActivity from, Class<?> screen, String url, String title) {
        await(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals(url, intent.getStringExtra("URL"));
        assertEquals(title, intent.getStringExtra("TITLE"));
        return intent;
    }

    static <T extends AppCompatActivity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static LoginActivity login(String userId, String password) {
        LoginActivity activity = start(LoginActivity.class, null);
        activity.userIdEditText.setText(userId);
        activity.passwordEditText.setText(password);
        // The click starts the login request; callers await its result.
        activity.loginButton.performClick();
        return activity;
    }

    @Test
    public void splashOpensLoginOrWhenLoggedInTheDashboardAfterThreeSeconds() {
        SplashScreenActivity splash = start(SplashScreenActivity.class, null);
        assertFalse(splash.getSupportActionBar().isShowing());
        assertEquals(0xFF000000, splash.getWindow().getStatusBarColor());
        assertOpens(splash, LoginActivity.class, null, null);
        await(splash::isFinishing);
        // With is_login set, the splash should skip login and open the dashboard for the first
        // stored id.
        PreferenceManager.saveBooleanForKey(context, "is_login", true);
        LoginModel old = new LoginModel("L0"), first = new LoginModel("L7");
        new DBHelper(context).addLoginDetails(new ArrayList<>(List.of(old)));
        // The second save replaces the first and leaves [L7, L0], so L7 is both the LoginId and
        // the title.
        new DBHelper(context).addLoginDetails(new ArrayList<>(List.of(first, old)));
        assertOpens(start(SplashScreenActivity.class, null), WebViewActivity.class, USER + "mwdashboard?LoginId=L7", "L7");
    }

    @Test
    public void notificationOpensItsPageForSavedLogin() {
        // A saved notification login id and a RedirectUrl extra make the page name both the path
        // and the title.
        context.getSharedPreferences("FCM_STUD_LOGIN", 0).edit().putString("loginid", "L9").commit();
        SplashScreenActivity splash = start(SplashScreenActivity.class, new Intent().putExtra("RedirectUrl", "mwnotice"));
        assertOpens(splash, WebViewActivity.class, USER + "mwnotice?LoginId=L9", "mwnotice");
        await(splash::isFinishing);
    }

    @Test
    public void loginFormFillsLastIdAndRejectsEmptyFields() {
        PreferenceManager.saveLoginId("parent1", context);
        LoginActivity activity = start(LoginActivity.class, null);
        assertEquals("parent1", activity.userIdEditText.getText().toString());
        // The prefilled id leaves only the password empty, so the password error is the one
        // checked.
        activity.loginButton.performClick();
        assertEquals("Enter password", activity.passwordEditText.getError());
        activity = login("", "secret");
        assertEquals("Invalid username", activity.userIdEditText.getError());
    }

    @Test
    public void acceptedLoginStoresLoginIdsOpensDashboardAndSendsPushToken() {
        LoginActivity activity = login("parent1", "secret");
        // The portal's reply lists L1 and then L2, so the dashboard opens for L1 and the second
        // stored id is L2.
        assertOpens(activity, WebViewActivity.class, USER + "mwdashboard?LoginId=L1", "dashboard");
        await(activity::isFinishing);
        assertEquals("L2", new DBHelper(context).getDetails().get(1).loginId);
        assertTrue(PreferenceManager.isLogin(context));
        assertEquals("parent1", PreferenceManager.getLastLoginId(context));
        // One token registration arrives per loginId, each carrying the one token
        // FirebaseMessaging gives this process.
        await(() -> portal.tokens.size() == 2);
        String token = FirebaseMessaging.getInstance().getToken().getResult();
        assertEquals(Map.of("L1", token, "L2", token), portal.tokens);
    }

    @Test
    public void refusedOrUnreachableLoginToastsAndOpensNothing() {
        // A wrong password draws the portal's refusal: its message is toasted and both fields are
        // expected to be empty.
        LoginActivity activity = login("parent1", "wrong");
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Invalid user id or password", ShadowToast.getTextOfLatestToast());
        assertEquals("", activity.userIdEditText.getText() + "" + activity.passwordEditText.getText());
        // With the server stopped, the request fails before sending, so the status stays
        // NO_CONNECTION and the second toast says No Internet Connection.
        portal.server.stop(0);
        activity = login("parent1", "secret");
        await(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void requestAccessShowsItsPortalPageUnderItsTitle() {
        LoginActivity activity = start(LoginActivity.class, null);
        activity.signupButton.performClick();
        // The request-access page carries no LoginId, so its URL ends at the bare question mark.
        Intent intent = assertOpens(activity, WebViewExternalActivity.class, USER + "requestaccess?", "Request Access");
        WebViewActivity page = start(WebViewExternalActivity.class, intent);
        assertEquals("Request Access", page.getTitle());
        assertEquals(USER + "requestaccess?", shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
    }
}
