/*
 * Exercises the homework screens with Robolectric against the stub server, starting from the list
 * screen built with the parallel list extras the host passes. The tests cover row rendering and
 * the delete button, which calls the stub's Deleteworksheet service and shrinks the list. They
 * also open a row in the reader and its image in the zoom screen. The upload flow runs from the
 * list's add button through section and subject choice to the edit screen, where an image or
 * camera photo is attached. The submission is checked in SchoolCalls.HOMEWORK and in the local
 * notification table. Local validation and a server refusal are tested last.
 */
package com.exam.user.accountapp.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.exam.user.accountapp.Old_Code_Edumagix.New_Code.NewDashboard;
import com.exam.user.accountapp.Old_Code_Edumagix.New_Code.zoom.ImageReadActivity;
import com.exam.user.accountapp.Old_Code_Edumagix.Old_Code.edu_other_application_features.Database.DatabaseHelper;
import com.exam.user.accountapp.Old_Code_Edumagix.Old_Code.teacher_admin_parent_commbo.homework.Edit_upload_homework;
import com.exam.user.accountapp.Old_Code_Edumagix.Old_Code.teacher_admin_parent_commbo.homework.Homwworkreadactivity;
import com.exam.user.accountapp.Old_Code_Edumagix.Old_Code.teacher_admin_parent_commbo.homework.SearchUploadhw;
import com.exam.user.accountapp.Old_Code_Edumagix.Old_Code.teacher_admin_parent_commbo.homework.UploadHomework;
import com.exam.user.accountapp.R;
import com.exam.user.accountapp.TestSupport;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import stub.SchoolCalls;
import stub.StubServer;

