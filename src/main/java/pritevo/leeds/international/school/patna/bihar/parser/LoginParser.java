/*
 * Posts a user id and password to the portal's login path and turns the line-based reply into one
 * of three listener calls: a connection failure, a refusal with the portal's message, or the list
 * of loginIds.
 */
package pritevo.leeds.international.school.patna.bihar.parser;

import android.content.Context;

import java.util.ArrayList;

import pritevo.leeds.international.school.patna.bihar.helper.AsyncLoader;
import pritevo.leeds.international.school.patna.bihar.model.LoginModel;

public class LoginParser {

    public interface LoginParserListener {
        void loginParserDidReceiveData(ArrayList<LoginModel> alLoginModelArrayList);

        void loginParserDidReceivedConnectionError(AsyncLoader.Status status);

        void loginParserDidReceivedProcessingError(String errorMessage);
    }

    /**
     * Must be set before the reply arrives; it is called on the main thread.
     */
    private LoginParserListener listener;

    public LoginParser(Context context) {
    }

    public void setLoginParserListener(LoginParserListener loginParserListener) {
        listener = loginParserListener;
    }

    /** The portal answers "success" and the user's loginIds, or "failed" and its message, a line each. */
    public void userLogin(String userId, String password) {
        AsyncLoader.post("/mw/api/login", (response, status) -> {
            if (status != null) {
                listener.loginParserDidReceivedConnectionError(status);
                return;
            }
            // "success\nL1\nL2" splits into [success, L1, L2] and yields models L1 and L2; a bare
            // "success" yields an empty list.
            String[] lines = response.split("\n");
            if (!lines[0].equals("success")) {
                // The second line is the refusal message, for example "Invalid user id or
                // password".
                listener.loginParserDidReceivedProcessingError(lines[1]);
                return;
            }
            ArrayList<LoginModel> loginModels = new ArrayList<>();
            for (int i = 1; i < lines.length; i++) {
                loginModels.add(new LoginModel(lines[i]));
            }
            listener.loginParserDidReceiveData(loginModels);
        }, "userId", userId, "password", password);
    }
}
