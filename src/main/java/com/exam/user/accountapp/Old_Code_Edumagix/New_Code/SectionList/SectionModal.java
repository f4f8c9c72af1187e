package com.exam.user.accountapp.Old_Code_Edumagix.New_Code.SectionList;

/** One row of a server list shown in a spinner: its id and its name. */
public class SectionModal {
    private int id;
    private String name;

    public SectionModal(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }
}
