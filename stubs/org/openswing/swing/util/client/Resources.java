// Stand-in for OpenSwing, written from the callers of this library: the application's translations.
package org.openswing.swing.util.client;

import java.util.Map;

public class Resources {

    private final Map<String, String> traducoes;

    public Resources(Map<String, String> traducoes) {
        this.traducoes = traducoes;
    }

    /**
     * The translation of key, else the key itself.
     */
    public String getResource(String key) {
        String traducao = traducoes.get(key);
        return traducao == null ? key : traducao;
    }
}
