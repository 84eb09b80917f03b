// Stand-in for sqlbrite-dao's SqlNode: one part of an SQL statement, chained to the part before it.
package com.hannesdorfmann.sqlbrite.dao.sql;

import java.util.Set;

public interface SqlNode {

    String getSql();

    SqlNode getPrevious();

    Set<String> getAffectedTables();
}
