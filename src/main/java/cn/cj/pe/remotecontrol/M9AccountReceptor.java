/*
 * Callback interface receiving parallel arrays of account uuids and emails.
 */
package cn.cj.pe.remotecontrol;

public interface M9AccountReceptor {
    void accounts(String[] accountuuids, String[] emails);
}
