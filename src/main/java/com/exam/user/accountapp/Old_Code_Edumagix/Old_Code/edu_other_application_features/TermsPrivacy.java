package com.exam.user.accountapp.Old_Code_Edumagix.Old_Code.edu_other_application_features;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.exam.user.accountapp.R;

/** The terms of use and privacy text, opened from registration. */
public class TermsPrivacy extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_privacy);
    }
}
