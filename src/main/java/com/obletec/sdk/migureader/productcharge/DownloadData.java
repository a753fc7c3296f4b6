/*
 * Mutable record for one book download task: identifiers, URLs, paths, progress, flags and the
 * chapter and fascicle lists, all in public fields. equals and hashCode cover a large subset of
 * these fields, including two inherited ones, contentID and speed. compareTo orders records by
 * chapter name, shortest first. The predicates decide serial, fascicle or whole-book type from
 * isPrePackFinished and download_attribute. status holds an ordinal of
 * RequestInfoUtil.REQUEST_DOWNLOAD_STATUS, starting at DOWNLOAD_FAIL, and downloadStatus turns it
 * back into a name.
 */
package com.obletec.sdk.migureader.productcharge;

import android.support.annotation.NonNull;

import com.obletec.mgreadsdkbase.utils.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 下载数据
 */
public class DownloadData extends AbsDownloadData implements Serializable, Cloneable, Comparable<DownloadData> {
    public static final String DOWNLOAD_BOOK_SERIAL = "SERIAL";

    public static final String DOWNLOAD_FLAG_HEAD = "DOWNLOAD_FLAG_HEAD";

    /** serialVersionUID */
    private static final long serialVersionUID = 1L;

    /** id */
    public int id;

    /** folderID */
    public String folderID;

    /** contentName */
    public String contentName;

    /** contentType */
    public String contentType;

    /** contentName 与contentName重复*/
    public String name;

    /** chapterID */
    public String chapterID;

    /** chapterIDForAddUserBookMark */
    public String chapterIDForAddUserBookMark;

    /** bookMarkId */
    public String bookMarkId;

    /** coverURL 与imageURL重复*/
    public String imageURL;

    /** URL */
    public String URL;

    /**
     * Takes part in both equals and hashCode.
     */
    public String initial;

    /**
     * isCheckFlag
     */
    public boolean isCheckFlag;

    /** status */
    public int status = RequestInfoUtil.REQUEST_DOWNLOAD_STATUS.DOWNLOAD_FAIL.ordinal();

    /** folderChapterName */
    public String chapterName;

    /** firstChapterId 无用参数*/
    public String firstChapterId;

    /** lastChapterName */
    public String lastChapterName;

    /** totalSize */
    public String totalSize;

    /** downloadSize */
    public int downloadSize = 0;

    /** readProgress */
    public String readProgress;// add for progress when read the book

    /** downMaxVersion */
    public String downMaxVersion = "";

    /** localPath */
    public String localPath;

    /**
     * mimeType
     */
    public String mimeType;

    /** ticketURL 无用参数*/
    public String ticketURL;

    /** chargeMode */
    public int chargeMode = -1;

    /** position */
    public int position = -1; // default or provide user for search specify

    /** orderNum */
    public String orderNum = "";

    /** downloadTime */
    public long downloadTime;

    /** isUpdate */
    public String isUpdate = "0";

    /** isOrdered */
    public boolean isOrdered = true;

    /**
     * isPreSetBook
     * 是否为预置图书
     */
    public boolean isPreSetBook = false;

    /** localImagePath */
    public String localImagePath;// 封面在本地的路径

    /** smallLogo */
    public String smallLogo;

    /** showBackGroudFlag */
    public boolean showBackGroudFlag; // 显示图书分级背景

    /** transactionId 无用参数*/
    public String transactionId;

    /** noSpaceInStorage */
    public boolean noSpaceInStorage = false;

    /** recordType */
    public String recordType;

    /** hasOccuredPaused */
    public boolean hasOccuredPaused = false;

    /** needNotifyToUI */
    public boolean needNotifyToUI = true;

    /** needNotice */
    public boolean needNotice = true;

    /** bigLogo */
    public String bigLogo;

    /** chapterDownloadFlag */
    public String chapterDownloadFlag;

    /** isSteal */
    public String isSteal;

    /**
     * <p>
     * 是否为限免图书
     * </p>
     * 0: 否<br />
     * 1：是
     */
    public String is_probation_singlepackage;

    /** isFinished 与isPrePackFinished重复*/
    public String isFinished;

    /** description 无用参数*/
    public String description;

    /** activeId 无用参数*/
    public String activeId;

    /** fasciculeStatus */
    public String fasciculeStatus;

