/*
 * Orders ReadBean objects ascending by their order value, so parsed fields follow the annotated
 * byte layout.
 */
package com.draletor.DraleTor.map.byteparse.other;

import com.draletor.DraleTor.map.byteparse.domain.ReadBean;

import java.util.Comparator;

public class ReadBeanComparator implements Comparator<ReadBean>{
    @Override
    public int compare(ReadBean lhs, ReadBean rhs) {
        return (lhs.getOrder() - rhs.getOrder());
    }
}
