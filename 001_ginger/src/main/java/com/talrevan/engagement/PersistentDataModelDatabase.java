/*
 * Represents a whole database schema: its file name, version number and ordered list of table
 * models. It can be serialized to and restored from JSON. When serialized, each table is written
 * as its own JSON string inside the "tables" array, and restoring parses those strings back
 * through PersistentDataModelTable.fromJson.
 */
package com.talrevan.engagement;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class PersistentDataModelDatabase {
    private String name;
    private int version;
    /**
     * Starts as an empty list, so addTable works without a prior setTables.
     */
    private ArrayList<PersistentDataModelTable> tables = new ArrayList();

    public PersistentDataModelDatabase() {
    }


    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getVersion() {
        return this.version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public ArrayList<PersistentDataModelTable> getTables() {
        return this.tables;
    }

    public void setTables(ArrayList<PersistentDataModelTable> tables) {
        this.tables = tables;
    }

    public void addTable(PersistentDataModelTable table) {
        this.tables.add(table);
    }

    /**
     * The tables array holds strings, each one a table's complete JSON text, not nested objects.
     * fromJson depends on this, because it reads every element with getString before parsing it.
     */
    public String toJson() {
        JSONObject persistentDataModelDatabaseJson = new JSONObject();

        try {
            persistentDataModelDatabaseJson.accumulate("name", this.name);
            persistentDataModelDatabaseJson.accumulate("version", this.version);
            JSONArray tablesJSONArray = new JSONArray();

            for (PersistentDataModelTable element : this.tables) {
                tablesJSONArray.put(element.toJson());
            }

            persistentDataModelDatabaseJson.accumulate("tables", tablesJSONArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return persistentDataModelDatabaseJson.toString();
    }

    /**
     * Returns null for null or empty input. Otherwise it returns an object even if parsing fails
     * partway. For example, if "tables" is missing, name and version are set but tables keeps its
     * initial empty list, since the assignment at the end is never reached.
     */
    public static PersistentDataModelDatabase fromJson(String json) {
        PersistentDataModelDatabase model = null;

        try {
            if (!TextUtils.isEmpty(json)) {
                model = new PersistentDataModelDatabase();
                JSONObject jsonObject = new JSONObject(json);
                model.name = jsonObject.getString("name");
                model.version = jsonObject.getInt("version");
                ArrayList tables = new ArrayList();
                JSONArray tablesJSONArray = jsonObject.getJSONArray("tables");
                if (!UtilsGeneral.isEmpty(tablesJSONArray)) {
                    for (int i = 0; i < tablesJSONArray.length(); ++i) {
                        tables.add(PersistentDataModelTable.fromJson(tablesJSONArray.getString(i)));
                    }
                }

                model.tables = tables;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return model;
    }
}
