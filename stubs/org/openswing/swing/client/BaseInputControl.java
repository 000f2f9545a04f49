// Stand-in for OpenSwing, written from the callers of this library: a panel around one binding component.
package org.openswing.swing.client;

import java.awt.BorderLayout;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.openswing.swing.util.client.ClientSettings;

/**
 * Key and focus listeners, the focus and the enabled state are those of the binding component.
 * When ClientSettings.AS_TAB is set, that key moves the focus on, as Tab does.
 */
public abstract class BaseInputControl extends JPanel {

    private final JComponent bindingComponent;

    protected BaseInputControl(JComponent bindingComponent) {
        super(new BorderLayout());
        this.bindingComponent = bindingComponent;
        add(bindingComponent, BorderLayout.CENTER);
        bindingComponent.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                if (ClientSettings.AS_TAB != null && ClientSettings.AS_TAB.getKeyCode() == evt.getKeyCode()) {
                    evt.getComponent().transferFocus();
                }
            }
        });
    }

    public JComponent getBindingComponent() {
        return bindingComponent;
    }

    public abstract Object getValue();

    public abstract void setValue(Object value);

    @Override
    public void addKeyListener(KeyListener l) {
        bindingComponent.addKeyListener(l);
    }

    @Override
    public void removeKeyListener(KeyListener l) {
        bindingComponent.removeKeyListener(l);
    }

    @Override
    public KeyListener[] getKeyListeners() {
        return bindingComponent.getKeyListeners();
    }

    @Override
    public void addFocusListener(FocusListener l) {
        bindingComponent.addFocusListener(l);
    }

    @Override
    public void removeFocusListener(FocusListener l) {
        bindingComponent.removeFocusListener(l);
    }

    @Override
    public FocusListener[] getFocusListeners() {
        return bindingComponent.getFocusListeners();
    }

    @Override
    public void requestFocus() {
        bindingComponent.requestFocus();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        bindingComponent.setEnabled(enabled);
    }

    @Override
    public void setToolTipText(String text) {
        super.setToolTipText(text);
        bindingComponent.setToolTipText(text);
    }
}
