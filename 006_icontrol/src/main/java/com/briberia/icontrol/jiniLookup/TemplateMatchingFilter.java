package com.briberia.icontrol.jiniLookup;

import java.lang.reflect.Field;

import net.jini.core.entry.Entry;
import net.jini.core.lookup.ServiceItem;
import net.jini.core.lookup.ServiceTemplate;
import net.jini.lookup.ServiceItemFilter;

/**
 * Applies Jini template matching on the client, as a ServiceItemFilter.
 */
public class TemplateMatchingFilter implements ServiceItemFilter{

    private ServiceTemplate template;

    public TemplateMatchingFilter(ServiceTemplate template) {
      this.template = template;
    }

    public boolean check(ServiceItem si) {
       return matchItem(template, si);
    }


    /**
     * Returns true if the given item matches this template.  This
     * method checks that (1) either the item's service ID matches the
     * service ID in the template or the template's service ID is
     * null, (2) the item's service implements all of the types given
     * in the template, and (3) each of the attributes in the template
     * matches an attribute in the item.
     *
     */
    private static boolean matchItem(ServiceTemplate tmpl, ServiceItem item) {
        // A null service ID, type array or attribute array in the template matches anything.
        return item != null
            && (tmpl.serviceID == null
                    || tmpl.serviceID.equals(item.serviceID))
            && matchType(tmpl.serviceTypes, item.service.getClass())
            && matchAttributes(tmpl, item);
    }

    /*
     * Returns true if the given type array contains only types which
     * are assignable from the given class object.
     */
    private static boolean matchType(Class[] types, Class type) {
        if (types != null) {
            // Every type must be assignable from the service class, so the loop order does not
            // matter.
            for (int i = types.length; --i >= 0; ) {
                if (!types[i].isAssignableFrom(type))
                    return false;
            }
        }
        return true;
    }

    /*
     * Returns true if all of the attribute templates in this template
     * match an attribute in the given service item.
     */
    private static boolean matchAttributes(ServiceTemplate tmpl, ServiceItem item) {
        Entry[] tmpls = tmpl.attributeSetTemplates;
        if (tmpls  != null) {
            Entry[] entries = item.attributeSets;
            // Each template entry needs at least one matching item entry, and a single item entry
            // may satisfy several templates. item.attributeSets must be non-null whenever the
            // template has attributes.
            nextTemplate:
            for (int i = tmpls.length; --i >= 0; ) {
                Entry etmpl = tmpls[i];
                for (int j = entries.length; --j >= 0; ) {
                    if (matchEntry(etmpl, entries[j]))
                        continue nextTemplate;
                }
                return false;
            }
        }
        return true;
    }

    /*
     * Returns true if the entry's class is assignable to the template's
     * class and the value of every public field of the template that is
     * not null is equal() to the corresponding field value in the entry.
     * Null fields in the template act as wildcards.
     */
    private static boolean matchEntry(Entry tmpl, Entry entry) {
        if (tmpl.getClass().isAssignableFrom(entry.getClass())
            && tmpl.getClass().getFields().length <= entry.getClass().getFields().length) {
            Field[] fields = tmpl.getClass().getFields();
            for (int i = fields.length; --i >= 0; ) {
            try {
                // Null template fields act as wildcards. Non-null fields are compared with
                // equals(), using the template value as the receiver.
                if ((fields[i].get(tmpl) != null)
                    && (!fields[i].get(tmpl).equals(fields[i].get(entry))))
                    return false;
            }
            catch (IllegalArgumentException e) {
                return false;
            }
            catch (IllegalAccessException e) {
                return false;
            }
        }
            return true;
        }
        return false;
    }

}
