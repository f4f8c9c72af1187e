package com.exam.user.accountapp.Old_Code_Edumagix.New_Code.indent;

/** One dropdown entry of the indent screen: an id with its name. */
public class IndentModel {

    private int itemid;
    private String itemname;

    public IndentModel(int itemid, String itemname) {
        this.itemid = itemid;
        this.itemname = itemname;
    }

    public void setItemid(int itemid) { this.itemid = itemid; }
    public void setItemname(String itemname) { this.itemname = itemname; }
}
