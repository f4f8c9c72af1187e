/*
 * Shows a dashboard screen with a grid of menu tiles fetched from a web service, a feed list, and
 * a navigation drawer whose rows depend on the stored user type. It also handles drawer
 * selections, pull-to-refresh and a double-back exit. onCreate calls setGui first, because setGui
 * creates userInfo, the progress dialog and the lists that every later step reads. When online,
 * LoadCustomDashboard posts the user id, type and company id through Web_Json, and the callback
 * hands the reply to parseDashBoardData. That method rebuilds the menu lists, saves them into
 * UserInfo and sets the grid adapter; on an error flag or bad JSON it falls back to
 * Offline_LoadCustomDashboard, which shows the lists last saved in UserInfo, and only that path
 * fills and shows the feed list.
 */
package com.exam.user.accountapp.Old_Code_Edumagix.New_Code;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.exam.user.accountapp.Old_Code_Edumagix.New_Code.NewOrder.NewOrderDetails;
import com.exam.user.accountapp.Old_Code_Edumagix.New_Code.account_details.AccountUpdate;
import com.exam.user.accountapp.Old_Code_Edumagix.New_Code.indent.NewIndent;
import com.exam.user.accountapp.Old_Code_Edumagix.New_Code.leadEntry.LeadDetails;
import com.exam.user.accountapp.Old_Code_Edumagix.New_Code.leadEntry.NewClient;
import com.exam.user.accountapp.Old_Code_Edumagix.New_Code.loginSection.Login_new1;
import com.exam.user.accountapp.Old_Code_Edumagix.New_Code.taskmgmt.AddNewTask;
import com.exam.user.accountapp.Old_Code_Edumagix.New_Code.taskmgmt.TaskDetails;
import com.exam.user.accountapp.Old_Code_Edumagix.New_Code.visitmgmt.VisitDetails;
import com.exam.user.accountapp.Old_Code_Edumagix.Old_Code.edu_other_application_features.Database.DatabaseHelper;
import com.exam.user.accountapp.Old_Code_Edumagix.Old_Code.edu_other_application_features.Webservices.Base_url_service;
import com.exam.user.accountapp.Old_Code_Edumagix.Old_Code.edu_other_application_features.interfce.RequestCallbacks;
import com.exam.user.accountapp.Old_Code_Edumagix.Old_Code.edu_other_application_features.json.TransparentProgressDialog;
import com.exam.user.accountapp.Old_Code_Edumagix.Old_Code.edu_other_application_features.json.Web_Json;
import com.exam.user.accountapp.Old_Code_Edumagix.Old_Code.edu_other_application_features.preferences.UserInfo;
import com.exam.user.accountapp.Old_Code_Edumagix.Old_Code.teacher_admin_parent_commbo.notification_and_notice_news.SearchNotification;
import com.exam.user.accountapp.R;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewDashboard extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener
{

    /**
     * Drawer RecyclerView; its adapter is chosen in onCreate from the user type.
     */
    private RecyclerView list;
    private NavigationListAdapter recyclerAdapter;
    NavigationView navigationView ;
    private DrawerLayout mDrawerLayout;

    ImageButton button_back,notify_bn;
    TextView activity_name,user_name_ac;
    TextView username,useremail,schoolname;
    ImageView user_imageview;
    RecyclerView list_menu_items,feed_recycler_view;
    /**
     * Set true by the first back press and reset by a delayed task 2000 ms later, so only a second
     * press inside that window exits.
     */
    boolean doubleBackToExitPressedOnce = false;
    /**
     * Parallel lists: index i in each holds the menu id, name and image path read from the same
     * response element.
     */
    ArrayList<String> menu_item_list,menu_id_list,menu_item_name_list;
    /**
     * Parallel feed lists, passed in this order, with feedslogo last, to the feed adapter.
     */
    ArrayList<String> feed_entrydate_list,feeds_heading_list,feeds_description_list,feedslogo;

    ArrayList<String> slider_list,slider_link_list;
    NestedScrollView scrollView;
    SwipeRefreshLayout swip_layout;
    UserInfo userInfo ;
    String student_name = "";
    DatabaseHelper db;
    ViewPager viewPager;
    TabLayout indicator;
    /**
     * Shown when a dashboard request starts and dismissed at the start of parseDashBoardData.
     */
    private TransparentProgressDialog pDialog;
    List<Integer> color;
    List<String> colorName;
    Button view_all_menu_bn;
    NavigationView navigationView1;
    ImageView logo;
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle saveInstance)
    {
        // setGui must run before the online check, because LoadCustomDashboard uses pDialog and
        // userInfo, which setGui creates.
        super.onCreate(saveInstance);
        setContentView(R.layout.activity_new_dashboard);
        setGui();

        // When offline, only a toast is shown; the grid stays empty until a pull-to-refresh sends
        // the request.
        if (AppStatus.getInstance(this).isOnline())
        {
            LoadCustomDashboard();

        }
        else
            {
             Toast.makeText(this,"Internet Connection not avilable ! Check your Internet Settings!!!!", Toast.LENGTH_SHORT).show();
             Log.v("Home","############################You are not online!!!!");
            }

        // Four tiles per row in the menu grid; the grid's adapter is attached later, when the
        // dashboard reply is parsed.
        list_menu_items.setLayoutManager(new GridLayoutManager(this,4));
        feed_recycler_view.setLayoutManager(new LinearLayoutManager(this));

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        list = (RecyclerView) findViewById(R.id.list);
        // Links the toolbar's drawer icon to the drawer, with the app name used for both the open
        // and close descriptions; syncState makes the icon match the drawer's current state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, mDrawerLayout, toolbar, R.string.app_name, R.string.app_name);
        mDrawerLayout.addDrawerListener(toggle);
        toggle.syncState();

        // Routes item taps on navigationView to onNavigationItemSelected in this activity.
        navigationView.setNavigationItemSelectedListener(this);

        // The drawer header views are looked up inside this layout only.
        RelativeLayout relview = (RelativeLayout) findViewById(R.id.rel);

        user_imageview = (CircleImageView) relview.findViewById(R.id.imageView);
        username = (TextView) relview.  findViewById(R.id.studentname);
        schoolname = (TextView) relview.findViewById(R.id.schoolname);
        useremail = (TextView)  relview.findViewById(R.id.user_email);

        username.setText(userInfo.getusername());
        useremail.setText(userInfo.getemail());
        // Shows, for example, "Green Valley (Admin)": the school name, then the user type in
        // brackets.
        schoolname.setText(userInfo.schoolname()+" ("+userInfo.getuserType()+")");

        String url1 = userInfo.getSchoollogo();

        // The logo is only requested when a non-empty URL is stored.
        if(url1!=null&&!url1.isEmpty()) {
            Picasso.with(this).load(userInfo.getSchoollogo()).into(user_imageview);
        }

        // The user type is compared case-insensitively; a type other than these three leaves the
        // drawer list with no adapter.
        if(userInfo.getuserType().equalsIgnoreCase("customer"))

        {
            // Navigation drawer menu for customers
            ArrayList<Drawable> menuicon =    new ArrayList<Drawable>();
            Drawable new_order    = ContextCompat.getDrawable(this, R.drawable.new_order);
            Drawable order_status = ContextCompat.getDrawable(this, R.drawable.order_status);
            Drawable account_details  = ContextCompat.getDrawable(this, R.drawable.order_status);
            Drawable logout = ContextCompat.getDrawable(this, R.drawable.logout);

            // Icons and names must stay the same length and order, because the adapter pairs them
            // by index; for example, index 2 pairs "Account Details" with the order_status icon.
            menuicon.add(new_order);
            menuicon.add(order_status);
            menuicon.add(account_details);
            menuicon.add(logout);
            // Menu Icons End here..

            ArrayList<String> menuiconname =  new ArrayList<String>();
            menuiconname.add("New Order");
            menuiconname.add("New Order Status");
            menuiconname.add("Account Details");
            menuiconname.add("Log Out");
            // Menu Items Names End here..
            final LinearLayoutManager layoutmanager = new LinearLayoutManager(this);
            list.setLayoutManager(layoutmanager);
            recyclerAdapter = new NavigationListAdapter(this, menuicon, menuiconname);
            list.setAdapter(recyclerAdapter);

        }

        else  if(userInfo.getuserType().equalsIgnoreCase("Admin"))

        {
            // Navigation drawer menu for admins
            ArrayList<Drawable> menuicon =    new ArrayList<Drawable>();
            Drawable lead_entry    = ContextCompat.getDrawable(this, R.drawable.lead_entry);
            Drawable create_visit = ContextCompat.getDrawable(this, R.drawable.task);
            Drawable visit_details  = ContextCompat.getDrawable(this, R.drawable.task);
            Drawable logout = ContextCompat.getDrawable(this, R.drawable.logout);

            menuicon.add(lead_entry);
            menuicon.add(create_visit);
            menuicon.add(visit_details);
            menuicon.add(logout);
            // Menu Icons End here..

            ArrayList<String> menuiconname =  new ArrayList<String>();
            menuiconname.add("Lead Entry");
            menuiconname.add("Create Visit");
            menuiconname.add("Visit Details");
            menuiconname.add("Log Out");
            // Menu Items Names End here..
            final LinearLayoutManager layoutmanager = new LinearLayoutManager(this);
            list.setLayoutManager(layoutmanager);
            recyclerAdapter = new NavigationListAdapter(this, menuicon, menuiconname);
            list.setAdapter(recyclerAdapter);

        }

        else  if(userInfo.getuserType().equalsIgnoreCase("Super Admin"))

        {
            // Navigation drawer menu for super admins
            ArrayList<Drawable> menuicon =    new ArrayList<Drawable>();

            // Super admins get three rows, so both lists here have three entries.
            Drawable indent_raised = ContextCompat.getDrawable(this, R.drawable.right_indent);
            Drawable indent_details  = ContextCompat.getDrawable(this, R.drawable.indent_detailsss);
            Drawable logout = ContextCompat.getDrawable(this, R.drawable.logout);

            menuicon.add(indent_raised);
            menuicon.add(indent_details);
            menuicon.add(logout);
            // Menu Icons End here..

            ArrayList<String> menuiconname =  new ArrayList<String>();
            menuiconname.add("Indent Raised");
            menuiconname.add("Indent Details");
            menuiconname.add("Log Out");
            // Menu Items Names End here..
            final LinearLayoutManager layoutmanager = new LinearLayoutManager(this);
            list.setLayoutManager(layoutmanager);
            recyclerAdapter = new NavigationListAdapter(this, menuicon, menuiconname);
            list.setAdapter(recyclerAdapter);

        }

        // A pull re-sends the dashboard request; the swipe spinner is hidden at once, and pDialog
        // shows progress instead.
        swip_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh()
            {
                LoadCustomDashboard();
                swip_layout.setRefreshing(false);
            }
        });

        // Opens NewDashBoardMenu from the grid's view-all button.
        view_all_menu_bn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                Intent intent_menu = new Intent(NewDashboard.this, NewDashBoardMenu.class);
                startActivity(intent_menu);

            }
        });




    }


    /**
     * Finds the toolbar and dashboard views, fills the header texts and logo, and allocates the
     * empty lists, the progress dialog and the database helper. It must run before anything reads
     * these fields.
     */
    public void setGui()
    {
        userInfo = new UserInfo(this);
        // The toolbar becomes the action bar here, before onCreate builds the drawer toggle on it.
        toolbar= findViewById(R.id.toolbar_dash);
        setSupportActionBar(toolbar);
        activity_name = (TextView) findViewById(R.id.activity_name);
        user_name_ac = (TextView) findViewById(R.id.user_name_ac);

        activity_name.setText(userInfo.schoolname());

        notify_bn = (ImageButton)findViewById(R.id.notify_bn);

        // Shows the user name followed by the user type in brackets, with no space between them.
        user_name_ac.setText(userInfo.getusername()+"("+userInfo.getuserType()+")");

       logo = (ImageView)findViewById(R.id.school_logo);

        String url1 = userInfo.getSchoollogo();

        if(url1!=null&&!url1.isEmpty()) {
            Picasso.with(this).load(userInfo.getSchoollogo()).into(logo);
        }

        scrollView = (NestedScrollView)findViewById(R.id.nest_scrollview);
        // Stretches the scroll content to the viewport height when the content is shorter than the
        // viewport.
        scrollView.setFillViewport(true);

        view_all_menu_bn = (Button) findViewById(R.id.view_all_menu_bn) ;

        swip_layout = (SwipeRefreshLayout)findViewById(R.id.swip_layout);

        list_menu_items = (RecyclerView)findViewById(R.id.list_menu_items);
        feed_recycler_view = (RecyclerView)findViewById(R.id.feed_recycler_view);
        // With nested scrolling off, the feed list scrolls along with the outer NestedScrollView
        // instead of on its own.
        feed_recycler_view.setNestedScrollingEnabled(false);
        db = new DatabaseHelper(this);

        viewPager = (ViewPager)findViewById(R.id.viewPager);
        indicator = (TabLayout) findViewById(R.id.indicator);


        // These lists must exist before parseDashBoardData or Offline_LoadCustomDashboard, both of
        // which clear them first.
        menu_item_list = new ArrayList<>();
        menu_item_name_list = new ArrayList<>();
        menu_id_list = new ArrayList<>();

        feed_entrydate_list = new ArrayList<>();
        feeds_heading_list = new ArrayList<>();
        feeds_description_list= new ArrayList<>();
        feedslogo= new ArrayList<>();

        slider_list= new ArrayList<>();
        slider_link_list= new ArrayList<String>();

        // Not cancelable, so the user cannot dismiss it while the dashboard request runs.
        pDialog = new TransparentProgressDialog(this);
        pDialog.setTitle("Loading");
        pDialog.setCancelable(false);

        navigationView = (NavigationView) findViewById(R.id.shitstuff);

        notify_bn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent_noti = new Intent(NewDashboard.this, SearchNotification.class);
                // If SearchNotification is already in the back stack, the activities above it are
                // cleared and that instance is brought forward.
                intent_noti.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent_noti);
            }
        });

    }


    /**
     * Maps the tapped drawer item's id to an activity and finishes the dashboard after starting
     * it. An id with no branch only closes the drawer. Returning true marks the item as selected.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item)
    {

        int id = item.getItemId();

        SharedPreferences sharedpref = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpref.edit();

        if (id == R.id.nav_logout)
        {
            // Logout clears the stored user data, records the logout state and deletes the
            // database item list, then opens the login screen with CLEAR_TOP and finishes this
            // activity.
            userInfo.clearAll();
            userInfo.setLogoutstate("Logout");
            db.deleteItemlist();

            Intent logout = new Intent(this,Login_new1.class);
            logout.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(logout);
            finish();

        }
        else if (id == R.id.nav_newOrder)
        {

            startActivity(new Intent(getApplicationContext(), NewOrderDetails.class));
            finish();
        }

        else if(id == R.id.nav_account)
        {
            startActivity(new Intent(getApplicationContext(), AccountUpdate.class));
            finish();
        }

        else if(id == R.id.nav_Lead)
        {
            startActivity(new Intent(getApplicationContext(), NewClient.class));
            finish();
        }
        else if(id == R.id.nav_leadMgmt)
        {
            startActivity(new Intent(getApplicationContext(), LeadDetails.class));
            finish();
        }
        else if(id == R.id.nav_visit)
        {
            startActivity(new Intent(getApplicationContext(), VisitDetails.class));
            finish();
        }
        else if(id == R.id.nav_task)
        {
            startActivity(new Intent(getApplicationContext(), AddNewTask.class));
            finish();
        }
        else if(id == R.id.nav_taskdetails)
        {
            startActivity(new Intent(getApplicationContext(), TaskDetails.class));
            finish();
        }
        else if(id == R.id.nav_indent)
        {
            startActivity(new Intent(getApplicationContext(), NewIndent.class));
            finish();
        }

        // Runs for every id, including after finish() was called above.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;

    }



    /**
     * Sends the user id, user type and company id as string parameters to the Erp_path plus
     * DashBoard URL; EmpId and Compid are turned into strings with String.valueOf.
     */
    private void LoadCustomDashboard()
    {
        pDialog.show();
        HashMap<String,String> credentials =  new HashMap<String,String>();
        credentials.put("userid",String.valueOf(userInfo.EmpId()));
        credentials.put("usertype",userInfo.getuserType());
        credentials.put("compid",String.valueOf(userInfo.getCompid()));

        new Web_Json(NewDashboard.this, new RequestCallbacks() {
            @Override
            public void success(String response) {
                // The raw reply string goes unchanged to parseDashBoardData.
                parseDashBoardData(response);
            }
        },credentials).execute(Base_url_service.Erp_path + Base_url_service.DashBoard);
    }

    /**
     * Expects a JSON array of objects, each with an "error" field. The dialog is dismissed first,
     * so it closes on every outcome, including a null reply.
     */
    private void parseDashBoardData(String response)
    {
        pDialog.dismiss();

        // A null reply leaves the lists and the grid exactly as they were.
        if (response != null)
        {
            try {
                JSONArray jsonArray = new JSONArray(response);
                // The lists are cleared before the loop, so a refresh replaces the tiles instead
                // of adding to them.
                menu_item_list.clear();
                menu_item_name_list.clear();
                menu_id_list.clear();

                feed_entrydate_list.clear();
                feeds_heading_list.clear();
                feeds_description_list.clear();

                slider_list.clear();
                slider_link_list.clear();

                feedslogo.clear();
                for (int i = 0; i < jsonArray.length(); i++)

                {
                    JSONObject rsp = jsonArray.getJSONObject(i);

                    String error = rsp.getString("error");

                    // The check is a substring test, so any error value containing "true" takes
                    // this branch: the server message is shown as a toast and the cached dashboard
                    // is loaded.
                    if(error.contains("true"))
                    {
                        String message =rsp.getString("message");
                        String result = rsp.getString("result");
                        Toast.makeText(this,message,Toast.LENGTH_SHORT).show();
                        Offline_LoadCustomDashboard();

                    }
                    else
                        {
                                String message = rsp.getString("message");
                                // Each non-error element adds one tile. The lists are saved to
                                // UserInfo and a new adapter is set on every pass, so with three
                                // elements the last adapter shows all three tiles.
                                menu_id_list.add(rsp.getString("menuid"));
                                menu_item_name_list.add(rsp.getString("name"));
                                menu_item_list.add(rsp.getString("imagepath"));

                                userInfo.setMenu_name_list(menu_item_name_list);
                                userInfo.setMenu_item_list(menu_item_list);

                                list_menu_items.setAdapter(new newDashBoardCustomAdapter(NewDashboard.this,menu_item_name_list,menu_item_list));
                        }
                }
            } catch (JSONException e)
            {
                // Missing keys or a reply that is not a JSON array end up here, and the dashboard
                // saved earlier in UserInfo is shown.
                Offline_LoadCustomDashboard();


            }

        }

    }

    /**
     * Clears the current lists, then points the fields at the lists stored in UserInfo, and sets
     * both the grid and the feed adapters from them. The slider lists are not touched here.
     */
    private void Offline_LoadCustomDashboard()
    {
        menu_item_list.clear();
        menu_item_name_list.clear();
        menu_id_list.clear();
        feed_entrydate_list.clear();
        feeds_heading_list.clear();
        feeds_description_list.clear();
        feedslogo.clear();
        menu_item_list = userInfo.getMenu_item_list();

        Log.e("menu_item_list=",String.valueOf(userInfo.getMenu_item_list()));
        menu_item_name_list = userInfo.getMenu_name_list();
        Log.e("menu_item_list=",String.valueOf(menu_item_list));
        feed_entrydate_list = userInfo.getfeed_entrydate();
        feeds_heading_list = userInfo.getfeeds_heading();
        feeds_description_list =userInfo.getfeeds_description();
        feedslogo =userInfo.getfeedslogo();
        Log.e("feedslogo=",String.valueOf(feedslogo));

        list_menu_items.setAdapter(new newDashBoardCustomAdapter(NewDashboard.this,menu_item_name_list,menu_item_list));
        // The argument order is the feed adapter's: dates, headings, descriptions, the context,
        // then the logos.
        feed_recycler_view.setAdapter(new NewDashboadFeedsAdapter(feed_entrydate_list,feeds_heading_list,feeds_description_list,this,feedslogo));
    }

    @Override
    public void onBackPressed()
    {

        // A second press within 2000 ms of the first does the normal back action, then closes
        // every activity in the task through AppExit.
        if (doubleBackToExitPressedOnce)
        {
            super.onBackPressed();
            AppExit();
            return;
        }
        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(this, "Please click BACK again to exit Multi Company Erp Apps", Toast.LENGTH_SHORT).show();


        // Handler() binds to the looper of the calling thread, the main thread here, so the flag
        // is reset on that thread after 2000 ms.
        new Handler().postDelayed(new Runnable() {

            @Override

            public void run()

            {

                doubleBackToExitPressedOnce=false;

            }

        }, 2000);

    }



    /**
     * finishAffinity finishes this activity and those below it in the current task that share its
     * affinity; super.finish() then finishes this activity directly.
     */
    public  void AppExit()
    {
        finishAffinity();
        super.finish();
    }



}
