/*
 * Stand-in for the XML merge module of the EL4J library (not served by a registry): a patch
 * element stands for the original element of the same name whose identifying attribute ("id",
 * else "name") has the same value, or, when it has neither, for the first original element of
 * that name.
 */
package ch.elca.el4j.services.xmlmerge.config;

import org.w3c.dom.Element;

public class AttributeMergeConfigurer implements Configurer {

    private static final String[] KEYS = { "id", "name" };

    public boolean matches(Element original, Element patch) {
        if (!original.getTagName().equals(patch.getTagName())) {
            return false;
        }
        for (String key : KEYS) {
            if (patch.hasAttribute(key) || original.hasAttribute(key)) {
                return patch.getAttribute(key).equals(original.getAttribute(key));
            }
        }
        return true;
    }
}
