/*
 * Lets a teacher enter class work, homework, timing and a description for one class, section,
 * subject and period, optionally attach a photo, and send it all to a web service. The class,
 * section, subject and period come in as intent extras. An image comes from one of three sources:
 * the attachment camera button, the dialog's camera option, or a gallery pick. Each source ends in
 * onActivityResult, which stores the picture as Base64 JPEG text in uploadImage. On submit the
 * form fields and that text go into a map sent by Web_Json, and parseResponseforUploadhomework
 * handles the reply. On success it saves a local notification row and restarts the dashboard as a
 * fresh task.
 */
package com.exam.user.accountapp.Old_Code_Edumagix.Old_Code.teacher_admin_parent_commbo.homework;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.exam.user.accountapp.Old_Code_Edumagix.New_Code.NewDashboard;
import com.exam.user.accountapp.Old_Code_Edumagix.New_Code.Track_and_pay.ImageFilePath;
import com.exam.user.accountapp.Old_Code_Edumagix.Old_Code.edu_other_application_features.Database.DatabaseHelper;
import com.exam.user.accountapp.Old_Code_Edumagix.Old_Code.edu_other_application_features.Webservices.Base_url_service;
import com.exam.user.accountapp.Old_Code_Edumagix.Old_Code.edu_other_application_features.interfce.RequestCallbacks;
import com.exam.user.accountapp.Old_Code_Edumagix.Old_Code.edu_other_application_features.json.Web_Json;
import com.exam.user.accountapp.Old_Code_Edumagix.Old_Code.edu_other_application_features.preferences.UserInfo;
import com.exam.user.accountapp.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen that holds the whole form state in fields: the submit handler fills them and the response
 * parser reads them back later, so both must run in that order.
 */
public class Edit_upload_homework extends AppCompatActivity {

    EditText txtclasswork,txthomework,txthwminutes,txthwdescription;

    /**
     * Filled on every submit click and read again by parseResponseforUploadhomework when it builds
     * the local notification, so they always hold the values of the last submit.
     */
    String Sno,strDate,TeacherId,PeriodId,SubjectId,ClassWork,HomeWork,HWTiming,Description,Schoolid,ClassId,SectionId,UserId,
            YearId,StatementType,username;

