/*
 * Holds one public String uid, which stays null until assigned.
 */
package cn.cj.pe.event;

public class LoadMessageBodyFinish {
    public String uid;
}