    /** isPrePackFinished 与isFinished重复*/
    public String isPrePackFinished;
    /**
     * <p>
     * 是否连载
     * </p>
     * 0:连载<br />
     * 1：不连载（默认）
     */
    public String isSerial;

    /** download_attribute */
    public String download_attribute;

    /** download_attribute_by_chapters */
    public String download_attribute_by_chapters;

    /** separator */
    public String separator;

    /** expiryDay */
    public String expiryDay;

    /** lrcUrl */
    public String lrcUrl;

    /** soundMark */
    public String soundMark;

    /** isShowLrc */
    public String isShowLrc;

    /** fascicleList */
    public List<FascicleData> fascicleList = new ArrayList<FascicleData>();

    /** book_type */
    public String book_type;

    /** bookLevel */
    public String bookLevel;

    /** msg_type */
    public RequestInfoUtil.REQUEST_MSG_TYPE msg_type;

    /** user */
    public String user;

    /**
     * downloadUSeTime
     */
    public long downloadUseTime;
    /**
     * 下載開始時間
     */
    public long downloadStartTime;
    /**
     * 下載結束時間
     */
    public long downloadEndTime;

    /**
     * firstCharClassfy and firstChar are compared in equals but not hashed; this keeps the
     * contract, since equal objects still hash alike.
     */
    public String firstCharClassfy;
    
    public String firstChar;
    
    /**
     * Defaults to "", not null, and sameText treats "" and null as different, so a cleared value
     * and a never-set value do not compare equal.
     */
    public String isTop = "";
    
    /**
     * 是否是私密书籍，0非私密书籍，1私密书籍
     */
    public String isSecret = "";
    
    /**
     * Also defaults to "", and is included in both equals and hashCode.
     */
    public String book_status = "";

    /**
     * 完全购买下载的章节列表
     */
    public List<BookChapter> mBatchDownloadChapter2List = new ArrayList<BookChapter>();

    /**
     * 单本更新选中章节时 选中章节列表
     */
    public List<String> mBatchDownloadChapter2Section = new ArrayList<String>();

    /**
     * None of the three chapter lists affect equals or hashCode. clone shares them with the copy.
     */
    public List<BookChapter> mBatchDownloadChapter2ListAll = new ArrayList<BookChapter>();

    public String catalogId;
    public boolean mIsAllStart;//当为true时,任务优先级最高，会先被下载。
    /**
     * Download flag that starts false; it does not affect equality or hashing.
     */
    public boolean wapDownloadFlag = false;
    public String authorName;
    /**
     * Compared in equals but not hashed.
     */
    public String bigLogoUpdateTime;

    /**
     * A separate field from mIsAllStart; neither takes part in equals or hashCode.
     */
    public boolean allStart = false;
    /* 鼠标点击下载图标后 需要操作多个书时
    1) 主视图右上角弹出：已成功添加到下载列表中！
    2) 到本地书的下载列表
    再弹一框 绿色，带勾号及”批量开始下载“
    点击后 该书开始查询状态 更新为等待或下载中状态
     */
    public boolean multiBooksNotice = false;
    /* 在 本地书--下载中--查看详情--选中某个下载项，
    看到不可操作的下拉项“已下载到存储卡”
     */
    public boolean onlyShowContentName = false;
    /**
     * 是否需要更新timestamp字段
     */
    public boolean updateTimeFlag = true;
    /** updateDate */
    public long updateDate;

    /**
     * 当为true时,拦截NOTIFY_TASKINFO消息,防止更新timestamp字段,使下载任务有记录在downdata表中。
     * 但是当更改了任务字段时,也会拦截NOTIFY_TASKINFO消息,避免更改了状态,但是任务还在下载中的后果.
     * (正常情况下,当每个任务下载到30%的时候,都会触发NOTIFY_TASKINFO消息)
     */
    public boolean noTaskInDownloadQueue = false;

    // 在所有下载数据更新完毕后，会刷新任务表中的记录，把更改过的下载任务状态，下载百分比等刷新到downdata表中
    // 但是书籍删除时，会同时删除任务和downdata表中的记录。由于更新表数据是通过dam去操作，所以deamon对downdata表
    // 的操作可能会在dam删除这两个表记录后执行。因此下载任务删除的最后需要通知deamon不要再刷新这些表数据。
    public boolean isSkipDownloadForDelete = false;

