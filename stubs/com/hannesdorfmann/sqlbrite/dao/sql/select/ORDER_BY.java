// Stand-in for sqlbrite-dao's ORDER_BY clause ("ORDER BY ...").
package com.hannesdorfmann.sqlbrite.dao.sql.select;

import com.hannesdorfmann.sqlbrite.dao.sql.SqlChildNode;
import com.hannesdorfmann.sqlbrite.dao.sql.SqlNode;

public class ORDER_BY extends SqlChildNode {

    public ORDER_BY(SqlNode previous, String order) {
        super(previous, " ORDER BY " + order, null);
    }
}
