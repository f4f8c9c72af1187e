/*
 * Stand-in for the ERP web service's Admin calls (lead entry and list, lead follow-up, visits,
 * tasks): answers from stubs/seed/admin.json and from what the app posts, kept in memory.
 */
package stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/** The stub's Admin calls. */
public final class AdminCalls {

    static final JSONObject SEED = StubServer.seed("admin");
    /** Leads, visits and tasks: the seed's, then the ones the app saved. */
    public static final JSONArray LEADS = SEED.optJSONArray("leads");
    public static final JSONArray VISITS = SEED.optJSONArray("visits");
    public static final JSONArray TASKS = SEED.optJSONArray("tasks");
    private static int nextId = 10001;

    private AdminCalls() {
    }

    static void register() {
        StubServer.on(StubServer.ERP + "listItem", AdminCalls::listItem);
        StubServer.on(StubServer.ERP + "CompanyName", AdminCalls::companyName);
        StubServer.on(StubServer.ERP + "FollowLeadCompanyDetailsFill", AdminCalls::companyDetails);
        StubServer.on(StubServer.ERP + "LeadEntry", form -> saveLead(form, false));
        StubServer.on(StubServer.ERP + "LeadEntryDirect", form -> saveLead(form, true));
        StubServer.on(StubServer.ERP + "LeadEntryDetails", form -> mine(LEADS, form.get("compid"), form.get("branchid"),
                form.get("Userid"), "Lead found", "No Lead Found"));
        StubServer.on(StubServer.ERP + "LeadFollowUp", AdminCalls::followUp);
        StubServer.on(StubServer.ERP + "CreateVisit", form -> save(VISITS, "VisitId", form, "companyname", "visitdate",
                "Visit Saved Successfully", "companyname", "visitdate", "remarks"));
        StubServer.on(StubServer.ERP + "VisitList", form -> mine(VISITS, form.get("compid"), form.get("branchid"),
                form.get("userid"), "Visit found", "No Visit Found"));
        StubServer.on(StubServer.ERP + "AddTask", form -> save(TASKS, "TaskId", form, "title", "duedate",
                "Task Saved Successfully", "title", "details", "duedate"));
        StubServer.on(StubServer.ERP + "TaskList", form -> mine(TASKS, form.get("compid"), form.get("branchid"),
                form.get("userid"), "Task found", "No Task Found"));
    }

    private static String today() {
        return new SimpleDateFormat("dd/MM/yyyy").format(new Date());
    }

    private static boolean blank(String value) {
        return value == null || value.trim().isEmpty();
    }

    /** CompanyID → the company's items (itemid, itemname). */
    private static JSONArray listItem(Map<String, String> form) throws Exception {
        return StubServer.where(SEED.getJSONArray("items"), "CompanyID", form.get("CompanyID"), "itemid", "itemname");
    }

    /** compid → its buyers (Id, LGName), after the "Select Company" row that stands for no choice. */
    private static JSONArray companyName(Map<String, String> form) throws Exception {
        JSONArray buyers = StubServer.where(SEED.getJSONArray("buyers"), "compid", form.get("compid"), "Id", "LGName");
        JSONArray answer = new JSONArray().put(new JSONObject().put("Id", 0).put("LGName", "Select Company"));
        for (int i = 0; i < buyers.length(); i++) answer.put(buyers.get(i));
        return answer;
    }

    /** buyerid, compid → the details of that company's buyer. */
    private static JSONArray companyDetails(Map<String, String> form) throws Exception {
        JSONArray buyers = SEED.getJSONArray("buyers");
        for (int i = 0; i < buyers.length(); i++) {
            JSONObject buyer = buyers.getJSONObject(i);
            if (String.valueOf(buyer.getInt("Id")).equals(form.get("buyerid"))
                    && String.valueOf(buyer.getInt("compid")).equals(form.get("compid"))) {
                return new JSONArray().put(StubServer.status(false, "Company Details Found", "success")
                        .put("email", buyer.getString("email")).put("mobile", buyer.getString("mobile"))
                        .put("lgname", buyer.getString("LGName")).put("address", buyer.getString("address"))
                        .put("ContactPerson", buyer.getString("ContactPerson")));
            }
        }
        return StubServer.answer(true, "Not Found", "Company Details Not Found");
    }

