/*
 * Stand-in for the ERP web service's Customer calls (base Erp_path): the orders a customer
 * placed and their items, the item list a new order is picked from, the order post, and the
 * customer's account details. Answers come from stubs/seed/customer.json and from what the app
 * posts, kept in memory.
 */
package stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/** The stub's Customer calls. */
public final class CustomerCalls {

    private static final JSONObject SEED = StubServer.seed("customer");
    /** The orders: the seed's, then the ones the app placed (orderid, orderno, userid, compid, branchid, orederdate, status, items). */
    public static final JSONArray ORDERS = SEED.optJSONArray("orders");
    /** The accounts the app has read or saved, by user id. */
    private static final Map<String, JSONObject> ACCOUNTS = new HashMap<>();

    private CustomerCalls() {
    }

    static void register() {
        StubServer.on(StubServer.ERP + "OrdernewitemsDetails", CustomerCalls::orders);
        StubServer.on(StubServer.ERP + "Ordernewitems", CustomerCalls::orderItems);
        StubServer.on(StubServer.ERP + "OrderItemList", CustomerCalls::itemList);
        StubServer.on(StubServer.ERP + "CreateOrder", CustomerCalls::createOrder);
        StubServer.on(StubServer.ERP + "AccountDetails", CustomerCalls::accountDetails);
        StubServer.on(StubServer.ERP + "UpdateAccount", CustomerCalls::updateAccount);
    }

    /**
     * The account of the user id: its seed entry (contact person, address, and for customers
     * without a login their name, mobile, email), with a login user's name, mobile and email; null
     * when neither is known.
     */
    static synchronized JSONObject account(String id) throws Exception {
        if (ACCOUNTS.containsKey(id)) return ACCOUNTS.get(id);
        JSONObject account = null;
        JSONArray accounts = SEED.getJSONArray("accounts");
        for (int i = 0; i < accounts.length(); i++) {
            if (String.valueOf(accounts.getJSONObject(i).getInt("id")).equals(id)) account = accounts.getJSONObject(i);
        }
        JSONObject user = StubServer.userById(id);
        if (user != null) {
            if (account == null) account = new JSONObject();
            account.put("name", user.getString("name")).put("mobile", user.optString("mobile"))
                    .put("email", user.optString("login"));
        }
        if (account != null) ACCOUNTS.put(id, account);
        return account;
    }

    private static boolean mine(JSONObject order, Map<String, String> form) throws Exception {
        return String.valueOf(order.getInt("compid")).equals(form.get("Compid"))
                && String.valueOf(order.getInt("branchid")).equals(form.get("branchid"));
    }

    /** Compid, branchid, userid → a row per order of that customer there, or an error row. */
    private static JSONArray orders(Map<String, String> form) throws Exception {
        JSONArray answer = new JSONArray();
        synchronized (ORDERS) {
            for (int i = 0; i < ORDERS.length(); i++) {
                JSONObject order = ORDERS.getJSONObject(i);
                if (!mine(order, form) || !String.valueOf(order.getInt("userid")).equals(form.get("userid"))) continue;
                JSONObject account = account(form.get("userid"));
                answer.put(StubServer.status(false, "Order found", "Success")
                        .put("companyname", account.optString("name")).put("mobileno", account.optString("mobile"))
                        .put("contactperson", account.optString("contactperson"))
                        .put("orederdate", order.getString("orederdate")).put("orderno", order.getString("orderno"))
                        .put("orderid", String.valueOf(order.getInt("orderid"))).put("status", order.getString("status")));
            }
        }
        return answer.length() > 0 ? answer : StubServer.answer(true, "No Order Found", "No Order Found");
    }

