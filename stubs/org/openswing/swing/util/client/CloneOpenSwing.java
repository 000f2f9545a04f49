// Stand-in for OpenSwing, written from the callers of this library: an object that can copy itself.
package org.openswing.swing.util.client;

public interface CloneOpenSwing {

    Object clone();
}
