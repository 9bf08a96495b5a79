/*
 * Models one table as a name, an ordered column list and an optional generated create statement.
 * createTableSQLStatement builds the statement from the current columns and stores it.
 * PersistentDataHelper executes that stored statement, and getName supplies the name used when
 * dropping the table during an upgrade. The model can also round-trip through JSON with its
 * columns and statement included.
 */
package com.talrevan.engagement;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class PersistentDataModelTable {
    private static final String CREATE_TABLE = "create table ";
    private String name;
    private ArrayList<PersistentDataModelColumn> columns = new ArrayList<PersistentDataModelColumn>();
    /**
     * Null until createTableSQLStatement succeeds, setSqlStatement is called or fromJson reads
     * one. PersistentDataHelper skips tables whose statement is empty.
     */
    private String sqlStatement;

    public PersistentDataModelTable() {
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<PersistentDataModelColumn> getColumns() {
        return this.columns;
    }

    public void setColumns(ArrayList<PersistentDataModelColumn> columns) {
        this.columns = columns;
    }

    public void addColumn(PersistentDataModelColumn column) {
        this.columns.add(column);
    }

    public String getSqlStatement() {
        return this.sqlStatement;
    }

    public void setSqlStatement(String sqlStatement) {
        this.sqlStatement = sqlStatement;
    }

    /**
     * As with columns, tables are matched on a non-empty, case-sensitive name only. Columns and
     * statement are not compared.
     */
    public boolean isEquals(PersistentDataModelTable table) {
        String tableName = this.getName();
        String loadedTableName = table.getName();
        return !TextUtils.isEmpty(tableName) && !TextUtils.isEmpty(loadedTableName) && tableName.compareTo(loadedTableName) == 0;
    }

    /**
     * Returns false and leaves the stored statement untouched when there are no columns. For
     * columns a integer and b text on table T, it stores "create table T(a integer, b text);".
     */
    public boolean createTableSQLStatement() {
        if (this.columns != null && !this.columns.isEmpty()) {
            StringBuilder tableSQLStatementSB = new StringBuilder();
            tableSQLStatementSB.append(CREATE_TABLE).append(this.name).append("(");
            // The last column's name decides where the trailing comma is left off: a column whose
            // name differs from it gets ", " after it, and the one that matches does not.
            String elementColumnName = this.getLastColumnName();
            for (PersistentDataModelColumn element : this.columns) {
                String columnName = element.getName();
                String columnType = element.getType();
                if (!TextUtils.isEmpty(elementColumnName)) {
                    if (elementColumnName.compareTo(columnName) != 0) {
                        tableSQLStatementSB.append(columnName).append(" ").append(columnType).append(", ");
                    } else {
                        tableSQLStatementSB.append(columnName).append(" ").append(columnType);
                    }
                }
            }

            tableSQLStatementSB.append(");");
            this.setSqlStatement(tableSQLStatementSB.toString());
            return true;
        } else {
            return false;
        }
    }

    /**
     * Requires a non-empty column list; createTableSQLStatement checks this before calling it.
     */
    private String getLastColumnName() {
        int lastColumnIndex = this.columns.size() - 1;
        PersistentDataModelColumn lastColumn = this.columns.get(lastColumnIndex);
        return lastColumn.getName();
    }

    /**
     * Each column is stored as its JSON string, and the generated statement is included, so a
     * restored table does not need createTableSQLStatement to run again.
     */
    public String toJson() {
        JSONObject persistentDataModelTableJson = new JSONObject();

        try {
            persistentDataModelTableJson.accumulate("name", this.name);
            JSONArray columnsJSONArray = new JSONArray();

            for (PersistentDataModelColumn element : this.columns) {
                columnsJSONArray.put(element.toJson());
            }

            persistentDataModelTableJson.accumulate("columns", columnsJSONArray);
            persistentDataModelTableJson.accumulate("sqlStatement", this.sqlStatement);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return persistentDataModelTableJson.toString();
    }


    /**
     * Returns null for empty input. Because sqlStatement is read last, a JSON document without it
     * yields a table whose name and columns are set but whose statement is null.
     */
    public static PersistentDataModelTable fromJson(String json) {
        PersistentDataModelTable model = null;

        try {
            if (!TextUtils.isEmpty(json)) {
                model = new PersistentDataModelTable();
                JSONObject jsonObject = new JSONObject(json);
                model.name = jsonObject.getString("name");
                ArrayList columns = new ArrayList();
                JSONArray columnsJSONArray = jsonObject.getJSONArray("columns");
                if (!UtilsGeneral.isEmpty(columnsJSONArray)) {
                    for (int i = 0; i < columnsJSONArray.length(); ++i) {
                        columns.add(PersistentDataModelColumn.fromJson(columnsJSONArray.getString(i)));
                    }
                }

                model.columns = columns;
                model.sqlStatement = jsonObject.getString("sqlStatement");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return model;
    }
}
