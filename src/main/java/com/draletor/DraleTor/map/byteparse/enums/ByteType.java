/*
 * Lists the value kinds a field's bytes can be decoded into.
 */
package com.draletor.DraleTor.map.byteparse.enums;

public enum ByteType {

    Short,
    Int,
    Float,
    Long,
    Double,
    String;

}
