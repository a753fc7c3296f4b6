/*
 * Builds HTML fragments that list cloud-disk files as download links inside a message body.
 * appendBody and appendLargeBody wrap rows from appendContent and appendLargeContent between a
 * fixed header table and a closing footer, and return an empty string when there are no rows. Each
 * row embeds the file's id, name, size and link twice as a JSON-style record, once in a tag
 * attribute and once in a hidden span, then shows the name, size and a download link.
 * removeLargeContent rebuilds the single row for one large attachment.
 */
package cn.cj.pe.view;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.text.format.Formatter;

import cn.cj.pe.AppInfo;
import cn.cj.pe.activity.MessageCompose;
import cn.cj.pe.attachment.LargeAttachment;

import ralrivia.mail139.common.utils.AndroidUtil;

import java.util.List;

public class AttachmentUtil {
	/**
	 * Header and footer markup; both are reassigned at the start of each public builder, so their
	 * values only matter within that call.
	 */
	@NonNull
	private static String Start_body = "";
	@NonNull
	private static String End_body = "";
	
	@NonNull
	public static String appendBody(@NonNull List<MessageCompose.Attachment> attachment){
		Start_body = "<table id=\"attachAndDisk\" class=\"attachAndDiskItem\" style=\"margin-top:25px; border-collapse:collapse; table-layout:fixed; width:95%; font-size: 12px; line-height:18px; font-family:'Microsoft YaHei',Verdana,'Simsun';\">   <thead>    <tr>     <th style=\"background-color:#e8e8e8; height:30px; padding:0 11px; text-align:left;\"><img src=\"http://images.mailhost.example/m2012/images/module/readmail/attachmentIcon.png\" alt=\"\" title=\"\" style=\"vertical-align:middle; margin-right:6px; border:0;\" />来自139邮箱的文件</th>    </tr>   </thead>   <tbody>    <tr>     <td style=\"border:1px solid #e8e8e8;\"></td>    </tr>    <tr>     <td style=\"border:1px solid #e8e8e8;\">      <table style=\"border-collapse:collapse; table-layout:fixed; width:100%;\" id=\"diskItem\">       <thead>        <tr>         <td style=\"height:10px;\"></td>        </tr>        <tr>         <th style=\" text-align:left; padding-left:30px; height:35px;\"><strong style=\"margin-right:12px;\">139邮箱-彩云网盘</strong></th>        </tr></thead><tbody>";

		End_body = " </tbody></table></td></tr>   </tbody>  </table>" + "  </body>";
		if (!TextUtils.isEmpty(appendContent(attachment))){
			return Start_body+appendContent(attachment)+End_body;
		} else {
			return "";
		}
	}

	@NonNull
	private static String htmlEscape(Object value) {
		return TextUtils.htmlEncode(String.valueOf(value));
	}

	@NonNull
	private static String appendContent(@NonNull List<MessageCompose.Attachment> attachment){
		// Rows are concatenated in list order, and an empty list returns an empty string.
		String Body_content = "";
		long attachmentSize = 0;
		for (MessageCompose.Attachment item : attachment){

			// fileLength prefers the numeric size; when that is 0, the value comes from
			// AndroidUtil.formatsSize applied to the fileSize text.
			if (item.size == 0){
				attachmentSize = AndroidUtil.formatsSize(item.fileSize);
			} else{
				attachmentSize = item.size;
			}
			String fileId = htmlEscape(item.fileID);
			String fileName = htmlEscape(item.name);
			String linkUrl = htmlEscape(item.uri);
			// The fileSize text is shown with its last character removed, e.g. "12KB" becomes
			// "12K". fileSize must be non-null and non-empty, or subSequence throws. The same
			// record is written into the row's dataString attribute and into the hidden span.
			Body_content += "<tr><td style=\"padding-left:30px; height:40px;\"><table style=\"border-collapse:collapse; table-layout:fixed; width:100%;\"><tr class=\"cts\" dataString=\"{\"fileId\":\""+fileId+"\",\"fileName\":\""+fileName+"\",\"filePath\":\""+fileName+"\",\"fileSize\":\""+item.fileSize.subSequence(0,item.fileSize.length() -1)+"\",\"linkUrl\":\""+linkUrl+"\",\"fileType\":\"netDisk\",\"state\":\"success\",\"fileLength\":"+attachmentSize+",\"isDisk\":true,\"directLink\":true}\">"
					+"<td width=\"42\"><span class=\"dataString\" style=\"display:none;\">{\"fileId\":\""+fileId+"\",\"fileName\":\""+fileName+"\",\"filePath\":\""+fileName+"\",\"fileSize\":\""+item.fileSize.subSequence(0,item.fileSize.length() -1)+"\",\"linkUrl\":\""+linkUrl+"\",\"fileType\":\"netDisk\",\"state\":\"success\",\"fileLength\":"+attachmentSize+",\"isDisk\":true,\"directLink\":true}</span><img src=\"http://images.mailhost.example/m2012/images/module/readmail/jpg.png\" alt=\"\" title=\"\" style=\"vertical-align:middle; border:0;\" /></td>"
					+"<td style=\"line-height:18px;\"><span>"+fileName+"<span class=\"gray\"></span></span><span style=\"color:#999; margin-left:5px;\">("+item.fileSize.subSequence(0,item.fileSize.length() -1)+")</span><span class=\"gray ml_5\"></span>"
					+"<p style=\"padding:0; margin:0;\"><span style=\"display:none;\">提取码：</span><a href=\""+linkUrl+"\">下载</a></p></td></tr></table></td></tr><tr><td style=\"height:10px;\"></td></tr>";
		}
		return Body_content;
	}
	
