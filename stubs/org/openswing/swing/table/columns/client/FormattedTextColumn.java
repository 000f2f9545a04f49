// Stand-in for OpenSwing, written from the callers of this library: a column of text typed through a formatter (type 13).
package org.openswing.swing.table.columns.client;

import javax.swing.JFormattedTextField;

public class FormattedTextColumn extends Column {

    private final JFormattedTextField.AbstractFormatter formatter;

    public FormattedTextColumn(String columnName, String headerColumnName, JFormattedTextField.AbstractFormatter formatter) {
        super(13, columnName, headerColumnName);
        this.formatter = formatter;
    }

    public JFormattedTextField.AbstractFormatter getFormatter() {
        return formatter;
    }

    /**
     * The application gives this stand-in no controller for the column.
     */
    public Object getController() {
        return null;
    }
}
