package com.exam.user.accountapp.Old_Code_Edumagix.Old_Code.teacher_admin.teacher_admin_model;

/** One class of the school, as the class list answers it: its id and its name. */
public class Classmodel {
    private int classid;
    private String classname;

    public Classmodel(int classid, String classname) {
        this.classid = classid;
        this.classname = classname;
    }

    public void setClassid(int classid) {
        this.classid = classid;
    }

    public void setClassname(String classname) {
        this.classname = classname;
    }
}
