package com.exam.user.accountapp.Old_Code_Edumagix.Old_Code.teacher_admin.teacher_admin_model;

/** An id and its name, as a spinner choice (a section, and likewise an exam or a subject). */
public class Sectionname {

    private int sectionid;
    private String sections;

    public Sectionname(int sectionid, String sections) {
        this.sectionid = sectionid;
        this.sections = sections;
    }

    public int getSectionid() {
        return sectionid;
    }

    public void setSectionid(int sectionid) {
        this.sectionid = sectionid;
    }

    public void setSections(String sections) {
        this.sections = sections;
    }
}
