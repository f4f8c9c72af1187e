package com.exam.user.accountapp.Old_Code_Edumagix.Old_Code.teacher_admin.teacher_admin_model;

/** One class of the school, as the class list answers it: its id and its name. */
public class Classmodel {
    private int classid;
    private String classesq;

    public Classmodel(int classid, String classesq) {
        this.classid = classid;
        this.classesq = classesq;
    }

    public void setClassid(int classid) {
        this.classid = classid;
    }

    public void setClassesq(String classesq) {
        this.classesq = classesq;
    }
}
