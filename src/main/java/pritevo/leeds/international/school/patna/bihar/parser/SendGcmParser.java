/*
 * Registers the push token for every loginId with the portal, one POST per id, and ignores the
 * replies and any failures.
 */
package pritevo.leeds.international.school.patna.bihar.parser;

import android.content.Context;

import java.util.ArrayList;

import pritevo.leeds.international.school.patna.bihar.helper.AsyncLoader;

public class SendGcmParser {

    public SendGcmParser(Context context) {
    }

    /** Sends the push token, with each loginId and the device id, to the portal. */
    public void sendGCMDetails(ArrayList<String> loginIds, String registrationId, String deviceId) {
        // An empty list sends nothing; two ids send two separate requests.
        for (String loginId : loginIds) {
            AsyncLoader.post("/mw/api/gcm", (response, status) -> {
            }, "loginId", loginId, "registrationId", registrationId, "deviceId", deviceId);
        }
    }
}
