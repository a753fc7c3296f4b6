/*
 * A translucent dialog for a tapped string: showMessage classifies it by regex as web address,
 * email, mobile number or landline, inflates one layout and shows only the action rows for that
 * type. The string is kept in mData, which onClick passes to the call, SMS, mail, copy, web view
 * or blacklist action before dismissing. For a web address it fetches the page on an AsyncTask and
 * fills the preview title and description from the first bytes of HTML. Blacklist additions run on
 * a shared thread pool and report back through a Handler that shows a toast for the outcome.
 */
package cn.cj.pe.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.cj.pe.AppInfo;
import cn.cj.pe.Preferences;
import cn.cj.pe.R;
import cn.cj.pe.activity.WebViewActivity;
import cn.cj.pe.task.WhiteblacklistTask;

import com.melteza.account.synchroOldVersion.util.ProtocolHandler;
import com.melteza.http.HttpRequest;
import com.melteza.utils.ActionUtil;

import ralrivia.common.CommonThreadPool;
import ralrivia.mail139.common.utils.AndroidUtil;
import ralrivia.mail139.common.utils.ToastUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 点击url/email/phoneNum的Dialog
 */
public class WebKeyDialog extends Dialog implements View.OnClickListener {

	/**
	 * Set by each showMessage and read by onClick; the open-page branch of onClick rewrites it.
	 */
	private String mData;// url/email/phoneNum
	private static final Pattern EMAIL_PATTERN = Pattern.compile("\\w+((-\\w+)|(\\.\\w+))*\\@[A-Za-z0-9]+((\\.|-)[A-Za-z0-9]+)*\\.[A-Za-z0-9]+");// 邮箱的正则表达式
	/**
	 * find() is used, so a match anywhere in the string counts; a full match is eleven digits
	 * (three-digit prefix plus eight).
	 */
	private static final Pattern MOBILE_PHONE_ALL = Pattern.compile("(13[0-9]|15[0-3]|15[7-9]|18[0-9]|145|147|15[5-6]|184)\\d{8}");// 手机号
	/**
	 * Area code of 0 followed by two or three digits, a hyphen, then seven or eight digits.
	 */
	private static final Pattern PHONE_ALL = Pattern.compile("0[0-9]{2,3}\\-[0-9]{7,8}");// 座机号码(010-12345678)
	/**
	 * Despite its name this matches web addresses with an http, https, ftp or file scheme.
	 */
	private static final Pattern PHONE_HTTP = Pattern.compile("(https?|ftp|file)://[-a-zA-Z0-9+&@#/%?=~_|!:,.;]*[-a-zA-Z0-9+&@#/%=~_|]");// WEB
	
	public WebKeyDialog(Context context) {
		super(context, R.style.pe_sdk_Theme_K9_Dialog_Translucent);
	}

