// Stand-in for OpenSwing, written from the callers of this library: a field that takes a number within its limits.
package org.openswing.swing.client;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

import javax.swing.JTextField;

public class NumericControl extends BaseInputControl {

    private int decimals = 0;
    private double minValue = -Double.MAX_VALUE;
    private double maxValue = Double.MAX_VALUE;
    private boolean grouping = false;
    private int maxCharacters = 255;

    public NumericControl() {
        super(new JTextField() {
            @Override
            public void replaceSelection(String content) {
                String texto = getText();
                String novo = texto.substring(0, getSelectionStart()) + (content == null ? "" : content) + texto.substring(getSelectionEnd());
                if (((NumericControl) getParent()).aceita(novo)) {
                    super.replaceSelection(content);
                }
            }
        });
    }

    public void setDecimals(int decimals) {
        this.decimals = decimals;
    }

    public void setMinValue(double minValue) {
        this.minValue = minValue;
    }

    public void setMaxValue(double maxValue) {
        this.maxValue = maxValue;
    }

    public void setGrouping(boolean grouping) {
        this.grouping = grouping;
    }

    public void setMaxCharacters(int maxCharacters) {
        this.maxCharacters = maxCharacters;
    }

    /**
     * True when the text, as far as it is typed, is a number that keeps to the limits.
     */
    boolean aceita(String texto) {
        if (texto.length() > maxCharacters) {
            return false;
        }
        String numero = normalizar(texto);
        if (numero.isEmpty() || numero.equals("-")) {
            return numero.isEmpty() || minValue < 0;
        }
        if (!numero.matches("-?\\d*\\.?\\d*") || numero.equals(".") || numero.equals("-.") || (decimals == 0 && numero.contains("."))) {
            return false;
        }
        BigDecimal valor = new BigDecimal(numero);
        return valor.scale() <= decimals && valor.doubleValue() >= minValue && valor.doubleValue() <= maxValue;
    }

    private static String normalizar(String texto) {
        DecimalFormatSymbols simbolos = DecimalFormatSymbols.getInstance();
        return texto.replace(String.valueOf(simbolos.getGroupingSeparator()), "").replace(simbolos.getDecimalSeparator(), '.');
    }

    /**
     * The number typed, as a BigDecimal, or null while there is none.
     */
    public Object getValue() {
        String numero = normalizar(((JTextField) getBindingComponent()).getText());
        return numero.matches("-?\\d*\\.?\\d*") && numero.matches(".*\\d.*") ? new BigDecimal(numero) : null;
    }

    public void setValue(Object value) {
        DecimalFormat formato = new DecimalFormat();
        formato.setGroupingUsed(grouping);
        formato.setMinimumFractionDigits(decimals);
        formato.setMaximumFractionDigits(decimals);
        ((JTextField) getBindingComponent()).setText(value == null ? "" : formato.format(value));
    }
}
