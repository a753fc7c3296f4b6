/*
 * Wraps the enterprise module's remote calls and turns their JSON replies into model objects with
 * one Gson instance. The service number list needs the default account to log in through
 * CommonAuthHttp first, because the request URL carries the sid read from it afterwards; the XML
 * request is then posted through that helper as well. Card details also go through CommonAuthHttp,
 * while flight status is a plain GET on this class's own OkHttp client. checkXmlChar strips
 * characters XML cannot hold before a body is posted.
 */
package cn.cj.pe.enterprise.remote;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import cn.cj.pe.Account;
import cn.cj.pe.attachment.CommonAuthHttp;
import cn.cj.pe.enterprise.EnterpriseManager;
import cn.cj.pe.enterprise.SmartEmailLib;
import cn.cj.pe.enterprise.modle.BaseResponse;
import cn.cj.pe.enterprise.modle.EmailEntity;
import cn.cj.pe.enterprise.modle.FlightTypeBean;
import cn.cj.pe.enterprise.modle.ServiceNumber;
import cn.cj.pe.enterprise.modle.ServiceNumberDetail;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melteza.account.util.AccountManager;

import ralrivia.mail139.common.application.BaseApp;
import ralrivia.mail139.common.utils.StringUtil;
import ralrivia.utils.LogicLog;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class RemoteApi {
	private Gson gson;
	private OkHttpClient client;

	public static final String URL_SERVICE_LIST = "https://settings.mail.example/setting/s?func=setting:queryServiceNumbers&type=4"
			+ "&sid=";
	public static final String TEMP_URL = "http://203.0.113.10:8080/fltdyna/business/flight!query.action?fltNo=CZ9222&fltDate=2017-10-13";
	public static final String FLIGHT_TYPE = "http://203.0.113.10:8080/fltdyna/business/flight!query.action?fltNo={fltNum}&fltDate={date}";

	public RemoteApi() {
		gson = new Gson();
		client = getOkHttpClient();
	}

	private OkHttpClient getOkHttpClient() {
		// Connect and read each give up after 10 seconds, so execute() throws an IOException on a
		// stalled server; redirects are followed.
		OkHttpClient okHttpClient = new OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS).readTimeout(10, TimeUnit.SECONDS)
				.followRedirects(true).build();
		return okHttpClient;
	}

	// 获取服务号列表
	public BaseResponse<java.util.List<ServiceNumber>> getServiceNumberListSyn(String sendId) throws IOException {
		long stat = System.currentTimeMillis();
		final String reqMessage =
				"<object><string name=\"sendId\">" + sendId + "</string><string name=\"version\">1.0</string></object>";

		final Account account = AccountManager.getInstance().getDefaultAccount(BaseApp.app);
		// Only 139 accounts are served; other accounts, and a failed login below, make the method
		// return null, so callers must check for it.
		if (!account.is139Account()) {
			return null;
		}
		final String pwd = AccountManager.getInstance().getAccountPassword(BaseApp.app, account);
		//登录认证
		boolean res = CommonAuthHttp.getInstantance().login(account, pwd);
		if (!res) {
			return null;
		}

		String url = URL_SERVICE_LIST + CommonAuthHttp.getInstantance().getmSid();
		final String response = CommonAuthHttp.getInstantance().OkHttpRequest(reqMessage, url);
		// The anonymous TypeToken subclass keeps the generic argument, so Gson builds
		// ServiceNumber objects inside the list rather than plain maps.
		Type type = new TypeToken<BaseResponse<java.util.List<ServiceNumber>>>() {}.getType();

		long spendTime = System.currentTimeMillis() - stat;
		// 会话 sid 不写入日志
		LogicLog.i(EnterpriseManager.LOAG_TAG, "请求服务号列表链接：" + URL_SERVICE_LIST);
		LogicLog.i(EnterpriseManager.LOAG_TAG, "请求服务号列表请求报文", reqMessage);
		LogicLog.i(EnterpriseManager.LOAG_TAG, "请求服务号列表返回报文", response);
		LogicLog.i(EnterpriseManager.LOAG_TAG, "请求服务号列表耗时",
				String.format("stat=%s" + "\n" + "耗时=%s", stat, spendTime));

		return parse(response, type);
	}

	public java.util.List<EmailEntity> getSmartEmailInfo(String type, String subject) {
		return SmartEmailLib.getInstance().getSmartEmailSync(type, subject);
	}

	public BaseResponse<ServiceNumberDetail> getCardInfoList(String orderId, String cardType) throws Exception {
		String response = CommonAuthHttp.getInstantance().requestMailOders(orderId, cardType);
		Type type = new TypeToken<BaseResponse<ServiceNumberDetail>>() {}.getType();
		return parse(response, type);
	}

	private Response requestWithXml(String url, String xmlString) throws IOException {
		MediaType mediaType = MediaType.parse("application/xml;charset=utf-8");
		// The body goes through checkXmlChar first, so disallowed characters never reach the
		// server.
		RequestBody body = RequestBody.create(mediaType, checkXmlChar(xmlString));
		Request request = new Request.Builder().url(url).post(body).build();
		return client.newCall(request).execute();
	}

	public <T> T parse(String content, Type type) {
		// Gson throws JsonSyntaxException when the content is not valid JSON for the given type.
		return gson.fromJson(content, type);
	}

	/**
	 * 过滤一些不合法的字符
	 */
	public String checkXmlChar(@NonNull String xmlallstr) {
		String str = "";
		if (StringUtil.isNotBlank(xmlallstr)) {
			StringBuffer out = new StringBuffer(xmlallstr.length());
			for (int i = 0; i < xmlallstr.length(); i++) {
				char c = xmlallstr.charAt(i);
				// Keeps tab, line feed, carriage return and the ranges XML 1.0 allows; surrogate
				// code units 0xD800 to 0xDFFF fall in none of the ranges, so characters outside
				// the Basic Multilingual Plane, such as most emoji, are dropped.
				if ((c == 0x9) || (c == 0xA) || (c == 0xD) || ((c >= 0x20) && (c <= 0xD7FF)) || ((c >= 0xE000) && (c <= 0xFFFD)) || ((c >= 0x10000) && (c <= 0x10FFFF))) {
					out.append(c);
				}
			}
			str = out.toString();
		}
		// Every "]]>" is removed because that sequence closes a CDATA section; for example "a]]>b"
		// becomes "ab".
		return str.replaceAll("]]>", "");
	}

	public FlightTypeBean getFlightType(String flightNum, String date) throws IOException {
		FlightTypeBean flightTypeBean = null;
		String url = FLIGHT_TYPE.replace("{fltNum}", flightNum).replace("{date}", date);
		Request request = new Request.Builder().url(url).get().build();
		Response response = client.newCall(request).execute();
		// string() reads the whole body into memory and closes it; an empty body makes the method
		// return null instead of parsing.
		String reponseStrign = response.body().string();
		if (!TextUtils.isEmpty(reponseStrign)) {
			flightTypeBean = gson.fromJson(reponseStrign, FlightTypeBean.class);

		}
		return flightTypeBean;
	}
}
