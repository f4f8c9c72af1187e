/*
 * Holds one homework entry as thirteen plain strings, each written and read through its own
 * accessor pair. Nothing here parses, checks or derives a value, so a field that was never set
 * reads as null. Ids, dates and times stay as the text they arrived as, and a caller that needs a
 * number must convert it itself.
 */
package com.exam.user.accountapp.Old_Code_Edumagix.Old_Code.edu_other_application_features.main_dashboard;

/** One uploaded homework entry: who set it, for which class, section, period and subject, and what. */
public class Homeworkmodel {
    /**
     * Every field is a String, including homworkid and teacherId, so two entries are only as
     * comparable as their text. Holding no logic, the class adds no validation when a value is
     * replaced.
     */
    private String homworkid, teacherId, entrydatelist, classlist, sectionlist, periodlist, subjectlist,
            teachernamelist, classworklist, homeworklist, descriptionlist, homeworktimiglist, homeworkimage;

    public String getHomworkid() { return homworkid; }
    public void setHomworkid(String homworkid) { this.homworkid = homworkid; }

    public String getTeacherId() { return teacherId; }
    public void setTeacherId(String teacherId) { this.teacherId = teacherId; }

    public String getEntrydatelist() { return entrydatelist; }
    public void setEntrydatelist(String entrydatelist) { this.entrydatelist = entrydatelist; }

    public String getClasslist() { return classlist; }
    public void setClasslist(String classlist) { this.classlist = classlist; }

    public String getSectionlist() { return sectionlist; }
    public void setSectionlist(String sectionlist) { this.sectionlist = sectionlist; }

    public void setPeriodlist(String periodlist) { this.periodlist = periodlist; }

    public String getSubjectlist() { return subjectlist; }
    public void setSubjectlist(String subjectlist) { this.subjectlist = subjectlist; }

    public String getTeachernamelist() { return teachernamelist; }
    public void setTeachernamelist(String teachernamelist) { this.teachernamelist = teachernamelist; }

    public String getClassworklist() { return classworklist; }
    public void setClassworklist(String classworklist) { this.classworklist = classworklist; }

    public String getHomeworklist() { return homeworklist; }
    public void setHomeworklist(String homeworklist) { this.homeworklist = homeworklist; }

    public String getDescriptionlist() { return descriptionlist; }
    public void setDescriptionlist(String descriptionlist) { this.descriptionlist = descriptionlist; }

    public String getHomeworktimiglist() { return homeworktimiglist; }
    public void setHomeworktimiglist(String homeworktimiglist) { this.homeworktimiglist = homeworktimiglist; }

    public String getHomeworkimage() { return homeworkimage; }
    public void setHomeworkimage(String homeworkimage) { this.homeworkimage = homeworkimage; }
}
