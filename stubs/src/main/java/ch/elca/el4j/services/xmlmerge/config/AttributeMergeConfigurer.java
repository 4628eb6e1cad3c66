/*
 * Stand-in for the XML merge module of the EL4J library (not served by a registry): a patch
 * element whose merge:matcher attribute (in ATTRIBUTE_NAMESPACE) is TAG stands for the first
 * original element of the same name, whatever its id; one without a matcher stands for the
 * original element of the same name whose identifying attribute ("id", else "name") has the same
 * value, or, when it has neither, for the first original element of that name.
 */
package ch.elca.el4j.services.xmlmerge.config;

import org.w3c.dom.Element;

public class AttributeMergeConfigurer implements Configurer {

    /** Namespace of the attributes that configure the merge; they stay out of the result. */
    public static final String ATTRIBUTE_NAMESPACE = "http://xmlmerge.el4j.elca.ch";

    public static final String MATCHER_ATTRIBUTE = "matcher";

    private static final String[] KEYS = { "id", "name" };

    public boolean matches(Element original, Element patch) {
        if (!original.getTagName().equals(patch.getTagName())) {
            return false;
        }
        String matcher = patch.getAttributeNS(ATTRIBUTE_NAMESPACE, MATCHER_ATTRIBUTE);
        if (matcher.equalsIgnoreCase("TAG")) {
            return true;
        }
        if (matcher.length() > 0) {
            throw new IllegalArgumentException("unknown matcher " + matcher + " on " + patch.getTagName());
        }
        for (String key : KEYS) {
            if (patch.hasAttribute(key) || original.hasAttribute(key)) {
                return patch.getAttribute(key).equals(original.getAttribute(key));
            }
        }
        return true;
    }
}
