// Stand-in for OpenSwing, written from the callers of this library: loads images/<name> from the classpath.
package org.openswing.swing.util.client;

import java.awt.Image;
import java.awt.Toolkit;

public class ClientUtils {

    public static Image getImage(String name) {
        return Toolkit.getDefaultToolkit().getImage(ClientUtils.class.getResource("/images/" + name));
    }
}
