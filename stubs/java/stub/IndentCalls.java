/*
 * Stand-in for the Super Admin indent calls of the ERP web service (base Erp_Acme): the four
 * dropdowns of the indent screen, answered from seed indent.json for the posted company, and
 * CreateIndent, which keeps each indent posted with its items.
 */
package stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

/** The stub's Indent calls. */
public final class IndentCalls {

    /** The indents CreateIndent stored, oldest first: the posted fields and the items read from json. */
    public static final JSONArray INDENTS = new JSONArray();

    private IndentCalls() {
    }

    static void register() {
        dropdown("RequestByDropdown", "requestBy", "Id", "LGName");
        dropdown("indentforDropdown", "indentFor", "Id", "Name");
        dropdown("ItemNameDropdown", "items", "itemid", "itemname");
        dropdown("Unit", "units", "unitid", "unitname");
        StubServer.on(StubServer.ACME + "CreateIndent", IndentCalls::createIndent);
    }

    /** Answers the seed list's rows of the posted compid with the two fields id and name. */
    private static void dropdown(String call, String list, String id, String name) {
        StubServer.on(StubServer.ACME + call,
                form -> StubServer.where(StubServer.seed("indent").getJSONArray(list), "compid", form.get("compid"), id, name));
    }

    private static JSONArray createIndent(Map<String, String> form) throws Exception {
        JSONArray items = StubServer.compactItems(form.getOrDefault("json", ""));
        if (items.length() == 0) {
            return StubServer.answer(true, "Indent Not Saved", "Please add at least one item");
        }
        JSONObject indent = new JSONObject(form);
        indent.put("items", items);
        synchronized (INDENTS) {
            indent.put("indentno", INDENTS.length() + 1);
            INDENTS.put(indent);
        }
        return StubServer.answer(false, "Indent Saved Successfully", "Indent No " + indent.getInt("indentno"));
    }
}
