/*
 * Shares text, web pages and images through the system share sheet, an SMS composer or the WeChat
 * SDK, and reports problems through MainApplication.tip. Callers use one lazily created instance
 * whose fields hold the last IWXAPI, Context and Handler passed in, so each share call overwrites
 * them. weiXinShare dispatches by type to the web, URL-image or Base64-image routine. Each of
 * these stores the IWXAPI before isWX reads it, checks its arguments, builds a WXMediaMessage with
 * a 150x150 thumbnail, picks the friend or timeline scene and calls sendReq. shortMsgShare routes
 * text to shortMsgTxtShare, which opens an smsto: intent.
 */
package com.valvalio.ech.woxin.ui.share;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.utils.Base64;
import com.valvalio.ech.woxin.utils.BitmapUtil;
import com.valvalio.ech.woxin.utils.FileUtil;
import com.valvalio.ech.woxin.utils.UrlConnectionUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lorbemex.huilife.wxapi.utils.Util;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.util.concurrent.ExecutionException;

public class ShareUtil {


	public static final String tag = "ShareUtil";
	
	/**
	 * Type codes read by the switches in weiXinShare and shortMsgShare; any other value makes
	 * those switches do nothing.
	 */
	public static final int TEXT_SHARE_TYPE = 1;
	public static final int IMAGE_SHARE_TYPE = 2;
	public static final int WEBPAGE_SHARE_TYPE = 4;
	public static final int IMAGE_SHARE_TYPE_BASE64 = 22;

	/**
	 * Holds the web-share thumbnail between loading and sending, and may be written by the
	 * download thread; it is set back to null after each web send.
	 */
	private Bitmap mLoadBitmap;
	

	private Context context;

	private static final int SHARE_ARGS_MIN_LEN=2;
	private static final int SHARE_WEB_MIN_LEN=4;
	private static final int SHARE_MUSIC_MIN_LEN=5;
	private static final int WEIBO_SHARE_ARGS_MIN_LEN=1;
	
	private static final int MSG_ACTION_CCALLBACK = 111;
	
	private IWXAPI mWxApi;

	private static ShareUtil instance;

	private Handler mHandler;

	private ShareUtil() {
	}

	/**
	 * Creates the instance on the first call and returns that same one afterwards.
	 */
	public static ShareUtil getInstance() {
		if (null == instance) {
			instance = new ShareUtil();
		}
		return instance;
	}

	/**分享到  系统     */
	public void systemShare(String title,String content,Context context) {
		
		if (null == context) {
			MainApplication.getIns().tip("分享失败");
			return;
		}

		// Title and content must both be non-empty; the title also becomes the chooser's heading.
		if (TextUtils.isEmpty(content) || TextUtils.isEmpty(title)) {
			MainApplication.getIns().tip("分享失败");
			return;
		}

		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		intent.putExtra(Intent.EXTRA_TEXT, content);
		context.startActivity(Intent.createChooser(intent, title));
	}

	/**
	 * 微信分享
	 * @param mWxApi
	 * @param isSessionType true，分享到好友 ；false，分享到朋友圈
	 * @param mHandler  用于接收分享结果Handler
	 * @param context     用于分享
	 * @param type   分享类型，若为图片分享  type = IMAGE_SHARE_TYPE ；若为网页分享 type = WEBPAGE_SHARE_TYPE     //  若图片分享转字节编码或化BASE64  传递参数 type = IMAGE_SHARE_TYPE_BASE64
	 * @param args  图片分享需要参数 形如   图片地址  ；  网页分享参数形如  WEB_TITLE , WEB_DESC , LOCAL_IMAGE , WEB_URL
	 */
	public void weiXinShare(IWXAPI mWxApi,boolean isSessionType,Handler mHandler, Context context, int type, String... args) {

		// Each branch runs only with a non-null Handler, which is kept in mHandler; with a null
		// Handler nothing is shared and no tip is shown.
		switch (type) {
			case ShareUtil.IMAGE_SHARE_TYPE:
				if(mHandler != null){
					this.mHandler   =  mHandler;
					weiXinImgShare(mWxApi,isSessionType,context, args);

				}
				break;
			case ShareUtil.WEBPAGE_SHARE_TYPE:
				if(mHandler != null){
					this.mHandler   =  mHandler;
					weiXinWebShare(mWxApi,isSessionType,context, args);
				}
				break;
			case ShareUtil.IMAGE_SHARE_TYPE_BASE64 :
				if(mHandler  !=   null ){
					this.mHandler  =   mHandler;
					weiXinImgBase64Share(mWxApi,isSessionType,context, args);

				}
				break;

		}
	}

