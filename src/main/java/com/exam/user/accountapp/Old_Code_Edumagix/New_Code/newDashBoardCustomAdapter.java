package com.exam.user.accountapp.Old_Code_Edumagix.New_Code;

import android.content.Context;

import java.util.ArrayList;

/** The dashboard's own menu grid: the same cells as the "view all" screen. */
public class newDashBoardCustomAdapter extends NewDashBoardMenuCustomAdapter {

    public newDashBoardCustomAdapter(Context context, ArrayList<String> menu_item_name_list, ArrayList<String> menu_item_list) {
        super(context, menu_item_name_list, menu_item_list);
    }
}
