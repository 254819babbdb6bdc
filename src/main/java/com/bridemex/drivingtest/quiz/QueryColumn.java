/*
 * All typed setters store a name and a boxed value, so Database.execute can choose the write by
 * the value's runtime type; select is kept apart and only read for selects.
 */
package com.bridemex.drivingtest.quiz;

/**
 * One column slot of a Query: an expression to select, or a name and the value to write to it.
 */
public class QueryColumn {
    String select;
    String name;
    Object value;

    public void setSelect(String select) {
        this.select = select;
    }

    public void setInt(String name, int value) {
        set(name, value);
    }

    public void setString(String name, String value) {
        set(name, value);
    }

    public void setFloat(String name, float value) {
        set(name, value);
    }

    /**
     * A later call replaces both name and value.
     */
    private void set(String name, Object value) {
        this.name = name;
        this.value = value;
    }
}