	/**
	 * 
	 * @param mHandler    操作结果回调
	 * @param context
	 * @param type  分享类型                短信分享 type=TEXT_SHARE_TYPE
	 * @param args
	 */
	public void shortMsgShare(Handler mHandler, Context context, int type, String... args) {

		// Only TEXT_SHARE_TYPE is handled; other types return without action.
		switch (type) {
			case ShareUtil.TEXT_SHARE_TYPE:
				shortMsgTxtShare(context,args);
				break;
			
		}
	}

	/**
	 * 调用微信发送消息 发送web消息
	 * @param mWxApi
	 * @param isSessionType  true，分享到好友 ；false，分享到朋友圈
	 * @param context
	 * @param args
	 */
	private void weiXinWebShare(IWXAPI mWxApi, boolean isSessionType, Context context, String... args) {

		// Must be assigned before isWX, which reads mWxApi.
		this.mWxApi=mWxApi;

		if (!isWX()) {
			MainApplication.getIns().tip(R.string.wechat_client_inavailable);
			return;
		}

		// args needs at least four entries: title, description, image address and page URL.
		if (null == context || args.length < SHARE_WEB_MIN_LEN) {
			MainApplication.getIns().tip("分享失败");
			return;
		}
		this.context = context;
		for (int i = 0; i < args.length; i++) {
			// Every entry must be non-empty except index 2, the image address; an empty image
			// falls back to the app icon below.
			if (TextUtils.isEmpty(args[i]) && i != 2) {//i=2 为图片地址，可为空
				MainApplication.getIns().tip("分享失败");
				return;
			}
		}

		final String WEB_TITLE = args[0];//标题
		final String WEB_DESC = args[1];//内容
		
		final String LOCAL_IMAGE= args[2];	//图片地址
		final String WEB_URL = args[3];//网页链接
		
		WXWebpageObject webpage = new WXWebpageObject();//封装	后台链接
		
		if (WEB_URL.contains("http://") || WEB_URL.contains("https://")) {
			webpage.webpageUrl = WEB_URL;
		}

		final WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = WEB_TITLE;//标题
		final SendMessageToWX.Req req = new SendMessageToWX.Req();
		final IWXAPI api = mWxApi;
		
		//分享到好友
		if(isSessionType){
			req.scene = SendMessageToWX.Req.WXSceneSession;
		}else{	//分享到朋友圈
			req.scene = SendMessageToWX.Req.WXSceneTimeline;
		}
		
		// Thumbnail choice: an empty address uses icon_weixin scaled to 150x150, an http(s)
		// address uses a cached file or a download, and any other non-empty value leaves no
		// thumbnail set.
		if (TextUtils.isEmpty(LOCAL_IMAGE)) {
			Bitmap thumb = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.icon_weixin);//消息内便弹出图片icon
			Bitmap bitmap = Bitmap.createScaledBitmap(thumb,  150, 150, true);
			msg.thumbData = Util.bmpToByteArray(bitmap, true);
		} else {
			if (LOCAL_IMAGE.contains("http://") || LOCAL_IMAGE.contains("https://")) {
				String url = UrlConnectionUtil.ALBUM_PATH + LOCAL_IMAGE.substring(LOCAL_IMAGE.lastIndexOf("/"));
				if (FileUtil.isFileExist(url)) {
					mLoadBitmap = BitmapUtil.decodeFile(UrlConnectionUtil.ALBUM_PATH + LOCAL_IMAGE.substring(LOCAL_IMAGE.lastIndexOf("/")), 150, 150);
				} else {
					// Glide's get() blocks, so the download runs on its own thread, which also
					// finishes and sends the message; the method returns right after start so the
					// request is not sent a second time below. On InterruptedException or
					// ExecutionException the trace is printed and sending goes on with the current
					// mLoadBitmap.
					Thread  downThread  = new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								mLoadBitmap = Glide.with(MainApplication.getIns()).load(LOCAL_IMAGE)
										.asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL)
										.into(150, 150).get();
							} catch (InterruptedException e) {
								e.printStackTrace();
							} catch (ExecutionException e) {
								e.printStackTrace();
							}
							msg.setThumbImage(mLoadBitmap);
							msg.description = WEB_DESC;//分享窗口内容
							req.transaction = buildTransaction("webpage");//transaction字段用于唯一标识一个请求
							req.message = msg;
							api.sendReq(req);
							mLoadBitmap=null;
						}
					});
					downThread.start();
					return;
				}
				msg.setThumbImage(mLoadBitmap);
			}
		}
		// Reached for the icon thumbnail, a cached file or a non-http image address; the
		// transaction id comes from buildTransaction.
		msg.description = WEB_DESC;//分享窗口内容
		req.transaction = buildTransaction("webpage");//transaction字段用于唯一标识一个请求
		req.message = msg;
		mWxApi.sendReq(req);
		mLoadBitmap=null;
	}

	/**
	 * 
	 * @param mWxApi  微信api
	 * @param isSessionType  true 分享微信好友  false分享朋友圈
	 * @param context
	 * @param args  图片分享需要参数 形如   图片地址  
	 */
	private void weiXinImgShare(IWXAPI mWxApi,boolean isSessionType, Context context, String... args) {

		this.mWxApi=mWxApi;

		if (!isWX()) {
			MainApplication.getIns().tip(
					R.string.wechat_client_inavailable);
			return;
		}

		if (null == context ) {
			MainApplication.getIns().tip("分享失败");
			return;
		}
		this.context = context;
		// args must hold at least one element; only http(s) addresses are loaded, so any other
		// value sends nothing.
		final String LOCAL_IMAGE =   args[0];	//图片地址
		Bitmap bmp = null;

		if (!TextUtils.isEmpty(LOCAL_IMAGE)) {
			if( LOCAL_IMAGE.contains("http://") ||  LOCAL_IMAGE.contains("https://")){
				try {
					// get() blocks the calling thread until Glide delivers a 150x150 bitmap or
					// fails; on failure bmp stays null and no request is sent.
					bmp  = Glide.with(MainApplication.getIns()).load(LOCAL_IMAGE).asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL).into(150, 150).get();
				} catch (InterruptedException e) {
					e.printStackTrace();
				} catch (ExecutionException e) {
					e.printStackTrace();
				}
			}
			if (bmp != null) {
				// The loaded bitmap is the shared image, and a 150x150 scaled copy passed through
				// Util.bmpToByteArray becomes the thumbnail.
				WXImageObject imgObj = new  WXImageObject(bmp);
				WXMediaMessage msg = new WXMediaMessage();
				msg.mediaObject = imgObj;
				SendMessageToWX.Req req = new SendMessageToWX.Req();
				msg.thumbData =Util.bmpToByteArray(Bitmap.createScaledBitmap(bmp,150,150,true),true);

				req.transaction = buildTransaction("image");
				req.message = msg;

				if(isSessionType){
					req.scene = SendMessageToWX.Req.WXSceneSession;
				}else{
					req.scene = SendMessageToWX.Req.WXSceneTimeline;
				}

				mWxApi.sendReq(req);


			}
		}
	}

	/**
	 * 分享base64 位图
	 * @param isSessionType true，分享到好友 ；false，分享到朋友圈
	 * @param context
	 * @param args  图片分享需要参数 形如   base64 编码的图片数据
	 */
	private void weiXinImgBase64Share(IWXAPI mWxApi,boolean isSessionType,
									  Context context, String... args) {

		this.mWxApi=mWxApi;

		if (!isWX()) {
			MainApplication.getIns().tip(
					R.string.wechat_client_inavailable);
			return;
		}

		if (null == context ) {
			MainApplication.getIns().tip("分享失败");
			return;
		}
		this.context = context;
		final String BASE_IMAGE =   args[0];	//base64 图片数据
		Bitmap bitmap = null;
		
		byte[] base64 = null;
		if (!TextUtils.isEmpty(BASE_IMAGE)) {
				try {
					// Any exception from decoding or sending is caught and printed, so invalid
					// Base64 or bytes that are not an image send nothing; a null result from
					// decodeByteArray also skips the send.
					base64 = Base64.decode(BASE_IMAGE);
					bitmap = BitmapFactory.decodeByteArray(base64, 0, base64.length);

					if (bitmap != null) {
						WXImageObject imgObj = new  WXImageObject(bitmap);
						WXMediaMessage msg = new WXMediaMessage();
						msg.mediaObject = imgObj;
						SendMessageToWX.Req req = new SendMessageToWX.Req();
						msg.thumbData =Util.bmpToByteArray(Bitmap.createScaledBitmap(bitmap,150,150,true),true);

						req.transaction = buildTransaction("image");
						req.message = msg;

						if(isSessionType){
							req.scene = SendMessageToWX.Req.WXSceneSession;
						}else{
							req.scene = SendMessageToWX.Req.WXSceneTimeline;
						}

						mWxApi.sendReq(req);
					}
				}catch(Exception e) {
					e.printStackTrace();
				}
		}
	}


	/**
	 * 短信分享  文字
	 * @param context
	 * @param args  短信文字分享需要 形如   短信标题 , 短信内容  
	 */
	public void shortMsgTxtShare(Context context, String... args) {
		// Needs at least a title and a body; the loop checks every entry except the last, so
		// ("title", "") passes and opens the composer with an empty body.
		if (null == context || args.length < SHARE_ARGS_MIN_LEN) {
			MainApplication.getIns().tip("分享失败");
			return;
		}

		this.context = context;
		for (int i = 0; i < args.length-1; i++) {
			if (TextUtils.isEmpty(args[i])) {
				MainApplication.getIns().tip("分享失败");
				return;
			}
		}
		
		final String MESSAGE_SUBJECT = args[0];//短信标题
		final String message_Body = args[1];//短信内容
		// smsto: with no number opens the SMS composer without a recipient, and the text goes in
		// the sms_body extra.
		Uri smsToUri = Uri.parse("smsto:");  
		
     	Intent intent = new Intent(android.content.Intent.ACTION_SENDTO, smsToUri);
     	
         intent.putExtra("sms_body", message_Body); 
         this.context.startActivity(intent);
	}


	/**
	 * 邮件分享        
	 * @param context
	 * @param args  短信内容
	 */
	public void shortMsgPicShare(Context context, String... args) {
		// Same checks as shortMsgTxtShare: at least two args, with all but the last non-empty.
		if (null == context || args.length < SHARE_ARGS_MIN_LEN) {
			MainApplication.getIns().tip("分享失败");
			return;
		}

		this.context = context;
		for (int i = 0; i < args.length-1; i++) {
			if (TextUtils.isEmpty(args[i])) {
				MainApplication.getIns().tip("分享失败");
				return;
			}
		}
		
		final String MESSAGE_SUBJECT = args[0];//短信标题
		final String message_Body = args[1];//短信内容

 	}
	
	/**
	 * 微信是否可用
	 * @return
	 */
	private boolean isWX() {
		// Reports only whether the WeChat app is installed; mWxApi must already be set, which each
		// WeChat share routine does first.
		if (!mWxApi.isWXAppInstalled()) {
			return false;
		}
		return true;
	}
	
	private String buildTransaction(final String type){
	       // Appends the current time in milliseconds to the type, e.g. "image" followed by the
	       // millisecond count; a null type yields the count alone.
	       return (type==null)?String.valueOf(System.currentTimeMillis()):type+String.valueOf(System.currentTimeMillis());
		
	}

}
