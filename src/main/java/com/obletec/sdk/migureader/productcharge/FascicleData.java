/*
 * Download record for one fascicle (volume) of a book; DownloadData keeps these in its
 * fascicleList. equals and hashCode both use the same eight fields: URL, downloadSize, fascicleID,
 * fascicleName, localPath, mimeType, status and totalSize. id and transactionId are left out, so
 * two records that differ only in those compare equal. These methods also decide DownloadData
 * equality through the list. status starts at the DOWNLOAD_WAIT ordinal, not at DOWNLOAD_FAIL as
 * in DownloadData.
 */
package com.obletec.sdk.migureader.productcharge;

import java.io.Serializable;

/**
 * 分册下载数据类
 */
public class FascicleData extends AbsDownloadData implements Serializable {

    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = 1L;

    /** id */
    public long id;
    /** transactionId 无用参数*/
    public String transactionId;
    /** URL 无用参数*/
    public String URL;
    /** downloadSize */
    public int downloadSize = 0;
    /** mimeType */
    public String mimeType;

    /** totalSize */
    public String totalSize;
    /** fascicleID */
    public String fascicleID;
    /** fascicleName */
    public String fascicleName;
    /** localPath */
    public String localPath;
    /** status */
    public int status = RequestInfoUtil.REQUEST_DOWNLOAD_STATUS.DOWNLOAD_WAIT.ordinal();

    /**
     * Hashes exactly the fields equals compares. Changing any of them on an element already in a
     * hashed collection, or already in a DownloadData used as a hash key, makes that entry
     * impossible to find.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((URL == null) ? 0 : URL.hashCode());
        result = prime * result + downloadSize;
        result = prime * result + ((fascicleID == null) ? 0 : fascicleID.hashCode());
        result = prime * result + ((fascicleName == null) ? 0 : fascicleName.hashCode());
        result = prime * result + ((localPath == null) ? 0 : localPath.hashCode());
        result = prime * result + ((mimeType == null) ? 0 : mimeType.hashCode());
        result = prime * result + status;
        result = prime * result + ((totalSize == null) ? 0 : totalSize.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Requires the exact runtime class, so a subclass instance is never equal to a
        // FascicleData.
        if (getClass() != obj.getClass()) {
            return false;
        }
        FascicleData other = (FascicleData)obj;
        // Null-safe string comparison: a null field matches only another null, never "".
        if (URL == null) {
            if (other.URL != null) {
                return false;
            }
        } else if (!URL.equals(other.URL)) {
            return false;
        }
        // The primitive counters downloadSize and status are compared directly. A progress update
        // alone is therefore enough to make two otherwise identical records unequal.
        if (downloadSize != other.downloadSize) {
            return false;
        }
        if (fascicleID == null) {
            if (other.fascicleID != null) {
                return false;
            }
        } else if (!fascicleID.equals(other.fascicleID)) {
            return false;
        }
        if (fascicleName == null) {
            if (other.fascicleName != null) {
                return false;
            }
        } else if (!fascicleName.equals(other.fascicleName)) {
            return false;
        }
        if (localPath == null) {
            if (other.localPath != null) {
                return false;
            }
        } else if (!localPath.equals(other.localPath)) {
            return false;
        }
        if (mimeType == null) {
            if (other.mimeType != null) {
                return false;
            }
        } else if (!mimeType.equals(other.mimeType)) {
            return false;
        }
        if (status != other.status) {
            return false;
        }
        if (totalSize == null) {
            if (other.totalSize != null) {
                return false;
            }
        } else if (!totalSize.equals(other.totalSize)) {
            return false;
        }
        return true;
    }

}
