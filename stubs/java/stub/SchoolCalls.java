/*
 * Stand-in for the school calls of the web service (bases BaseUrl and BaseUrlupload): leave
 * requests, which it keeps; the classes, sections, subjects and periods of a school, from seed
 * school.json; and the homework a teacher stores (TeacherWork) or deletes (Deleteworksheet), kept
 * in memory starting from the seed's homework.
 */
package stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/** The stub's School calls. */
public final class SchoolCalls {

    /** The leave requests Insertleave stored, oldest first, as posted. */
    public static final JSONArray LEAVES = new JSONArray();

    /** The stored homework, the seed's first: each row's posted fields, with the Sno given to it. */
    public static final JSONArray HOMEWORK = new JSONArray();

    /** The Sno given last; numbers are not reused after a delete. */
    private static int lastSno;

    private SchoolCalls() {
    }

    static void register() {
        try {
            JSONArray seeded = StubServer.seed("school").getJSONArray("homework");
            for (int i = 0; i < seeded.length(); i++) {
                HOMEWORK.put(seeded.getJSONObject(i));
                lastSno = Math.max(lastSno, seeded.getJSONObject(i).getInt("Sno"));
            }
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
        StubServer.on(StubServer.UPLOAD + "Insertleave", SchoolCalls::insertLeave);
        list("wclasses", "classes", "ClassId", "ClassName");
        list("wsections", "sections", "SectionId", "SectionName");
        list("wclasssubjects", "subjects", "SubjectId", "SubjectName");
        list("wperiods", "periods", "PeriodId", "PeriodName");
        StubServer.on(StubServer.SCHOOL + "Deleteworksheet", SchoolCalls::deleteWorksheet);
        StubServer.on(StubServer.UPLOAD + "TeacherWork", SchoolCalls::teacherWork);
    }

    /**
     * Answers the seed list's rows of the posted Schoolid (and ClassId, when the call posts one)
     * with the two fields id and name.
     */
    private static void list(String call, String list, String id, String name) {
        StubServer.on(StubServer.SCHOOL + call, form -> {
            JSONArray rows = StubServer.seed("school").getJSONArray(list);
            JSONArray answer = new JSONArray();
            for (int i = 0; i < rows.length(); i++) {
                JSONObject row = rows.getJSONObject(i);
                if (!String.valueOf(row.getInt("Schoolid")).equals(form.get("Schoolid"))) continue;
                if (form.containsKey("ClassId") && !String.valueOf(row.getInt("ClassId")).equals(form.get("ClassId"))) continue;
                answer.put(new JSONObject().put(id, row.getInt(id)).put(name, row.getString(name)));
            }
            return answer;
        });
    }

    private static JSONArray insertLeave(Map<String, String> form) throws Exception {
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy");
        format.setLenient(false);
        Date from;
        try {
            from = format.parse(form.getOrDefault("fromdate", ""));
        } catch (ParseException e) {
            return StubServer.answer(true, "Leave Not Applied", "Please enter the from date");
        }
        String to = form.getOrDefault("todate", "");
        try {
            if (format.parse(to).before(from)) {
                return StubServer.answer(true, "Leave Not Applied", "The to date is before the from date");
            }
        } catch (ParseException e) {
            // no to date: a leave of the one day
            to = form.get("fromdate");
        }
        JSONObject leave = new JSONObject(form);
        synchronized (LEAVES) {
            LEAVES.put(leave);
        }
        return StubServer.answer(false, "Leave Applied", "Leave applied from " + form.get("fromdate") + " to " + to);
    }

    private static JSONArray deleteWorksheet(Map<String, String> form) throws Exception {
        synchronized (HOMEWORK) {
            for (int i = 0; i < HOMEWORK.length(); i++) {
                JSONObject row = HOMEWORK.getJSONObject(i);
                if (String.valueOf(row.get("Sno")).equals(form.get("id"))
                        && row.getString("Schoolid").equals(form.get("schoolid"))
                        && row.getString("YearId").equals(form.get("yearid"))
                        && row.getString("TeacherId").equals(form.get("teacherid"))) {
                    HOMEWORK.remove(i);
                    return StubServer.answer(false, "Deleted", "Homework deleted successfully");
                }
            }
        }
        return StubServer.answer(true, "Not Deleted", "No such homework");
    }

    private static JSONArray teacherWork(Map<String, String> form) throws Exception {
        for (String field : new String[]{"Schoolid", "ClassId", "SectionId", "SubjectId", "PeriodId", "TeacherId"}) {
            String value = form.getOrDefault(field, "");
            if (value.isEmpty() || value.equals("0")) {
                return StubServer.answer(true, "Homework Not Saved", "Please choose the " + field.replace("Id", "").toLowerCase());
            }
        }
        JSONObject row = new JSONObject(form);
        synchronized (HOMEWORK) {
            row.put("Sno", ++lastSno);
            HOMEWORK.put(row);
        }
        return StubServer.answer(false, "Homework Saved", "Homework uploaded successfully");
    }
}
