/*
 * Holds one lead as plain text fields: its type, company name and mobile number, email, contact
 * person, next and last follow-up dates, id and specification. Code that reads lead lists fills it
 * through the setters and reads it back through the getters.
 */
package com.exam.user.accountapp.Old_Code_Edumagix.New_Code.leadEntry;

/** One lead of the lead list (LeadEntryDetails): its kind, company, contact and follow-up dates. */
public class LeadDetailModel {

    /**
     * Each value stays exactly the string it was set with, dates included, with no parsing or
     * checks; a getter returns null until its setter has run.
     */
    private String leadtype, compname, compmobileno, emailid, contactPerson, followupdate, lastFollowup, leadid,
            specification;

    public String getLeadtype() { return leadtype; }
    public void setLeadtype(String leadtype) { this.leadtype = leadtype; }

    public String getCompname() { return compname; }
    public void setCompname(String compname) { this.compname = compname; }

    public String getCompmobileno() { return compmobileno; }
    public void setCompmobileno(String compmobileno) { this.compmobileno = compmobileno; }

    public String getEmailid() { return emailid; }
    public void setEmailid(String emailid) { this.emailid = emailid; }

    public String getContactPerson() { return contactPerson; }
    public void setContactPerson(String contactPerson) { this.contactPerson = contactPerson; }

    public String getFollowupdate() { return followupdate; }
    public void setFollowupdate(String followupdate) { this.followupdate = followupdate; }

    public String getLastFollowup() { return lastFollowup; }
    public void setLastFollowup(String lastFollowup) { this.lastFollowup = lastFollowup; }

    public String getLeadid() { return leadid; }
    public void setLeadid(String leadid) { this.leadid = leadid; }

    public void setSpecification(String specification) { this.specification = specification; }
}