    UserInfo userInfo;
    DatabaseHelper db;
    ImageButton button_back;
    TextView txt_class, txt_section, txt_subject, txt_period,txttoolbarschoolname,upload_file;
    FloatingActionButton btnsubmituphw;
    ImageButton attachment;
    long elapsedTime;
    ImageView imageview;
    //create global objects
    String subjectname,sectionname,periodname,strclassName,strclassid,sectionid,subjectid,periodid;
    int  PLACE_AUTOCOMPLETE_REQUEST_CODE=1;
    private Uri imageUri;
    /**
     * TAKE_PICTURE (3), REQUEST_CAMERA (2) and PICK_IMAGE_REQUEST (1) are distinct, so each result
     * in onActivityResult matches at most one branch.
     */
    private static final int TAKE_PICTURE = 3;
    private Uri filePath;
    private int PICK_IMAGE_REQUEST = 1;
    private int REQUEST_CAMERA = 2;
    /**
     * Base64 JPEG text of the most recent image, empty until one is attached; each new pick
     * replaces it, and submit sends it as "f".
     */
    String uploadImage="";
    File file;
    AlertDialog alertD;
    /**
     * Request code passed with the camera and storage permission request.
     */
    int ALL_PERMISSIONS = 101;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_upload_homework);
        // The request is made on every creation whatever the current grants; the chooser dialog
        // checks the grant state again itself.
        ask_permisons();

        userInfo=new UserInfo(this);
        db=new DatabaseHelper(this);

        txtclasswork=(EditText)findViewById(R.id.txtclasswork);
        txthomework=(EditText)findViewById(R.id.txthomework);
        txthwminutes=(EditText)findViewById(R.id.txthwminutes);
        txthwdescription=(EditText)findViewById(R.id.txthwdescription);
        btnsubmituphw=(FloatingActionButton)findViewById(R.id.btnsubmituphw);

        txt_class=(TextView) findViewById(R.id.txt_class);
        txt_section=(TextView) findViewById(R.id.txt_section);
        txt_subject=(TextView)findViewById(R.id.txt_subject);
        txt_period=(TextView)findViewById(R.id.txt_period);
        attachment=(ImageButton)findViewById(R.id.attachment);
        imageview=(ImageView)findViewById(R.id.imageView);
        upload_file=(TextView)findViewById(R.id.upload_file);

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();

        txttoolbarschoolname=(TextView)findViewById(R.id.txttoolbarschoolname);
        button_back=(ImageButton)findViewById(R.id.button_back);

        button_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();

            }
        });

        txttoolbarschoolname.setText(userInfo.schoolname());

        upload_file.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createCustomDilog();
            }
        });

        attachment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Full-size capture: the camera writes to Pic.jpg at the external storage root,
                // and imageUri keeps that location because onActivityResult reads the file back
                // from it for TAKE_PICTURE.
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                File photo = new File(android.os.Environment.getExternalStorageDirectory(),  "Pic.jpg");
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                        Uri.fromFile(photo));
                imageUri = Uri.fromFile(photo);
                startActivityForResult(cameraIntent, TAKE_PICTURE);
            }
        });

        //get data which is comming from previous or calling activity

        subjectname=getIntent().getStringExtra("subjectname");
        sectionname=getIntent().getStringExtra("sectionname");
        periodname=getIntent().getStringExtra("periodname");
        strclassName=getIntent().getStringExtra("strclassName");

        strclassid=getIntent().getStringExtra("strclassid");
        sectionid=String.valueOf(getIntent().getIntExtra("sectionid",0));
        subjectid=String.valueOf(getIntent().getIntExtra("subjectid",0));
        periodid=String.valueOf(getIntent().getIntExtra("periodid",0));

        // Labels are filled only when all four names are present; otherwise the layout's own text
        // stays.
        if (subjectname!=null && sectionname!=null && periodname!=null && strclassName!=null)
        {
            txt_class.setText("Class :"+strclassName);
            txt_section.setText("Section :"+sectionname);
            txt_subject.setText("Subject :"+subjectname);
            txt_period.setText("Period :"+periodname);
        }

        //set on click listener over button to add homework
        btnsubmituphw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Every submit uses serial "1" and statement type "Insert", so this screen only
                // ever sends new records.
                Sno="1";
                strDate=userInfo.AttDate();
                TeacherId=String.valueOf(userInfo.EmpId());
                PeriodId=periodid.toString();
                SubjectId=subjectid.toString();
                ClassWork=txtclasswork.getText().toString();
                HomeWork=txthomework.getText().toString();
                HWTiming=txthwminutes.getText().toString();
                Description=txthwdescription.getText().toString();
                Schoolid=userInfo.SchoolID();
                ClassId=strclassid.toString();
                SectionId=sectionid.toString();
                UserId=String.valueOf(userInfo.EmpId());
                YearId=userInfo.YearId();
                StatementType="Insert";
                username=userInfo.getusername();


                // The ids read from extras can never be null here, because String.valueOf of an
                // int always gives a string; the check mostly guards the values read from
                // UserInfo.
                if (Sno != null && strDate !=null && TeacherId !=null && PeriodId !=null && SubjectId !=null && Schoolid !=null
                        && ClassId !=null && SectionId !=null && UserId !=null && YearId !=null && StatementType !=null && username !=null) {

                    // The warning needs all four fields to be at most two characters long: class
                    // work "ab" with the rest empty is refused, while "abc" in any single field
                    // lets the request through.
                    if(ClassWork.length()<=2 && HomeWork.length()<=2 && HWTiming.length()<=2 && Description.length()<=2){

                        new android.app.AlertDialog.Builder(Edit_upload_homework.this)
                                .setTitle("")
                                .setMessage("Please fill atleast one field...")
                                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                })
                                .setIcon(android.R.drawable.ic_dialog_alert).show();
                    }else{

                        Random rand = new Random();

                        // Generate random integers in range 1234 to 9998
                        int rand_int1 = rand.nextInt(8765)+1234;

                        String fileName=String.valueOf(rand_int1)+".jpeg";

                        HashMap<String, String> input=new HashMap<>();

                        input.put("Sno",Sno.toString());
                        input.put("Date",strDate.toString());
                        input.put("TeacherId",TeacherId.toString());
                        input.put("PeriodId",PeriodId.toString());
                        input.put("SubjectId",SubjectId.toString());
                        input.put("ClassWork",ClassWork.toString());
                        input.put("HomeWork",HomeWork.toString());
                        input.put("HWTiming",HWTiming.toString());
                        input.put("Description",Description.toString());
                        input.put("Schoolid",Schoolid.toString());
                        input.put("ClassId",ClassId.toString());
                        input.put("SectionId",SectionId.toString());
                        input.put("UserId",UserId.toString());
                        input.put("YearId",YearId.toString());
                        input.put("StatementType",StatementType.toString());
                        input.put("username",username.toString());
                        // Without an attachment this sends an empty string, yet a random fileName
                        // is still sent.
                        input.put("f",String.valueOf(uploadImage));
                        input.put("fileName",fileName);

                        // Only success is overridden; the parser receives the raw response body.
                        RequestCallbacks callbacks =new RequestCallbacks() {
                            @Override
                            public void success(String data) {
                                parseResponseforUploadhomework(data);
                            }
                        };

                        Web_Json web_jsonObject=new Web_Json(Edit_upload_homework.this,callbacks,input);
                        // The endpoint is the upload base URL followed by the teacher-work path.
                        web_jsonObject.execute(Base_url_service.BaseUrlupload + Base_url_service.TeacherWork);

                      }


                }else {
                    new android.app.AlertDialog.Builder(Edit_upload_homework.this)
                            .setTitle("")
                            .setMessage("Somthing went wrong  ,\n Please Try again latar...")
                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int which) {
                                }
                            })
                            .setIcon(android.R.drawable.ic_dialog_alert).show();

                }

            }

        });
    }

    /**
     * Expects a JSON array of objects with "error", "message" and "result"; an error value
     * containing "true" means failure, and anything else is treated as success.
     */
    private void parseResponseforUploadhomework(String data) {
        String error = null,message=null,result = null;

        // A null response shows nothing at all to the user.
        if(data !=null){
            try {

                JSONArray arr =new JSONArray(data);

                for(int i =0;i<arr.length();i++) {

                    try {

                        JSONObject jsonObject = arr.getJSONObject(i);

                        error = jsonObject.getString("error");


                        // Matching is by substring, so "true" or any longer text that contains it
                        // counts as a failure.
                        if (error.contains("true")) {

                            message = jsonObject.getString("message");
                            result = jsonObject.getString("result");

                            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();

                        } else {


                            // The local record id comes from the database helper, and the body
                            // combines the class work, timing and description kept from the last
                            // submit; UserId must parse as an int or this element's catch is
                            // taken.
                            int id=db.getuploadhomworkdataid();

                            db.Insert_homework_notification(id,"HomeWork",HomeWork,"ClassWork :"+ClassWork+"\nHWTiming :"+HWTiming+"\nDescription :"+Description,ClassWork,strDate,0,"", Integer.parseInt(UserId));

                            Log.e("usertype==",userInfo.getuserType());
                            // The user type is set to Teacher before the dashboard starts,
                            // whatever value was logged above it.
                            userInfo.setuserType("Teacher");
                            Intent intent = new Intent(Edit_upload_homework.this, NewDashboard.class);

                            // These flags clear the task, so Back from the dashboard cannot return
                            // to this form, and finish() closes it as well.
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

                            startActivity(intent);
                            finish();

                        }
                    } catch (Exception e) {

                        // A bad element, such as one missing "error", is only logged, and the loop
                        // goes on to the next one.
                        e.printStackTrace();
                    }
                }


                // After the loop, error, message and result hold the last element's values, so one
                // dialog follows the per-element toasts when that last element failed.
                if(error != null && error.contains("true")) {

                    new android.app.AlertDialog.Builder(this)
                            .setTitle(message)
                            .setMessage(result)
                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int which) {
                                }
                            })
                            .setIcon(android.R.drawable.ic_dialog_alert).show();

                }


            } catch (JSONException e) {

                // Reached when the body is not a JSON array at all.
                new android.app.AlertDialog.Builder(this)
                        .setTitle("")
                        .setMessage("OOpss somthing went wrong, please try again later")
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .setIcon(android.R.drawable.ic_dialog_alert).show();

                e.printStackTrace();
            }
        }
    }


    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // elapsedTime is the only value carried across recreation; the form text relies on the
        // views' own state saving.
        savedInstanceState.putLong("elapsedTime", elapsedTime);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        elapsedTime = savedInstanceState.getLong("elapsedTime");
    }

    private void ask_permisons(){
        Log.e("permission_ask","check");
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE}, ALL_PERMISSIONS);}


    /**
     * Quality 50 keeps the payload small. Base64.DEFAULT wraps the output with line breaks, and a
     * null bitmap throws here, which leaves it to the caller's catch.
     */
    public String getStringImage(Bitmap bmp) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 50, baos);
        byte[] imageBytes = baos.toByteArray();
        return Base64.encodeToString(imageBytes, Base64.DEFAULT);
    }

    /**
     * Decodes the file at path to a bitmap of about 1.2 million pixels at most. It first finds the
     * largest power-free integer sample step that keeps the image above that size, then rescales
     * it exactly to the target. Returns null on an I/O error.
     */
    private Bitmap getBitmap(String path) {

        Uri uri = Uri.fromFile(new File(path));
        InputStream in = null;
        try {
            final int IMAGE_MAX_SIZE = 1200000; // 1.2MP
            in = getContentResolver().openInputStream(uri);

            // Decode image size
            BitmapFactory.Options o = new BitmapFactory.Options();
            // The first pass reads only width and height without allocating pixels; the stream is
            // then closed and reopened, because this pass has consumed it.
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(in, null, o);
            in.close();


            int scale = 1;
            // For 4000x3000 (12,000,000 pixels): scale 2 gives 3,000,000 and scale 3 gives
            // 1,333,333, both still over the limit, while scale 4 gives 750,000 and stops the loop
            // at 4.
            while ((o.outWidth * o.outHeight) * (1 / Math.pow(scale, 2)) >
                    IMAGE_MAX_SIZE) {
                scale++;
            }
            Log.d("", "scale = " + scale + ", orig-width: " + o.outWidth + ", orig-height: " + o.outHeight);

            Bitmap b = null;
            in = getContentResolver().openInputStream(uri);
            if (scale > 1) {
                // Stepping back one, to 3 in that example, keeps the sampled image above the
                // target, so the next step scales it down rather than up.
                scale--;
                // scale to max possible inSampleSize that still yields an image
                // larger than target
                o = new BitmapFactory.Options();
                o.inSampleSize = scale;
                b = BitmapFactory.decodeStream(in, null, o);

                // resize to desired dimensions
                int height = b.getHeight();
                int width = b.getWidth();
                Log.d("", "1th scale operation dimenions - width: " + width + ", height: " + height);

                // Solves width*height = 1,200,000 at the same aspect ratio: for 4:3, y =
                // sqrt(1,200,000 / 1.333) ≈ 948.7 and x ≈ 1264.9, truncated to 1264x948.
                double y = Math.sqrt(IMAGE_MAX_SIZE
                        / (((double) width) / height));
                double x = (y / height) * width;

                Bitmap scaledBitmap = Bitmap.createScaledBitmap(b, (int) x,
                        (int) y, true);
                // The intermediate bitmap is freed at once, since only the scaled copy is
                // returned.
                b.recycle();
                b = scaledBitmap;

                System.gc();
            } else {
                // Images already within the limit, e.g. 1000x1000 = 1,000,000 pixels, are decoded
                // at full size.
                b = BitmapFactory.decodeStream(in);
            }
            in.close();

            Log.d("", "bitmap size - width: " + b.getWidth() + ", height: " +
                    b.getHeight());
            return b;
        } catch (IOException e) {
            // Returning null here makes the caller's getStringImage throw, so the user sees the
            // file-not-found toast.
            Log.e("", e.getMessage(), e);
            return null;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.e("Tracer", "In Start Method");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e("Tracer", "In Resume Method");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.e("Tracer", "In Pause Method");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.e("Tracer", "In Restart Method");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.e("Tracer", "In Stop Method");
    }


    /**
     * Offers camera or gallery in a custom dialog that is kept in alertD, so later code can
     * dismiss it.
     */
    public void createCustomDilog() {

        LayoutInflater li=LayoutInflater.from(this);
        View dialogView= li.inflate(R.layout.fragment_chose_image2, null);
        alertD=new AlertDialog.Builder(this).create();
        FrameLayout fl_camera = (FrameLayout) dialogView.findViewById(R.id.fl_camera);
        FrameLayout fl_gallery = (FrameLayout) dialogView.findViewById(R.id.fl_gallery);

        // The permission state is read once, when the dialog is built; the click handlers test
        // that snapshot, and when it was denied they only request permissions again.
        final int camera_res=checkCallingOrSelfPermission(Manifest.permission.CAMERA);
        final int gallery_res=checkCallingOrSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);


        //on camera click
        fl_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(camera_res ==PackageManager.PERMISSION_GRANTED){
                    Edit_upload_homework.this.cameraIntent();}
                else{ask_permisons();}

            }
        });
        //select image from gellary
        fl_gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(gallery_res ==PackageManager.PERMISSION_GRANTED){showFileChooser();}
                else{ask_permisons();}
            }
        });


        alertD.setView(dialogView);

        alertD.show();

    }

    /**
     * With no EXTRA_OUTPUT, the camera returns only a small thumbnail bitmap in the result's
     * "data" extra, which the REQUEST_CAMERA branch reads.
     */
    private void cameraIntent(){

        Intent intent=new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent,REQUEST_CAMERA);
        alertD.dismiss();

    }

    private void showFileChooser() {
        // gallery intent
        Intent intent = new Intent();
        // Any MIME type can be picked, but only files BitmapFactory can decode give an attachment;
        // other picks end in the catch below.
        intent.setType("*/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);

        startActivityForResult(Intent.createChooser(intent, "Select File"), PICK_IMAGE_REQUEST);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        try {
            // Dismisses the chooser dialog for every result, including gallery picks, which do not
            // dismiss it themselves.
            if (alertD != null) alertD.dismiss();
            super.onActivityResult(requestCode, resultCode, data);

            if (requestCode == REQUEST_CAMERA && resultCode == Activity.RESULT_OK) {
                // This fixed URI serves only as the image view's tag and a log entry; it points to
                // no real file.
                Uri tempUri = Uri.parse("some/path/to/camera_image_capture.png");
                filePath = data.getData();
                // A null data intent or a missing "data" extra throws here and ends in the toast.
                Bitmap bmp = (Bitmap) data.getExtras().get("data");

                uploadImage = getStringImage(bmp);

                imageview.setVisibility(View.VISIBLE);
                imageview.setImageBitmap(bmp);
                imageview.setTag(String.valueOf(tempUri));
                String imageviewpath = String.valueOf(imageview.getTag());
                Log.e("imageview_path", imageviewpath);


                if (imageviewpath != null) {

                    // A copy at quality 100 goes to the app's private files directory under a
                    // fixed name, replacing any earlier capture; the upload text above uses
                    // quality 50 of the same bitmap.
                    File root = getFilesDir();
                    file = new File(root, "camera_image" + ".jpg");

                    try {
                        FileOutputStream out = new FileOutputStream(file);
                        bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
                        out.flush();
                        out.close();
                    } catch (Exception e) {
                        Log.e(getClass().getSimpleName(), "Error writing bitmap", e);
                    }
                    String file_name = file.getName();
                    String file_root = file.getAbsolutePath();

                    upload_file.setText(file_name);

                    Log.e("file name===", "" + file_name);
                    Log.e("file path===", "" + file_root);

                }
            }

            if (requestCode == TAKE_PICTURE && resultCode == Activity.RESULT_OK) {
                // Reads back the file named by imageUri, the file the attachment button told the
                // camera to write, scaled by getBitmap.
                Bitmap bmp = getBitmap(imageUri.getPath());
                uploadImage = getStringImage(bmp);
                upload_file.setText(imageUri.getLastPathSegment());
            }

            if (requestCode == PICK_IMAGE_REQUEST && resultCode == RESULT_OK && data != null && data.getData() != null) {
                filePath = data.getData();
                //getting image from gallery

                if (filePath != null) {
                    // Turns the content URI into a file system path, because the code below
                    // decodes by path and shows the file name.
                    String filepath = ImageFilePath.getPath(this, filePath);
                    file = new File(filepath);
                    String s = file.getName();
                    Bitmap bmp = null;

                    BitmapFactory.Options options = new BitmapFactory.Options();

                    // Unlike the TAKE_PICTURE path, this decodes at full size with no downscaling,
                    // and it gives null for a file that is not an image.
                    bmp = BitmapFactory.decodeFile(file.getAbsolutePath(), options);

                    uploadImage = getStringImage(bmp);
                    upload_file.setText(s);
                }
            }
        }catch (Exception e){

            // Every failure in the three branches, such as a null path, null bitmap or unreadable
            // file, ends here with a toast, and uploadImage keeps its previous value.
            Log.e("Exception",String.valueOf(e));

            Toast.makeText(this, "File Not Found.\n You can add only Locally stored file", Toast.LENGTH_SHORT).show();

        }
    }
}
