/*
 * Holds the web service's base URLs and the names of its calls as constants. A request URL is a
 * base plus a call name joined directly, as in Erp_path + AddTask. The server address is read from
 * the "erp.server" system property when the class is loaded, with a fixed default when the
 * property is unset.
 */
package com.exam.user.accountapp.Old_Code_Edumagix.Old_Code.edu_other_application_features.Webservices;

/**
 * The web service's base URLs, all built from one setting, the server's address (system
 * property "erp.server"), and the names of the calls made on them.
 */
public class Base_url_service {

    /**
     * As a static final read at class load, this value ignores any later change to the property.
     */
    public static final String Server = System.getProperty("erp.server", "http://203.0.113.10");

    /**
     * Each base ends with a slash and no call name starts with one, so plain concatenation forms
     * the path.
     */
    public static final String Erp_path = Server + "/ErpWebService/ErpService.asmx/";
    public static final String Erp_Acme = Server + "/ErpWebService/AcmeService.asmx/";
    /**
     * Every base hangs off the same Server value, so changing it moves all services together.
     */
    public static final String BaseUrl = Server + "/EdumadixWebService/webservice.asmx/";
    public static final String BaseUrlupload = Server + "/EdumadixWebService/uploadhomeworkdata.asmx/";

    // Sign-in (Erp_path)
    public static final String wuserLogin_new = "wuserLogin_new";
    /**
     * Each name is appended unchanged, so it must match the server method's spelling and case
     * exactly.
     */
    public static final String companydetail = "companydetail";
    public static final String branchdetail = "branchdetail";
    public static final String FinancialYear = "FinancialYear";
    public static final String veryfymobile = "veryfymobile";
    public static final String registration = "registration";

    // Dashboard (Erp_path)
    public static final String DashBoard = "DashBoard";

    // Customer (Erp_path)
    public static final String OrdernewitemsDetails = "OrdernewitemsDetails";
    public static final String Ordernewitems = "Ordernewitems";
    public static final String OrderItemList = "OrderItemList";
    public static final String CreateOrder = "CreateOrder";
    public static final String AccountDetails = "AccountDetails";
    public static final String UpdateAccount = "UpdateAccount";

    // Admin (Erp_path)
    public static final String LeadEntryDetails = "LeadEntryDetails";
    public static final String listItem = "listItem";
    public static final String CompanyName = "CompanyName";
    public static final String FollowLeadCompanyDetailsFill = "FollowLeadCompanyDetailsFill";
    public static final String LeadEntry = "LeadEntry";
    public static final String LeadEntryDirect = "LeadEntryDirect";
    public static final String LeadFollowUp = "LeadFollowUp";
    public static final String CreateVisit = "CreateVisit";
    public static final String VisitList = "VisitList";
    public static final String AddTask = "AddTask";
    public static final String TaskList = "TaskList";

    // Super Admin (Erp_Acme)
    public static final String RequestByDropdown = "RequestByDropdown";
    /**
     * These names go with Erp_Acme rather than Erp_path; joining one to the wrong base sends the
     * request to a different service.
     */
    public static final String indentforDropdown = "indentforDropdown";
    public static final String ItemNameDropdown = "ItemNameDropdown";
    public static final String Unit = "Unit";
    public static final String CreateIndent = "CreateIndent";

    // School (BaseUrl, BaseUrlupload)
    public static final String Insertleave = "Insertleave";
    public static final String wclasses = "wclasses";
    public static final String wsections = "wsections";
    public static final String getexam = "getexam";
    public static final String wsubject = "wsubject";
    public static final String wmarkesfor = "wmarkesfor";
    public static final String wgetminimax = "wgetminimax";
    public static final String wmaxminmarkes = "wmaxminmarkes";
    public static final String Insertmarks = "Insertmarks";
    public static final String Deleteworksheet = "Deleteworksheet";
    public static final String TeacherWork = "TeacherWork";
    public static final String wclasssubjects = "wclasssubjects";
    public static final String wperiods = "wperiods";
}
