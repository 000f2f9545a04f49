// Stand-in for OpenSwing, written from the callers of this library: a field for a date, a date and time, or a time.
package org.openswing.swing.client;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JTextField;

public class DateControl extends BaseInputControl {

    private SimpleDateFormat formato;

    public DateControl() {
        super(new JTextField());
        setDateType(1);
    }

    /**
     * 1 a date, 2 a date and time, 3 a time.
     */
    public void setDateType(int dateType) {
        formato = new SimpleDateFormat(dateType == 1 ? "dd/MM/yyyy" : dateType == 2 ? "dd/MM/yyyy HH:mm" : "HH:mm");
        formato.setLenient(false);
    }

    /**
     * The date typed, or null while the text is not a whole date.
     */
    public Object getValue() {
        String texto = ((JTextField) getBindingComponent()).getText();
        ParsePosition posicao = new ParsePosition(0);
        Date data = formato.parse(texto, posicao);
        return texto.length() == formato.toPattern().length() && posicao.getIndex() == texto.length() ? data : null;
    }

    public void setValue(Object value) {
        ((JTextField) getBindingComponent()).setText(value == null ? "" : formato.format((Date) value));
    }
}
