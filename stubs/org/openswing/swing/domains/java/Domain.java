// Stand-in for OpenSwing, written from the callers of this library: an ordered list of code/description pairs.
package org.openswing.swing.domains.java;

import java.util.ArrayList;

public class Domain {

    private final String domainId;
    private final ArrayList<DomainPair> pares = new ArrayList<DomainPair>();

    public Domain(String domainId) {
        this.domainId = domainId;
    }

    public String getDomainId() {
        return domainId;
    }

    public void addDomainPair(Object code, String description) {
        pares.add(new DomainPair(code, description));
    }

    public DomainPair[] getDomainPairList() {
        return pares.toArray(new DomainPair[0]);
    }
}
