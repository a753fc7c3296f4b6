/*
 * Contract for storing launch-screen ads: reading all ads or only those for one account, and
 * deleting or replacing the stored set.
 */
package cn.cj.pe.ad.persistence;

import android.support.annotation.NonNull;

import cn.cj.pe.ad.model.LaunchAD;

import java.util.List;

public interface ILaunchDataOperate {

    @NonNull
    List<LaunchAD> getAll();

    List<LaunchAD> getAccountAds(String account);

    void delete(int id);

    void deleteAll();

    void replaceAll(@NonNull List<LaunchAD> ads);

}
