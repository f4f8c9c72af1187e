/*
 * Stand-in for the web service's dashboard call: the menu a signed-in user's dashboard shows,
 * one row per menu entry for the user's type (seed dashboard.json), or an error row for a user
 * it doesn't know.
 */
package stub;

import org.json.JSONArray;
import org.json.JSONObject;

/** The stub's Dashboard calls. */
final class DashboardCalls {

    /** The menu of each user type. */
    static final JSONObject MENUS = StubServer.seed("dashboard").optJSONObject("menus");

    private DashboardCalls() {
    }

    static void register() {
        // userid, usertype, compid -> error, message, menuid, name, imagepath per entry
        StubServer.on(StubServer.ERP + "DashBoard", form -> {
            JSONObject user = StubServer.userById(form.get("userid"));
            if (user == null) {
                return StubServer.answer(true, "Invalid User", "No menu for this user");
            }
            JSONArray menu = MENUS.optJSONArray(form.get("usertype"));
            if (menu == null) {
                return StubServer.answer(true, "No Menu", "No menu for " + form.get("usertype"));
            }
            JSONArray rows = new JSONArray();
            for (int i = 0; i < menu.length(); i++) {
                JSONObject entry = menu.getJSONObject(i);
                rows.put(new JSONObject()
                        .put("error", "false")
                        .put("message", "Success")
                        .put("menuid", String.valueOf(entry.getInt("menuid")))
                        .put("name", entry.getString("name"))
                        .put("imagepath", entry.getString("imagepath")));
            }
            return rows;
        });
    }
}