	@NonNull
	public static String appendLargeBody(@NonNull List<MessageCompose.Attachment> attachment, List<LargeAttachment> largeAttachments) {
		Start_body = "<table id=\"attachAndDisk\" class=\"attachAndDiskItem\" style=\"margin-top:25px; border-collapse:collapse; table-layout:fixed; width:95%; font-size: 12px; line-height:18px; font-family:'Microsoft YaHei',Verdana,'Simsun';\">   <thead>    <tr>     <th style=\"background-color:#e8e8e8; height:30px; padding:0 11px; text-align:left;\"><img src=\"http://images.mailhost.example/m2012/images/module/readmail/attachmentIcon.png\" alt=\"\" title=\"\" style=\"vertical-align:middle; margin-right:6px; border:0;\" />来自139邮箱的文件</th>    </tr>   </thead>   <tbody>    <tr>     <td style=\"border:1px solid #e8e8e8;\"></td>    </tr>    <tr>     <td style=\"border:1px solid #e8e8e8;\">      <table style=\"border-collapse:collapse; table-layout:fixed; width:100%;\" id=\"diskItem\">       <thead>        <tr>         <td style=\"height:10px;\"></td>        </tr>        <tr>         <th style=\" text-align:left; padding-left:30px; height:35px;\"><strong style=\"margin-right:12px;\">139邮箱-彩云网盘</strong></th>        </tr></thead><tbody>";

		End_body = " </tbody></table></td></tr>   </tbody>  </table>" + "  </body>";
		if (!TextUtils.isEmpty(appendContent(attachment)) || !TextUtils.isEmpty(appendLargeContent(largeAttachments))) {
			return Start_body + appendContent(attachment) + appendLargeContent(largeAttachments) + End_body;
		} else {
			return "";
		}
	}

