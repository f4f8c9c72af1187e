/*
 * Holds one student's exam row as six strings, all set by the constructor and each with a getter
 * and setter. EnterMarks builds it from the Intent lists, reads it to fill the row views and the
 * request, and replaces the marks through setMarks when saving.
 */
package com.exam.user.accountapp.Old_Code_Edumagix.Old_Code.teacher_admin.teacher_admin_model;

/** One student's row of an exam subject: serial no, admission no, name, roll no, marks, status. */
public class Exammarks {

    /**
     * Every value, marks included, is kept as the text it was given; nothing is parsed or checked
     * here.
     */
    private String sno, admissionno, name, rollNo, marks, status;

    public Exammarks(String sno, String admissionno, String name, String rollNo, String marks, String status) {
        this.sno = sno;
        this.admissionno = admissionno;
        this.name = name;
        this.rollNo = rollNo;
        this.marks = marks;
        this.status = status;
    }

    public String getSno() {
        return sno;
    }

    public void setSno(String sno) {
        this.sno = sno;
    }

    public String getAdmissionno() {
        return admissionno;
    }

    public void setAdmissionno(String admissionno) {
        this.admissionno = admissionno;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRollNo() {
        return rollNo;
    }

    public void setRollNo(String rollNo) {
        this.rollNo = rollNo;
    }

    public String getMarks() {
        return marks;
    }

    public void setMarks(String marks) {
        this.marks = marks;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
