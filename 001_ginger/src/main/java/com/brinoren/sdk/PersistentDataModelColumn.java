/*
 * Holds one column's name and SQL type for a table model, and converts it to and from a JSON
 * object with "name" and "type" keys.
 */
package com.brinoren.sdk;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

class PersistentDataModelColumn {

    private String              name;
    private String              type;

    public PersistentDataModelColumn() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Columns match only when both names are non-empty and equal by compareTo; the type is
     * ignored, so "id TEXT" equals "id INTEGER".
     */
    public boolean isEquals(PersistentDataModelColumn target) {

        String sourceName = this.getName();
        String targetName = target.getName();

        if (TextUtils.isEmpty(sourceName) || TextUtils.isEmpty(targetName)) {
            return false;
        } else {

            int compareResult = sourceName.compareTo(targetName);

            return compareResult == 0 ? true : false;
        }
    }

    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.accumulate("name", name);
            json.accumulate("type", type);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json.toString();
    }

    /**
     * Always returns a column object: on a parse error the stack trace is printed, fields read
     * before the error stay set and the rest stay null.
     */
    public static PersistentDataModelColumn fromJson(String jsonStr) {
        PersistentDataModelColumn column = new PersistentDataModelColumn();

        try {

            JSONObject json = new JSONObject(jsonStr);

            column.name = json.getString("name");
            column.type = json.getString("type");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return column;
    }
}
