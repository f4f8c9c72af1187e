package com.exam.user.accountapp.Old_Code_Edumagix.Old_Code.teacher_admin.teacher.mark_entry;

/** The min (pass) and max marks of an exam subject, with the server's flag. */
public class MinMaxmarkes {

    private String minmarkes, maxmarkes, flag;

    public MinMaxmarkes(String minmarkes, String maxmarkes, String flag) {
        this.minmarkes = minmarkes;
        this.maxmarkes = maxmarkes;
        this.flag = flag;
    }

    public void setMinmarkes(String minmarkes) {
        this.minmarkes = minmarkes;
    }

    public void setMaxmarkes(String maxmarkes) {
        this.maxmarkes = maxmarkes;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }
}