/**
 * The homework list the host opens (seed school.json's two homework of teacher 201,
 * school 1), reading one, and uploading a new one.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeworkTest {

    /**
     * Application context used to build intents, write image files and open the local database.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void signIn() {
        TestSupport.startStub();
        TestSupport.signIn(context, "Admin", 201, 1, 1, "admin1");
    }

    @Test
    public void homeworkListShowsRowsDeletesOnServerAndOpensOne() throws Exception {
        // Empty image strings give rows without images; the list holds seed homework Sno 1 and 2.
        SearchUploadhw activity = homeworkList("");
        ListView list = activity.findViewById(R.id.lstsearchhw);
        assertEquals(2, list.getAdapter().getCount());
        // Rows are built straight from the adapter; position 1 is the second homework, Exercise
        // 3.2 in class V section A.
        android.view.View second = list.getAdapter().getView(1, null, list);
        assertEquals("Class :V-A", ((TextView) second.findViewById(R.id.txtsearchuphwclass)).getText().toString());
        assertEquals("Exercise 3.2", ((TextView) second.findViewById(R.id.txtsearchhw)).getText().toString());

        // an answer with no status row deletes nothing and keeps the row
        String path = "/EdumadixWebService/webservice.asmx/Deleteworksheet";
        // Set when the delete request reaches the stub, so the test can wait on the call itself
        // rather than on a count change that will not come.
        AtomicBoolean asked = new AtomicBoolean();
        // on hands back the handler it replaces, which the finally block restores so the second
        // delete meets the stub's normal behaviour. The temporary handler answers with an empty
        // array, which has no status row.
        StubServer.Call real = StubServer.on(path, form -> { asked.set(true); return new JSONArray(); });
        try {
            list.getAdapter().getView(0, null, list).findViewById(R.id.delete_bn).performClick();
            TestSupport.waitFor(asked::get);
        } finally {
            StubServer.on(path, real);
        }
        // This row view was made before the first delete; its button still targets Sno 2.
        second.findViewById(R.id.delete_bn).performClick();
        // A successful delete takes the row out of the adapter, so the count drops from 2 to 1.
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("Homework deleted successfully", ShadowToast.getTextOfLatestToast());
        // storedHomework scans the stub's array, so null proves Sno 2 was removed on the server
        // while Sno 1 remains.
        assertNull(storedHomework("2"));
        assertNotNull(storedHomework("1"));

        // After the delete only the English homework is left, so position 0 opens it.
        list.getAdapter().getView(0, null, list).findViewById(R.id.hw_layout).performClick();
        Intent read = shadowOf(activity).getNextStartedActivity();
        assertEquals(Homwworkreadactivity.class.getName(), read.getComponent().getClassName());
        assertEquals("English", read.getStringExtra("subject_name"));
        assertEquals("Write ten new words", read.getStringExtra("homeworklist"));
    }

    @Test
    public void homeworkIsReadAndItsImageOpensZoomed() throws Exception {
        // A real file URI lets the zoom screen decode an actual drawable from it.
        String image = Uri.fromFile(writeImage("homework.png")).toString();
        SearchUploadhw list = homeworkList(image);
        ListView rows = list.findViewById(R.id.lstsearchhw);
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.hw_layout).performClick();
        // The reader is built from the exact intent the list started, so it sees the extras the
        // row passed on.
        Activity read = Robolectric.buildActivity(Homwworkreadactivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        assertEquals("Sub :English", text(read, R.id.txtshowntitle));
        assertEquals("Hw :Write ten new words", text(read, R.id.txthomewok));
        assertEquals("Cw :Reading lesson 4", text(read, R.id.txtclasswok));
        assertEquals("Hw Timing in min :30", text(read, R.id.txthwtiming));
        assertEquals("admin1", text(read, R.id.signname));

        read.findViewById(R.id.home_work_image).performClick();
        Intent zoom = shadowOf(read).getNextStartedActivity();
        assertEquals(ImageReadActivity.class.getName(), zoom.getComponent().getClassName());
        assertEquals(image, zoom.getStringExtra("image_url"));
        Activity zoomed = Robolectric.buildActivity(ImageReadActivity.class, zoom).setup().get();
        ImageView view = zoomed.findViewById(R.id.zoom_image);
        // Image loading may complete on another thread; each poll advances the main looper by 100
        // ms so posted callbacks can set the drawable.
        TestSupport.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return view.getDrawable() != null;
        });
    }

    @Test
    public void homeworkIsUploadedWithAGalleryImageAndSavedAsNotification() throws Exception {
        SearchUploadhw list = homeworkList("");
        list.findViewById(R.id.fab).performClick();
        // The add button closes the list before the upload screen is started.
        TestSupport.waitFor(list::isFinishing);
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(UploadHomework.class.getName(), next.getComponent().getClassName());
        assertEquals(Arrays.asList("V", "VI"), next.getSerializableExtra("classnamelist"));

        UploadHomework upload = Robolectric.buildActivity(UploadHomework.class, next).setup().get();
        // The three spinners are filled from stub answers; waiting until each holds two entries
        // avoids selecting before their adapters are loaded.
        TestSupport.waitFor(() -> TestSupport.count(upload, R.id.spsection) == 2
                && TestSupport.count(upload, R.id.spsubject) == 2
                && TestSupport.count(upload, R.id.spperiod) == 2);
        // These choices feed the SectionId and SubjectId checked on the stored row.
        TestSupport.select(upload, R.id.spsection, 1);
        TestSupport.select(upload, R.id.spsubject, 1);
        upload.findViewById(R.id.btnnext).performClick();
        Intent edit = shadowOf(upload).getNextStartedActivity();
        assertEquals(Edit_upload_homework.class.getName(), edit.getComponent().getClassName());

        // Storage is granted before the edit screen starts, so choosing the gallery launches a
        // picker for a result instead of asking for permission as in the photo test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Edit_upload_homework activity = Robolectric.buildActivity(Edit_upload_homework.class, edit).setup().get();
        assertEquals("Subject :Mathematics", text(activity, R.id.txt_subject));
        activity.findViewById(R.id.upload_file).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.fl_gallery).performClick();
        File image = writeImage("worksheet.png");
        // The result is returned on the same request intent and carries the written PNG's URI; the
        // screen then shows that file's name.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        assertEquals("worksheet.png", text(activity, R.id.upload_file));

        // nanoTime makes the homework text unique to this run, because the stub array and the
        // notification table may already hold rows.
        String homework = "Learn table of " + System.nanoTime();
        type(activity, "Tables 2 to 5", homework, "40", "Say them aloud");
        activity.findViewById(R.id.btnsubmituphw).performClick();
        TestSupport.waitFor(activity::isFinishing);

        assertEquals(NewDashboard.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The upload is expected as the last element of the shared array.
        JSONObject stored = SchoolCalls.HOMEWORK.getJSONObject(SchoolCalls.HOMEWORK.length() - 1);
        assertEquals(homework, stored.getString("HomeWork"));
        assertEquals("5", stored.getString("ClassId"));
        assertEquals("2", stored.getString("SectionId"));
        assertEquals("12", stored.getString("SubjectId"));
        assertEquals("1", stored.getString("PeriodId"));
        assertEquals("201", stored.getString("TeacherId"));
        assertEquals("admin1", stored.getString("username"));
        // The stored date is today's, so the expected value is formatted at run time as
        // dd/MM/yyyy.
        assertEquals(new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH).format(new Date()), stored.getString("Date"));
        assertFalse(stored.getString("f").isEmpty());
        // The first notification row must carry this upload, with the homework as its title and
        // the classwork text alongside.
        HashMap<String, String> notification = new DatabaseHelper(context).getHomework_notification().get(0);
        assertEquals(homework, notification.get("title"));
        assertEquals("Tables 2 to 5", notification.get("classwork"));
    }

    @Test
    public void aPhotoFromTheAttachmentButtonIsAttachedAndTheGalleryAsksForStorage() throws Exception {
        // Built directly with only a class id, skipping the list and upload screens.
        Intent intent = new Intent(context, Edit_upload_homework.class).putExtra("strclassid", "5");
        Edit_upload_homework activity = Robolectric.buildActivity(Edit_upload_homework.class, intent).setup().get();
        activity.findViewById(R.id.attachment).performClick();
        // The attachment button starts a capture for a result, passing an EXTRA_OUTPUT file URI to
        // write to.
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        File photo = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        // The test plays the camera's part: it creates the target folder and copies a PNG to that
        // path, then reports RESULT_OK with an empty intent, since the photo is read from the
        // file.
        photo.getParentFile().mkdirs();
        Files.copy(writeImage("photo.png").toPath(), photo.toPath(), StandardCopyOption.REPLACE_EXISTING);
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, new Intent());
        // The shown name is fixed and does not follow the copied file's name.
        assertEquals("Pic.jpg", text(activity, R.id.upload_file));

        // storage not granted yet: choosing the gallery asks for it
        activity.findViewById(R.id.upload_file).performClick();
        // No storage permission is granted in this test, so the gallery entry requests it instead
        // of opening a picker.
        ShadowDialog.getLatestDialog().findViewById(R.id.fl_gallery).performClick();
        assertTrue(Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.READ_EXTERNAL_STORAGE));
    }

    @Test
    public void homeworkNeedsOneFieldOfThreeCharactersAndTheServerMustKnowThePeriod() throws Exception {
        int before = SchoolCalls.HOMEWORK.length();
        Intent intent = new Intent(context, Edit_upload_homework.class).putExtra("strclassid", "5")
                .putExtra("sectionid", 1).putExtra("subjectid", 11);
        Edit_upload_homework activity = Robolectric.buildActivity(Edit_upload_homework.class, intent).setup().get();
        // Classwork and homework are two characters each and the description is empty; only the
        // minutes are filled, and the form is refused locally with an alert.
        type(activity, "ab", "cd", "10", "");
        activity.findViewById(R.id.btnsubmituphw).performClick();
        // Kept so the later wait can tell a new alert from this one.
        Dialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Please fill atleast one field...", shadowOf((android.app.AlertDialog) dialog).getMessage().toString());

        // Started without a period, the upload goes out and the server's refusal is shown.
        type(activity, "Lesson 2", "", "", "");
        activity.findViewById(R.id.btnsubmituphw).performClick();
        TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != dialog);
        assertEquals("Please choose the period", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The refusal adds no row and leaves the screen open.
        assertEquals(before, SchoolCalls.HOMEWORK.length());
        assertFalse(activity.isFinishing());
    }

    /** The homework list as the host opens it, with seed homework Sno 1 and 2 of teacher 201. */
    private SearchUploadhw homeworkList(String image) {
        // Every list extra holds one entry per row: index 0 describes Sno 1 and index 1 describes
        // Sno 2.
        Intent intent = new Intent(context, SearchUploadhw.class).putExtra("listresponse", 1)
                .putExtra("TeacherId", list("201", "201"))
                .putExtra("Sno", list("1", "2"))
                .putExtra("entrydatelist", list("02/03/2026", "03/03/2026"))
                .putExtra("classlist", list("V", "V"))
                .putExtra("sectionlist", list("A", "A"))
                .putExtra("periodlist", list("1st Period", "2nd Period"))
                .putExtra("subjectlist", list("English", "Mathematics"))
                .putExtra("teachernamelist", list("admin1", "admin1"))
                .putExtra("classworklist", list("Reading lesson 4", "Fractions"))
                .putExtra("homeworklist", list("Write ten new words", "Exercise 3.2"))
                .putExtra("descriptionlist", list("Use each word in a sentence", "Questions 1 to 10"))
                .putExtra("homeworktiminglist", list("30", "45"))
                .putExtra("homeworkimagelist", list(image, image));
        return Robolectric.buildActivity(SearchUploadhw.class, intent).setup().get();
    }

    private static ArrayList<String> list(String... values) {
        // Copies the values into a java.util.ArrayList, the type these list extras are passed as.
        return new ArrayList<>(Arrays.asList(values));
    }

    private static JSONObject storedHomework(String sno) throws Exception {
        for (int i = 0; i < SchoolCalls.HOMEWORK.length(); i++) {
            // Sno may be stored as a number or a string, so both sides are compared as strings.
            if (String.valueOf(SchoolCalls.HOMEWORK.getJSONObject(i).get("Sno")).equals(sno)) {
                return SchoolCalls.HOMEWORK.getJSONObject(i);
            }
        }
        // Null means no row with that Sno remains in the stub's array.
        return null;
    }

    private File writeImage(String name) throws Exception {
        File file = new File(context.getCacheDir(), name);
        // A small bitmap filled with one solid colour is enough to produce a decodable PNG file.
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF1A4E8C);
        // try-with-resources closes the stream before the file is handed to the screens.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * Fills the four edit fields in screen order; an empty string clears a field.
     */
    private static void type(Activity activity, String classwork, String homework, String minutes, String description) {
        ((EditText) activity.findViewById(R.id.txtclasswork)).setText(classwork);
        ((EditText) activity.findViewById(R.id.txthomework)).setText(homework);
        ((EditText) activity.findViewById(R.id.txthwminutes)).setText(minutes);
        ((EditText) activity.findViewById(R.id.txthwdescription)).setText(description);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
