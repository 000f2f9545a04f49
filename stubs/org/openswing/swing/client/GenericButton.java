// Stand-in for OpenSwing, written from the callers of this library: a button with an icon.
package org.openswing.swing.client;

import javax.swing.ImageIcon;
import javax.swing.JButton;

public class GenericButton extends JButton {

    public GenericButton(ImageIcon icon) {
        super(icon);
    }
}
