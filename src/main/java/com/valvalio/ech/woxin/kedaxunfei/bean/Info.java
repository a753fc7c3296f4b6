/*
 * Plain data holder with info and status strings and a Body value.
 */
package com.valvalio.ech.woxin.kedaxunfei.bean;

public class Info {

    public String info;
    public String status;
    public Body body;

}
