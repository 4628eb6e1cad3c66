/*
 * Describes the runtime class of a given object as lists of readable one-line Strings, using
 * reflection: one method covers its public fields with their current values, one its public
 * methods and one its public constructors. Each method returns a Vector in the order the
 * reflection array gives, sized up front to that array's length. Each returns null instead of an
 * empty Vector when the object is null. The three methods share no state, so they can be called in
 * any order.
 */
package com.briberia.icontrol.web.runtime.js.debugger;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Vector;

public class ClassExplorer {

    public static Vector exploreClassFields(Object o) {
        if (o != null) {
            Class classToExplore = o.getClass();
            // getFields returns only public fields, inherited ones included, so non-public state
            // of the object never appears here.
            Field[] fields = classToExplore.getFields();
            Vector toReturn = new Vector(fields.length);

            for (int i = 0; i < fields.length; i++) {
                String description = "";
                description += Modifier.toString(fields[i].getModifiers()) + " ";
                description += fields[i].getType().getName() + " ";
                // Field.toString itself carries modifiers, type and qualified name, so a public
                // int field count of class p.A with value 5 reads "public int public int p.A.count
                // = 5" followed by a newline and a space.
                description += fields[i].toString() + " ";
                try {
                    description += " = " + String.valueOf(fields[i].get(o)) + "\n ";
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                // If reading the value throws, the stack trace is printed and the entry is still
                // added, just without its value part.
                toReturn.addElement(description);
            }
            return toReturn;
        } else {
            return null;
        }
    }

    public static Vector exploreMethods(Object o) {
        if (o != null) {
            Class classToExplore = o.getClass();
            // getMethods also lists public methods inherited from superclasses such as Object, so
            // any object yields entries like "public boolean equals(java.lang.Object)" plus a
            // newline.
            Method[] methods = classToExplore.getMethods();
            Vector toReturn = new Vector(methods.length);
            String description = null;
            Class[] parameters = null;

            for (int i = 0; i < methods.length; i++) {
                description = "";
                description += Modifier.toString(methods[i].getModifiers()) + " ";
                description += methods[i].getReturnType().getName() + " ";
                description += methods[i].getName() + "(";
                parameters = methods[i].getParameterTypes();
                for (int j = 0; j < parameters.length; j++) {
                    // Parameter type names are appended one after another with nothing between
                    // them, so a method taking an int and a String ends in
                    // "(intjava.lang.String)".
                    description += parameters[j].getName();
                }
                description += ")\n";
                toReturn.addElement(description);
            }
            return toReturn;
        } else {
            return null;
        }
    }

    public static Vector exploreConstructor(Object o) {
        if (o != null) {
            Class classToExplore = o.getClass();
            Constructor[] constructors = classToExplore.getConstructors();
            Vector toReturn = new Vector(constructors.length);
            String description = null;
            Class[] parameters = null;

            for (int i = 0; i < constructors.length; i++) {
                description = "";
                description += Modifier.toString(constructors[i].getModifiers()) + " ";
                // Constructor.getName gives the fully qualified class name, so an entry reads like
                // "public p.A()" with no return type.
                description += constructors[i].getName() + "(";
                parameters = constructors[i].getParameterTypes();
                for (int j = 0; j < parameters.length; j++) {
                    description += parameters[j].getName();
                }
                description += ")\n";
                toReturn.addElement(description);
            }
            return toReturn;
        } else {
            return null;
        }
    }
}
