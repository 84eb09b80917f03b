// Stand-in for sqlbrite-dao's LIMIT clause ("LIMIT ...").
package com.hannesdorfmann.sqlbrite.dao.sql.select;

import com.hannesdorfmann.sqlbrite.dao.sql.SqlChildNode;
import com.hannesdorfmann.sqlbrite.dao.sql.SqlNode;

public class LIMIT extends SqlChildNode {

    public LIMIT(SqlNode previous, String limit) {
        super(previous, " LIMIT " + limit, null);
    }
}
