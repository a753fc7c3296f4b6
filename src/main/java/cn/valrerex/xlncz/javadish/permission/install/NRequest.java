/*
 * Builds a package-install request on a Source. The fluent setters store the file and a granted
 * callback. start() hands the file to that callback and then opens the system installer for it.
 * The denied callback and the rationale are accepted only so the call chain keeps going, and they
 * are not stored.
 */
package cn.valrerex.xlncz.javadish.permission.install;

import android.content.Intent;
import android.net.Uri;

import cn.valrerex.xlncz.javadish.permission.Action;
import cn.valrerex.xlncz.javadish.permission.AndPermission;
import cn.valrerex.xlncz.javadish.permission.Rationale;
import cn.valrerex.xlncz.javadish.permission.source.Source;

import java.io.File;

class NRequest implements InstallRequest {

  /**
   * Supplies the context for the file URI and starts the installer activity.
   */
  private Source mSource;
  private File mFile;
  private Action<File> mGranted;

  NRequest(Source source) {
    this.mSource = source;
  }

  @Override
  public InstallRequest file(File file) {
    this.mFile = file;
    return this;
  }

  @Override
  public InstallRequest onGranted(Action<File> action) {
    this.mGranted = action;
    return this;
  }

  @Override
  public InstallRequest onDenied(Action action) {
    return this;
  }

  @Override
  public InstallRequest rationale(Rationale<File> rationale) {
    return this;
  }

  @Override
  public void start() {
    // The granted callback runs before the installer intent is built and started.
    callbackSucceed();
    install();
  }

  private void install() {
    Intent intent = new Intent(Intent.ACTION_INSTALL_PACKAGE);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    // The read-grant flag lets the installer read the URI that getFileUri returns for the file.
    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

    // mFile must be set through file() before start() is called.
    Uri uri = AndPermission.getFileUri(mSource.getContext(), mFile);
    intent.setDataAndType(uri,"application/vnd.android.package-archive");
    mSource.startActivity(intent);
  }

  /**
   * Callback succeed.
   */
  private void callbackSucceed() {
    if (mGranted != null)
      mGranted.onAction(mFile);
  }
}