    /**
     * Folds fields with the usual multiplier of 31. Every field used here is also compared in
     * equals, so equal objects always get equal hashes. Because the fields are public and mutable,
     * changing any hashed field while the object sits in a HashSet or is a HashMap key makes it
     * impossible to find there.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((URL == null) ? 0 : URL.hashCode());
        result = prime * result + ((bigLogo == null) ? 0 : bigLogo.hashCode());
        result = prime * result + ((chapterID == null) ? 0 : chapterID.hashCode());
        result = prime * result + ((chapterName == null) ? 0 : chapterName.hashCode());
        result = prime * result + chargeMode;
        result = prime * result + ((contentID == null) ? 0 : contentID.hashCode());
        result = prime * result + ((contentName == null) ? 0 : contentName.hashCode());
        result = prime * result + ((contentType == null) ? 0 : contentType.hashCode());
        result = prime * result + ((description == null) ? 0 : description.hashCode());        
        result = prime * result + downloadSize;
        // Folds the long into an int by XOR-ing its high and low 32 bits, the same result
        // Long.hashCode gives.
        result = prime * result + (int) (downloadTime ^ (downloadTime >>> 32));
        // The list hash depends on each element's FascicleData.hashCode, in list order.
        result = prime * result + ((fascicleList == null) ? 0 : fascicleList.hashCode());
        result = prime * result + id;
        result = prime * result + ((imageURL == null) ? 0 : imageURL.hashCode());
        result = prime * result + ((initial == null) ? 0 : initial.hashCode());
        // 1231 and 1237 are the values Boolean.hashCode uses for true and false.
        result = prime * result + (isCheckFlag ? 1231 : 1237);
        result = prime * result + ((isUpdate == null) ? 0 : isUpdate.hashCode());        
        result = prime * result + ((localImagePath == null) ? 0 : localImagePath.hashCode());
        result = prime * result + ((localPath == null) ? 0 : localPath.hashCode());
        result = prime * result + ((mimeType == null) ? 0 : mimeType.hashCode());
        result = prime * result + ((name == null) ? 0 : name.hashCode());
        result = prime * result + position;
        result = prime * result + ((readProgress == null) ? 0 : readProgress.hashCode());
        result = prime * result + ((separator == null) ? 0 : separator.hashCode());
        result = prime * result + (showBackGroudFlag ? 1231 : 1237);
        result = prime * result + ((smallLogo == null) ? 0 : smallLogo.hashCode());
        result = prime * result + ((speed == null) ? 0 : speed.hashCode());
        result = prime * result + status;
        result = prime * result + ((ticketURL == null) ? 0 : ticketURL.hashCode());
        result = prime * result + ((totalSize == null) ? 0 : totalSize.hashCode());
        result = prime * result + (int) (updateDate ^ (updateDate >>> 32));
        result = prime * result + ((isSteal == null) ? 0 : isSteal.hashCode());
        result = prime * result + ((is_probation_singlepackage == null) ? 0 : is_probation_singlepackage.hashCode());
        result = prime * result + ((isTop == null) ? 0 : isTop.hashCode());
        result = prime * result + ((isSecret == null) ? 0 : isSecret.hashCode());
        result = prime * result + ((book_status == null) ? 0 : book_status.hashCode());
        return result;
    }

    /**
     * Compares about forty fields one by one and returns false at the first difference. Fields
     * such as folderID, bookMarkId and orderNum do not take part.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Requires the exact same runtime class, so an instance of a subclass never equals a plain
        // DownloadData.
        if (getClass() != obj.getClass())
            return false;
        DownloadData other = (DownloadData) obj;
        if (URL == null) {
            if (other.URL != null)
                return false;
        } else if (!URL.equals(other.URL))
            return false;
        if (bigLogo == null) {
            if (other.bigLogo != null)
                return false;
        } else if (!bigLogo.equals(other.bigLogo))
            return false;
        if (chapterID == null) {
            if (other.chapterID != null)
                return false;
        } else if (!chapterID.equals(other.chapterID))
            return false;
        if (chapterName == null) {
            if (other.chapterName != null)
                return false;
        } else if (!chapterName.equals(other.chapterName))
            return false;
        if (chargeMode != other.chargeMode)
            return false;
        if (contentID == null) {
            if (other.contentID != null)
                return false;
        } else if (!contentID.equals(other.contentID))
            return false;
        if (contentName == null) {
            if (other.contentName != null)
                return false;
        } else if (!contentName.equals(other.contentName))
            return false;
        if (contentType == null) {
            if (other.contentType != null)
                return false;
        } else if (!contentType.equals(other.contentType))
            return false;
        if (description == null) {
            if (other.description != null)
                return false;
        } else if (!description.equals(other.description))
            return false;
        if (downloadSize != other.downloadSize)
            return false;
        if (downloadTime != other.downloadTime)
            return false;
        // List equality checks the elements in order with FascicleData.equals, so the same
        // fascicles in a different order make the records unequal.
        if (fascicleList == null) {
            if (other.fascicleList != null)
                return false;
        } else if (!fascicleList.equals(other.fascicleList))
            return false;
        if (id != other.id)
            return false;
        if (imageURL == null) {
            if (other.imageURL != null)
                return false;
        } else if (!imageURL.equals(other.imageURL))
            return false;
        if (initial == null) {
            if (other.initial != null)
                return false;
        } else if (!initial.equals(other.initial))
            return false;
        if (isCheckFlag != other.isCheckFlag)
            return false;
        // The later string fields use the sameText helper rather than the spelled-out null checks;
        // the result is the same.
        if (!sameText(isUpdate, other.isUpdate))
            return false;
        if (localImagePath == null) {
            if (other.localImagePath != null)
                return false;
        } else if (!localImagePath.equals(other.localImagePath))
            return false;
        if (localPath == null) {
            if (other.localPath != null)
                return false;
        } else if (!localPath.equals(other.localPath))
            return false;
        if (mimeType == null) {
            if (other.mimeType != null)
                return false;
        } else if (!mimeType.equals(other.mimeType))
            return false;
        if (name == null) {
            if (other.name != null)
                return false;
        } else if (!name.equals(other.name))
            return false;
        if (position != other.position)
            return false;
        if (readProgress == null) {
            if (other.readProgress != null)
                return false;
        } else if (!readProgress.equals(other.readProgress))
            return false;
        if (separator == null) {
            if (other.separator != null)
                return false;
        } else if (!separator.equals(other.separator))
            return false;
        if (showBackGroudFlag != other.showBackGroudFlag)
            return false;
        if (smallLogo == null) {
            if (other.smallLogo != null)
                return false;
        } else if (!smallLogo.equals(other.smallLogo))
            return false;
        if (speed == null) {
            if (other.speed != null)
                return false;
        } else if (!speed.equals(other.speed))
            return false;
        if (status != other.status)
            return false;
        if (ticketURL == null) {
            if (other.ticketURL != null)
                return false;
        } else if (!ticketURL.equals(other.ticketURL))
            return false;
        if (totalSize == null) {
            if (other.totalSize != null)
                return false;
        } else if (!totalSize.equals(other.totalSize))
            return false;
        if (updateDate != other.updateDate)
            return false;
        if (!sameText(isSteal, other.isSteal))
            return false;
        if (!sameText(is_probation_singlepackage, other.is_probation_singlepackage))
            return false;
        // The fields from here down, except isTop, isSecret and book_status, are checked here but
        // not hashed.
        if (!sameText(bigLogoUpdateTime, other.bigLogoUpdateTime))
            return false;
        if (!sameText(firstCharClassfy, other.firstCharClassfy))
            return false;
        if (!sameText(firstChar, other.firstChar))
            return false;
        if (!sameText(isTop, other.isTop))
            return false;
        if (!sameText(isSecret, other.isSecret))
            return false;
        if (!sameText(book_status, other.book_status))
            return false;
        return true;
    }

    /**
     * Null-safe equality: two nulls are equal, but null and "" are not.
     */
    private static boolean sameText(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /**
     * Shallow copy: fascicleList and the chapter lists are shared, so adding to the copy's list
     * also changes the original's.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {

        return super.clone();
    }

    /**
     * <p>
     * compareTo
     * </p>
     * 比较
     * @see java.lang.Comparable#compareTo(java.lang.Object)
     */
    @Override
    public int compareTo(DownloadData another) {
        // another must be non-null because its chapterName is read directly. Non-empty names
        // compare by length first, so "Ch9" sorts before "Ch10" (3 characters against 4), and only
        // names of equal length fall back to String.compareTo.
        int result = 0;

        // Null or empty names sort after non-empty ones and are equal to each other.
        if (StringUtil.isNullOrEmpty(another.chapterName)) {
            result = StringUtil.isNullOrEmpty(chapterName) ? 0 : -1;
        } else if (StringUtil.isNullOrEmpty(chapterName)) {
            result = 1;
        } else {
            // Comparing length first keeps numbered names in numeric order when they share the
            // same prefix; "Ch2" against "Ch3" has equal lengths and is then decided by
            // characters.
            if (chapterName.length() == another.chapterName.length()) {
                result = chapterName.compareTo(another.chapterName);
            } else if (chapterName.length() > another.chapterName.length()) {
                result = 1;
            } else {
                result = -1;
            }
        }

        return result;
    }

    /**
     * <p>
     * isSerialBook
     * </p>
     * 返回该图书是否为连载图书
     * @return
     */
    public boolean isSerialBook() {
        // True only when isPrePackFinished is exactly "1"; null and every other value give false.
        return "1".equals(isPrePackFinished);
    }

    /**
     * isFascicleBook
     * 分册图书
     * @return
     */
    public boolean isFascicleBook() {
        // isFascicleBook and isWholeBook both require isPrePackFinished to be "0". They differ
        // only in download_attribute, "1" or "2", and any other attribute value makes both false.
        return "0".equals(isPrePackFinished) && "1".equals(download_attribute);
    }

    /**
     * isWholeBook
     * 整本
     * @return
     */
    public boolean isWholeBook() {
        return "0".equals(isPrePackFinished) && "2".equals(download_attribute);
    }

    public String bigLogoUrl() {
        return this.bigLogo;
    }

    public String downloadStatus() {
        // Uses status as an index into values(), so a status outside the enum's ordinal range
        // throws ArrayIndexOutOfBoundsException.
        RequestInfoUtil.REQUEST_DOWNLOAD_STATUS downloadStatus = RequestInfoUtil.REQUEST_DOWNLOAD_STATUS.values()[status];
        return downloadStatus.toString();
    }

    /**
     * isIndexSmallThan
     * 下标小于看
     * @param less
     * @return
     */
    public boolean isIndexSmallThan(final DownloadData less) {
        // Compares orderNum numerically, not as text: "3" against "12" returns true.
        if (less == null) {
            return false;
        }
        int one, other;
        // Integer.valueOf throws NumberFormatException for null, "" (the default) or non-digits;
        // the catch turns any of these on either side into false.
        try {
            one = Integer.valueOf(orderNum);
            other = Integer.valueOf(less.orderNum);
        } catch (NumberFormatException ex) {
            return false;
        }
        return one < other;
    }

    /**
     * isLastChapter
     * 最后一章
     * @return
     */
    public boolean isLastChapter() {
        if (this.description == null) {
            return false;
        } else {
            // A last chapter needs at least four comma-separated parts with the second part being
            // the literal text "null": "a,null,b,c" gives true, but "a,null,b" gives false.
            String[] chapterInfo = this.description.split(",");
            if ((chapterInfo.length >= 4) && "null".equals(chapterInfo[1])) {
                return true;
            }
        }
        return false;
    }

    @NonNull
    @Override
    public String toString() {
        // Prints only a handful of identifying and progress fields, not the whole record.
        StringBuilder sb = new StringBuilder();
        sb.append("{ ");
        sb.append("updateDate:");
        sb.append(this.updateDate);
        sb.append(",");
        sb.append("totalSize:");
        sb.append(this.totalSize);
        sb.append(",");
        sb.append("contentName:");
        sb.append(this.contentName);
        sb.append(",");
        sb.append("chapterID:");
        sb.append(this.chapterID);
        sb.append(",");
        sb.append("chapterName:");
        sb.append(this.chapterName);
        sb.append(",");
        sb.append("bookMarkId:");
        sb.append(this.bookMarkId);
        sb.append(",");
        sb.append("orderNum:");
        sb.append(this.orderNum);
        sb.append(",");
        sb.append("folderID:");
        sb.append(this.folderID);
        sb.append(",");
        sb.append("readProgress:");
        sb.append(this.readProgress);
        sb.append(",");
        sb.append("position:");
        sb.append(this.position);
        sb.append("}");
        return sb.toString();
    }
}
