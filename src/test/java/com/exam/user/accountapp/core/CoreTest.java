/*
 * Checks two shared pieces without any screen: Web_Json's round trip to the server and
 * DatabaseHelper's local item list. Web_Json posts the params map and hands the answer to a
 * callback, here collected in a list that waitFor polls. A known call yields the JSON body, and an
 * unknown path yields null. Items inserted through DatabaseHelper are read back in insertion
 * order, found by exact item code and removed by code.
 */
package com.exam.user.accountapp.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.exam.user.accountapp.Old_Code_Edumagix.New_Code.leadEntry.ItemListModel;
import com.exam.user.accountapp.Old_Code_Edumagix.Old_Code.edu_other_application_features.Database.DatabaseHelper;
import com.exam.user.accountapp.Old_Code_Edumagix.Old_Code.edu_other_application_features.Webservices.Base_url_service;
import com.exam.user.accountapp.Old_Code_Edumagix.Old_Code.edu_other_application_features.json.Web_Json;
import com.exam.user.accountapp.TestSupport;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class CoreTest {

    /**
     * Robolectric's application context, used both to construct Web_Json and to open the database.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void webJsonPostsTheFormAndHandsOnTheBodyOrNullOnFailure() throws Exception {
        TestSupport.startStub();
        final ArrayList<String> answers = new ArrayList<>();
        HashMap<String, String> params = new HashMap<>();
        params.put("userid", "admin1");
        params.put("Password", "admin12345");
        // answers::add is the callback; waitFor pumps the main looper because Web_Json delivers
        // the answer there from another thread.
        new Web_Json(context, answers::add, params).execute(Base_url_service.Erp_path + Base_url_service.wuserLogin_new);
        TestSupport.waitFor(() -> answers.size() == 1);
        assertEquals("Admin", new JSONArray(answers.get(0)).getJSONObject(0).getString("usertype"));

        // A path the server does not know makes Web_Json pass null rather than an error body, so
        // answers grows to 2 with a null.
        new Web_Json(context, answers::add, params).execute(Base_url_service.Erp_path + "noSuchCall");
        TestSupport.waitFor(() -> answers.size() == 2);
        assertNull(answers.get(1));
    }

    @Test
    public void itemListKeepsOrderReportsDuplicatesAndDeletesByCode() {
        DatabaseHelper db = new DatabaseHelper(context);
        // Clearing first makes the index and size checks independent of rows left in the table.
        db.deleteItemlist();
        db.InsertItemlist(7, "1", "7", "2", "Cement", "350", "0", "0", "0", "0", "0");
        db.InsertItemlist(3, "1", "3", "5", "Sand", "0", "0", "0", "0", "0", "0");
        assertTrue(db.hasObject("7"));
        // The code is matched whole: "70" is not found although "7" is.
        assertFalse(db.hasObject("70"));
        ArrayList<ItemListModel> items = db.getItemlist();
        assertEquals("Cement", items.get(0).getItemName());
        assertEquals("Sand", items.get(1).getItemName());

        // Deleting by code removes only that item, leaving one row.
        db.delete("7");
        assertFalse(db.hasObject("7"));
        assertEquals(1, db.getItemlist().size());
        db.deleteItemlist();
        assertEquals(0, db.getItemlist().size());
    }
}
