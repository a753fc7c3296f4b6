/*
 * Plain data holder pairing a title with an array of strings.
 */
package com.valvalio.ech.woxin.kedaxunfei.bean;

public class Guide {

    public String title;
    public String[] guides;

}
