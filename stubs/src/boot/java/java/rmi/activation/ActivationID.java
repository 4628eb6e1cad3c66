/*
 * Stand-in for java.rmi.activation.ActivationID, which Java 17 no longer has (JEP 407).
 * River's JERI runtime (jsk-platform 2.2.3) names this class when it starts, and the lookup
 * service (reggie) uses no activation here, so the class only has to exist. A java.* class can't
 * come from the application class path: it is compiled on its own and put on the boot class
 * path (-Xbootclasspath/a) of the JVMs that start the lookup service or export a service.
 */
package java.rmi.activation;

public class ActivationID implements java.io.Serializable {

    private static final long serialVersionUID = -4608673054848209235L;
}
