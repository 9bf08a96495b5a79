/*
 * Describes a database as a name, a schema version and an ordered list of table models, and
 * round-trips that description through JSON. Each table is stored in the "tables" array as its own
 * JSON string rather than as a nested object. That is why fromJson reads the elements with
 * getString and hands each one to PersistentDataModelTable.fromJson.
 */
package com.brinoren.sdk;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class PersistentDataModelDatabase {

    private String                          name;
    private int                             version;

    /**
     * Order matters: the helper creates and drops tables in this list's order.
     */
    private ArrayList<PersistentDataModelTable> tables;

    public PersistentDataModelDatabase() {

        tables = new ArrayList<PersistentDataModelTable>();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public ArrayList<PersistentDataModelTable> getTables() {
        return tables;
    }

    public void setTables(ArrayList<PersistentDataModelTable> tables) {
        this.tables = tables;
    }

    public void addTable(PersistentDataModelTable table) {
        tables.add(table);
    }

    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.accumulate("name", name);
            json.accumulate("version", version);

            JSONArray jArray = new JSONArray();
            for (PersistentDataModelTable table : tables) {
                jArray.put(table.toJson());
            }
            json.accumulate("tables", jArray);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json.toString();
    }

    /**
     * Returns null only for null or empty input. Once parsing starts an object already exists, so
     * a malformed string yields a database that keeps any fields read before the error. The rest
     * stay at defaults: null name, version 0 and the empty table list from the constructor.
     */
    public static PersistentDataModelDatabase fromJson(String jsonStr) {
        PersistentDataModelDatabase database = null;

        try {
            if (!TextUtils.isEmpty(jsonStr)) {

                database = new PersistentDataModelDatabase();

                JSONObject json = new JSONObject(jsonStr);

                database.name = json.getString("name");
                database.version = json.getInt("version");


                ArrayList<PersistentDataModelTable> tables = new ArrayList<PersistentDataModelTable>();
                JSONArray tablesJA = json.getJSONArray("tables");

                // The loop runs only when UtilsGeneral reports the array non-empty; otherwise the
                // database gets an empty, non-null table list.
                if (!UtilsGeneral.isEmpty(tablesJA)) {
                    for (int i = 0; i < tablesJA.length(); i++) {
                        PersistentDataModelTable table = PersistentDataModelTable.fromJson(tablesJA.getString(i));
                        tables.add(table);
                    }
                }
                database.tables = tables;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return database;
    }
}
