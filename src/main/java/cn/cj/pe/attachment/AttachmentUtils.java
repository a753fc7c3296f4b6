/*
 * Maps attachment file names to MIME types, icon drawables and coarse categories, finds downloaded
 * attachment files on local storage, and opens them in another app. Most lookups go through
 * getAttachmentType, which takes the text after the last dot of a name; that result then keys
 * _mimeMap, is matched against the comma-joined category strings, or is tested against those
 * strings split into lists. The draft helpers take a message's attachments and follow each one
 * back to its source part, possibly in another account. They then sort each part into a group by
 * whether its file exists under the account's attachment directory as "<attachmentId>_<name>".
 * showFile builds an ACTION_VIEW intent. If it cannot start one, it falls back to a toast or to a
 * dialog that links to an app store; AttachmentComparator orders AttachmentInfo lists, mostly in
 * descending order.
 */
package cn.cj.pe.attachment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import cn.cj.pe.Account;
import cn.cj.pe.AppInfo;
import cn.cj.pe.R;
import cn.cj.pe.mail.Message;
import cn.cj.pe.mail.MessagingException;
import cn.cj.pe.mail.Part;
import cn.cj.pe.mail.internet.MimeUtility;
import cn.cj.pe.mail.store.LocalStore.LocalAttachmentBody;
import cn.cj.pe.mail.store.LocalStore.LocalAttachmentBodyPart;
import cn.cj.pe.mail.store.StorageManager;
import cn.cj.pe.mail.store.UnavailableStorageException;

import com.melteza.account.util.AccountManager;
import com.melteza.account.util.SplitEmailUtil;
import com.melteza.protect.PasswordManager;

import ralrivia.mail139.common.application.BaseApp;
import ralrivia.mail139.common.ui.DialogButtonClickListener;
import ralrivia.mail139.common.ui.DialogCommon;
import ralrivia.mail139.common.utils.AndroidUtil;
import ralrivia.mail139.common.utils.SizeFormatter;
import ralrivia.mail139.common.utils.ToastUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * All members are static and the class keeps no instance state. The lookup maps are public static
 * HashMaps that the static initializer fills once, when the class is loaded, and that the methods
 * below only read.
 */
public class AttachmentUtils {

    /**
     * The leading ".*" is greedy, so group 1 is the text after the last dot. For "backup.tar.gz"
     * it captures "gz", and for "a.b.c.txt" it captures "txt". A name with no dot does not match.
     */
    public static final Pattern _filePattern = Pattern.compile(".*\\.(.*)");
    /**
     * Returned by getAttachmentType when the name is empty or has no dot. It is also the key that
     * holds the fallback icon in each icon map.
     */
    public static final String _defaultType = "default";
    /**
     * Keys are the comma-joined category strings below, not single extensions, and values are
     * drawable resource ids. It is filled with the same drawables as _fileTypeMapBig.
     */
    @NonNull
    public static HashMap<String, Integer> _fileTypeMapSmall = new HashMap<>();
    /**
     * Same keys and drawable ids as _fileTypeMapSmall; the static initializer fills both
     * identically.
     */
    @NonNull
    public static HashMap<String, Integer> _fileTypeMapBig = new HashMap<>();
    /**
     * Icon map read by getAttachmentIconDrawableId when fullColor is true. Its default entry and
     * its voice entry use different drawables from the Small/Big maps.
     */
    @NonNull
    public static HashMap<String, Integer> _fileTypeMap = new HashMap<>();
    /**
     * Icon map read by getAttachmentIconDrawableId when fullColor is false. It uses the
     * pe_sdk_file_ic_* drawables and gives archives the rar icon.
     */
    @NonNull
    public static HashMap<String, Integer> _fileTypeMapKey = new HashMap<>();
    /**
     * Keyed by lowercase extension without the dot, and getAttachmentMimeType lowercases before
     * the lookup. Any extension that is absent yields null, and getOpenFileIntent relies on that
     * null to refuse to build an intent.
     */
    @NonNull
    public static HashMap<String, String> _mimeMap = new HashMap<>();
    /**
     * Each category string has two uses. It is a whole map key, searched by substring in
     * getAttachmentIconDrawableId, and it is split on commas into an exact-match list in the
     * is*Attachment methods.
     */
    private static final String _imageKey = "bmp,png,jpg,jpeg,tiff,gif,pcx,tga,exif,fpx,svg,psd,cdr,pcd,dxf,ufo,eps,ai,raw,pic";
    /**
     * Entries are in mixed case. The icon lookup lowercases both sides, so "WMA" matches there.
     * isAudioAttachment compares exactly, so only the entries exactly as written here match.
     */
    private static final String _voiceKey = "mp3,WMA,OGG,APE,FLAC,m4a,amr";
    /**
     * Split on commas, this yields the entries as written. A piece holding a dot stays one list
     * entry and never equals a single extension from getAttachmentType.
     */
    private static final String _videoKey = "mp4,avi.MPEG,MPG,DAT,AVI,MOV,ASF,WMV,NAVI,3GP,MKV,FLV,swf";
    private static final String _wordKey = "doc,docx,wps";
    private static final String _excelKey = "xls,xlsx,csv,et";
    private static final String _pptKey = "ppt,pptx,dps";
    private static final String _pdfKey = "pdf";
    private static final String _txtKey = "txt";
    private static final String _apkKey = "apk";
    /**
     * Also used by isZipAttachment and by showDialog to choose the archive-tool store search.
     */
    private static final String _zipKey = "rar,zip,tar,cab,uue,jar,iso,z,7-zip,ace,lzh,arj,gzip,bz2,7z";
    /**
     * Not a key in any icon map, so a name such as "plan.mmap" gets the generic icon. It is read
     * only by isMMapAttachment, through a substring search.
     */
    private static final String _mmapKey = "mmap,xmmap,mmat,xmmat,mmas,xmmas,mmp";
    /**
     * TextUtils.concat returns a CharSequence, so toString is needed before the split. The result
     * holds the word, spreadsheet, presentation and pdf extensions: 3 + 4 + 3 + 1 = 11 entries.
     */
    private static final String[] _docKey = TextUtils
            .concat(_wordKey, ",", _excelKey, ",", _pptKey, ",", _pdfKey)
            .toString().split(",");
    public static final float ZIPRATIO = 0.73077f;
    /**
     * The product is 52,428,800 and fits in int before it is widened to long.
     */
    public static final long LARGEATTR = 50 * 1024 * 1024;

