// Stand-in for OpenSwing, written from the callers of this library: a column of codes from a domain (type 7), given by its id or itself.
package org.openswing.swing.table.columns.client;

import org.openswing.swing.domains.java.Domain;

public class ComboColumn extends Column {

    private String domainId;
    private Domain domain;

    public ComboColumn(String columnName, String headerColumnName) {
        super(7, columnName, headerColumnName);
    }

    public String getDomainId() {
        return domainId;
    }

    public void setDomainId(String domainId) {
        this.domainId = domainId;
    }

    public Domain getDomain() {
        return domain;
    }

    public void setDomain(Domain domain) {
        this.domain = domain;
    }
}