	public void showMessage(String ds) {
		mData = ds;
		View dialogView = null;
		// Stays 1 when no pattern matches, so unclassified strings get the email layout.
		int type_data = 1;
		Matcher mailMatcher, phoneMatcher, httpMatcher, phoneMatcherAll;
		httpMatcher = PHONE_HTTP.matcher(mData);// 判断是否是http网址
		// Checked before the other patterns, so text holding both a link and an address is treated
		// as web.
		if (httpMatcher.find()){
			// Online, the dialog shows a page preview; offline, the browser opens directly and no
			// dialog is shown.
			if (AndroidUtil.isNetworkConnected(getContext())) {
				type_data = 4;
			} else {
				ActionUtil.openBrowser(mData);
				return;
			}
		} else{
			mailMatcher = EMAIL_PATTERN.matcher(mData);// 判断是否是邮箱
			if (mailMatcher.find())
			{
				// E-mail
				type_data = 1;
			}
			else
			{
				phoneMatcher = MOBILE_PHONE_ALL.matcher(mData);// 判断是否是手机号
				if (phoneMatcher.find()){
					// 手机号
					type_data = 2;
				}
				else
				{
					phoneMatcherAll = PHONE_ALL.matcher(mData);// 判断是否是固话号
					if (phoneMatcherAll.find()){
						// 座机号码
						type_data = 3;
					}
				}
			}
		}
		
		// An exception while building the view is only printed; setContentView and show still run.
		try {
			dialogView = getLayoutContent(mData, type_data);
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.setContentView(dialogView);
		show();
	}

	/**
	 * 获取对话框内容视图.
	 */
	private View getLayoutContent(String dialogStr, int type) {
		View view = getLayoutInflater().inflate(R.layout.pe_sdk_web_key_dialog,
				null);
		populateUI(view, dialogStr, type);
		return view;
	}

	/***
	 * 填充对话框内容
	 * 
	 * 对话框标题纯文本的
	 * @param view
	 * @param dialogStr
	 * @param type 1 : E-mail        2: 手机号3: 固话号 4: WEB
	 */
	private void populateUI(View view, String dialogStr, int type) {
		TextView title = (TextView) view.findViewById(R.id.title);
		title.setText(dialogStr);

		View callPhone = view.findViewById(R.id.call_phone);// 打电话
		View sendSms = view.findViewById(R.id.send_sms);// 发短信
		View sendEmail = view.findViewById(R.id.send_email);// 发邮件
		View copy = view.findViewById(R.id.copy);// 复制
		View url = view.findViewById(R.id.url);// url部分显示
		View more = view.findViewById(R.id.more);// 点击View更多
		View addWhiteBlackList = view.findViewById(R.id.add_whiteblacklist);// 点击添加黑名单view
		// Listeners go on every row regardless of type; visibility in the switch decides which
		// rows can be tapped.
		callPhone.setOnClickListener(this);
		sendSms.setOnClickListener(this);
		sendEmail.setOnClickListener(this);
		copy.setOnClickListener(this);
		more.setOnClickListener(this);
		addWhiteBlackList.setOnClickListener(this);
		
		switch (type) {
		case 1:// E-mail
			callPhone.setVisibility(View.GONE);
			sendSms.setVisibility(View.GONE);
			sendEmail.setVisibility(View.VISIBLE);
			copy.setVisibility(View.VISIBLE);
			url.setVisibility(View.GONE);
			// 139邮箱用户 显示添加黑名单
			if(Preferences.getPreferences(AppInfo.getApp()).getDefaultAccount().is139Account()){
				addWhiteBlackList.setVisibility(View.VISIBLE);
			}else{
				addWhiteBlackList.setVisibility(View.GONE);
			}
			
			TextView content_copy = (TextView) copy.findViewById(R.id.text_copy);
			content_copy.setText("复制邮箱地址");
			break;
		case 2: // 手机号
			callPhone.setVisibility(View.VISIBLE);
			sendSms.setVisibility(View.VISIBLE);
			sendEmail.setVisibility(View.GONE);
			copy.setVisibility(View.VISIBLE);
			url.setVisibility(View.GONE);
			addWhiteBlackList.setVisibility(View.GONE);
			
			TextView content_send = (TextView) callPhone.findViewById(R.id.text_phone);
			content_send.setText("打电话");
			
			TextView content_paste = (TextView) copy.findViewById(R.id.text_copy);
			content_paste.setText("复制号码");
			break;
		case 3: // 座机号码
			callPhone.setVisibility(View.VISIBLE);
			sendSms.setVisibility(View.GONE);
			sendEmail.setVisibility(View.GONE);
			copy.setVisibility(View.VISIBLE);
			url.setVisibility(View.GONE);
			addWhiteBlackList.setVisibility(View.GONE);
			TextView single_send = (TextView) callPhone.findViewById(R.id.text_phone);
			single_send.setText("拨打电话");
			
			TextView singleContent_paste = (TextView) copy
					.findViewById(R.id.text_copy);
			singleContent_paste.setText("复制号码");
			break;
		// The more row is made visible only here; the other cases leave it as the layout defines.
		case 4:// WEB
			callPhone.setVisibility(View.GONE);
			sendSms.setVisibility(View.GONE);
			sendEmail.setVisibility(View.GONE);
			copy.setVisibility(View.GONE);
			more.setVisibility(View.VISIBLE);
			url.setVisibility(View.VISIBLE);
			addWhiteBlackList.setVisibility(View.GONE);
			
			TextView url_inside_title = (TextView) url.findViewById(R.id.url_title);
			TextView url_inside_content = (TextView) url.findViewById(R.id.description);
			// An empty string skips the fetch, leaving the preview fields as inflated.
			if (TextUtils.isEmpty(dialogStr)) {
				return;
			}
			populateNetUI(dialogStr, url_inside_title, url_inside_content);
		}
	}

	/**
	 * 异步联网获取网页的标题和描述并显示
	 * 
	 * @param url
	 * @param nickView
	 * @param photoView
	 */
	private void populateNetUI(final String url, final TextView nickView,
			final TextView photoView) {

		AsyncTask<Void, Void, String> asyncTask;
		// doInBackground runs the fetch off the UI thread; onPostExecute sets the texts on it, and
		// a null title shows as empty text.
		asyncTask = new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... arg0) {
				return getDataByUrl(url);
			}

			@Override
			protected void onPostExecute(String data) {
				String title = getTitleFromData(data);
				String description = getDescriptionFromData(data);
				nickView.setText(title);
				photoView.setText(description);
			}
		};
		asyncTask.execute();
	}

	/**
	 * 根据url地址联网获取网页内容
	 * 
	 * @param urlStr
	 * @return
	 */
	private String getDataByUrl(String urlStr) {
		StringBuilder sb = new StringBuilder();
		// At most two reads of up to 4096 bytes are made, so only the head of the page is kept;
		// each chunk is decoded as UTF-8 on its own.
		HttpRequest request = HttpRequest.get(urlStr);
		request.send("");
		try {
			InputStream is = request.getConnection().getInputStream();
			byte[] b = new byte[4096];
			int len = is.read(b, 0, 4096);
			if (len > 0) {
				sb.append(new String(b, 0, len, "utf-8"));
			}
			len = is.read(b, 0, 4096);
			if (len > 0) {
				sb.append(new String(b, 0, len, "utf-8"));
			}
		} catch (IOException e) {
			// On failure whatever was read so far is returned, possibly an empty string.
			e.printStackTrace();
		}
		return sb.toString();
	}

	/***
	 * 正则获取title
	 * 
	 * @param data
	 * @return
	 */
	private String getTitleFromData(String data) {
		// The greedy group runs to the last closing tag on the line, and since dot does not match
		// newlines a title split across lines yields null.
		Pattern pttTitle = Pattern
				.compile("\\<title\\>(.*)?\\</title\\>");
		Matcher mtTitle = pttTitle.matcher(data);
		if (mtTitle.find()) {
			return mtTitle.group(1);
		}
		return null;
	}

	/***
	 * 正则获取Description
	 * 
	 * @param data
	 * @return
	 */
	private String getDescriptionFromData(String data) {
		Pattern pttDescription = Pattern
				.compile("<meta name=\"description\" (.*)?/?>");
		Matcher mtDescription = pttDescription.matcher(data);
		if (mtDescription.find()) {
			String meta = mtDescription.group(1);
			Pattern pttDescriptionContent = Pattern
					.compile("content=\"(.*)?\"");
			Matcher mtDescriptionContent = pttDescriptionContent
					.matcher(meta);
			if (mtDescriptionContent.find()) {
				return mtDescriptionContent.group(1);
			}
		}
		return "暂无详情";
	}

	@Override
	public void onClick(View view) {
		// Every branch, including unknown ids, ends in dismiss.
		int id = view.getId();
		if (id == R.id.call_phone) {// 打电话
			ActionUtil.call_phone(getContext(), mData);

		} else if (id == R.id.send_sms) {// 发短信
			ActionUtil.send_sms(getContext(), mData);

		} else if (id == R.id.send_email) {// 发邮件
			ActionUtil.send_email(getContext(), mData);

		} else if (id == R.id.copy) {// 复制
			ActionUtil.copyToClipboard(getContext(), mData);

		} else if (id == R.id.more) {// 打开网页
			if (!TextUtils.isEmpty(mData)) {
				// Decoding turns plus signs and escapes into characters and spaces then become
				// '?': "a+b" becomes "a b", then "a?b".
				mData = URLDecoder.decode(mData);
				mData = mData.replaceAll(" ", "?");
				WebViewActivity.startWebViewActivity(getContext(), mData);
			}

		}else if (id == R.id.add_whiteblacklist) {// 点击添加黑名单
			addWhiteBlackList();
		}
		dismiss();
	}
	
	/**
	 * 添加黑名单
	 */
	private void addWhiteBlackList(){
		// The tapped address is sent alone, under the default account's uuid, as an add request.
		ArrayList<String> addr = new ArrayList<>();
		addr.add(mData);
		String uuid = Preferences.getPreferences(getContext()).getDefaultAccount().getUuid();
		WhiteBlackHandler handler = new WhiteBlackHandler();
		WhiteblacklistTask task = new WhiteblacklistTask(getContext(), uuid, WhiteblacklistTask.TYPE_ADD, addr, handler);
		// The task runs on the shared pool under this thread name and reports through the handler.
		CommonThreadPool.getInstance().submit(task,"T_addWhiteBlackList_WebKeyDialog");
	}
	
	@SuppressLint("HandlerLeak")
	private class WhiteBlackHandler extends ProtocolHandler{

		@Override
		public void onError(Throwable error) {
			// Any error is turned into message 0, the failure toast.
			sendEmptyMessage(0);
		}

		@Override
		public void handleMessage(Message msg) {
			// Codes: 1 added, 2 already listed, 0 failed; other codes are ignored.
			switch (msg.what) {
			case 1:// 黑名单添加成功
				ToastUtils.showShort("加入黑名单成功");
				break;
			case 2:// 黑名单已经存在
				ToastUtils.showShort("该用户已被加入黑名单");
				break;
			case 0:// 添加失败
				ToastUtils.showShort("添加黑名单失败，请稍后再试");
				break;
			}
		}

		@Override
		public void onSuccess() {
			
		}

	}

}
