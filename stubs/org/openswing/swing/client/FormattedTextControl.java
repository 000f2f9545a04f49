// Stand-in for OpenSwing, written from the callers of this library: a formatted text field.
package org.openswing.swing.client;

import javax.swing.JFormattedTextField;
import javax.swing.text.DefaultFormatterFactory;

public class FormattedTextControl extends BaseInputControl {

    private Object controller;

    public FormattedTextControl() {
        super(new JFormattedTextField());
    }

    public void setFormatter(JFormattedTextField.AbstractFormatter formatter) {
        ((JFormattedTextField) getBindingComponent()).setFormatterFactory(new DefaultFormatterFactory(formatter));
    }

    /**
     * Kept for the application; the field itself does not use it.
     */
    public void setController(Object controller) {
        this.controller = controller;
    }

    public Object getValue() {
        return ((JFormattedTextField) getBindingComponent()).getValue();
    }

    public void setValue(Object value) {
        ((JFormattedTextField) getBindingComponent()).setValue(value);
    }
}
