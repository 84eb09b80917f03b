// Stand-in for sqlbrite-dao's SqlCompileable: compiles a node chain to the full SQL text.
package com.hannesdorfmann.sqlbrite.dao.sql;

import java.util.Set;

public interface SqlCompileable {

    class CompileableStatement {
        public final String sql;
        public final Set<String> tables;

        public CompileableStatement(String sql, Set<String> tables) {
            this.sql = sql;
            this.tables = tables;
        }
    }

    CompileableStatement asCompileableStatement();
}
