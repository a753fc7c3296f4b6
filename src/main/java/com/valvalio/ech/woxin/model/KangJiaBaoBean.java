package com.valvalio.ech.woxin.model;

/**
 * @Description：康家宝
 */
public class KangJiaBaoBean extends BaseTabBean {

}
