/*
 * Holds one loginId, as read from a login reply or from the table.
 */
package pritevo.leeds.international.school.patna.bihar.model;

public class LoginModel {
    public String loginId;

    public LoginModel(String loginId) {
        this.loginId = loginId;
    }
}
