/*
 * Shows one homework entry as read-only text and an optional image. onCreate binds the layout
 * views, reads the school and user identity from UserInfo, then copies string extras from the
 * launching intent into text views with fixed prefixes. When an image URL is supplied, Picasso
 * loads it into both the inline and the zoom image view, and tapping the inline image opens
 * ImageReadActivity with that URL. The toolbar back button and the cancel button both hide
 * zoom_layout; only the back button also leaves the screen.
 */
package com.exam.user.accountapp.Old_Code_Edumagix.Old_Code.teacher_admin_parent_commbo.homework;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.exam.user.accountapp.Old_Code_Edumagix.New_Code.zoom.ImageReadActivity;
import com.exam.user.accountapp.Old_Code_Edumagix.Old_Code.edu_other_application_features.preferences.UserInfo;
import com.exam.user.accountapp.R;
import com.squareup.picasso.Picasso;

public class Homwworkreadactivity extends AppCompatActivity {
    UserInfo userInfo;
     /**
      * These starting values are overwritten in onCreate before any use; strstudentid ends up
      * holding either the student id or the employee id, depending on the user type.
      */
     int strstudentid = 1, strschoolid = 579;
    String stryearid,strusertype,strschoolname;
    TextView txttoolbarschoolname;
    ImageButton button_back,cancel_zoom;
    RelativeLayout zoom_layout;
    TextView signname,textsignname,txtshowndate,txtshowntitle,txthomewok,txtclasswok,txthwtiming,txtdescription;
    ImageView home_work_image,home_work_image_zoom;
    String hwentrydate,teachernamelist,homeworklist,classworklist,description,hw_timing,subject_name,homework_image_url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homwworkreadactivity);
        signname               =(TextView)findViewById(R.id.signname);
        textsignname           =(TextView)findViewById(R.id.textsignname);
        txtshowndate           =(TextView)findViewById(R.id.txtshowndate);
        txtshowntitle          =(TextView)findViewById(R.id.txtshowntitle);
        txthomewok             =(TextView)findViewById(R.id.txthomewok);
        txtclasswok            =(TextView)findViewById(R.id.txtclasswok);
        txthwtiming            =(TextView)findViewById(R.id.txthwtiming);
        txtdescription         =(TextView)findViewById(R.id.txtdescription);
        home_work_image        =(ImageView)findViewById(R.id.home_work_image);
        home_work_image_zoom   =(ImageView)findViewById(R.id.home_work_image_zoom);
        zoom_layout            =(RelativeLayout)findViewById(R.id.zoom_layout);
        cancel_zoom            =(ImageButton)findViewById(R.id.cancel_zoom);



        //get the user details
        userInfo = new UserInfo(this);
        stryearid = userInfo.YearId();
        strschoolname = userInfo.schoolname();
        // SchoolID must be a numeric string, otherwise parseInt throws NumberFormatException and
        // creation of the activity fails.
        strschoolid = Integer.parseInt(userInfo.SchoolID());
        strusertype = userInfo.getuserType();
        // Any user type containing "Parent", for example "Parent" or "ParentUser", takes the
        // student id; every other type takes the employee id.
        if (strusertype.contains("Parent"))
        {
            strstudentid  = userInfo.getStudentid();
        }
        else
        {
            strstudentid=  userInfo.EmpId();
        }


        ///// defiling the toolbar  ///////////////////////////////////////
        txttoolbarschoolname = (TextView) findViewById(R.id.txttoolbarschoolname);//toolbar title
        button_back = (ImageButton) findViewById(R.id.button_back);//toolbar back button
        button_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the zoom overlay before navigating back, so it is not left showing.
                zoom_layout.setVisibility(View.GONE);
                onBackPressed();
            }
        });
        txttoolbarschoolname.setText(strschoolname);


        //getting data from the intent
        hwentrydate         =getIntent().getStringExtra("hwentrydate").toString();
        teachernamelist     =getIntent().getStringExtra("teachernamelist").toString();
        homeworklist        =getIntent().getStringExtra("homeworklist").toString();
        classworklist       =getIntent().getStringExtra("classworklist").toString();
        description         =getIntent().getStringExtra("description").toString();
        hw_timing           =getIntent().getStringExtra("hw_timing").toString();
        subject_name        =getIntent().getStringExtra("subject_name").toString();
        // Unlike the extras above, a missing image extra is caught here, leaving
        // homework_image_url null so the image loading below is skipped.
        try {
            homework_image_url  =getIntent().getStringExtra("homework_image").toString();
        }
        catch (Exception e)
        {
            // the image is optional
        }



        signname.setText(teachernamelist);
        textsignname.setText(teachernamelist);
        txtshowndate.setText(hwentrydate);
        // Each value gets a fixed label, e.g. subject_name "Maths" shows as "Sub :Maths" and
        // hw_timing "30" shows as "Hw Timing in min :30".
        txtshowntitle.setText("Sub :"+subject_name);
        txthomewok.setText("Hw :"+homeworklist);
        txtclasswok.setText("Cw :"+classworklist);
        txthwtiming.setText("Hw Timing in min :"+hw_timing );
        txtdescription.setText("Discription :"+description );

        // The same URL feeds both views, so the zoom view already holds the picture whenever
        // zoom_layout is shown.
        if(homework_image_url!=null) {
            Log.e("item_image_url22=", homework_image_url);
            Picasso.with(this).load(homework_image_url).into(home_work_image);
            Picasso.with(this).load(homework_image_url).into(home_work_image_zoom);
        }
        //open the image in the zoom viewer
            home_work_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(Homwworkreadactivity.this,ImageReadActivity.class);
                    intent.putExtra("image_url",homework_image_url);
                    startActivity(intent);
                }
            });
            // Hides only the overlay and keeps the user on this screen, unlike the toolbar back
            // button.
            cancel_zoom.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    zoom_layout.setVisibility(View.GONE);
                }
            });






    }
}
