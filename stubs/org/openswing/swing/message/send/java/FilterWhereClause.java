// Stand-in for OpenSwing, written from the callers of this library: one condition of a quick filter.
package org.openswing.swing.message.send.java;

public class FilterWhereClause {

    private final String attributeName;
    private final String operator;
    private final Object value;

    public FilterWhereClause(String attributeName, String operator, Object value) {
        this.attributeName = attributeName;
        this.operator = operator;
        this.value = value;
    }

    public String getAttributeName() {
        return attributeName;
    }

    public String getOperator() {
        return operator;
    }

    public Object getValue() {
        return value;
    }
}
