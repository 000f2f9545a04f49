package br.com.sellavik.filtroGridControl.util;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;

/**
 * Renderer for the items of a combo that also shows each item's text as its tooltip, so that long
 * column headers and descriptions can be read.
 */
public class ToolTipCombo extends DefaultListCellRenderer {

    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        JLabel label = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        label.setToolTipText(value == null ? null : value.toString());
        return label;
    }
}