    /** Compid, Orderid, branchid → a row per item of that order (its name and rate), or an error row. */
    private static JSONArray orderItems(Map<String, String> form) throws Exception {
        JSONArray answer = new JSONArray();
        synchronized (ORDERS) {
            for (int i = 0; i < ORDERS.length(); i++) {
                JSONObject order = ORDERS.getJSONObject(i);
                if (!mine(order, form) || !String.valueOf(order.getInt("orderid")).equals(form.get("Orderid"))) continue;
                JSONArray items = order.getJSONArray("items");
                for (int j = 0; j < items.length(); j++) {
                    JSONObject line = items.getJSONObject(j);
                    JSONObject item = item(order.getInt("compid"), line.getString("itemid"));
                    String rate = line.optString("rate");
                    // A blank or zero rate is charged at the item's list price.
                    if (rate.isEmpty() || Double.parseDouble(rate) == 0) rate = item == null ? "0" : item.getString("salesPrice");
                    answer.put(StubServer.status(false, "Item found", "Success")
                            .put("Quantity", line.getString("quantity"))
                            .put("ItemName", item == null ? "Item " + line.getString("itemid") : item.getString("itemname"))
                            .put("orderid", String.valueOf(order.getInt("orderid"))).put("salesPrice", rate));
                }
            }
        }
        return answer.length() > 0 ? answer : StubServer.answer(true, "No Item Found", "No Item Found");
    }

    private static JSONObject item(int compid, String itemid) throws Exception {
        JSONArray items = SEED.getJSONArray("items");
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            if (item.getInt("compid") == compid && String.valueOf(item.getInt("itemid")).equals(itemid)) return item;
        }
        return null;
    }

    /** Compid → the company's items (itemid, itemname). */
    private static JSONArray itemList(Map<String, String> form) throws Exception {
        return StubServer.where(SEED.getJSONArray("items"), "compid", form.get("Compid"), "itemid", "itemname");
    }

    /** json, Compid, branchid, userid, yearid, orderdate → the order is kept as Pending; a status row. */
    private static JSONArray createOrder(Map<String, String> form) throws Exception {
        JSONArray items = StubServer.compactItems(form.getOrDefault("json", ""));
        if (items.length() == 0) return StubServer.answer(true, "Order Not Saved", "Please add at least one item");
        for (int i = 0; i < items.length(); i++) {
            if (items.getJSONObject(i).optString("quantity").isEmpty()) {
                return StubServer.answer(true, "Order Not Saved", "Please enter the quantity of every item");
            }
        }
        if (account(form.get("userid")) == null) return StubServer.answer(true, "Order Not Saved", "Unknown customer");
        String date = form.get("orderdate");
        if (date == null || date.isEmpty()) date = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
        JSONObject order = new JSONObject();
        synchronized (ORDERS) {
            int id = 0;
            for (int i = 0; i < ORDERS.length(); i++) id = Math.max(id, ORDERS.getJSONObject(i).getInt("orderid"));
            order.put("orderid", id + 1).put("orderno", "SO-" + (id + 1))
                    .put("userid", Integer.parseInt(form.get("userid"))).put("compid", Integer.parseInt(form.get("Compid")))
                    .put("branchid", Integer.parseInt(form.get("branchid"))).put("yearid", form.get("yearid"))
                    .put("orederdate", date).put("status", "Pending").put("items", items);
            ORDERS.put(order);
        }
        return StubServer.answer(false, "Order Placed Successfully", "Order No " + order.getString("orderno"));
    }

    /** userid, Compid → the account's name, mobileno, email, address, or an error row. */
    private static JSONArray accountDetails(Map<String, String> form) throws Exception {
        JSONObject account = account(form.get("userid"));
        if (account == null) return StubServer.answer(true, "No Account Found", "No Account Found");
        synchronized (CustomerCalls.class) {
            return new JSONArray().put(StubServer.status(false, "Account found", "Success")
                    .put("name", account.optString("name")).put("mobileno", account.optString("mobile"))
                    .put("email", account.optString("email")).put("address", account.optString("address")));
        }
    }

    /** userid, Compid, name, mobileno, email, address → the account is changed; a status row. */
    private static JSONArray updateAccount(Map<String, String> form) throws Exception {
        JSONObject account = account(form.get("userid"));
        if (account == null) return StubServer.answer(true, "Account Not Updated", "No Account Found");
        String name = form.getOrDefault("name", "").trim();
        String mobile = form.getOrDefault("mobileno", "").trim();
        if (name.isEmpty() || mobile.isEmpty()) {
            return StubServer.answer(true, "Account Not Updated", "Please enter name and mobile no");
        }
        synchronized (CustomerCalls.class) {
            account.put("name", name).put("mobile", mobile)
                    .put("email", form.getOrDefault("email", "").trim()).put("address", form.getOrDefault("address", "").trim());
        }
        return StubServer.answer(false, "Account Updated Successfully", "Success");
    }
}
