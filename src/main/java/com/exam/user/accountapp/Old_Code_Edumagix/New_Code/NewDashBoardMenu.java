/*
 * Screen that shows the menu stored in UserInfo as a four-column grid. onCreate depends on setGui
 * running first. setGui binds the toolbar and the RecyclerView and loads the menu name and item
 * lists, and the adapter is then built from those lists.
 */
package com.exam.user.accountapp.Old_Code_Edumagix.New_Code;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.exam.user.accountapp.Old_Code_Edumagix.Old_Code.edu_other_application_features.preferences.UserInfo;
import com.exam.user.accountapp.R;

import java.util.ArrayList;

public class NewDashBoardMenu extends AppCompatActivity {
    RecyclerView list_menu_items;
    ArrayList<String> menu_item_list, menu_item_name_list, menu_id_list;
    UserInfo userInfo;
    ImageButton button_back;
    TextView txttoolbarschoolname;
    TextView user_name_ac,activity_name;
    /**
     * This is for form gui creation
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_dash_board_menu);
        // This call must come before the next two lines, because list_menu_items and both menu
        // lists are null until setGui assigns them.
        setGui();
        list_menu_items.setLayoutManager(new GridLayoutManager(this, 4));
        // The names list is passed before the items list, and the adapter reads them in that
        // order.
        list_menu_items.setAdapter(new NewDashBoardMenuCustomAdapter(this, menu_item_name_list, menu_item_list));
    }

    public void setGui() {
        userInfo = new UserInfo(NewDashBoardMenu.this);
        button_back = (ImageButton) findViewById(R.id.button_back);
        txttoolbarschoolname = (TextView) findViewById(R.id.txttoolbarschoolname);
        user_name_ac = (TextView) findViewById(R.id.user_name_ac);
        txttoolbarschoolname.setText(userInfo.schoolname());
        user_name_ac.setText(" Menu ");
        button_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onBackPressed runs first, then finish closes this activity.
                onBackPressed();
                finish();

            }
        });
        list_menu_items = (RecyclerView) findViewById(R.id.list_menu_items);
        // Both lists are read from UserInfo each time the screen is created.
        menu_item_list = userInfo.getMenu_item_list();
        menu_item_name_list = userInfo.getMenu_name_list();
    }



}
