/*
 * Stand-in for the ERP web service's sign-in calls: login, customer registration by mobile number (the SMS that would
 * carry the OTP is printed), and the companies, branches and financial years a user picks from.
 */
package stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class SignInCalls {

    /** The users who can log in (seed users.json); registration adds to them. */
    static final JSONArray USERS = StubServer.seed("users").optJSONArray("users");

    /** The customers on record who may register with their mobile number (seed users.json). */
    private static final JSONArray CUSTOMERS = StubServer.seed("users").optJSONArray("customers");

    private static final String NOT_EXISTS = "This MobileNo Not Exists...";
    private static final String REGISTERED = "You Are Allready Register Please Login";

    private SignInCalls() {
    }

    static void register() {
        StubServer.on(StubServer.ERP + "wuserLogin_new", SignInCalls::login);
        StubServer.on(StubServer.ERP + "veryfymobile", form -> {
            String refusal = refusal(form.get("MobileNo"));
            return StubServer.answer(false, "Success", refusal != null ? refusal : "Mobile No Verified");
        });
        StubServer.on(StubServer.ERP + "registration", SignInCalls::registration);
        StubServer.on(StubServer.ERP + "companydetail", SignInCalls::companies);
        StubServer.on(StubServer.ERP + "branchdetail", SignInCalls::branches);
        StubServer.on(StubServer.ERP + "FinancialYear", SignInCalls::years);
    }

    private static JSONArray login(Map<String, String> form) throws Exception {
        for (int i = 0; i < USERS.length(); i++) {
            JSONObject user = USERS.getJSONObject(i);
            if (user.getString("userid").equals(form.get("userid")) && user.getString("password").equals(form.get("Password"))) {
                JSONObject row = StubServer.status(false, "Success", "Login Successfully");
                for (String field : new String[]{"usertype", "name", "login", "compid", "id", "accountcode", "BranchId"}) {
                    row.put(field, user.get(field));
                }
                return new JSONArray().put(row);
            }
        }
        return StubServer.answer(true, "Login Failed", "Invalid UserId or Password");
    }

    /** Why the mobile can't register (unknown, or already registered), or null when it can. */
    private static String refusal(String mobile) throws Exception {
        for (int i = 0; i < USERS.length(); i++) {
            if (USERS.getJSONObject(i).optString("mobile").equals(mobile)) return REGISTERED;
        }
        return customer(mobile) == null ? NOT_EXISTS : null;
    }

    private static JSONObject customer(String mobile) throws Exception {
        for (int i = 0; i < CUSTOMERS.length(); i++) {
            if (CUSTOMERS.getJSONObject(i).getString("MobileNo").equals(mobile)) return CUSTOMERS.getJSONObject(i);
        }
        return null;
    }

    /** Registers the customer's mobile, whose mPIN (Password) is then its login password. */
    private static JSONArray registration(Map<String, String> form) throws Exception {
        String mobile = form.get("MobileNo");
        String refusal = refusal(mobile);
        if (refusal != null) return StubServer.answer(true, "Registration Failed", refusal);
        JSONObject customer = customer(mobile);
        int id = 0;
        for (int i = 0; i < USERS.length(); i++) id = Math.max(id, USERS.getJSONObject(i).getInt("id"));
        USERS.put(new JSONObject()
                .put("id", id + 1).put("userid", mobile).put("password", form.get("Password"))
                .put("name", customer.getString("name")).put("usertype", "Customer")
                .put("login", customer.getString("login")).put("compid", customer.getInt("compid"))
                .put("accountcode", customer.getInt("accountcode")).put("BranchId", customer.getInt("BranchId"))
                .put("mobile", mobile).put("Deviceid", form.get("Deviceid")));
        System.out.println("SMS to " + mobile + ": Your OTP is " + form.get("OTP"));
        return StubServer.answer(false, "Success", "Registration Successfully");
    }

    /** The companies the user (userid) may work in, the user's own (compid) first. */
    private static JSONArray companies(Map<String, String> form) throws Exception {
        JSONArray companies = StubServer.seed("signin").getJSONArray("companies");
        List<JSONObject> answer = new ArrayList<>();
        for (int i = 0; i < companies.length(); i++) {
            JSONObject company = companies.getJSONObject(i);
            JSONArray users = company.getJSONArray("users");
            for (int j = 0; j < users.length(); j++) {
                if (String.valueOf(users.getInt(j)).equals(form.get("userid"))) {
                    JSONObject row = new JSONObject().put("companyid", company.getInt("companyid")).put("companyname", company.getString("companyname"));
                    answer.add(String.valueOf(company.getInt("companyid")).equals(form.get("compid")) ? 0 : answer.size(), row);
                }
            }
        }
        return new JSONArray(answer);
    }

    /** The branches of the company (compid). */
    private static JSONArray branches(Map<String, String> form) throws Exception {
        return StubServer.where(StubServer.seed("signin").getJSONArray("branches"), "compid", form.get("compid"),
                "Branchid", "BranchName");
    }

    /** The financial years, for a known user. */
    private static JSONArray years(Map<String, String> form) throws Exception {
        return StubServer.userById(form.get("userid")) == null ? new JSONArray() : StubServer.seed("signin").getJSONArray("years");
    }
}
