// Stand-in for OpenSwing, written from the callers of this library: a check box whose value is a Boolean.
package org.openswing.swing.client;

import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

public class CheckBoxControl extends BaseInputControl {

    public CheckBoxControl() {
        super(new JCheckBox());
    }

    public void addActionListener(ActionListener l) {
        ((JCheckBox) getBindingComponent()).addActionListener(l);
    }

    public Object getValue() {
        return ((JCheckBox) getBindingComponent()).isSelected();
    }

    public void setValue(Object value) {
        ((JCheckBox) getBindingComponent()).setSelected(Boolean.TRUE.equals(value));
    }
}
