// Stand-in for sqlbrite-dao's CREATE_TABLE: "CREATE TABLE name ( col1, col2 )".
package com.hannesdorfmann.sqlbrite.dao.sql.table;

import android.text.TextUtils;

public class CREATE_TABLE {

    private final String sql;

    public CREATE_TABLE(String tableName, String... columns) {
        if (columns.length == 0) throw new IllegalArgumentException("At least one column definition is required");
        sql = "CREATE TABLE " + tableName + " ( " + TextUtils.join(", ", columns) + " )";
    }

    public String getSql() {
        return sql;
    }
}
