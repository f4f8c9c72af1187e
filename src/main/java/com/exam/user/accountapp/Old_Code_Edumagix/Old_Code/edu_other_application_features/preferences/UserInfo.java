/*
 * Wraps one private SharedPreferences file, named by PREFS, in typed getters and setters keyed by
 * fixed strings. String reads default to empty, int reads to 0, and string lists are stored as
 * JSON array text and rebuilt on read. Writes use apply, so a later read in the same process sees
 * the value at once while the disk write happens in the background. Every UserInfo reads the same
 * file, so a value set through one instance is seen by all.
 */
package com.exam.user.accountapp.Old_Code_Edumagix.Old_Code.edu_other_application_features.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/** The signed-in user's session, kept in SharedPreferences. */
public class UserInfo {

    /**
     * Changing this name points every UserInfo at a different, initially empty file.
     */
    private static final String PREFS = "UserInfo";
    private final SharedPreferences prefs;

    public UserInfo(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * A missing key reads as an empty string, so callers test isEmpty rather than null.
     */
    private String get(String key) {
        return prefs.getString(key, "");
    }

    private void put(String key, String value) {
        // apply queues the disk write asynchronously and returns without reporting an error.
        prefs.edit().putString(key, value).apply();
    }

    /**
     * A missing key reads as "[]" and gives an empty list; text that is not a JSON array prints a
     * stack trace and gives an empty list.
     */
    private ArrayList<String> getList(String key) {
        ArrayList<String> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(prefs.getString(key, "[]"));
            // Each element comes back as its string form; stored ["Home","Fees"] yields a two-item
            // list Home, Fees.
            for (int i = 0; i < array.length(); i++) list.add(array.getString(i));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    private void putList(String key, ArrayList<String> list) {
        // The list is stored as one JSON array string; for example the items Home and Fees become
        // ["Home","Fees"].
        put(key, new JSONArray(list).toString());
    }

    public void clearAll() {
        // Removes every key, ints and lists included, so all getters fall back to their defaults;
        // getStudentid then returns EmpId, which is 0.
        prefs.edit().clear().apply();
    }

    public String getlogoutstate() { return get("logoutstate"); }
    public void setLogoutstate(String state) { put("logoutstate", state); }

    public String getuserType() { return get("usertype"); }
    public void setuserType(String usertype) { put("usertype", usertype); }

    public String getusername() { return get("username"); }
    public void setUsername(String username) { put("username", username); }

    public String getemail() { return get("email"); }
    public void setemail(String email) { put("email", email); }

    public String getmobileno() { return get("mobileno"); }

    /**
     * The getter and setter share the name EmpId and differ only by parameter; the default is 0.
     */
    public int EmpId() { return prefs.getInt("empid", 0); }
    public void EmpId(int empid) { prefs.edit().putInt("empid", empid).apply(); }

    /** The signed-in user is the student until another student id is stored. */
    public int getStudentid() { return prefs.getInt("studentid", EmpId()); }

    /**
     * Read by SchoolID as its fallback, so setting compid changes SchoolID until a schoolid is
     * stored.
     */
    public int getCompid() { return prefs.getInt("compid", 0); }
    public void setCompid(int compid) { prefs.edit().putInt("compid", compid).apply(); }

    public int getbranchid() { return prefs.getInt("branchid", 0); }
    public void setbranchid(int branchid) { prefs.edit().putInt("branchid", branchid).apply(); }

    public void setaccountcode(int accountcode) { prefs.edit().putInt("accountcode", accountcode).apply(); }

    public String YearId() { return get("yearid"); }
    public void YearId(String yearid) { put("yearid", yearid); }

    /** The school is the signed-in user's organisation until a school id is stored. */
    public String SchoolID() { return prefs.getString("schoolid", String.valueOf(getCompid())); }
    /**
     * Once a schoolid is stored, SchoolID stops following getCompid; for example, with compid 12
     * and no schoolid, SchoolID returns "12".
     */
    public void SchoolID(String schoolid) { put("schoolid", schoolid); }

    public String schoolname() { return get("schoolname"); }

    public String getSchoollogo() { return get("schoollogo"); }

    /** The attendance date: today unless another date is stored. */
    public String AttDate() {
        // The default is formatted at each call as a two-digit day and month and a four-digit year
        // separated by slashes, with English locale digits.
        return prefs.getString("attdate", new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH).format(new Date()));
    }

    public String classid() { return get("classid"); }
    public void classid(String classid) { put("classid", classid); }

    public String sectionid() { return get("sectionid"); }
    public void sectionid(String sectionid) { put("sectionid", sectionid); }

    public String subjectid() { return get("subjectid"); }
    public void subjectid(String subjectid) { put("subjectid", subjectid); }

    public String minmarkes() { return get("minmarkes"); }
    public void minmarkes(String minmarkes) { put("minmarkes", minmarkes); }

    /**
     * Stored as text; EnterMarks parses it with Double.parseDouble when checking entered marks,
     * and skips that check when it is empty.
     */
    public String maxmarkes() { return get("maxmarkes"); }
    public void maxmarkes(String maxmarkes) { put("maxmarkes", maxmarkes); }

    public void flagmaxmarkes(String flag) { put("flagmaxmarkes", flag); }

    public void setSpec(String spec) { put("spec", spec); }

    public void setItemname(String itemname) { put("itemname", itemname); }

    /**
     * The menu lists are written and read as whole lists; changing one item means reading, editing
     * and storing the list again.
     */
    public ArrayList<String> getMenu_item_list() { return getList("menu_item_list"); }
    public void setMenu_item_list(ArrayList<String> list) { putList("menu_item_list", list); }

    public ArrayList<String> getMenu_name_list() { return getList("menu_name_list"); }
    public void setMenu_name_list(ArrayList<String> list) { putList("menu_name_list", list); }

    public ArrayList<String> getfeed_entrydate() { return getList("feed_entrydate"); }
    public ArrayList<String> getfeeds_heading() { return getList("feeds_heading"); }
    public ArrayList<String> getfeeds_description() { return getList("feeds_description"); }
    public ArrayList<String> getfeedslogo() { return getList("feedslogo"); }
}
