/*
 * Receives whether the version changed, plus the old and new dot-free version numbers.
 */
package cn.cj.pe.update;

public interface OnUpdateCallback {
    void onAppUpdate(boolean isUpdate,int oldVersion, int newVersion);
}
