/*
 * Holds a key/value string pair with equality and hashing that allow null. The no-argument
 * constructor leaves both fields null, to be filled later through the setters.
 */
package com.valrerex.analitics.domain;

public class SessionTrefficBean implements JsonBean {

    private String key;

    private String value;


    public SessionTrefficBean(){

    }

    public SessionTrefficBean(String key, String value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SessionTrefficBean that = (SessionTrefficBean) o;

        // Two null keys count as equal. A null key against a non-null key is unequal, with no
        // exception thrown.
        if (key != null ? !key.equals(that.key) : that.key != null) return false;
        return value != null ? value.equals(that.value) : that.value == null;

    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    @Override
    public int hashCode() {
        // A null field adds 0. For example, key null and value "a" gives 31 * 0 + "a".hashCode(),
        // matching the null handling in equals.
        int result = key != null ? key.hashCode() : 0;
        result = 31 * result + (value != null ? value.hashCode() : 0);
        return result;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        // The label printed is "TrefficBean", so log searches must use that text and not the class
        // name.
        return "TrefficBean{" +
                "key='" + key + '\'' +
                ", value='" + value + '\'' +
                '}';
    }
}
