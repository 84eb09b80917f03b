// Stand-in for sqlbrite-dao's ON clause ("ON ...").
package com.hannesdorfmann.sqlbrite.dao.sql.select;

import com.hannesdorfmann.sqlbrite.dao.sql.SqlChildNode;
import com.hannesdorfmann.sqlbrite.dao.sql.SqlNode;

public class ON extends SqlChildNode {

    public ON(SqlNode previous, String condition) {
        super(previous, " ON " + condition, null);
    }
}
