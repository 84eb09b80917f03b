// Stand-in for sqlbrite-dao's SqlChildNode: a clause appended to the previous node.
package com.hannesdorfmann.sqlbrite.dao.sql;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public abstract class SqlChildNode implements SqlNode, SqlFinishedStatement {

    protected final SqlNode previous;
    private final String sql;
    private final Set<String> tables;

    /** table: the table this clause reads, or null */
    protected SqlChildNode(SqlNode previous, String sql, String table) {
        this.previous = previous;
        this.sql = sql;
        this.tables = table == null ? Collections.<String>emptySet() : Collections.singleton(table);
    }

    @Override public String getSql() {
        return sql;
    }

    @Override public SqlNode getPrevious() {
        return previous;
    }

    @Override public Set<String> getAffectedTables() {
        return tables;
    }

    @Override public CompileableStatement asCompileableStatement() {
        StringBuilder builder = new StringBuilder();
        Set<String> allTables = new LinkedHashSet<>();
        for (SqlNode node = this; node != null; node = node.getPrevious()) {
            builder.insert(0, node.getSql());
            allTables.addAll(node.getAffectedTables());
        }
        return new CompileableStatement(builder.toString(), allTables);
    }
}
