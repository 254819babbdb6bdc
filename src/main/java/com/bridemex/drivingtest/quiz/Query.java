/*
 * Callers set the fields directly; a null where, groupBy or orderBy leaves that clause out.
 */
package com.bridemex.drivingtest.quiz;

/**
 * A statement for Database.execute: action 100 selects, 101 updates and 102 inserts on table,
 * using the first columnCount column slots.
 */
public class Query {
    public int action;
    public String table;
    public int columnCount;
    public String where;
    public String orderBy;
    public String groupBy;
    /**
     * Six slots, so columnCount can be at most 6, and every slot below columnCount must be filled.
     */
    public QueryColumn[] columns = new QueryColumn[6];
}
