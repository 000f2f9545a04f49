// Stand-in for OpenSwing, written from the callers of this library: the settings that the application creates once.
package org.openswing.swing.util.client;

import java.util.HashMap;
import java.util.Map;

import javax.swing.KeyStroke;

import org.openswing.swing.domains.java.Domain;

public class ClientSettings {

    /**
     * The code of the like operator.
     */
    public static String LIKE = "like";
    /**
     * Offers in / not in among the quick-filter conditions.
     */
    public static boolean INCLUDE_IN_OPERATOR = false;
    /**
     * A key that moves the focus on as Tab does, or null.
     */
    public static KeyStroke AS_TAB = null;

    private static ClientSettings instance;
    private final Resources resources;
    private final Map<String, Domain> dominios = new HashMap<String, Domain>();

    public ClientSettings(Resources resources, Domain... dominios) {
        this.resources = resources;
        for (Domain dominio : dominios) {
            this.dominios.put(dominio.getDomainId(), dominio);
        }
        instance = this;
    }

    public static ClientSettings getInstance() {
        return instance;
    }

    public Resources getResources() {
        return resources;
    }

    public Domain getDomain(String domainId) {
        return dominios.get(domainId);
    }
}