    /** LeadEntry (items in the compact json text) and LeadEntryDirect ("no item"): stores the lead. */
    private static synchronized JSONArray saveLead(Map<String, String> form, boolean direct) throws Exception {
        JSONArray items = new JSONArray();
        JSONArray posted = direct ? new JSONArray() : StubServer.compactItems(String.valueOf(form.get("json")));
        for (int i = 0; i < posted.length(); i++) {
            if (!blank(posted.getJSONObject(i).optString("itemid"))) items.put(posted.getJSONObject(i));
        }
        if (!direct && items.length() == 0) return StubServer.answer(true, "Lead Not Saved", "Please Add Min 1 Item");
        if (blank(form.get("companyname")) || blank(form.get("mobileno"))) {
            return StubServer.answer(true, "Lead Not Saved", "Company Name And Mobile No Required");
        }
        int id = nextId++;
        LEADS.put(new JSONObject().put("LeadEntryId", id)
                .put("compid", Integer.parseInt(form.get("compid"))).put("branchid", Integer.parseInt(form.get("branchid")))
                .put("userid", Integer.parseInt(form.get("userid"))).put("buyerid", form.get("buyerid"))
                .put("entrytype", form.get("leadtype")).put("companyname", form.get("companyname"))
                .put("mobileno", form.get("mobileno")).put("emailid", form.get("email"))
                .put("contactperson", form.get("ownername")).put("address", form.get("address"))
                .put("Specification", form.get("requiredspec")).put("items", items)
                .put("FollowUp_date", today()).put("Lastupdate", today()));
        return StubServer.answer(false, "Lead Saved Successfully", String.valueOf(id));
    }

    /** leadid, followupdate, remarks → the lead's next follow-up date, last update today. */
    private static synchronized JSONArray followUp(Map<String, String> form) throws Exception {
        if (blank(form.get("followupdate"))) return StubServer.answer(true, "Not Saved", "Follow-up Date Required");
        for (int i = 0; i < LEADS.length(); i++) {
            JSONObject lead = LEADS.getJSONObject(i);
            if (String.valueOf(lead.getInt("LeadEntryId")).equals(form.get("leadid"))) {
                lead.put("FollowUp_date", form.get("followupdate")).put("Lastupdate", today());
                if (!lead.has("followups")) lead.put("followups", new JSONArray());
                lead.getJSONArray("followups").put(new JSONObject().put("date", today())
                        .put("next", form.get("followupdate")).put("remarks", form.get("remarks")));
                return StubServer.answer(false, "Follow-up Saved Successfully", "success");
            }
        }
        return StubServer.answer(true, "Not Saved", "Lead Not Found");
    }

    /** Stores a visit or task (the two named fields required) under the user's company and branch. */
    private static synchronized JSONArray save(JSONArray store, String idName, Map<String, String> form, String need1,
                                               String need2, String message, String... fields) throws Exception {
        if (blank(form.get(need1)) || blank(form.get(need2))) {
            return StubServer.answer(true, "Not Saved", need1 + " and " + need2 + " required");
        }
        int id = nextId++;
        JSONObject row = new JSONObject().put(idName, id).put("compid", Integer.parseInt(form.get("compid")))
                .put("branchid", Integer.parseInt(form.get("branchid"))).put("userid", Integer.parseInt(form.get("userid")));
        for (String field : fields) row.put(field, String.valueOf(form.get(field) == null ? "" : form.get(field)));
        store.put(row);
        return StubServer.answer(false, message, String.valueOf(id));
    }

    /** The rows of one user, company and branch, each with a status; an error row when none. */
    private static synchronized JSONArray mine(JSONArray store, String compid, String branchid, String userid,
                                               String found, String none) throws Exception {
        JSONArray answer = new JSONArray();
        for (int i = 0; i < store.length(); i++) {
            JSONObject row = store.getJSONObject(i);
            if (String.valueOf(row.getInt("compid")).equals(compid) && String.valueOf(row.getInt("branchid")).equals(branchid)
                    && String.valueOf(row.getInt("userid")).equals(userid)) {
                JSONObject out = StubServer.status(false, found, "success");
                for (java.util.Iterator<String> keys = row.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    out.put(key, row.get(key));
                }
                answer.put(out);
            }
        }
        return answer.length() == 0 ? StubServer.answer(true, none, none) : answer;
    }
}
