// Stand-in for OpenSwing, written from the callers of this library: a combo of a domain's descriptions.
package org.openswing.swing.client;

import java.awt.event.ActionListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

import org.openswing.swing.domains.java.Domain;
import org.openswing.swing.domains.java.DomainPair;

/**
 * The items are the descriptions of the domain; the value is the code of the selected item.
 */
public class ComboBoxControl extends BaseInputControl {

    private DomainPair[] pares = new DomainPair[0];

    public ComboBoxControl() {
        super(new JComboBox());
    }

    /**
     * Replaces the items without firing an action event; the first item is then selected.
     */
    public void setDomain(Domain domain) {
        pares = domain.getDomainPairList();
        DefaultComboBoxModel modelo = new DefaultComboBoxModel();
        for (DomainPair par : pares) {
            modelo.addElement(par.getDescription());
        }
        combo().setModel(modelo);
    }

    public void addActionListener(ActionListener l) {
        combo().addActionListener(l);
    }

    public Object getValue() {
        int indice = combo().getSelectedIndex();
        return indice < 0 ? null : pares[indice].getCode();
    }

    public void setValue(Object value) {
        for (int i = 0; i < pares.length; i++) {
            if (pares[i].getCode().equals(value)) {
                setSelectedIndex(i);
            }
        }
    }

    public String getValueAt(int indice) {
        return pares[indice].getDescription();
    }

    public int getRowCount() {
        return pares.length;
    }

    public int getSelectedIndex() {
        return combo().getSelectedIndex();
    }

    public void setSelectedIndex(int indice) {
        combo().setSelectedIndex(indice);
    }

    private JComboBox combo() {
        return (JComboBox) getBindingComponent();
    }
}
