/*
 * Models a single table column as a name and an SQL type string, with a round trip to and from a
 * JSON object holding "name" and "type". PersistentDataFactory builds these, and
 * PersistentDataModelTable embeds their JSON form.
 */
package com.talrevan.engagement;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

class PersistentDataModelColumn {
    private String name;
    private String type;

    public PersistentDataModelColumn() {
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Matches on name alone, case-sensitively, and both names must be non-empty. The types are not
     * compared.
     */
    public boolean isEquals(PersistentDataModelColumn column) {
        String columnName = this.getName();
        String loadedColumnName = column.getName();
        return !TextUtils.isEmpty(columnName) && !TextUtils.isEmpty(loadedColumnName) && columnName.compareTo(loadedColumnName) == 0;
    }

    public String toJson() {
        JSONObject persistentDataModelColumnJson = new JSONObject();

        try {
            persistentDataModelColumnJson.accumulate("name", this.name);
            persistentDataModelColumnJson.accumulate("type", this.type);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return persistentDataModelColumnJson.toString();
    }

    /**
     * Always returns an object. On malformed JSON or a missing key, the exception is printed and
     * the fields not yet read stay null; for example, a missing "type" leaves name set and type
     * null.
     */
    public static PersistentDataModelColumn fromJson(String json) {
        PersistentDataModelColumn model = new PersistentDataModelColumn();

        try {
            JSONObject jsonObject = new JSONObject(json);
            model.name = jsonObject.getString("name");
            model.type = jsonObject.getString("type");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return model;
    }
}
