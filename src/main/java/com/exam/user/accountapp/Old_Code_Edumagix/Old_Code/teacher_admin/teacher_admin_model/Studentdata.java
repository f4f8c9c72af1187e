package com.exam.user.accountapp.Old_Code_Edumagix.Old_Code.teacher_admin.teacher_admin_model;

/** A student of the chosen class (the marks screen keeps a list of them; each row is an Exammarks). */
public class Studentdata {
}
