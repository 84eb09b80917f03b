// Stand-in for sqlbrite-dao's SELECT: the first part of a query, "SELECT col1, col2".
package com.hannesdorfmann.sqlbrite.dao.sql.select;

import android.text.TextUtils;

import com.hannesdorfmann.sqlbrite.dao.sql.SqlNode;

import java.util.Collections;
import java.util.Set;

public class SELECT implements SqlNode {

    private final String sql;

    public SELECT(String... columns) {
        if (columns.length == 0) throw new IllegalArgumentException("At least one column is required");
        sql = "SELECT " + TextUtils.join(", ", columns);
    }

    @Override public String getSql() {
        return sql;
    }

    @Override public SqlNode getPrevious() {
        return null;
    }

    @Override public Set<String> getAffectedTables() {
        return Collections.emptySet();
    }
}
