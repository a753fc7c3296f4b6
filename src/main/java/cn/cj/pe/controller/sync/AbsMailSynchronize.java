/*
 * Base type for a folder synchronizer, run through its single sync method.
 */
package cn.cj.pe.controller.sync;

public abstract class AbsMailSynchronize {
  /**
   * 同步
   */
  public abstract void sync();
}
