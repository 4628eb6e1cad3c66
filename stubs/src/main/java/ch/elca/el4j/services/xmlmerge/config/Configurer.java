/*
 * Stand-in for the XML merge module of the EL4J library (not served by a registry): says which
 * element of a patch stands for which element of the document it patches.
 */
package ch.elca.el4j.services.xmlmerge.config;

import org.w3c.dom.Element;

public interface Configurer {

    /** Whether the patch element stands for that original element. */
    boolean matches(Element original, Element patch);
}
