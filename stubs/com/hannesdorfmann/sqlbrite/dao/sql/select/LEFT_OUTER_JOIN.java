// Stand-in for sqlbrite-dao's LEFT_OUTER_JOIN clause ("LEFT OUTER JOIN ...").
package com.hannesdorfmann.sqlbrite.dao.sql.select;

import com.hannesdorfmann.sqlbrite.dao.sql.SqlChildNode;
import com.hannesdorfmann.sqlbrite.dao.sql.SqlNode;

public class LEFT_OUTER_JOIN extends SqlChildNode {

    public LEFT_OUTER_JOIN(SqlNode previous, String tableName) {
        super(previous, " LEFT OUTER JOIN " + tableName, tableName);
    }
}
