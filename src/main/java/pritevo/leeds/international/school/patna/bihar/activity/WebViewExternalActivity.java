/*
 * Behaves exactly as WebViewActivity; only its activity class differs.
 */
package pritevo.leeds.international.school.patna.bihar.activity;

public class WebViewExternalActivity extends WebViewActivity {
}
