// Stand-in for sqlbrite-dao's WHERE clause ("WHERE ...").
package com.hannesdorfmann.sqlbrite.dao.sql.select;

import com.hannesdorfmann.sqlbrite.dao.sql.SqlChildNode;
import com.hannesdorfmann.sqlbrite.dao.sql.SqlNode;

public class WHERE extends SqlChildNode {

    public WHERE(SqlNode previous, String condition) {
        super(previous, " WHERE " + condition, null);
    }
}
