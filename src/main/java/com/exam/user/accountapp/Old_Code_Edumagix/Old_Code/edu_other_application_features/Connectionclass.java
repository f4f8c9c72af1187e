package com.exam.user.accountapp.Old_Code_Edumagix.Old_Code.edu_other_application_features;

/** Held by SearchUploadhw; no member of it is used. */
public class Connectionclass {
}
