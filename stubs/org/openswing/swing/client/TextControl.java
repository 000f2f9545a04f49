// Stand-in for OpenSwing, written from the callers of this library: a text field with a length limit.
package org.openswing.swing.client;

import javax.swing.JTextField;

public class TextControl extends BaseInputControl {

    private int maxCharacters = 255;
    private boolean rpadding = false;

    public TextControl() {
        super(new JTextField() {
            @Override
            public void replaceSelection(String content) {
                TextControl control = (TextControl) getParent();
                int tamanho = getText().length() - (getSelectionEnd() - getSelectionStart()) + (content == null ? 0 : content.length());
                if (tamanho <= control.maxCharacters) {
                    super.replaceSelection(content);
                }
            }
        });
    }

    public int getMaxCharacters() {
        return maxCharacters;
    }

    public void setMaxCharacters(int maxCharacters) {
        this.maxCharacters = maxCharacters;
    }

    /**
     * With right padding the value is filled with spaces up to the length limit.
     */
    public void setRpadding(boolean rpadding) {
        this.rpadding = rpadding;
    }

    /**
     * The typed text, or null while the field is empty.
     */
    public Object getValue() {
        StringBuilder texto = new StringBuilder(((JTextField) getBindingComponent()).getText());
        if (texto.length() == 0) {
            return null;
        }
        while (rpadding && texto.length() < maxCharacters && maxCharacters < Integer.MAX_VALUE) {
            texto.append(' ');
        }
        return texto.toString();
    }

    public void setValue(Object value) {
        ((JTextField) getBindingComponent()).setText(value == null ? "" : value.toString());
    }
}
