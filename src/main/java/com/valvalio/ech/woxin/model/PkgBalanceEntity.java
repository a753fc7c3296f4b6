/*
 * Holds a single package name; toString renders it as PkgBalanceEntity [pkgName=value] and prints
 * null when it is unset.
 */
package com.valvalio.ech.woxin.model;

public class PkgBalanceEntity {
    private String pkgName;

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public String getPkgName() {
        return pkgName;
    }

	@Override
	public String toString() {
		return "PkgBalanceEntity [pkgName=" + pkgName + "]";
	}
    
}
