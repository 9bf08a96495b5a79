/*
 * Models one table as a name, an ordered column list and a cached CREATE TABLE statement.
 * createTableSQLStatement must be called after the columns are added, since the helper only
 * executes the stored sqlStatement and never rebuilds it. toJson and fromJson carry that statement
 * along, so a restored model can be executed without regenerating it. Columns are serialized as
 * JSON strings inside the "columns" array, matching how PersistentDataModelColumn.fromJson reads
 * them.
 */
package com.brinoren.sdk;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class PersistentDataModelTable {

    private static final String                 CREATE_TABLE = "create table ";

    private String                              name;
    private String                              sqlStatement;

    private ArrayList<PersistentDataModelColumn>    columns;

    public PersistentDataModelTable() {

        columns = new ArrayList<PersistentDataModelColumn>();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<PersistentDataModelColumn> getColumns() {
        return columns;
    }

    public void setColumns(ArrayList<PersistentDataModelColumn> columns) {
        this.columns = columns;
    }

    public void addColumn(PersistentDataModelColumn column) {
        columns.add(column);
    }

    public String getSqlStatement() {
        return sqlStatement;
    }

    public void setSqlStatement(String sqlStatement) {
        this.sqlStatement = sqlStatement;
    }

    /**
     * Same rule as for columns: tables match by non-empty, equal names only, and their columns are
     * not compared.
     */
    public boolean isEquals(PersistentDataModelTable target) {

        String sourceName = this.getName();
        String targetName = target.getName();

        if (TextUtils.isEmpty(sourceName) || TextUtils.isEmpty(targetName)) {
            return false;
        } else {

            int compareResult = sourceName.compareTo(targetName);

            return compareResult == 0 ? true : false;
        }
    }

    /**
     * Returns false and leaves sqlStatement unchanged when there are no columns. Each column is
     * written as "name type", with ", " after every column whose name differs from the last
     * column's name. For table Events with columns _id integer and eventName text the result is
     * "create table Events(_id integer, eventName text);".
     */
    public boolean createTableSQLStatement() {

        if (columns != null && !columns.isEmpty()) {

            StringBuilder sb = new StringBuilder();
            sb.append(CREATE_TABLE).append(this.name).append("(");

            String lastColumnName = getLastColumnName();

            for (PersistentDataModelColumn column : columns) {
                String name = column.getName();
                String type = column.getType();

                // If the last column's name is null or empty nothing is appended, and the
                // statement ends up as "create table Name();".
                if (!TextUtils.isEmpty(lastColumnName)) {
                    if (lastColumnName.compareTo(name) != 0) {
                        sb.append(name).append(" ").append(type).append(", ");
                    } else {
                        sb.append(name).append(" ").append(type);
                    }
                }
            }

            sb.append(");");

            setSqlStatement(sb.toString());

            return true;
        }

        return false;
    }

    /**
     * Only reached from createTableSQLStatement after its non-empty check, so index is at least 0.
     */
    private String getLastColumnName() {
        int index = columns.size() - 1;
        PersistentDataModelColumn column = columns.get(index);

        return column.getName();
    }

    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.accumulate("name", name);

            JSONArray jArray = new JSONArray();
            for (PersistentDataModelColumn column : columns) {
                jArray.put(column.toJson());
            }
            json.accumulate("columns", jArray);

            json.accumulate("sqlStatement", sqlStatement);


        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json.toString();
    }

    /**
     * Returns null for empty input. Otherwise the returned table keeps the fields read before the
     * first missing key: JSON without "sqlStatement" keeps its name and columns but has a null
     * statement.
     */
    public static PersistentDataModelTable fromJson(String jsonStr) {
        PersistentDataModelTable table = null;

        try {
            if (!TextUtils.isEmpty(jsonStr)) {
                table = new PersistentDataModelTable();

                JSONObject json = new JSONObject(jsonStr);

                table.name = json.getString("name");


                ArrayList<PersistentDataModelColumn> columns = new ArrayList<PersistentDataModelColumn>();
                JSONArray columnsJA = json.getJSONArray("columns");

                if (!UtilsGeneral.isEmpty(columnsJA)) {
                    for (int i = 0; i < columnsJA.length(); i++) {
                        PersistentDataModelColumn column = PersistentDataModelColumn.fromJson(columnsJA.getString(i));
                        columns.add(column);
                    }
                }
                table.columns = columns;

                table.sqlStatement = json.getString("sqlStatement");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return table;
    }
}
