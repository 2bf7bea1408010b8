/*
 * Stores loginIds in a one-column SQLite table; addLoginDetails replaces the whole stored list,
 * and getDetails reads it back in the order it was given.
 */
package pritevo.leeds.international.school.patna.bihar.helper;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

import pritevo.leeds.international.school.patna.bihar.model.LoginModel;

public class DBHelper extends SQLiteOpenHelper {

    public DBHelper(Context context) {
        super(context, "parents_portal.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE login_details (loginId TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void addLoginDetails(ArrayList<LoginModel> loginModels) {
        SQLiteDatabase db = getWritableDatabase();
        // Clearing first makes each call a replacement, so saving [L0] and then [L7, L0] leaves
        // L7, L0 with no duplicate L0.
        db.execSQL("DELETE FROM login_details");
        for (LoginModel loginModel : loginModels) {
            db.execSQL("INSERT INTO login_details (loginId) VALUES (?)", new Object[]{loginModel.loginId});
        }
    }

    public ArrayList<LoginModel> getDetails() {
        ArrayList<LoginModel> loginModels = new ArrayList<>();
        // rowid follows insertion order, so index 0 is the first model passed in; an empty table
        // gives an empty list.
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT loginId FROM login_details ORDER BY rowid", null)) {
            while (cursor.moveToNext()) {
                loginModels.add(new LoginModel(cursor.getString(0)));
            }
        }
        return loginModels;
    }
}
