package com.briberia.icontrol.gsm.data.dao.hibernate;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Disjunction;
import org.hibernate.criterion.Restrictions;

/**
 * The "property in (values)" criterion of the alarm log queries, safe for any number of values:
 * no value matches nothing (instead of the invalid "in ()"), and a long list is split into
 * several "in" lists of at most MAX_VALUES values joined with "or", within what databases accept.
 */
public class InExpressionV2 {

    public static final int MAX_VALUES = 500;

    private InExpressionV2() {
    }

    public static Criterion create(String property, Collection values) {
        if (values == null || values.isEmpty()) {
            return Restrictions.sqlRestriction("1=0");
        }
        if (values.size() <= MAX_VALUES) {
            return Restrictions.in(property, values);
        }
        Disjunction or = Restrictions.disjunction();
        List chunk = new ArrayList(MAX_VALUES);
        for (Object value : values) {
            chunk.add(value);
            if (chunk.size() == MAX_VALUES) {
                or.add(Restrictions.in(property, chunk));
                chunk = new ArrayList(MAX_VALUES);
            }
        }
        if (!chunk.isEmpty()) {
            or.add(Restrictions.in(property, chunk));
        }
        return or;
    }
}
