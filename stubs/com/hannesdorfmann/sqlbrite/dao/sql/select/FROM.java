// Stand-in for sqlbrite-dao's FROM clause ("FROM ...").
package com.hannesdorfmann.sqlbrite.dao.sql.select;

import com.hannesdorfmann.sqlbrite.dao.sql.SqlChildNode;
import com.hannesdorfmann.sqlbrite.dao.sql.SqlNode;

public class FROM extends SqlChildNode {

    public FROM(SqlNode previous, String tableName) {
        super(previous, " FROM " + tableName, tableName);
    }
}
