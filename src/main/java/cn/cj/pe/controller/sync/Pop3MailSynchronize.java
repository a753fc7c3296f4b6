package cn.cj.pe.controller.sync;

public class Pop3MailSynchronize extends AbsMailSynchronize {
  @Override
  public void sync() {
  }
}
