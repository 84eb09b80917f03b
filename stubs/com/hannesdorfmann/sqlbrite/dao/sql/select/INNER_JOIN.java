// Stand-in for sqlbrite-dao's INNER_JOIN clause ("INNER JOIN ...").
package com.hannesdorfmann.sqlbrite.dao.sql.select;

import com.hannesdorfmann.sqlbrite.dao.sql.SqlChildNode;
import com.hannesdorfmann.sqlbrite.dao.sql.SqlNode;

public class INNER_JOIN extends SqlChildNode {

    public INNER_JOIN(SqlNode previous, String tableName) {
        super(previous, " INNER JOIN " + tableName, tableName);
    }
}
