/*
 * Splits message UIDs into request, flag sync, delete, mail sync and body download sets, and
 * accepts finished flag syncs.
 */
package cn.cj.pe.function.syncflag;

import java.util.List;

public interface IRequestSyncRule {

    List<Integer> requestUids();

    List<Integer> getSyncFlagUids();

    List<Integer> getDeleteUids();
    List<Integer> getSyncMailUids();
    List<Integer> getNeedDownloadMailBodyUids();

    void setSyncFlagFinished(List<Integer> requestUids);
}
