// Stand-in for sqlbrite-dao's SqlFinishedStatement: a statement that can be run as a query.
package com.hannesdorfmann.sqlbrite.dao.sql;

public interface SqlFinishedStatement extends SqlCompileable {
}
