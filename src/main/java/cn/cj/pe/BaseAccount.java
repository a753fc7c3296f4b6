/*
 * Account contract: a UUID, plus a description and email that can be read and written.
 */
package cn.cj.pe;

public interface BaseAccount {
    String getDescription();

    String getEmail();

    String getUuid();

    void setDescription(String description);

    void setEmail(String s);
}
