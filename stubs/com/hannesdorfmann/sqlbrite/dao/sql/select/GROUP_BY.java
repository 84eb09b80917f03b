// Stand-in for sqlbrite-dao's GROUP_BY clause ("GROUP BY ...").
package com.hannesdorfmann.sqlbrite.dao.sql.select;

import com.hannesdorfmann.sqlbrite.dao.sql.SqlChildNode;
import com.hannesdorfmann.sqlbrite.dao.sql.SqlNode;

public class GROUP_BY extends SqlChildNode {

    public GROUP_BY(SqlNode previous, String groupBy) {
        super(previous, " GROUP BY " + groupBy, null);
    }
}