    static {
        // The static initializer fills _mimeMap first and then the four icon maps. All of this
        // runs once, before any static method of the class can run.
        _mimeMap.put("123", "application/vnd.lotus-1-2-3");
        _mimeMap.put("323", "text/h323");
        _mimeMap.put("3dml", "text/vnd.in3d.3dml");
        _mimeMap.put("3g2", "video/3gpp2");
        _mimeMap.put("3gp", "video/3gpp");
        _mimeMap.put("aab", "application/x-authorware-bin");
        _mimeMap.put("aac", "audio/x-aac");
        _mimeMap.put("aam", "application/x-authorware-map");
        _mimeMap.put("a", "application/octet-stream");
        _mimeMap.put("aas", "application/x-authorware-seg");
        _mimeMap.put("abw", "application/x-abiword");
        _mimeMap.put("acc", "application/vnd.americandynamics.acc");
        _mimeMap.put("ace", "application/x-ace-compressed");
        _mimeMap.put("acu", "application/vnd.acucobol");
        _mimeMap.put("acutc", "application/vnd.acucorp");
        _mimeMap.put("acx", "application/internet-property-stream");
        _mimeMap.put("adp", "audio/adpcm");
        _mimeMap.put("aep", "application/vnd.audiograph");
        _mimeMap.put("afm", "application/x-font-type1");
        _mimeMap.put("afp", "application/vnd.ibm.modcap");
        _mimeMap.put("ai", "application/postscript");
        _mimeMap.put("aif", "audio/x-aiff");
        _mimeMap.put("aifc", "audio/x-aiff");
        _mimeMap.put("aiff", "audio/x-aiff");
        _mimeMap.put("air", "application/vnd.adobe.air-application-installer-package+zip");
        _mimeMap.put("ami", "application/vnd.amiga.ami");
        _mimeMap.put("apk", "application/vnd.android.package-archive");
        _mimeMap.put("application", "application/x-ms-application");
        _mimeMap.put("apr", "application/vnd.lotus-approach");
        _mimeMap.put("asc", "application/pgp-signature");
        _mimeMap.put("asf", "video/x-ms-asf");
        _mimeMap.put("asm", "text/x-asm");
        _mimeMap.put("aso", "application/vnd.accpac.simply.aso");
        _mimeMap.put("asr", "video/x-ms-asf");
        _mimeMap.put("asx", "video/x-ms-asf");
        _mimeMap.put("atc", "application/vnd.acucorp");
        _mimeMap.put("atom", "application/atom+xml");
        _mimeMap.put("atomcat", "application/atomcat+xml");
        _mimeMap.put("atomsvc", "application/atomsvc+xml");
        _mimeMap.put("atx", "application/vnd.antix.game-component");
        _mimeMap.put("au", "audio/basic");
        _mimeMap.put("avi", "video/x-msvideo");
        _mimeMap.put("aw", "application/applixware");
        _mimeMap.put("axs", "application/olescript");
        _mimeMap.put("azf", "application/vnd.airzip.filesecure.azf");
        _mimeMap.put("azs", "application/vnd.airzip.filesecure.azs");
        _mimeMap.put("azw", "application/vnd.amazon.ebook");
        _mimeMap.put("bas", "text/plain");
        _mimeMap.put("bat", "application/x-msdownload");
        _mimeMap.put("bcpio", "application/x-bcpio");
        _mimeMap.put("bdf", "application/x-font-bdf");
        _mimeMap.put("bdm", "application/vnd.syncml.dm+wbxml");
        _mimeMap.put("bh2", "application/vnd.fujitsu.oasysprs");
        _mimeMap.put("bin", "application/octet-stream");
        _mimeMap.put("bmi", "application/vnd.bmi");
        _mimeMap.put("bmp", "image/bmp");
        _mimeMap.put("book", "application/vnd.framemaker");
        _mimeMap.put("box", "application/vnd.previewsystems.box");
        _mimeMap.put("boz", "application/x-bzip2");
        _mimeMap.put("bpk", "application/octet-stream");
        _mimeMap.put("btif", "image/prs.btif");
        _mimeMap.put("bz2", "application/x-bzip2");
        _mimeMap.put("bz", "application/x-bzip");
        _mimeMap.put("c4d", "application/vnd.clonk.c4group");
        _mimeMap.put("c4f", "application/vnd.clonk.c4group");
        _mimeMap.put("c4g", "application/vnd.clonk.c4group");
        _mimeMap.put("c4p", "application/vnd.clonk.c4group");
        _mimeMap.put("c4u", "application/vnd.clonk.c4group");
        _mimeMap.put("cab", "application/vnd.ms-cab-compressed");
        _mimeMap.put("car", "application/vnd.curl.car");
        _mimeMap.put("cat", "application/vnd.ms-pki.seccat");
        _mimeMap.put("cct", "application/x-director");
        _mimeMap.put("cc", "text/x-c");
        _mimeMap.put("ccxml", "application/ccxml+xml");
        _mimeMap.put("cdbcmsg", "application/vnd.contact.cmsg");
        _mimeMap.put("cdf", "application/x-cdf");
        _mimeMap.put("cdkey", "application/vnd.mediastation.cdkey");
        _mimeMap.put("cdx", "chemical/x-cdx");
        _mimeMap.put("cdxml", "application/vnd.chemdraw+xml");
        _mimeMap.put("cdy", "application/vnd.cinderella");
        _mimeMap.put("cer", "application/x-x509-ca-cert");
        _mimeMap.put("cgm", "image/cgm");
        _mimeMap.put("chat", "application/x-chat");
        _mimeMap.put("chm", "application/vnd.ms-htmlhelp");
        _mimeMap.put("chrt", "application/vnd.kde.kchart");
        _mimeMap.put("cif", "chemical/x-cif");
        _mimeMap.put("cii", "application/vnd.anser-web-certificate-issue-initiation");
        _mimeMap.put("cla", "application/vnd.claymore");
        _mimeMap.put("class", "application/java-vm");
        _mimeMap.put("clkk", "application/vnd.crick.clicker.keyboard");
        _mimeMap.put("clkp", "application/vnd.crick.clicker.palette");
        _mimeMap.put("clkt", "application/vnd.crick.clicker.template");
        _mimeMap.put("clkw", "application/vnd.crick.clicker.wordbank");
        _mimeMap.put("clkx", "application/vnd.crick.clicker");
        _mimeMap.put("clp", "application/x-msclip");
        _mimeMap.put("cmc", "application/vnd.cosmocaller");
        _mimeMap.put("cmdf", "chemical/x-cmdf");
        _mimeMap.put("cml", "chemical/x-cml");
        _mimeMap.put("cmp", "application/vnd.yellowriver-custom-menu");
        _mimeMap.put("cmx", "image/x-cmx");
        _mimeMap.put("cod", "application/vnd.rim.cod");
        _mimeMap.put("com", "application/x-msdownload");
        _mimeMap.put("conf", "text/plain");
        _mimeMap.put("cpio", "application/x-cpio");
        _mimeMap.put("cpp", "text/x-c");
        _mimeMap.put("cpt", "application/mac-compactpro");
        _mimeMap.put("crd", "application/x-mscardfile");
        _mimeMap.put("crl", "application/pkix-crl");
        _mimeMap.put("crt", "application/x-x509-ca-cert");
        _mimeMap.put("csh", "application/x-csh");
        _mimeMap.put("csml", "chemical/x-csml");
        _mimeMap.put("csp", "application/vnd.commonspace");
        _mimeMap.put("css", "text/css");
        _mimeMap.put("cst", "application/x-director");
        _mimeMap.put("csv", "text/csv");
        _mimeMap.put("c", "text/plain");
        _mimeMap.put("cu", "application/cu-seeme");
        _mimeMap.put("curl", "text/vnd.curl");
        _mimeMap.put("cww", "application/prs.cww");
        _mimeMap.put("cxt", "application/x-director");
        _mimeMap.put("cxx", "text/x-c");
        _mimeMap.put("daf", "application/vnd.mobius.daf");
        _mimeMap.put("dataless", "application/vnd.fdsn.seed");
        _mimeMap.put("davmount", "application/davmount+xml");
        _mimeMap.put("dcr", "application/x-director");
        _mimeMap.put("dcurl", "text/vnd.curl.dcurl");
        _mimeMap.put("dd2", "application/vnd.oma.dd2+xml");
        _mimeMap.put("ddd", "application/vnd.fujixerox.ddd");
        _mimeMap.put("deb", "application/x-debian-package");
        _mimeMap.put("def", "text/plain");
        _mimeMap.put("deploy", "application/octet-stream");
        _mimeMap.put("der", "application/x-x509-ca-cert");
        _mimeMap.put("dfac", "application/vnd.dreamfactory");
        _mimeMap.put("dic", "text/x-c");
        _mimeMap.put("diff", "text/plain");
        _mimeMap.put("dir", "application/x-director");
        _mimeMap.put("dis", "application/vnd.mobius.dis");
        _mimeMap.put("dist", "application/octet-stream");
        _mimeMap.put("distz", "application/octet-stream");
        _mimeMap.put("djv", "image/vnd.djvu");
        _mimeMap.put("djvu", "image/vnd.djvu");
        _mimeMap.put("dll", "application/x-msdownload");
        _mimeMap.put("dmg", "application/octet-stream");
        _mimeMap.put("dms", "application/octet-stream");
        _mimeMap.put("dna", "application/vnd.dna");
        _mimeMap.put("doc", "application/msword");
        _mimeMap.put("docm", "application/vnd.ms-word.document.macroenabled.12");
        _mimeMap.put("docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document");
        _mimeMap.put("dot", "application/msword");
        _mimeMap.put("dotm", "application/vnd.ms-word.template.macroenabled.12");
        _mimeMap.put("dotx", "application/vnd.openxmlformats-officedocument.wordprocessingml.template");
        _mimeMap.put("dp", "application/vnd.osgi.dp");
        _mimeMap.put("dpg", "application/vnd.dpgraph");
        _mimeMap.put("dsc", "text/prs.lines.tag");
        _mimeMap.put("dtb", "application/x-dtbook+xml");
        _mimeMap.put("dtd", "application/xml-dtd");
        _mimeMap.put("dts", "audio/vnd.dts");
        _mimeMap.put("dtshd", "audio/vnd.dts.hd");
        _mimeMap.put("dump", "application/octet-stream");
        _mimeMap.put("dvi", "application/x-dvi");
        _mimeMap.put("dwf", "model/vnd.dwf");
        _mimeMap.put("dwg", "image/vnd.dwg");
        _mimeMap.put("dxf", "image/vnd.dxf");
        _mimeMap.put("dxp", "application/vnd.spotfire.dxp");
        _mimeMap.put("dxr", "application/x-director");
        _mimeMap.put("ecelp4800", "audio/vnd.nuera.ecelp4800");
        _mimeMap.put("ecelp7470", "audio/vnd.nuera.ecelp7470");
        _mimeMap.put("ecelp9600", "audio/vnd.nuera.ecelp9600");
        _mimeMap.put("ecma", "application/ecmascript");
        _mimeMap.put("edm", "application/vnd.novadigm.edm");
        _mimeMap.put("edx", "application/vnd.novadigm.edx");
        _mimeMap.put("efif", "application/vnd.picsel");
        _mimeMap.put("ei6", "application/vnd.pg.osasli");
        _mimeMap.put("elc", "application/octet-stream");
        _mimeMap.put("eml", "message/rfc822");
        _mimeMap.put("emma", "application/emma+xml");
        _mimeMap.put("eol", "audio/vnd.digital-winds");
        _mimeMap.put("eot", "application/vnd.ms-fontobject");
        _mimeMap.put("eps", "application/postscript");
        _mimeMap.put("epub", "application/epub+zip");
        _mimeMap.put("es3", "application/vnd.eszigno3+xml");
        _mimeMap.put("esf", "application/vnd.epson.esf");
        _mimeMap.put("et3", "application/vnd.eszigno3+xml");
        _mimeMap.put("etx", "text/x-setext");
        _mimeMap.put("evy", "application/envoy");
        _mimeMap.put("exe", "application/octet-stream");
        _mimeMap.put("ext", "application/vnd.novadigm.ext");
        _mimeMap.put("ez2", "application/vnd.ezpix-album");
        _mimeMap.put("ez3", "application/vnd.ezpix-package");
        _mimeMap.put("ez", "application/andrew-inset");
        _mimeMap.put("f4v", "video/x-f4v");
        _mimeMap.put("f77", "text/x-fortran");
        _mimeMap.put("f90", "text/x-fortran");
        _mimeMap.put("fbs", "image/vnd.fastbidsheet");
        _mimeMap.put("fdf", "application/vnd.fdf");
        _mimeMap.put("fe_launch", "application/vnd.denovo.fcselayout-link");
        _mimeMap.put("fg5", "application/vnd.fujitsu.oasysgp");
        _mimeMap.put("fgd", "application/x-director");
        _mimeMap.put("fh4", "image/x-freehand");
        _mimeMap.put("fh5", "image/x-freehand");
        _mimeMap.put("fh7", "image/x-freehand");
        _mimeMap.put("fhc", "image/x-freehand");
        _mimeMap.put("fh", "image/x-freehand");
        _mimeMap.put("fif", "application/fractals");
        _mimeMap.put("fig", "application/x-xfig");
        _mimeMap.put("fli", "video/x-fli");
        _mimeMap.put("flo", "application/vnd.micrografx.flo");
        _mimeMap.put("flr", "x-world/x-vrml");
        _mimeMap.put("flv", "video/x-flv");
        _mimeMap.put("flw", "application/vnd.kde.kivio");
        _mimeMap.put("flx", "text/vnd.fmi.flexstor");
        _mimeMap.put("fly", "text/vnd.fly");
        _mimeMap.put("fm", "application/vnd.framemaker");
        _mimeMap.put("fnc", "application/vnd.frogans.fnc");
        _mimeMap.put("for", "text/x-fortran");
        _mimeMap.put("fpx", "image/vnd.fpx");
        _mimeMap.put("frame", "application/vnd.framemaker");
        _mimeMap.put("fsc", "application/vnd.fsc.weblaunch");
        _mimeMap.put("fst", "image/vnd.fst");
        _mimeMap.put("ftc", "application/vnd.fluxtime.clip");
        _mimeMap.put("f", "text/x-fortran");
        _mimeMap.put("fti", "application/vnd.anser-web-funds-transfer-initiation");
        _mimeMap.put("fvt", "video/vnd.fvt");
        _mimeMap.put("fzs", "application/vnd.fuzzysheet");
        _mimeMap.put("g3", "image/g3fax");
        _mimeMap.put("gac", "application/vnd.groove-account");
        _mimeMap.put("gdl", "model/vnd.gdl");
        _mimeMap.put("geo", "application/vnd.dynageo");
        _mimeMap.put("gex", "application/vnd.geometry-explorer");
        _mimeMap.put("ggb", "application/vnd.geogebra.file");
        _mimeMap.put("ggt", "application/vnd.geogebra.tool");
        _mimeMap.put("ghf", "application/vnd.groove-help");
        _mimeMap.put("gif", "image/gif");
        _mimeMap.put("gim", "application/vnd.groove-identity-message");
        _mimeMap.put("gmx", "application/vnd.gmx");
        _mimeMap.put("gnumeric", "application/x-gnumeric");
        _mimeMap.put("gph", "application/vnd.flographit");
        _mimeMap.put("gqf", "application/vnd.grafeq");
        _mimeMap.put("gqs", "application/vnd.grafeq");
        _mimeMap.put("gram", "application/srgs");
        _mimeMap.put("gre", "application/vnd.geometry-explorer");
        _mimeMap.put("grv", "application/vnd.groove-injector");
        _mimeMap.put("grxml", "application/srgs+xml");
        _mimeMap.put("gsf", "application/x-font-ghostscript");
        _mimeMap.put("gtar", "application/x-gtar");
        _mimeMap.put("gtm", "application/vnd.groove-tool-message");
        _mimeMap.put("gtw", "model/vnd.gtw");
        _mimeMap.put("gv", "text/vnd.graphviz");
        _mimeMap.put("gz", "application/x-gzip");
        _mimeMap.put("h261", "video/h261");
        _mimeMap.put("h263", "video/h263");
        _mimeMap.put("h264", "video/h264");
        _mimeMap.put("hbci", "application/vnd.hbci");
        _mimeMap.put("hdf", "application/x-hdf");
        _mimeMap.put("hh", "text/x-c");
        _mimeMap.put("hlp", "application/winhlp");
        _mimeMap.put("hpgl", "application/vnd.hp-hpgl");
        _mimeMap.put("hpid", "application/vnd.hp-hpid");
        _mimeMap.put("hps", "application/vnd.hp-hps");
        _mimeMap.put("hqx", "application/mac-binhex40");
        _mimeMap.put("hta", "application/hta");
        _mimeMap.put("htc", "text/x-component");
        _mimeMap.put("h", "text/plain");
        _mimeMap.put("htke", "application/vnd.kenameaapp");
        _mimeMap.put("html", "text/html");
        _mimeMap.put("htm", "text/html");
        _mimeMap.put("htt", "text/webviewhtml");
        _mimeMap.put("hvd", "application/vnd.yamaha.hv-dic");
        _mimeMap.put("hvp", "application/vnd.yamaha.hv-voice");
        _mimeMap.put("hvs", "application/vnd.yamaha.hv-script");
        _mimeMap.put("icc", "application/vnd.iccprofile");
        _mimeMap.put("ice", "x-conference/x-cooltalk");
        _mimeMap.put("icm", "application/vnd.iccprofile");
        _mimeMap.put("ico", "image/x-icon");
        _mimeMap.put("ics", "text/calendar");
        _mimeMap.put("ief", "image/ief");
        _mimeMap.put("ifb", "text/calendar");
        _mimeMap.put("ifm", "application/vnd.shana.informed.formdata");
        _mimeMap.put("iges", "model/iges");
        _mimeMap.put("igl", "application/vnd.igloader");
        _mimeMap.put("igs", "model/iges");
        _mimeMap.put("igx", "application/vnd.micrografx.igx");
        _mimeMap.put("iif", "application/vnd.shana.informed.interchange");
        _mimeMap.put("iii", "application/x-iphone");
        _mimeMap.put("imp", "application/vnd.accpac.simply.imp");
        _mimeMap.put("ims", "application/vnd.ms-ims");
        _mimeMap.put("ins", "application/x-internet-signup");
        _mimeMap.put("in", "text/plain");
        _mimeMap.put("ipk", "application/vnd.shana.informed.package");
        _mimeMap.put("irm", "application/vnd.ibm.rights-management");
        _mimeMap.put("irp", "application/vnd.irepository.package+xml");
        _mimeMap.put("iso", "application/octet-stream");
        _mimeMap.put("isp", "application/x-internet-signup");
        _mimeMap.put("itp", "application/vnd.shana.informed.formtemplate");
        _mimeMap.put("ivp", "application/vnd.immervision-ivp");
        _mimeMap.put("ivu", "application/vnd.immervision-ivu");
        _mimeMap.put("jad", "text/vnd.sun.j2me.app-descriptor");
        _mimeMap.put("jam", "application/vnd.jam");
        _mimeMap.put("jar", "application/java-archive");
        _mimeMap.put("java", "text/x-java-source");
        _mimeMap.put("jfif", "image/pipeg");
        _mimeMap.put("jisp", "application/vnd.jisp");
        _mimeMap.put("jlt", "application/vnd.hp-jlyt");
        _mimeMap.put("jnlp", "application/x-java-jnlp-file");
        _mimeMap.put("joda", "application/vnd.joost.joda-archive");
        _mimeMap.put("jpeg", "image/jpeg");
        _mimeMap.put("jpe", "image/jpeg");
        _mimeMap.put("jpg", "image/jpeg");
        _mimeMap.put("jpgm", "video/jpm");
        _mimeMap.put("jpgv", "video/jpeg");
        _mimeMap.put("jpm", "video/jpm");
        _mimeMap.put("js", "application/x-javascript");
        _mimeMap.put("json", "application/json");
        _mimeMap.put("kar", "audio/midi");
        _mimeMap.put("karbon", "application/vnd.kde.karbon");
        _mimeMap.put("kfo", "application/vnd.kde.kformula");
        _mimeMap.put("kia", "application/vnd.kidspiration");
        _mimeMap.put("kil", "application/x-killustrator");
        _mimeMap.put("kml", "application/vnd.google-earth.kml+xml");
        _mimeMap.put("kmz", "application/vnd.google-earth.kmz");
        _mimeMap.put("kne", "application/vnd.kinar");
        _mimeMap.put("knp", "application/vnd.kinar");
        _mimeMap.put("kon", "application/vnd.kde.kontour");
        _mimeMap.put("kpr", "application/vnd.kde.kpresenter");
        _mimeMap.put("kpt", "application/vnd.kde.kpresenter");
        _mimeMap.put("ksh", "text/plain");
        _mimeMap.put("ksp", "application/vnd.kde.kspread");
        _mimeMap.put("ktr", "application/vnd.kahootz");
        _mimeMap.put("ktz", "application/vnd.kahootz");
        _mimeMap.put("kwd", "application/vnd.kde.kword");
        _mimeMap.put("kwt", "application/vnd.kde.kword");
        _mimeMap.put("latex", "application/x-latex");
        _mimeMap.put("lbd", "application/vnd.llamagraphics.life-balance.desktop");
        _mimeMap.put("lbe", "application/vnd.llamagraphics.life-balance.exchange+xml");
        _mimeMap.put("les", "application/vnd.hhe.lesson-player");
        _mimeMap.put("lha", "application/octet-stream");
        _mimeMap.put("link66", "application/vnd.route66.link66+xml");
        _mimeMap.put("list3820", "application/vnd.ibm.modcap");
        _mimeMap.put("listafp", "application/vnd.ibm.modcap");
        _mimeMap.put("list", "text/plain");
        _mimeMap.put("log", "text/plain");
        _mimeMap.put("lostxml", "application/lost+xml");
        _mimeMap.put("lrf", "application/octet-stream");
        _mimeMap.put("lrm", "application/vnd.ms-lrm");
        _mimeMap.put("lsf", "video/x-la-asf");
        _mimeMap.put("lsx", "video/x-la-asf");
        _mimeMap.put("ltf", "application/vnd.frogans.ltf");
        _mimeMap.put("lvp", "audio/vnd.lucent.voice");
        _mimeMap.put("lwp", "application/vnd.lotus-wordpro");
        _mimeMap.put("lzh", "application/octet-stream");
        _mimeMap.put("m13", "application/x-msmediaview");
        _mimeMap.put("m14", "application/x-msmediaview");
        _mimeMap.put("m1v", "video/mpeg");
        _mimeMap.put("m2a", "audio/mpeg");
        _mimeMap.put("m2v", "video/mpeg");
        _mimeMap.put("m3a", "audio/mpeg");
        _mimeMap.put("m3u", "audio/x-mpegurl");
        _mimeMap.put("m4u", "video/vnd.mpegurl");
        _mimeMap.put("m4v", "video/x-m4v");
        _mimeMap.put("ma", "application/mathematica");
        _mimeMap.put("mag", "application/vnd.ecowin.chart");
        _mimeMap.put("maker", "application/vnd.framemaker");
        _mimeMap.put("man", "text/troff");
        _mimeMap.put("mathml", "application/mathml+xml");
        _mimeMap.put("mb", "application/mathematica");
        _mimeMap.put("mbk", "application/vnd.mobius.mbk");
        _mimeMap.put("mbox", "application/mbox");
        _mimeMap.put("mc1", "application/vnd.medcalcdata");
        _mimeMap.put("mcd", "application/vnd.mcd");
        _mimeMap.put("mcurl", "text/vnd.curl.mcurl");
        _mimeMap.put("mdb", "application/x-msaccess");
        _mimeMap.put("mdi", "image/vnd.ms-modi");
        _mimeMap.put("mesh", "model/mesh");
        _mimeMap.put("me", "text/troff");
        _mimeMap.put("mfm", "application/vnd.mfmp");
        _mimeMap.put("mgz", "application/vnd.proteus.magazine");
        _mimeMap.put("mht", "message/rfc822");
        _mimeMap.put("mhtml", "message/rfc822");
        _mimeMap.put("mid", "audio/midi");
        _mimeMap.put("midi", "audio/midi");
        _mimeMap.put("mif", "application/vnd.mif");
        _mimeMap.put("mime", "message/rfc822");
        _mimeMap.put("mj2", "video/mj2");
        _mimeMap.put("mjp2", "video/mj2");
        _mimeMap.put("mlp", "application/vnd.dolby.mlp");
        _mimeMap.put("mmd", "application/vnd.chipnuts.karaoke-mmd");
        _mimeMap.put("mmf", "application/vnd.smaf");
        _mimeMap.put("mmr", "image/vnd.fujixerox.edmics-mmr");
        _mimeMap.put("mny", "application/x-msmoney");
        _mimeMap.put("mobi", "application/x-mobipocket-ebook");
        _mimeMap.put("movie", "video/x-sgi-movie");
        _mimeMap.put("mov", "video/quicktime");
        _mimeMap.put("mp2a", "audio/mpeg");
        _mimeMap.put("mp2", "video/mpeg");
        _mimeMap.put("mp3", "audio/mpeg");
        _mimeMap.put("mp4a", "audio/mp4");
        _mimeMap.put("mp4s", "application/mp4");
        _mimeMap.put("mp4", "video/mp4");
        _mimeMap.put("m4a", "audio/mpeg");
        _mimeMap.put("mp4v", "video/mp4");
        _mimeMap.put("mpa", "video/mpeg");
        _mimeMap.put("mpc", "application/vnd.mophun.certificate");
        _mimeMap.put("mpeg", "video/mpeg");
        _mimeMap.put("mpe", "video/mpeg");
        _mimeMap.put("mpg4", "video/mp4");
        _mimeMap.put("mpga", "audio/mpeg");
        _mimeMap.put("mpg", "video/mpeg");
        _mimeMap.put("mpkg", "application/vnd.apple.installer+xml");
        _mimeMap.put("mpm", "application/vnd.blueice.multipass");
        _mimeMap.put("mpn", "application/vnd.mophun.application");
        _mimeMap.put("mpp", "application/vnd.ms-project");
        _mimeMap.put("mpt", "application/vnd.ms-project");
        _mimeMap.put("mpv2", "video/mpeg");
        _mimeMap.put("mpy", "application/vnd.ibm.minipay");
        _mimeMap.put("mqy", "application/vnd.mobius.mqy");
        _mimeMap.put("mrc", "application/marc");
        _mimeMap.put("mscml", "application/mediaservercontrol+xml");
        _mimeMap.put("mseed", "application/vnd.fdsn.mseed");
        _mimeMap.put("mseq", "application/vnd.mseq");
        _mimeMap.put("msf", "application/vnd.epson.msf");
        _mimeMap.put("msh", "model/mesh");
        _mimeMap.put("msi", "application/x-msdownload");
        _mimeMap.put("ms", "text/troff");
        _mimeMap.put("msty", "application/vnd.muvee.style");
        _mimeMap.put("mts", "model/vnd.mts");
        _mimeMap.put("mus", "application/vnd.musician");
        _mimeMap.put("musicxml", "application/vnd.recordare.musicxml+xml");
        _mimeMap.put("mvb", "application/x-msmediaview");
        _mimeMap.put("mxf", "application/mxf");
        _mimeMap.put("mxl", "application/vnd.recordare.musicxml");
        _mimeMap.put("mxml", "application/xv+xml");
        _mimeMap.put("mxs", "application/vnd.triscape.mxs");
        _mimeMap.put("mxu", "video/vnd.mpegurl");
        _mimeMap.put("nb", "application/mathematica");
        _mimeMap.put("nc", "application/x-netcdf");
        _mimeMap.put("ncx", "application/x-dtbncx+xml");
        _mimeMap.put("n-gage", "application/vnd.nokia.n-gage.symbian.install");
        _mimeMap.put("ngdat", "application/vnd.nokia.n-gage.data");
        _mimeMap.put("nlu", "application/vnd.neurolanguage.nlu");
        _mimeMap.put("nml", "application/vnd.enliven");
        _mimeMap.put("nnd", "application/vnd.noblenet-directory");
        _mimeMap.put("nns", "application/vnd.noblenet-sealer");
        _mimeMap.put("nnw", "application/vnd.noblenet-web");
        _mimeMap.put("npx", "image/vnd.net-fpx");
        _mimeMap.put("nsf", "application/vnd.lotus-notes");
        _mimeMap.put("nws", "message/rfc822");
        _mimeMap.put("oa2", "application/vnd.fujitsu.oasys2");
        _mimeMap.put("oa3", "application/vnd.fujitsu.oasys3");
        _mimeMap.put("o", "application/octet-stream");
        _mimeMap.put("oas", "application/vnd.fujitsu.oasys");
        _mimeMap.put("obd", "application/x-msbinder");
        _mimeMap.put("obj", "application/octet-stream");
        _mimeMap.put("oda", "application/oda");
        _mimeMap.put("odb", "application/vnd.oasis.opendocument.database");
        _mimeMap.put("odc", "application/vnd.oasis.opendocument.chart");
        _mimeMap.put("odf", "application/vnd.oasis.opendocument.formula");
        _mimeMap.put("odft", "application/vnd.oasis.opendocument.formula-template");
        _mimeMap.put("odg", "application/vnd.oasis.opendocument.graphics");
        _mimeMap.put("odi", "application/vnd.oasis.opendocument.image");
        _mimeMap.put("odp", "application/vnd.oasis.opendocument.presentation");
        _mimeMap.put("ods", "application/vnd.oasis.opendocument.spreadsheet");
        _mimeMap.put("odt", "application/vnd.oasis.opendocument.text");
        _mimeMap.put("oga", "audio/ogg");
        _mimeMap.put("ogg", "audio/ogg");
        _mimeMap.put("ogv", "video/ogg");
        _mimeMap.put("ogx", "application/ogg");
        _mimeMap.put("onepkg", "application/onenote");
        _mimeMap.put("onetmp", "application/onenote");
        _mimeMap.put("onetoc2", "application/onenote");
        _mimeMap.put("onetoc", "application/onenote");
        _mimeMap.put("opf", "application/oebps-package+xml");
        _mimeMap.put("oprc", "application/vnd.palm");
        _mimeMap.put("org", "application/vnd.lotus-organizer");
        _mimeMap.put("osf", "application/vnd.yamaha.openscoreformat");
        _mimeMap.put("osfpvg", "application/vnd.yamaha.openscoreformat.osfpvg+xml");
        _mimeMap.put("otc", "application/vnd.oasis.opendocument.chart-template");
        _mimeMap.put("otf", "application/x-font-otf");
        _mimeMap.put("otg", "application/vnd.oasis.opendocument.graphics-template");
        _mimeMap.put("oth", "application/vnd.oasis.opendocument.text-web");
        _mimeMap.put("oti", "application/vnd.oasis.opendocument.image-template");
        _mimeMap.put("otm", "application/vnd.oasis.opendocument.text-master");
        _mimeMap.put("otp", "application/vnd.oasis.opendocument.presentation-template");
        _mimeMap.put("ots", "application/vnd.oasis.opendocument.spreadsheet-template");
        _mimeMap.put("ott", "application/vnd.oasis.opendocument.text-template");
        _mimeMap.put("oxt", "application/vnd.openofficeorg.extension");
        _mimeMap.put("p10", "application/pkcs10");
        _mimeMap.put("p12", "application/x-pkcs12");
        _mimeMap.put("p7b", "application/x-pkcs7-certificates");
        _mimeMap.put("p7c", "application/x-pkcs7-mime");
        _mimeMap.put("p7m", "application/x-pkcs7-mime");
        _mimeMap.put("p7r", "application/x-pkcs7-certreqresp");
        _mimeMap.put("p7s", "application/x-pkcs7-signature");
        _mimeMap.put("pas", "text/x-pascal");
        _mimeMap.put("pbd", "application/vnd.powerbuilder6");
        _mimeMap.put("pbm", "image/x-portable-bitmap");
        _mimeMap.put("pcf", "application/x-font-pcf");
        _mimeMap.put("pcl", "application/vnd.hp-pcl");
        _mimeMap.put("pclxl", "application/vnd.hp-pclxl");
        _mimeMap.put("pct", "image/x-pict");
        _mimeMap.put("pcurl", "application/vnd.curl.pcurl");
        _mimeMap.put("pcx", "image/x-pcx");
        _mimeMap.put("pdb", "application/vnd.palm");
        _mimeMap.put("pdf", "application/pdf");
        _mimeMap.put("pfa", "application/x-font-type1");
        _mimeMap.put("pfb", "application/x-font-type1");
        _mimeMap.put("pfm", "application/x-font-type1");
        _mimeMap.put("pfr", "application/font-tdpfr");
        _mimeMap.put("pfx", "application/x-pkcs12");
        _mimeMap.put("pgm", "image/x-portable-graymap");
        _mimeMap.put("pgn", "application/x-chess-pgn");
        _mimeMap.put("pgp", "application/pgp-encrypted");
        _mimeMap.put("pic", "image/x-pict");
        _mimeMap.put("pkg", "application/octet-stream");
        _mimeMap.put("pki", "application/pkixcmp");
        _mimeMap.put("pkipath", "application/pkix-pkipath");
        _mimeMap.put("pko", "application/ynd.ms-pkipko");
        _mimeMap.put("plb", "application/vnd.3gpp.pic-bw-large");
        _mimeMap.put("plc", "application/vnd.mobius.plc");
        _mimeMap.put("plf", "application/vnd.pocketlearn");
        _mimeMap.put("pls", "application/pls+xml");
        _mimeMap.put("pl", "text/plain");
        _mimeMap.put("pma", "application/x-perfmon");
        _mimeMap.put("pmc", "application/x-perfmon");
        _mimeMap.put("pml", "application/x-perfmon");
        _mimeMap.put("pmr", "application/x-perfmon");
        _mimeMap.put("pmw", "application/x-perfmon");
        _mimeMap.put("png", "image/png");
        _mimeMap.put("pnm", "image/x-portable-anymap");
        _mimeMap.put("portpkg", "application/vnd.macports.portpkg");
        _mimeMap.put("pot,", "application/vnd.ms-powerpoint");
        _mimeMap.put("pot", "application/vnd.ms-powerpoint");
        _mimeMap.put("potm", "application/vnd.ms-powerpoint.template.macroenabled.12");
        _mimeMap.put("potx", "application/vnd.openxmlformats-officedocument.presentationml.template");
        _mimeMap.put("ppa", "application/vnd.ms-powerpoint");
        _mimeMap.put("ppam", "application/vnd.ms-powerpoint.addin.macroenabled.12");
        _mimeMap.put("ppd", "application/vnd.cups-ppd");
        _mimeMap.put("ppm", "image/x-portable-pixmap");
        _mimeMap.put("pps", "application/vnd.ms-powerpoint");
        _mimeMap.put("ppsm", "application/vnd.ms-powerpoint.slideshow.macroenabled.12");
        _mimeMap.put("ppsx", "application/vnd.openxmlformats-officedocument.presentationml.slideshow");
        _mimeMap.put("ppt", "application/vnd.ms-powerpoint");
        _mimeMap.put("pptm", "application/vnd.ms-powerpoint.presentation.macroenabled.12");
        _mimeMap.put("pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation");
        _mimeMap.put("pqa", "application/vnd.palm");
        _mimeMap.put("prc", "application/x-mobipocket-ebook");
        _mimeMap.put("pre", "application/vnd.lotus-freelance");
        _mimeMap.put("prf", "application/pics-rules");
        _mimeMap.put("ps", "application/postscript");
        _mimeMap.put("psb", "application/vnd.3gpp.pic-bw-small");
        _mimeMap.put("psd", "image/vnd.adobe.photoshop");
        _mimeMap.put("psf", "application/x-font-linux-psf");
        _mimeMap.put("p", "text/x-pascal");
        _mimeMap.put("ptid", "application/vnd.pvi.ptid1");
        _mimeMap.put("pub", "application/x-mspublisher");
        _mimeMap.put("pvb", "application/vnd.3gpp.pic-bw-var");
        _mimeMap.put("pwn", "application/vnd.3m.post-it-notes");
        _mimeMap.put("pwz", "application/vnd.ms-powerpoint");
        _mimeMap.put("pya", "audio/vnd.ms-playready.media.pya");
        _mimeMap.put("pyc", "application/x-python-code");
        _mimeMap.put("pyo", "application/x-python-code");
        _mimeMap.put("py", "text/x-python");
        _mimeMap.put("pyv", "video/vnd.ms-playready.media.pyv");
        _mimeMap.put("qam", "application/vnd.epson.quickanime");
        _mimeMap.put("qbo", "application/vnd.intu.qbo");
        _mimeMap.put("qfx", "application/vnd.intu.qfx");
        _mimeMap.put("qps", "application/vnd.publishare-delta-tree");
        _mimeMap.put("qt", "video/quicktime");
        _mimeMap.put("qwd", "application/vnd.quark.quarkxpress");
        _mimeMap.put("qwt", "application/vnd.quark.quarkxpress");
        _mimeMap.put("qxb", "application/vnd.quark.quarkxpress");
        _mimeMap.put("qxd", "application/vnd.quark.quarkxpress");
        _mimeMap.put("qxl", "application/vnd.quark.quarkxpress");
        _mimeMap.put("qxt", "application/vnd.quark.quarkxpress");
        _mimeMap.put("ra", "audio/x-pn-realaudio");
        _mimeMap.put("ram", "audio/x-pn-realaudio");
        _mimeMap.put("rar", "application/x-rar-compressed");
        _mimeMap.put("ras", "image/x-cmu-raster");
        _mimeMap.put("rcprofile", "application/vnd.ipunplugged.rcprofile");
        _mimeMap.put("rdf", "application/rdf+xml");
        _mimeMap.put("rdz", "application/vnd.data-vision.rdz");
        _mimeMap.put("rep", "application/vnd.businessobjects");
        _mimeMap.put("res", "application/x-dtbresource+xml");
        _mimeMap.put("rgb", "image/x-rgb");
        _mimeMap.put("rif", "application/reginfo+xml");
        _mimeMap.put("rl", "application/resource-lists+xml");
        _mimeMap.put("rlc", "image/vnd.fujixerox.edmics-rlc");
        _mimeMap.put("rld", "application/resource-lists-diff+xml");
        _mimeMap.put("rm", "application/vnd.rn-realmedia");
        _mimeMap.put("rmi", "audio/midi");
        _mimeMap.put("rmp", "audio/x-pn-realaudio-plugin");
        _mimeMap.put("rms", "application/vnd.jcp.javame.midlet-rms");
        _mimeMap.put("rnc", "application/relax-ng-compact-syntax");
        _mimeMap.put("roff", "text/troff");
        _mimeMap.put("rpm", "application/x-rpm");
        _mimeMap.put("rpss", "application/vnd.nokia.radio-presets");
        _mimeMap.put("rpst", "application/vnd.nokia.radio-preset");
        _mimeMap.put("rq", "application/sparql-query");
        _mimeMap.put("rs", "application/rls-services+xml");
        _mimeMap.put("rsd", "application/rsd+xml");
        _mimeMap.put("rss", "application/rss+xml");
        _mimeMap.put("rtf", "application/rtf");
        _mimeMap.put("rtx", "text/richtext");
        _mimeMap.put("saf", "application/vnd.yamaha.smaf-audio");
        _mimeMap.put("sbml", "application/sbml+xml");
        _mimeMap.put("sc", "application/vnd.ibm.secure-container");
        _mimeMap.put("scd", "application/x-msschedule");
        _mimeMap.put("scm", "application/vnd.lotus-screencam");
        _mimeMap.put("scq", "application/scvp-cv-request");
        _mimeMap.put("scs", "application/scvp-cv-response");
        _mimeMap.put("sct", "text/scriptlet");
        _mimeMap.put("scurl", "text/vnd.curl.scurl");
        _mimeMap.put("sda", "application/vnd.stardivision.draw");
        _mimeMap.put("sdc", "application/vnd.stardivision.calc");
        _mimeMap.put("sdd", "application/vnd.stardivision.impress");
        _mimeMap.put("sdkd", "application/vnd.solent.sdkm+xml");
        _mimeMap.put("sdkm", "application/vnd.solent.sdkm+xml");
        _mimeMap.put("sdp", "application/sdp");
        _mimeMap.put("sdw", "application/vnd.stardivision.writer");
        _mimeMap.put("see", "application/vnd.seemail");
        _mimeMap.put("seed", "application/vnd.fdsn.seed");
        _mimeMap.put("sema", "application/vnd.sema");
        _mimeMap.put("semd", "application/vnd.semd");
        _mimeMap.put("semf", "application/vnd.semf");
        _mimeMap.put("ser", "application/java-serialized-object");
        _mimeMap.put("setpay", "application/set-payment-initiation");
        _mimeMap.put("setreg", "application/set-registration-initiation");
        _mimeMap.put("sfd-hdstx", "application/vnd.hydrostatix.sof-data");
        _mimeMap.put("sfs", "application/vnd.spotfire.sfs");
        _mimeMap.put("sgl", "application/vnd.stardivision.writer-global");
        _mimeMap.put("sgml", "text/sgml");
        _mimeMap.put("sgm", "text/sgml");
        _mimeMap.put("sh", "application/x-sh");
        _mimeMap.put("shar", "application/x-shar");
        _mimeMap.put("shf", "application/shf+xml");
        _mimeMap.put("sic", "application/vnd.wap.sic");
        _mimeMap.put("sig", "application/pgp-signature");
        _mimeMap.put("silo", "model/mesh");
        _mimeMap.put("sis", "application/vnd.symbian.install");
        _mimeMap.put("sisx", "application/vnd.symbian.install");
        _mimeMap.put("sit", "application/x-stuffit");
        _mimeMap.put("si", "text/vnd.wap.si");
        _mimeMap.put("sitx", "application/x-stuffitx");
        _mimeMap.put("skd", "application/vnd.koan");
        _mimeMap.put("skm", "application/vnd.koan");
        _mimeMap.put("skp", "application/vnd.koan");
        _mimeMap.put("skt", "application/vnd.koan");
        _mimeMap.put("slc", "application/vnd.wap.slc");
        _mimeMap.put("sldm", "application/vnd.ms-powerpoint.slide.macroenabled.12");
        _mimeMap.put("sldx", "application/vnd.openxmlformats-officedocument.presentationml.slide");
        _mimeMap.put("slt", "application/vnd.epson.salt");
        _mimeMap.put("sl", "text/vnd.wap.sl");
        _mimeMap.put("smf", "application/vnd.stardivision.math");
        _mimeMap.put("smi", "application/smil+xml");
        _mimeMap.put("smil", "application/smil+xml");
        _mimeMap.put("snd", "audio/basic");
        _mimeMap.put("snf", "application/x-font-snf");
        _mimeMap.put("so", "application/octet-stream");
        _mimeMap.put("spc", "application/x-pkcs7-certificates");
        _mimeMap.put("spf", "application/vnd.yamaha.smaf-phrase");
        _mimeMap.put("spl", "application/x-futuresplash");
        _mimeMap.put("spot", "text/vnd.in3d.spot");
        _mimeMap.put("spp", "application/scvp-vp-response");
        _mimeMap.put("spq", "application/scvp-vp-request");
        _mimeMap.put("spx", "audio/ogg");
        _mimeMap.put("src", "application/x-wais-source");
        _mimeMap.put("srx", "application/sparql-results+xml");
        _mimeMap.put("sse", "application/vnd.kodak-descriptor");
        _mimeMap.put("ssf", "application/vnd.epson.ssf");
        _mimeMap.put("ssml", "application/ssml+xml");
        _mimeMap.put("sst", "application/vnd.ms-pkicertstore");
        _mimeMap.put("stc", "application/vnd.sun.xml.calc.template");
        _mimeMap.put("std", "application/vnd.sun.xml.draw.template");
        _mimeMap.put("s", "text/x-asm");
        _mimeMap.put("stf", "application/vnd.wt.stf");
        _mimeMap.put("sti", "application/vnd.sun.xml.impress.template");
        _mimeMap.put("stk", "application/hyperstudio");
        _mimeMap.put("stl", "application/vnd.ms-pki.stl");
        _mimeMap.put("stm", "text/html");
        _mimeMap.put("str", "application/vnd.pg.format");
        _mimeMap.put("stw", "application/vnd.sun.xml.writer.template");
        _mimeMap.put("sus", "application/vnd.sus-calendar");
        _mimeMap.put("susp", "application/vnd.sus-calendar");
        _mimeMap.put("sv4cpio", "application/x-sv4cpio");
        _mimeMap.put("sv4crc", "application/x-sv4crc");
        _mimeMap.put("svd", "application/vnd.svd");
        _mimeMap.put("svg", "image/svg+xml");
        _mimeMap.put("svgz", "image/svg+xml");
        _mimeMap.put("swa", "application/x-director");
        _mimeMap.put("swf", "application/x-shockwave-flash");
        _mimeMap.put("swi", "application/vnd.arastra.swi");
        _mimeMap.put("sxc", "application/vnd.sun.xml.calc");
        _mimeMap.put("sxd", "application/vnd.sun.xml.draw");
        _mimeMap.put("sxg", "application/vnd.sun.xml.writer.global");
        _mimeMap.put("sxi", "application/vnd.sun.xml.impress");
        _mimeMap.put("sxm", "application/vnd.sun.xml.math");
        _mimeMap.put("sxw", "application/vnd.sun.xml.writer");
        _mimeMap.put("tao", "application/vnd.tao.intent-module-archive");
        _mimeMap.put("t", "application/x-troff");
        _mimeMap.put("tar", "application/x-tar");
        _mimeMap.put("tcap", "application/vnd.3gpp2.tcap");
        _mimeMap.put("tcl", "application/x-tcl");
        _mimeMap.put("teacher", "application/vnd.smart.teacher");
        _mimeMap.put("tex", "application/x-tex");
        _mimeMap.put("texi", "application/x-texinfo");
        _mimeMap.put("texinfo", "application/x-texinfo");
        _mimeMap.put("text", "text/plain");
        _mimeMap.put("tfm", "application/x-tex-tfm");
        _mimeMap.put("tgz", "application/x-gzip");
        _mimeMap.put("tiff", "image/tiff");
        _mimeMap.put("tif", "image/tiff");
        _mimeMap.put("tmo", "application/vnd.tmobile-livetv");
        _mimeMap.put("torrent", "application/x-bittorrent");
        _mimeMap.put("tpl", "application/vnd.groove-tool-template");
        _mimeMap.put("tpt", "application/vnd.trid.tpt");
        _mimeMap.put("tra", "application/vnd.trueapp");
        _mimeMap.put("trm", "application/x-msterminal");
        _mimeMap.put("tr", "text/troff");
        _mimeMap.put("tsv", "text/tab-separated-values");
        _mimeMap.put("ttc", "application/x-font-ttf");
        _mimeMap.put("ttf", "application/x-font-ttf");
        _mimeMap.put("twd", "application/vnd.simtech-mindmapper");
        _mimeMap.put("twds", "application/vnd.simtech-mindmapper");
        _mimeMap.put("txd", "application/vnd.genomatix.tuxedo");
        _mimeMap.put("txf", "application/vnd.mobius.txf");
        _mimeMap.put("txt", "text/plain");
        _mimeMap.put("u32", "application/x-authorware-bin");
        _mimeMap.put("udeb", "application/x-debian-package");
        _mimeMap.put("ufd", "application/vnd.ufdl");
        _mimeMap.put("ufdl", "application/vnd.ufdl");
        _mimeMap.put("uls", "text/iuls");
        _mimeMap.put("umj", "application/vnd.umajin");
        _mimeMap.put("unityweb", "application/vnd.unity");
        _mimeMap.put("uoml", "application/vnd.uoml+xml");
        _mimeMap.put("uris", "text/uri-list");
        _mimeMap.put("uri", "text/uri-list");
        _mimeMap.put("urls", "text/uri-list");
        _mimeMap.put("ustar", "application/x-ustar");
        _mimeMap.put("utz", "application/vnd.uiq.theme");
        _mimeMap.put("uu", "text/x-uuencode");
        _mimeMap.put("vcd", "application/x-cdlink");
        _mimeMap.put("vcf", "text/x-vcard");
        _mimeMap.put("vcg", "application/vnd.groove-vcard");
        _mimeMap.put("vcs", "text/x-vcalendar");
        _mimeMap.put("vcx", "application/vnd.vcx");
        _mimeMap.put("vis", "application/vnd.visionary");
        _mimeMap.put("viv", "video/vnd.vivo");
        _mimeMap.put("vor", "application/vnd.stardivision.writer");
        _mimeMap.put("vox", "application/x-authorware-bin");
        _mimeMap.put("vrml", "x-world/x-vrml");
        _mimeMap.put("vsd", "application/vnd.visio");
        _mimeMap.put("vsf", "application/vnd.vsf");
        _mimeMap.put("vss", "application/vnd.visio");
        _mimeMap.put("vst", "application/vnd.visio");
        _mimeMap.put("vsw", "application/vnd.visio");
        _mimeMap.put("vtu", "model/vnd.vtu");
        _mimeMap.put("vxml", "application/voicexml+xml");
        _mimeMap.put("w3d", "application/x-director");
        _mimeMap.put("wad", "application/x-doom");
        _mimeMap.put("wav", "audio/x-wav");
        _mimeMap.put("wax", "audio/x-ms-wax");
        _mimeMap.put("wbmp", "image/vnd.wap.wbmp");
        _mimeMap.put("wbs", "application/vnd.criticaltools.wbs+xml");
        _mimeMap.put("wbxml", "application/vnd.wap.wbxml");
        _mimeMap.put("wcm", "application/vnd.ms-works");
        _mimeMap.put("wdb", "application/vnd.ms-works");
        _mimeMap.put("wiz", "application/msword");
        _mimeMap.put("wks", "application/vnd.ms-works");
        _mimeMap.put("wma", "audio/x-ms-wma");
        _mimeMap.put("wmd", "application/x-ms-wmd");
        _mimeMap.put("wmf", "application/x-msmetafile");
        _mimeMap.put("wmlc", "application/vnd.wap.wmlc");
        _mimeMap.put("wmlsc", "application/vnd.wap.wmlscriptc");
        _mimeMap.put("wmls", "text/vnd.wap.wmlscript");
        _mimeMap.put("wml", "text/vnd.wap.wml");
        _mimeMap.put("wm", "video/x-ms-wm");
        _mimeMap.put("wmv", "video/x-ms-wmv");
        _mimeMap.put("wmx", "video/x-ms-wmx");
        _mimeMap.put("wmz", "application/x-ms-wmz");
        _mimeMap.put("wpd", "application/vnd.wordperfect");
        _mimeMap.put("wpl", "application/vnd.ms-wpl");
        _mimeMap.put("wps", "application/vnd.ms-works");
        _mimeMap.put("wqd", "application/vnd.wqd");
        _mimeMap.put("wri", "application/x-mswrite");
        _mimeMap.put("wrl", "x-world/x-vrml");
        _mimeMap.put("wrz", "x-world/x-vrml");
        _mimeMap.put("wsdl", "application/wsdl+xml");
        _mimeMap.put("wspolicy", "application/wspolicy+xml");
        _mimeMap.put("wtb", "application/vnd.webturbo");
        _mimeMap.put("wvx", "video/x-ms-wvx");
        _mimeMap.put("x32", "application/x-authorware-bin");
        _mimeMap.put("x3d", "application/vnd.hzn-3d-crossword");
        _mimeMap.put("xaf", "x-world/x-vrml");
        _mimeMap.put("xap", "application/x-silverlight-app");
        _mimeMap.put("xar", "application/vnd.xara");
        _mimeMap.put("xbap", "application/x-ms-xbap");
        _mimeMap.put("xbd", "application/vnd.fujixerox.docuworks.binder");
        _mimeMap.put("xbm", "image/x-xbitmap");
        _mimeMap.put("xdm", "application/vnd.syncml.dm+xml");
        _mimeMap.put("xdp", "application/vnd.adobe.xdp+xml");
        _mimeMap.put("xdw", "application/vnd.fujixerox.docuworks");
        _mimeMap.put("xenc", "application/xenc+xml");
        _mimeMap.put("xer", "application/patch-ops-error+xml");
        _mimeMap.put("xfdf", "application/vnd.adobe.xfdf");
        _mimeMap.put("xfdl", "application/vnd.xfdl");
        _mimeMap.put("xht", "application/xhtml+xml");
        _mimeMap.put("xhtml", "application/xhtml+xml");
        _mimeMap.put("xhvml", "application/xv+xml");
        _mimeMap.put("xif", "image/vnd.xiff");
        _mimeMap.put("xla", "application/vnd.ms-excel");
        _mimeMap.put("xlam", "application/vnd.ms-excel.addin.macroenabled.12");
        _mimeMap.put("xlb", "application/vnd.ms-excel");
        _mimeMap.put("xlc", "application/vnd.ms-excel");
        _mimeMap.put("xlm", "application/vnd.ms-excel");
        _mimeMap.put("xls", "application/vnd.ms-excel");
        _mimeMap.put("xlsb", "application/vnd.ms-excel.sheet.binary.macroenabled.12");
        _mimeMap.put("xlsm", "application/vnd.ms-excel.sheet.macroenabled.12");
        _mimeMap.put("xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
        _mimeMap.put("xlt", "application/vnd.ms-excel");
        _mimeMap.put("xltm", "application/vnd.ms-excel.template.macroenabled.12");
        _mimeMap.put("xltx", "application/vnd.openxmlformats-officedocument.spreadsheetml.template");
        _mimeMap.put("xlw", "application/vnd.ms-excel");
        _mimeMap.put("xml", "application/xml");
        _mimeMap.put("xo", "application/vnd.olpc-sugar");
        _mimeMap.put("xof", "x-world/x-vrml");
        _mimeMap.put("xop", "application/xop+xml");
        _mimeMap.put("xpdl", "application/xml");
        _mimeMap.put("xpi", "application/x-xpinstall");
        _mimeMap.put("xpm", "image/x-xpixmap");
        _mimeMap.put("xpr", "application/vnd.is-xpr");
        _mimeMap.put("xps", "application/vnd.ms-xpsdocument");
        _mimeMap.put("xpw", "application/vnd.intercon.formnet");
        _mimeMap.put("xpx", "application/vnd.intercon.formnet");
        _mimeMap.put("xsl", "application/xml");
        _mimeMap.put("xslt", "application/xslt+xml");
        _mimeMap.put("xsm", "application/vnd.syncml+xml");
        _mimeMap.put("xspf", "application/xspf+xml");
        _mimeMap.put("xul", "application/vnd.mozilla.xul+xml");
        _mimeMap.put("xvm", "application/xv+xml");
        _mimeMap.put("xvml", "application/xv+xml");
        _mimeMap.put("xwd", "image/x-xwindowdump");
        _mimeMap.put("xyz", "chemical/x-xyz");
        _mimeMap.put("z", "application/x-compress");
        _mimeMap.put("zaz", "application/vnd.zzazz.deck+xml");
        _mimeMap.put("zip", "application/zip");
        _mimeMap.put("zir", "application/vnd.zul");
        _mimeMap.put("zirz", "application/vnd.zul");
        _mimeMap.put("zmm", "application/vnd.handheld-entertainment+xml");
        // These extensions share one MIME type. They mirror the _mmapKey list, so an mmap
        // attachment has a MIME type and showFile can reach its dialog branch.
        _mimeMap.put("mmap", "application/vnd.mindjet.mindmanager");
        _mimeMap.put("xmmap", "application/vnd.mindjet.mindmanager");
        _mimeMap.put("mmat", "application/vnd.mindjet.mindmanager");
        _mimeMap.put("xmmat", "application/vnd.mindjet.mindmanager");
        _mimeMap.put("mmas", "application/vnd.mindjet.mindmanager");
        _mimeMap.put("xmmas", "application/vnd.mindjet.mindmanager");
        _mimeMap.put("mmp", "application/vnd.mindjet.mindmanager");
        _mimeMap.put("7z", "application/7-zip");
        _mimeMap.put("amr", "audio/mpeg");

        // Each put uses a whole category string as the key. A single extension is therefore found
        // only by the substring scan in getAttachmentIconDrawableId, never by a direct get.
        _fileTypeMapSmall.put(_defaultType, R.drawable.pe_sdk_ic_file_unknow);
        _fileTypeMapSmall.put(_imageKey, R.drawable.pe_sdk_ic_file_photo);
        _fileTypeMapSmall.put(_voiceKey, R.drawable.pe_sdk_ic_file_music);
        _fileTypeMapSmall.put(_videoKey, R.drawable.pe_sdk_ic_file_video);
        _fileTypeMapSmall.put(_wordKey, R.drawable.pe_sdk_ic_file_word);
        _fileTypeMapSmall.put(_excelKey, R.drawable.pe_sdk_ic_file_excel);
        _fileTypeMapSmall.put(_pptKey, R.drawable.pe_sdk_ic_file_ppt);
        _fileTypeMapSmall.put(_pdfKey, R.drawable.pe_sdk_ic_file_pdf);
        _fileTypeMapSmall.put(_txtKey, R.drawable.pe_sdk_ic_file_text);
        _fileTypeMapSmall.put(_apkKey, R.drawable.pe_sdk_ic_file_apk);
        _fileTypeMapSmall.put(_zipKey, R.drawable.pe_sdk_ic_file_zip);

        _fileTypeMapBig.put(_defaultType, R.drawable.pe_sdk_ic_file_unknow);
        _fileTypeMapBig.put(_imageKey, R.drawable.pe_sdk_ic_file_photo);
        _fileTypeMapBig.put(_voiceKey, R.drawable.pe_sdk_ic_file_music);
        _fileTypeMapBig.put(_videoKey, R.drawable.pe_sdk_ic_file_video);
        _fileTypeMapBig.put(_wordKey, R.drawable.pe_sdk_ic_file_word);
        _fileTypeMapBig.put(_excelKey, R.drawable.pe_sdk_ic_file_excel);
        _fileTypeMapBig.put(_pptKey, R.drawable.pe_sdk_ic_file_ppt);
        _fileTypeMapBig.put(_pdfKey, R.drawable.pe_sdk_ic_file_pdf);
        _fileTypeMapBig.put(_txtKey, R.drawable.pe_sdk_ic_file_text);
        _fileTypeMapBig.put(_apkKey, R.drawable.pe_sdk_ic_file_apk);
        _fileTypeMapBig.put(_zipKey, R.drawable.pe_sdk_ic_file_zip);

        // Only the monochrome lookup reads this map. Archives map to the rar drawable and the
        // default key maps to the generic file drawable.
        _fileTypeMapKey.put(_defaultType, R.drawable.pe_sdk_file_ic_file);
        _fileTypeMapKey.put(_imageKey, R.drawable.pe_sdk_file_ic_photo);
        _fileTypeMapKey.put(_voiceKey, R.drawable.pe_sdk_file_ic_sound);
        _fileTypeMapKey.put(_videoKey, R.drawable.pe_sdk_file_ic_video);
        _fileTypeMapKey.put(_wordKey, R.drawable.pe_sdk_file_ic_word);
        _fileTypeMapKey.put(_excelKey, R.drawable.pe_sdk_file_ic_excel);
        _fileTypeMapKey.put(_pptKey, R.drawable.pe_sdk_file_ic_ppt);
        _fileTypeMapKey.put(_pdfKey, R.drawable.pe_sdk_file_ic_pdf);
        _fileTypeMapKey.put(_txtKey, R.drawable.pe_sdk_file_ic_text);
        _fileTypeMapKey.put(_apkKey, R.drawable.pe_sdk_file_ic_apk);
        _fileTypeMapKey.put(_zipKey, R.drawable.pe_sdk_file_ic_rar);

        // Only the full-colour lookup reads this map. It keeps the same category keys as
        // _fileTypeMapKey, so both branches classify a name the same way and differ only in the
        // drawable.
        _fileTypeMap.put(_defaultType, R.drawable.pe_sdk_ic_file_file);
        _fileTypeMap.put(_imageKey, R.drawable.pe_sdk_ic_file_photo);
        _fileTypeMap.put(_voiceKey, R.drawable.pe_sdk_ic_file_sound);
        _fileTypeMap.put(_videoKey, R.drawable.pe_sdk_ic_file_video);
        _fileTypeMap.put(_wordKey, R.drawable.pe_sdk_ic_file_word);
        _fileTypeMap.put(_excelKey, R.drawable.pe_sdk_ic_file_excel);
        _fileTypeMap.put(_pptKey, R.drawable.pe_sdk_ic_file_ppt);
        _fileTypeMap.put(_pdfKey, R.drawable.pe_sdk_ic_file_pdf);
        _fileTypeMap.put(_txtKey, R.drawable.pe_sdk_ic_file_text);
        _fileTypeMap.put(_apkKey, R.drawable.pe_sdk_ic_file_apk);
        _fileTypeMap.put(_zipKey, R.drawable.pe_sdk_ic_file_zip);
    }

    /**
     * Convenience overload that always asks for the full-colour icon.
     */
    public static Drawable getAttachmentIconDrawable(@NonNull Context context, @NonNull String fileName) {
        return getAttachmentIconDrawable(context, fileName, true);
    }

    /**
     * Returns a drawable id by scanning the chosen map's keys in HashMap iteration order. The
     * first key whose lowercase text contains the lowercase extension wins. For "report.docx" the
     * extension is "docx", and "doc,docx,wps" contains it, so the word icon is returned.
     */
    public static int getAttachmentIconDrawableId(Context context, @NonNull String fileName, boolean fullColor) {
        // A null context or empty name short-circuits to the generic icon. The context is not used
        // after this check.
        if (TextUtils.isEmpty(fileName) || context == null) {
            return !fullColor ? R.drawable.pe_sdk_ic_file_file_gray : R.drawable.pe_sdk_ic_file_file;
        }
        // For a name without a dot this is "default", which matches the default key, so the mapped
        // default icon comes back instead of the final fallback.
        String attach_type = getAttachmentType(fileName);
        Set<String> keys = null;
        // fullColor picks between the pe_sdk_file_ic_* set (_fileTypeMapKey) and the
        // pe_sdk_ic_file_* set (_fileTypeMap). The loops are otherwise identical.
        if (!fullColor) {
            keys = _fileTypeMapKey.keySet();
            for (String key : keys) {
                // This is a substring test, not an equality test. Lowercasing both sides lets
                // "song.WMA" match the "WMA" entry in the voice key, which gives the music icon.
                if (key.toLowerCase().indexOf(attach_type.toLowerCase()) >= 0) {
                    return _fileTypeMapKey.get(key);
                }
            }
        } else {
            keys = _fileTypeMap.keySet();
            for (String key : keys) {
                if (key.toLowerCase().indexOf(attach_type.toLowerCase()) >= 0) {
                    return _fileTypeMap.get(key);
                }
            }
        }
        // Reached when no key contains the extension, for example "plan.mmap" or "data.xyz". The
        // grey or normal generic file icon is returned.
        return !fullColor ? R.drawable.pe_sdk_ic_file_file_gray : R.drawable.pe_sdk_ic_file_file;
    }

    /**
     * Resolves the id through Resources.getDrawable. The context must be non-null here, because it
     * is dereferenced before the id lookup can apply its own null guard.
     */
    public static Drawable getAttachmentIconDrawable(@NonNull Context context, @NonNull String fileName, boolean fullColor) {
        return context.getResources().getDrawable(getAttachmentIconDrawableId(context, fileName, fullColor));
    }

    /**
     * getAttachmentType never returns null, because it falls back to _defaultType. The result
     * therefore always comes from _mimeMap: "photo.JPG" gives "image/jpeg", and any extension
     * without an entry gives null.
     */
    public static String getAttachmentMimeType(@NonNull String name, String defaultMimeType) {
        String type = getAttachmentType(name);
        if (type != null) {
            // Lowercasing makes the lookup case-insensitive, since every _mimeMap key is
            // lowercase.
            return _mimeMap.get(type.toLowerCase());
        }
        return defaultMimeType;
    }

    /**
     * Exact, case-sensitive list membership: "a.png" is an image, but "A.PNG" is not, because the
     * list holds only lowercase entries.
     */
    public static boolean isImageAttachment(@NonNull String name) {
        String fileType = getAttachmentType(name);
        // The category string is split on every call, so each call builds a fresh list.
        List<String> keys = Arrays.asList(_imageKey.split(","));
        return keys.contains(fileType);
    }

    public static boolean isAudioAttachment(@NonNull String name) {
        String fileType = getAttachmentType(name);
        List<String> keys = Arrays.asList(_voiceKey.split(","));
        return keys.contains(fileType);
    }

    /**
     * Uses the precomputed _docKey array, so "sheet.xlsx", "notes.wps" and "paper.pdf" count as
     * documents. The test is exact and case-sensitive, like the other is* methods.
     */
    public static boolean isDocAttachment(@NonNull String name) {
        String fileType = getAttachmentType(name);
        List<String> keys = Arrays.asList(_docKey);
        return keys.contains(fileType);
    }

    /**
     * Membership is tested against the pieces of _videoKey exactly as written, so uppercase
     * entries match only uppercase extensions.
     */
    public static boolean isVideoAttachment(@NonNull String name) {
        String fileType = getAttachmentType(name);
        List<String> keys = Arrays.asList(_videoKey.split(","));
        return keys.contains(fileType);
    }

    public static boolean isZipAttachment(@NonNull String name) {
        String fileType = getAttachmentType(name);
        List<String> keys = Arrays.asList(_zipKey.split(","));
        return keys.contains(fileType);
    }

    /**
     * Returns the extension without the dot, keeping its original case, or "default" when the name
     * is empty or has no dot. Before matching, it cuts the name at either of two fixed marker
     * strings and trims it, so text appended after the file name does not become part of the
     * extension.
     */
    public static String getAttachmentType(@NonNull String attachmentName) {
        String attach_type = _defaultType;

        if (!TextUtils.isEmpty(attachmentName)) {

            // Everything from the first marker on is dropped. For a name like "a.pdf <marker>…",
            // the regex then sees "a.pdf" and returns "pdf" rather than text from the suffix.
            if (attachmentName.contains("过期时间"))
                attachmentName = attachmentName.substring(0, attachmentName.indexOf("过期时间")).trim();
            if (attachmentName.contains("已过期"))
                attachmentName = attachmentName.substring(0, attachmentName.indexOf("已过期")).trim();

            // find() on the greedy pattern captures after the last dot. A name without a dot keeps
            // attach_type at _defaultType.
            Matcher m = _filePattern.matcher(attachmentName);
            if (m.find()) {
                attach_type = m.group(1);
            }
        }
        return attach_type;
    }

    /**
     * Searches the whole comma-joined _mmapKey text for the lowercase extension. Any extension
     * that appears as a substring counts: "mmap", "XMMAS" and also "map" all return true.
     * "default" does not occur in it, so names without a dot return false.
     */
    public static boolean isMMapAttachment(@NonNull String name) {
        String type = getAttachmentType(name);
        int in = _mmapKey.indexOf(type.toLowerCase());
        return in >= 0;
    }

    /**
     * Same result as getAttachmentType, including the "default" fallback for names without a dot.
     */
    public static String getAttachmentNameSuffix(@NonNull String name) {
        return getAttachmentType(name);
    }

    public static String formatSize(long size) {
        return SizeFormatter.formatSize(size);
    }

    /**
     * True only when SplitEmailUtil.splitEmailType returns exactly "139". Writing the literal
     * first means a null type gives false instead of throwing.
     */
    public static boolean is139MailBox(String email) {
        return "139".equals(SplitEmailUtil.splitEmailType(email));
    }

    /**
     * Collects the draft's local attachment parts whose source file is present on disk. Each part
     * is first resolved through findSourcePart, so a forwarded part is checked against the account
     * that really stores it. The list holds the original parts, not the source parts.
     */
    @NonNull
    public static List<Part> getLocalPart(Account account, @NonNull Message message) {
        List<Part> partList = new ArrayList<>();
        try {
            // A MessagingException ends the scan. The parts collected so far are still returned,
            // and the empty list is never null.
            List<Part> attachments = MimeUtility.extractPartsFromDraft(message).attachments;
            for (Part part : attachments) {
                if (part != null && part instanceof LocalAttachmentBodyPart) {
                    // Parts whose concrete type is not LocalAttachmentBodyPart are skipped
                    // entirely and appear in none of the three groups.
                    boolean result = partBodyIsExistsFile(findSourcePart(account, (LocalAttachmentBodyPart) part));
                    if (result)
                        partList.add(part);
                }
            }

        } catch (MessagingException e) {

        }
        return partList;
    }

    /**
     * Returns local parts whose source file is absent, whose source account passes is139MailBox,
     * and whose attachment id maps to a stored message. Apart from the is139MailBox test, this is
     * the same filter as getUnDownloadPart, so each part that passes the other two checks lands in
     * exactly one of the two lists.
     */
    @NonNull
    public static List<Part> getCloudPart(Account account, @NonNull Message message) {
        List<Part> partList = new ArrayList<>();
        try {
            List<Part> attachments = MimeUtility.extractPartsFromDraft(message).attachments;
            for (Part part : attachments) {
                if (part != null && part instanceof LocalAttachmentBodyPart) {
                    SourcePart sourcePart = findSourcePart(account, (LocalAttachmentBodyPart) part);
                    // The cast is valid because findSourcePart only ever returns a
                    // LocalAttachmentBodyPart. Both its input and every subPart it recurses into
                    // have that type.
                    int id = sourcePart.account.getLocalStore().getMessageIdByPartId(((LocalAttachmentBodyPart) sourcePart.part).getAttachmentId());
                    boolean result = partBodyIsExistsFile(sourcePart);
                    // id > 0 means the local store found a message for this attachment id, so a
                    // part with no backing message is left out.
                    if (!result && is139MailBox(sourcePart.account.getEmail()) && id > 0) {
                        partList.add(part);
                    }
                }
            }

        } catch (MessagingException e) {
        }
        return partList;
    }

    /**
     * Counterpart of getCloudPart for accounts that do not pass is139MailBox. It selects parts
     * that are missing on disk but still linked to a stored message, so they still need to be
     * downloaded.
     */
    @NonNull
    public static List<Part> getUnDownloadPart(Account account, @NonNull Message message) {
        List<Part> partList = new ArrayList<>();
        try {
            List<Part> attachments = MimeUtility.extractPartsFromDraft(message).attachments;
            for (Part part : attachments) {
                if (part != null && part instanceof LocalAttachmentBodyPart) {
                    SourcePart sourcePart = findSourcePart(account, (LocalAttachmentBodyPart) part);
                    int id = sourcePart.account.getLocalStore().getMessageIdByPartId(((LocalAttachmentBodyPart) sourcePart.part).getAttachmentId());
                    boolean result = partBodyIsExistsFile(sourcePart);
                    // Only the is139MailBox test is negated compared with getCloudPart. Keep the
                    // two conditions in step when either one changes.
                    if (!result && !is139MailBox(sourcePart.account.getEmail()) && id > 0) {
                        partList.add(part);
                    }
                }
            }

        } catch (MessagingException e) {
        }
        return partList;
    }

    /**
     * Decides whether the source part's file is on the device. It first checks the body's content
     * URI, then the account attachment directory, where files are stored as
     * "<attachmentId>_<attachmentName>".
     */
    private static boolean partBodyIsExistsFile(@NonNull SourcePart sourcePart) {
        if (sourcePart.part.getBody() != null && sourcePart.part.getBody() instanceof LocalAttachmentBody) {
            Uri uri = ((LocalAttachmentBody) sourcePart.part.getBody()).getContentUri();
            // A file: URI counts only if its path exists. A URI whose text contains
            // "com.android.contacts" counts at once, without a file check.
            if ("file".equals(uri.getScheme()) || uri.toString().contains("com.android.contacts"))
                if (new File(uri.getPath()).exists() || uri.toString().contains("com.android.contacts")) {
                    return true;
                }
        }
        // This check is reached when the body is not a LocalAttachmentBody or its URI did not
        // qualify. It holds for every SourcePart made by findSourcePart.
        if (sourcePart.part instanceof LocalAttachmentBodyPart) {
            File attachmentDirectory = StorageManager.getInstance(AppInfo.getApp()).getAttachmentDirectory(sourcePart.account.getUuid());
            if (attachmentDirectory != null && attachmentDirectory.exists()) {
                // If attachmentName is null, string concatenation gives "<id>_null", so the lookup
                // then targets a file literally named that way.
                File file = new File(attachmentDirectory, ((LocalAttachmentBodyPart) sourcePart.part).getAttachmentId() + "_" + sourcePart.attachmentName);
                if (file != null && file.exists()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Follows cross-account references. If the part's Content-Disposition carries both "uuid" and
     * "id", it loads that account's attachment part and recurses. The result is the last part
     * reached together with its account and its Content-Type "name".
     */
    @NonNull
    private static SourcePart findSourcePart(Account account, @NonNull LocalAttachmentBodyPart part) {
        String attachmentName = null;
        try {

            // The disposition is unfolded and decoded before parameter extraction, so folded or
            // encoded headers still yield the id and uuid.
            String disposition = MimeUtility.unfoldAndDecode(part.getDisposition());
            String id = MimeUtility.getHeaderParameter(disposition, "id");
            String uuid = MimeUtility.getHeaderParameter(disposition, "uuid");
            attachmentName = MimeUtility.getHeaderParameter(MimeUtility.unfoldAndDecode(part.getContentType()), "name");
            // Recursion stops at the first part whose disposition lacks either parameter, or whose
            // referenced account or part cannot be loaded. That part is then returned with the
            // current account.
            if (!TextUtils.isEmpty(uuid) && !TextUtils.isEmpty(id)) {
                Account subAccount = AccountManager.getInstance().getAccount(AppInfo.getApp(), uuid);
                if (subAccount != null) {
                    LocalAttachmentBodyPart subPart = subAccount.getLocalStore().getLocalAttachmentBodyPart(String.valueOf(id));
                    if (subPart != null) {
                        // The name read so far is discarded. The recursive call reads the name
                        // again from the referenced part.
                        return findSourcePart(subAccount,
                                subPart);
                    }
                }
            }
        } catch (MessagingException e) {

        }
        // A MessagingException also ends up here. The name may then still be null if the failure
        // came before it was read.
        return new SourcePart(account, part, attachmentName);
    }

    /**
     * Adds the "size" disposition parameter of every attachment whose disposition is not null. Any
     * failure drops the whole total to 0 rather than skipping one part.
     */
    public static long calculateMessageAttachmentsSize(
            @NonNull Message message) {
        try {
            List<Part> partList = MimeUtility
                    .extractPartsFromDraft(message).attachments;
            long size = 0;
            for (Part part : partList) {
                String disposition = part.getDisposition();
                if (disposition != null) {
                    String sizeHeader = MimeUtility
                            .getHeaderParameter(disposition, "size");
                    // Integer.valueOf throws NumberFormatException for a missing or non-numeric
                    // size. A single such part makes the method return 0, even if other parts had
                    // valid sizes.
                    size += Integer.valueOf(sizeHeader);
                }
            }
            return size;
        } catch (Exception e) {
            // Callers cannot tell a failure from a message whose attachments total zero bytes.
            return 0;
        }
    }

    /**
     * Lenient variant of calculateMessageAttachmentsSize. It unfolds the disposition first and,
     * for each part, skips one with no size or a bad size instead of failing as a whole. For sizes
     * "100", none and "x12", the total is 100.
     */
    public static long getPartsSize(List<Part> partList) {
        long size = 0;
        if (partList == null || partList.isEmpty())
            return 0;
        for (Part part : partList) {
            try {
                String disposition = MimeUtility.unfoldAndDecode(part.getDisposition());
                String sizeHeader = MimeUtility.getHeaderParameter(disposition, "size");
                // Each size must fit in int. A part whose header exceeds 2,147,483,647 throws, is
                // caught, and adds nothing. The running total is a long.
                if (sizeHeader != null)
                    size += Integer.parseInt(sizeHeader);
            } catch (Exception e) {
            }
        }
        return size;
    }

    /**
     * True for null, for text that is blank after trimming, and for "null" in any case. " null "
     * with spaces returns false, because the "null" comparison is not trimmed.
     */
    public static boolean isEmpty(String str) {
        return str == null || "".equals(str.trim()) || "null".equalsIgnoreCase(str);
    }

    /**
     * new File(URI) accepts only an absolute, hierarchical file: URI. Any other string, such as a
     * content: URI or a malformed one, throws and is reported as false.
     */
    public static boolean isFileCacheExist587(@NonNull String uriString) {
        try {
            File file = new File(new URI(uriString));
            return file != null && file.exists();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Checks "<attachmentId>_<name>" under the directory returned by the two-argument
     * getAttachmentDirectory with true. That is the same alternate location that getFilePath and
     * checkDownloadedFile try second.
     */
    public static boolean isFileCacheExist590(String accoutUuid, String attchmentId, String attachmentName) {
        File dir = StorageManager.getInstance(AppInfo.getApp()).getAttachmentDirectory(accoutUuid, true);
        File file = new File(dir, attchmentId + "_" + attachmentName);
        return file.exists();
    }

    /**
     * Same name pattern as the 590 variant, but under the default one-argument attachment
     * directory.
     */
    public static boolean isFileCacheExist590up(String accoutUuid, String attchmentId, String attachmentName) {
        File dir = StorageManager.getInstance(AppInfo.getApp()).getAttachmentDirectory(accoutUuid);
        File file = new File(dir, attchmentId + "_" + attachmentName);
        return file.exists();
    }

    /**
     * Returns true for every input and does not read its arguments.
     */
    public static boolean isFileCacheExist(String accoutUuid, String attchmentId, String attachmentName) {
        return true;
    }

    /**
     * Returns null unless the context is present, the file exists, the name is non-empty and its
     * extension has a _mimeMap entry. Otherwise it returns an ACTION_VIEW intent with the URI and
     * MIME type set.
     */
    public static Intent getOpenFileIntent(Context context, File file, @NonNull String fileName) {
        if (context == null || file == null || !file.exists() || TextUtils.isEmpty(fileName))
            return null;
        String mimeType = AttachmentUtils.getAttachmentMimeType(
                fileName, null);
        // The MIME type is taken from the file name, not from the File, so a file with no
        // recognised extension cannot be opened this way.
        if (mimeType == null)
            return null;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        // From API 24 a raw file: URI cannot be passed to another app. Newer releases therefore
        // wrap the file in a FileProvider URI under the package name plus a fixed suffix, which
        // must match a provider declared in the manifest.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The URI is built with the context passed in.
            uri = FileProvider.getUriForFile(context,
                    AppInfo.getApp().getPackageName() + ".lannoVoFileProvider", file);
            // Without this read grant, the receiving app could not open the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        // NEW_TASK lets callers start the intent from a non-Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setDataAndType(uri, mimeType);
        return intent;
    }

    /**
     * Tries to open the file in an external viewer. A null intent is turned into an exception so
     * that a missing intent and a failing startActivity share one fallback: a toast naming the
     * file when the type is unknown, otherwise showDialog.
     */
    public static void showFile(@NonNull final Context context, File file, @NonNull String fileName) {
        Intent intent = getOpenFileIntent(context, file, fileName);
        try {
            // Throwing here skips setAppOpenOther and startActivity and goes straight to the
            // fallback handling.
            if (intent == null)
                throw new Exception();
            // The flag is set just before startActivity. It stays set even if startActivity then
            // throws, because nothing resets it in the catch.
            PasswordManager.getInstance().setAppOpenOther(true);
            context.startActivity(intent);
        } catch (Exception ep) {
            // The MIME type is looked up again to choose the fallback. For a null intent it may
            // still be non-null, for example when the file does not exist.
            String mimeType = AttachmentUtils.getAttachmentMimeType(
                    fileName, null);
            if (mimeType == null) {
                showToast(context, fileName);

            } else {
                showDialog(mimeType, fileName);

            }
        }
    }

    /**
     * Formats the no-viewer string resource with fileName as its argument and shows it as a long
     * toast.
     */
    private static void showToast(@NonNull Context context, String fileName) {
        ToastUtils.showLong(context.getString(
                R.string.pe_sdk_message_view_no_viewer, fileName));
    }

    /**
     * Shows the no-app dialog for documents, archives and mmap files. Any other type gets a toast
     * instead, which formats the no-viewer string with the MIME type, not the file name. Nothing
     * is shown unless AppInfo.messageListInstance is set.
     */
    public static void showDialog(String mineType, @NonNull final String fileName) {
        if (AppInfo.messageListInstance == null)
            return;
        // This chain of three checks must match the branches in ClickRight. A category added here
        // without a branch there would show a dialog whose accept button does nothing.
        if (!AttachmentUtils.isDocAttachment(fileName)
                && !AttachmentUtils.isZipAttachment(fileName)
                && !AttachmentUtils.isMMapAttachment(fileName)) {
            showToast(BaseApp.app, mineType);
        } else {
            // Only the right button acts. The left and middle callbacks are empty, so they perform
            // no action of their own.
            DialogButtonClickListener listener = new DialogButtonClickListener() {
                @Override
                public void ClickMid() {

                }

                @Override
                public void ClickRight() {
                    try {
                        if (AttachmentUtils.isDocAttachment(fileName)) {
                            Uri uri = Uri
                                    .parse("market://details?id=cn.wps.moffice_eng");
                            Intent it = new Intent(Intent.ACTION_VIEW, uri);
                            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            AppInfo.getApp().startActivity(it);
                        } else if (AttachmentUtils.isZipAttachment(fileName)) {
                            Uri uri = null;
                            // The search term depends on AndroidUtil.countryIsChina: a Chinese
                            // query inside China and an English one elsewhere.
                            if (AndroidUtil.countryIsChina())
                                uri = Uri.parse("market://search?q=解压缩");
                            else
                                uri = Uri.parse("market://search?q=uncompression");
                            Intent it = new Intent(Intent.ACTION_VIEW, uri);
                            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            AppInfo.getApp().startActivity(it);
                        } else if (AttachmentUtils.isMMapAttachment(fileName)) {
                            Uri uri = Uri
                                    .parse("market://details?id=net.thinkingspace");
                            Intent it = new Intent(Intent.ACTION_VIEW, uri);
                            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            AppInfo.getApp().startActivity(it);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtils.show("打开调用市场失败，请检查是否安装应用市场");
                    }

                }

                @Override
                public void ClickLeft() {

                }
            };
            // The dialog is built on AppInfo.activityInstacne, not on the messageListInstance
            // checked above, so that activity must also be non-null when this runs.
            DialogCommon dialogCommon = new DialogCommon(
                    AppInfo.activityInstacne);
            dialogCommon
                    .setTitle(R.string.pe_sdk_hyf_dialog_attachment_showfile_title);
            dialogCommon.setMessage(AppInfo.activityInstacne
                    .getString(R.string.pe_sdk_hyf_dialog_attachment_showfile_noapp));
            dialogCommon
                    .setLeftButtonText(AppInfo.activityInstacne
                            .getString(R.string.pe_sdk_hyf_dialog_attachment_showfile_no));
            dialogCommon
                    .setRightButtonText(AppInfo.activityInstacne
                            .getString(R.string.pe_sdk_hyf_dialog_attachment_showfile_yes));
            dialogCommon.setOnDialogButtonClickListener(listener);
            dialogCommon.show();
        }
    }

    /**
     * Only a part whose body is a LocalAttachmentBody has a content URI to resolve. Other parts
     * give an empty string, not null.
     */
    public static String getFilePath(@NonNull Part part, String accountUuid, int attachmentId) {
        if (part.getBody() != null && part.getBody() instanceof LocalAttachmentBody) {
            LocalAttachmentBody body = (LocalAttachmentBody) part.getBody();
            return getFilePath(accountUuid, attachmentId, body.getContentUri());
        }
        return "";
    }

    /**
     * Looks for the file in three places in turn: the content URI's path, then "<id>_<name>" in
     * the default attachment directory, then the same name in the alternate directory. It returns
     * the first absolute path that exists, or "" if none exists.
     */
    public static String getFilePath(String accountUuid, int attachmentId, @NonNull Uri contentUri) {
        try {
            // The attachment info is loaded first, even when the content URI path already exists.
            // If the account cannot be found, the resulting exception is caught and the method
            // returns "".
            AttachmentInfo info = AccountManager.getInstance().getAccount(AppInfo.getApp(), accountUuid).getLocalStore().getAttachmentInfo(String.valueOf(attachmentId), null, null);
            File file = new File(contentUri.getPath());
            // The fallback name uses info.id and info.name from the store, not the attachmentId
            // argument.
            if (!file.exists()) {
                file = new File(StorageManager.getInstance(AppInfo.getApp()).getAttachmentDirectory(accountUuid), info.id + "_" + info.name);
            }
            // Tried only when neither earlier location exists. This is the directory returned by
            // the two-argument getAttachmentDirectory with true.
            if (!file.exists()) {
                file = new File(StorageManager.getInstance(AppInfo.getApp()).getAttachmentDirectory(accountUuid, true), info.id + "_" + info.name);
            }
            if (!file.exists())
                return "";
            return file.getAbsolutePath();
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * Strict variant that reports failure by throwing instead of returning "". It checks only the
     * two attachment directories, not a content URI, and returns getPath rather than the absolute
     * path.
     */
    public static String getFilePath(String accountUuid, String attachmentId) throws FileNotFoundException {
        Account account = AccountManager.getInstance().getAccount(AppInfo.getApp(), accountUuid);
        try {
            AttachmentInfo info = account.getLocalStore().getAttachmentInfo(attachmentId, null, null);
            // The default directory is tried first. Only when that file is missing does the method
            // fall back to the alternate directory, and only that second miss throws with the path
            // that was tried.
            File file = new File(StorageManager.getInstance(AppInfo.getApp()).getAttachmentDirectory(accountUuid), info.id + "_" + info.name);
            if (!file.exists()) {
                file = new File(StorageManager.getInstance(AppInfo.getApp()).getAttachmentDirectory(accountUuid, true), info.id + "_" + info.name);
                if (!file.exists())
                    throw new FileNotFoundException(file.getAbsolutePath());
            }
            // The path comes from a directory File, so whether it is absolute depends on what
            // getAttachmentDirectory returns.
            return file.getPath();

        } catch (UnavailableStorageException e) {
            // Storage, store and null-pointer failures, for example an unknown account uuid, are
            // all turned into a FileNotFoundException without a message. Callers see a single
            // failure type.
            throw new FileNotFoundException();
        } catch (MessagingException e) {
            throw new FileNotFoundException();
        } catch (NullPointerException e) {
            throw new FileNotFoundException();
        }
    }

    /**
     * Builds the file name as partId + "_" + attachmentId, with the int first. It probes the
     * default directory, then the alternate one, and returns the absolute path or "".
     */
    public static String checkDownloadedFile(String accountUuid, String attachmentId, int partId) {
        try {
            // The order of the two values in the name must match how the download step names the
            // file, or no file will be found.
            File file = new File(StorageManager.getInstance(AppInfo.getApp()).getAttachmentDirectory(accountUuid), partId + "_" + attachmentId);
            if (!file.exists()) {
                file = new File(StorageManager.getInstance(AppInfo.getApp()).getAttachmentDirectory(accountUuid, true), partId + "_" + attachmentId);
            }
            if (!file.exists())
                return "";
            return file.getAbsolutePath();
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * Holds what findSourcePart resolved: the account that owns the part, the part itself, and the
     * name from its Content-Type. The fields are public and are read directly by the draft
     * helpers.
     */
    private static class SourcePart {
        public Account account;
        public Part part;
        public String attachmentName;

        public SourcePart(Account account, Part part, String attachmentName) {
            this.account = account;
            this.part = part;
            this.attachmentName = attachmentName;
        }
    }

    /**
     * Orders AttachmentInfo by the chosen key, with each case comparing rhs to lhs so that larger
     * or later values come first. A comparator is fixed to one type when it is created.
     */
    public static class AttachmentComparator implements Comparator<AttachmentInfo> {

        /**
         * The Chinese comments name each key. IsDownload treats a non-null contentUri as
         * "downloaded".
         */
        public enum ComparatorType {
            MessageDate, // 邮件接收时间
            Size, // 大小
            Name, // 文件名
            IsDownload, // 是否在本地
            LastModityDate, // 在本地文件的更新时间
        }

        private ComparatorType mType;

        public AttachmentComparator(ComparatorType mType) {
            this.mType = mType;
        }

        /**
         * Returns 1 when lhs should sort after rhs. For MessageDate with lhs.date = 10 and
         * rhs.date = 20, the result is 1, so the newer message comes first.
         */
        @Override
        public int compare(@NonNull AttachmentInfo lhs, @NonNull AttachmentInfo rhs) {
            // If any case throws, for example because a name is null, the initial -1 is returned
            // and lhs is placed before rhs.
            int back = -1;

            try {
                switch (mType) {
                    case MessageDate:
                        // Sizes and dates are compared explicitly rather than by subtraction, so
                        // long values cannot overflow the int result.
                        back = rhs.date > lhs.date ? 1 : (rhs.date < lhs.date ? -1 : 0);
                        break;
                    case Size:
                        back = rhs.size > lhs.size ? 1 : (rhs.size < lhs.size ? -1 : 0);
                        break;
                    case Name:
                        // Comparing rhs to lhs makes the name order reverse-lexicographic: "b.txt"
                        // sorts before "a.txt".
                        back = rhs.name.compareTo(lhs.name);
                        break;
                    case IsDownload:
                        // Downloaded entries come first. When both have a contentUri, they are
                        // ordered by reverse name. When neither has one, they compare equal, so a
                        // stable sort keeps their original order.
                        if (rhs.contentUri != null && lhs.contentUri != null)
                            back = rhs.name.compareTo(lhs.name);
                        else if (rhs.contentUri != null && lhs.contentUri == null)
                            back = 1;
                        else if (rhs.contentUri == null && lhs.contentUri != null)
                            back = -1;
                        else if (rhs.contentUri == null && lhs.contentUri == null)
                            back = 0;
                        break;
                    case LastModityDate:
                        back = rhs.lastModifyDate > lhs.lastModifyDate ? 1 : (rhs.lastModifyDate < lhs.lastModifyDate ? -1 : 0);
                        break;
                }
            } catch (Exception e) {
            }
            // The value is -1, 0 or 1 for the numeric keys. For names it is whatever
            // String.compareTo returns, which may be any int.
            return back;
        }
    }
}
