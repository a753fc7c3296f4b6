/*
 * Holds one type/offset pair made of two 4-byte ints, with order 1 for type and order 2 for
 * offset. Each is matched by the setter with the same order number, and the declared widths total
 * 8 bytes.
 */
package com.draletor.DraleTor.map.sdklogic.domain;

import com.draletor.DraleTor.map.byteparse.annotations.ClassType;
import com.draletor.DraleTor.map.byteparse.annotations.FieldType;
import com.draletor.DraleTor.map.byteparse.annotations.MethodType;
import com.draletor.DraleTor.map.byteparse.enums.ByteType;

/**
 * Declares byteLength 4 and isCertainly false, the same class annotation used by most of the
 * record beans here.
 */
@ClassType(byteLength = 4, isCertainly = false)
public class ParamBean {
    @FieldType(order = 1, byteType = ByteType.Int, bytelength = 4)
    private int type;
    @FieldType(order = 2, byteType = ByteType.Int, bytelength = 4)
    private int offset;

    public int getType() {
        return type;
    }

    @MethodType(order = 1)
    public void setType(int type) {
        this.type = type;
    }

    public int getOffset() {
        return offset;
    }

    @MethodType(order = 2)
    public void setOffset(int offset) {
        this.offset = offset;
    }

}