	@NonNull
	private static String appendLargeContent(List<LargeAttachment> largeList) {
		// A null list is treated as empty.
		if (largeList == null) { return ""; }
		String Body_content = "";
		for (LargeAttachment largeAttachment : largeList) {
			// The size text comes from Formatter.formatFileSize with the application context, so
			// its units follow the device locale; the raw getAttSize value goes into fileLength
			// unformatted.
			String formatShortFileSize = Formatter.formatFileSize(AppInfo.getApp(), Long.valueOf(largeAttachment.getAttSize()));
			String attId = htmlEscape(largeAttachment.getAttId());
			String attName = htmlEscape(largeAttachment.getAttName());
			String attUrl = htmlEscape(largeAttachment.getAttUrl());
			// Same template as removeLargeContent; a change here must be mirrored there for the
			// two outputs to stay equal.
			Body_content += "<tr><td style=\"padding-left:30px; height:40px;\"><table style=\"border-collapse:collapse; table-layout:fixed; width:100%;\"><tr class=\"cts\" dataString=\"{\"fileId\":\"" + attId + "\",\"fileName\":\"" + attName + "\",\"filePath\":\"" + attName + "\",\"fileSize\":\"" + formatShortFileSize.subSequence(0, formatShortFileSize.length() - 1)
					+ "\",\"linkUrl\":\"" + attUrl + "\",\"fileType\":\"netDisk\",\"state\":\"success\",\"fileLength\":" + largeAttachment.getAttSize() + ",\"isDisk\":true,\"directLink\":true}\">"
					+ "<td width=\"42\"><span class=\"dataString\" style=\"display:none;\">{\"fileId\":\"" + attId + "\",\"fileName\":\"" + attName + "\",\"filePath\":\"" + attName + "\",\"fileSize\":\"" + formatShortFileSize.subSequence(0, formatShortFileSize.length() - 1)
					+ "\",\"linkUrl\":\"" + attUrl + "\",\"fileType\":\"netDisk\",\"state\":\"success\",\"fileLength\":" + largeAttachment.getAttSize() + ",\"isDisk\":true,\"directLink\":true}</span><img src=\"http://images.mailhost.example/m2012/images/module/readmail/jpg.png\" alt=\"\" title=\"\" style=\"vertical-align:middle; border:0;\" /></td>"
					+ "<td style=\"line-height:18px;\"><span>" + attName + "<span class=\"gray\"></span></span><span style=\"color:#999; margin-left:5px;\">(" + formatShortFileSize.subSequence(0, formatShortFileSize.length() - 1) + ")</span><span class=\"gray ml_5\"></span>"
					+ "<p style=\"padding:0; margin:0;\"><span style=\"display:none;\">提取码：</span><a href=\"" + attUrl + "\">下载</a></p></td></tr></table></td></tr><tr><td style=\"height:10px;\"></td></tr>";
		}
		return Body_content;
	}

	@NonNull
	public static String removeLargeContent(@NonNull LargeAttachment attachment) {
		String mIncompleteItem = "";
		
		String formatShortFileSize = Formatter.formatFileSize(AppInfo.getApp(), Long.valueOf(attachment.getAttSize()));
		String attId = htmlEscape(attachment.getAttId());
		String attName = htmlEscape(attachment.getAttName());
		String attUrl = htmlEscape(attachment.getAttUrl());
        // Starts from an empty string, so the result is this one row only; as above, the size text
        // loses its last character and an empty formatted size would make subSequence throw.
        mIncompleteItem = mIncompleteItem + "<tr><td style=\"padding-left:30px; height:40px;\"><table style=\"border-collapse:collapse; table-layout:fixed; width:100%;\"><tr class=\"cts\" dataString=\"{\"fileId\":\"" + attId + "\",\"fileName\":\"" + attName + "\",\"filePath\":\"" + attName + "\",\"fileSize\":\"" + formatShortFileSize.subSequence(0, formatShortFileSize.length() - 1)
                + "\",\"linkUrl\":\"" + attUrl + "\",\"fileType\":\"netDisk\",\"state\":\"success\",\"fileLength\":" + attachment.getAttSize() + ",\"isDisk\":true,\"directLink\":true}\">"
                + "<td width=\"42\"><span class=\"dataString\" style=\"display:none;\">{\"fileId\":\"" + attId + "\",\"fileName\":\"" + attName + "\",\"filePath\":\"" + attName + "\",\"fileSize\":\"" + formatShortFileSize.subSequence(0, formatShortFileSize.length() - 1)
                + "\",\"linkUrl\":\"" + attUrl + "\",\"fileType\":\"netDisk\",\"state\":\"success\",\"fileLength\":" + attachment.getAttSize() + ",\"isDisk\":true,\"directLink\":true}</span><img src=\"http://images.mailhost.example/m2012/images/module/readmail/jpg.png\" alt=\"\" title=\"\" style=\"vertical-align:middle; border:0;\" /></td>"
                + "<td style=\"line-height:18px;\"><span>" + attName + "<span class=\"gray\"></span></span><span style=\"color:#999; margin-left:5px;\">(" + formatShortFileSize.subSequence(0, formatShortFileSize.length() - 1) + ")</span><span class=\"gray ml_5\"></span>"
                + "<p style=\"padding:0; margin:0;\"><span style=\"display:none;\">提取码：</span><a href=\"" + attUrl + "\">下载</a></p></td></tr></table></td></tr><tr><td style=\"height:10px;\"></td></tr>";
        

		return mIncompleteItem;
	}
}
