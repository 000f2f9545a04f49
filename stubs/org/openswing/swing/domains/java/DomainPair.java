// Stand-in for OpenSwing, written from the callers of this library: one code and its description.
package org.openswing.swing.domains.java;

public class DomainPair {

    private final Object code;
    private final String description;

    public DomainPair(Object code, String description) {
        this.code = code;
        this.description = description;
    }

    public Object getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }
}
