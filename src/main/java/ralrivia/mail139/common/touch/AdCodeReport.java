/*
 * Mutable record of one queued tracking request, holding its type code, URL, creation time, enable
 * flag, priority and failure count. Both constructors stamp the current time, but only the typed
 * one sets enable to true, and clickInstanse turns it off again.
 */
package ralrivia.mail139.common.touch;

public class AdCodeReport {

    public int id;

    public static final int LUACH_AD_IMPRESSION = 101;//启动页展现上报
    public static final int LUACH_AD_CLICK = 102;//启动页点击上报
    public static final int MAIL_LIST_AD_EXPOSURE = 103;//信息流滑动上报

    public int type;// 上报类型

    public String url;//上报url
    public long timeStamp;//入库时间
    public boolean enable;
    public int   priority;
    public int reportedTimes;//被上报的次数


    public AdCodeReport(int type,String url) {
        this.type = type;
        this.url = url;
        this.timeStamp = System.currentTimeMillis();
        this.enable = true;
    }

    /**
     * Leaves type, url and enable at their defaults; currentClickSuccess uses it with only id set.
     */
    public AdCodeReport(){
        this.timeStamp = System.currentTimeMillis();
    }

    public static AdCodeReport clickInstanse(String url){
        AdCodeReport report  =  new AdCodeReport(AdCodeReport.LUACH_AD_CLICK,url);
        report.enable = false;
        return  report;
    }
}
