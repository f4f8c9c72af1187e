/*
 * Stand-in for the marks calls of the school web service (base BaseUrl): the exams, subjects and
 * marks-for parts of a class, an exam's min and max marks, the students of a class section with
 * the marks saved for them, and Insertmarks, which keeps the marks the app saves. Answered from
 * seed marks.json and school.json (whose classes, sections and subjects it shares) and the marks
 * kept here.
 */
package stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The stub's marks calls. */
public final class MarksCalls {

    /** The marks Insertmarks kept, by "examid|subjectid|sno". */
    public static final Map<String, String> MARKS = new ConcurrentHashMap<>();

    private MarksCalls() {
    }

    static void register() {
        StubServer.on(StubServer.SCHOOL + "getexam", form -> {
            JSONArray answer = new JSONArray();
            for (JSONObject exam : rows("exams", "Schoolid", form.get("Schoolid"))) {
                answer.put(new JSONObject().put("examid", exam.getInt("examid")).put("Exam", exam.getString("Exam")));
            }
            return answer;
        });
        StubServer.on(StubServer.SCHOOL + "wsubject", form -> {
            JSONArray subjects = StubServer.seed("school").getJSONArray("subjects");
            String classId = classId(form);
            JSONArray answer = new JSONArray();
            for (int i = 0; i < subjects.length(); i++) {
                JSONObject subject = subjects.getJSONObject(i);
                if (String.valueOf(subject.getInt("ClassId")).equals(classId)) {
                    answer.put(new JSONObject().put("subjectid", subject.getInt("SubjectId")).put("name", subject.getString("SubjectName")));
                }
            }
            return answer;
        });
        StubServer.on(StubServer.SCHOOL + "wmarkesfor", form -> {
            JSONArray answer = new JSONArray();
            for (JSONObject part : rows("marksfor", "subjectid", form.get("subjectid"))) {
                answer.put(new JSONObject().put("subjectid", part.getInt("subjectid")).put("name", part.getString("name")));
            }
            return answer;
        });
        StubServer.on(StubServer.SCHOOL + "wgetminimax", MarksCalls::minMax);
        StubServer.on(StubServer.SCHOOL + "wmaxminmarkes", MarksCalls::students);
        StubServer.on(StubServer.SCHOOL + "Insertmarks", MarksCalls::insertMarks);
    }

    /** The seed list's rows whose field equals the posted value. */
    private static List<JSONObject> rows(String list, String field, String value) throws Exception {
        JSONArray all = StubServer.seed("marks").getJSONArray(list);
        List<JSONObject> rows = new ArrayList<>();
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).get(field).toString().equals(value)) rows.add(all.getJSONObject(i));
        }
        return rows;
    }

    /** The exam's min and max marks; FLAG is "1" once marks are saved for any student of the section. */
    private static JSONArray minMax(Map<String, String> form) throws Exception {
        JSONArray answer = new JSONArray();
        for (JSONObject exam : rows("exams", "examid", form.get("examid"))) {
            String flag = "0";
            for (JSONObject student : sectionStudents(form)) {
                if (MARKS.containsKey(key(form, student))) flag = "1";
            }
            answer.put(new JSONObject().put("minmarks", exam.getString("minmarks"))
                    .put("maxmarks", exam.getString("maxmarks")).put("FLAG", flag));
        }
        return answer;
    }

    /** The students of the class section in the asked order, with the marks saved for the exam subject. */
    private static JSONArray students(Map<String, String> form) throws Exception {
        List<JSONObject> students = sectionStudents(form);
        String type = form.getOrDefault("type", "");
        if (type.equals("Admission no")) {
            students.sort(Comparator.comparing(s -> s.optString("admissionno")));
        } else if (type.equals("RollNo")) {
            students.sort(Comparator.comparingInt(s -> s.optInt("RollNo")));
        } else {
            students.sort(Comparator.comparing(s -> s.optString("name")));
        }
        JSONArray answer = new JSONArray();
        for (JSONObject student : students) {
            answer.put(new JSONObject().put("sno", String.valueOf(student.getInt("sno")))
                    .put("admissionno", student.getString("admissionno")).put("name", student.getString("name"))
                    .put("RollNo", String.valueOf(student.getInt("RollNo")))
                    .put("marks", MARKS.getOrDefault(key(form, student), ""))
                    .put("status", student.getString("status")));
        }
        return answer;
    }

    /** The id of the posted ClassName in the posted school (school.json's classes), or null. */
    private static String classId(Map<String, String> form) throws Exception {
        JSONArray classes = StubServer.seed("school").getJSONArray("classes");
        for (int i = 0; i < classes.length(); i++) {
            JSONObject row = classes.getJSONObject(i);
            if (String.valueOf(row.getInt("Schoolid")).equals(form.get("Schoolid"))
                    && row.getString("ClassName").equals(form.get("ClassName"))) {
                return String.valueOf(row.getInt("ClassId"));
            }
        }
        return null;
    }

    private static List<JSONObject> sectionStudents(Map<String, String> form) throws Exception {
        String classId = classId(form);
        List<JSONObject> students = new ArrayList<>();
        for (JSONObject student : rows("students", "ClassId", classId)) {
            if (String.valueOf(student.getInt("SectionId")).equals(form.get("sectionid"))) {
                students.add(student);
            }
        }
        return students;
    }

    private static String key(Map<String, String> form, JSONObject student) throws Exception {
        return form.get("examid") + "|" + form.get("subjectid") + "|" + student.getInt("sno");
    }

    /** Keeps the marks of each row of json "[{sno:1,marks:45},...]" for the posted exam and subject. */
    private static JSONArray insertMarks(Map<String, String> form) throws Exception {
        JSONArray rows = StubServer.compactItems(form.getOrDefault("json", ""));
        if (form.getOrDefault("examid", "").isEmpty() || form.getOrDefault("subjectid", "").isEmpty() || rows.length() == 0) {
            return StubServer.answer(true, "Marks Not Saved", "Exam, subject and students are needed");
        }
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i);
            MARKS.put(form.get("examid") + "|" + form.get("subjectid") + "|" + row.getString("sno"), row.optString("marks"));
        }
        return StubServer.answer(false, "Marks Saved Successfully", "Marks saved for " + rows.length() + " students");
    }
}
