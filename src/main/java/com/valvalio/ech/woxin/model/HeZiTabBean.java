/*
 * Adds no members to BaseTabBean; it gives tab data its own type.
 */
package com.valvalio.ech.woxin.model;

public class HeZiTabBean extends BaseTabBean {
}
