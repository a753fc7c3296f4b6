/*
 * Decodes a WAP push carried in an SMS into one of several push mail message kinds. A WSP header
 * parser reads the transaction id, PDU type, Content-Type and X-Wap-Application-Id from a shared
 * IndexByteArrayInputStream, and parsePdu then picks a body parser by the Content-Type prefix.
 * Every nested parser reads from that same stream, so each getter advances the cursor and must be
 * called in the order the body layout defines. Results land in fields that the getters return, and
 * the static factories turn any failure into a null return.
 */
package com.melteza.account.smLogin;

import android.support.annotation.NonNull;

import java.io.ByteArrayOutputStream;

public final class CmccWapPushParser {

	/**
	 * Initial value of mCMWapPushType; parsers returned by the two factories never keep it, since
	 * each path either sets a type or throws.
	 */
	public static final int CMWAPPUSH_TYPE_UNKNOWN = -1;
	public static final int CMWAPPUSH_TYPE_EMN = 0;
	
	/**
	 * parsePdu sets this first, but parseCmccSetting always replaces it with SINGLE_SETTING or
	 * MULTI_SETTING, so a parsed setting push never reports this value.
	 */
	public static final int CMWAPPUSH_TYPE_SETTING = 5;
	public static final int CMWAPPUSH_TYPE_BOMBING = 6;
	public static final int CMWAPPUSH_TYPE_SYNC = 7;
	public static final int CMWAPPUSH_TYPE_SINGLE_SETTING = 8;
	public static final int CMWAPPUSH_TYPE_MULTI_SETTING = 9;
	public static final int CMWAPPUSH_TYPE_EXTENDS = 10;
	public static final int CMWAPPUSH_TYPE_CHECKVERSION = 11;

	//MIME_TYPE for CMCC PUSH
	public static final String MIME_TYPE_OMA_EMN = "application/vnd.wap.emn+wbxml";
	public static final String MIME_TYPE_CMCC_EMN = "application/vnd.cmcc.emn+wbxml";
	public static final String MIME_TYPE_CMCC_SETTING = "application/vnd.cmcc.setting+wbxml";
	public static final String MIME_TYPE_CMCC_BOMBING = "application/vnd.cmcc.bombing+wbxml";
	public static final String MIME_TYPE_CMCC_SYNC = "application/vnd.cmcc.statussyn+wbxml";
	public static final String MIME_TYPE_CMCC_EXTENDS = "application/vnd.cmcc.inforemind+wbxml";
	public static final String MIME_TYPE_CMCC_CHECK_VERSION = "application/vnd.cmcc.checkversion+wbxml";

	//X-Wap-Application-Id values for push mail
	public static final String WAP_APPLICATION_ID_OMA_PUSH_EMAIL = "x-wap-application:emn.ua";
	public static final String WAP_APPLICATION_ID_CMCC_PUSH_EMAIL = "x-oma-cmcc:mail.ua";
	
	//WAP push destination port for push mail
	public static final int CMCC_WAPPUSH_PUSH_MAIL_DEST_PORT = 16000;

	/**
	 * Stored length is two plus the declared headers length, as computed by getWspHeaderLength.
	 */
	public final static class WspHeader {
		int mWspHeaderLength;
		String mContentType;
		String mApplicationId;
	}

	/**
	 * Holds the raw 16-byte and 20-byte slices read by CmccBombingParser, not decoded text.
	 */
	public final static class CmccBombing {
		byte[] mMd5 = null;
		byte[] mTimeStamp = null;
		String mEmailAccount = null;
	}

	public final static class CmccEmn {
		String mMailBox = null;
		String mTimeStamp = null;
	}

	final static class CmccSync {
		byte[] mTimeStamp = null;
		String mEmailAccount = null;
	}

	final static class CmccVersion {
		String mPlatform = null;
		String mVersion = null;
		String mUpdatelink = null;
	}

	/**
	 * Copied in by the factories from their sender argument; parsing never reads it.
	 */
	String mSmsSender = null;

	/**
	 * Set only by parseCmccExtends; stays null for other push kinds.
	 */
	String mCmccPushFeeLink;

	IndexByteArrayInputStream mPduIn = null;
	/**
	 * Only one of mCmccSetting and mCmccSettingArray is filled per parse: the single layout sets
	 * this one, the multi layout the array.
	 */
	CmccSetting mCmccSetting = null;	
	CmccSetting[] mCmccSettingArray = null;	
	CmccSync mCmccSync = null;
	CmccBombing mCmccBombing = null;
	CmccEmn mCmccEmn = null;
	CmccVersion mCmccVersion =null;
	
	WspHeader mWspHeader = null;
	/**
	 * The value tells which payload field is filled: EMN fills mCmccEmn, SINGLE_SETTING
	 * mCmccSetting, MULTI_SETTING mCmccSettingArray, BOMBING mCmccBombing, SYNC mCmccSync, EXTENDS
	 * mCmccPushFeeLink, CHECKVERSION mCmccVersion.
	 */
	int mCMWapPushType = CMWAPPUSH_TYPE_UNKNOWN;
	
	public String mPhoneNumber;  //multi-setting消息的手机号
	
	/**
	 * Parses a full push PDU, WSP header included. Any Throwable from parsing, such as an
	 * unsupported application id or content type, a non-push PDU type or a short MD5 or timestamp,
	 * becomes a null return, so callers test for null rather than catch.
	 */
	public static CmccWapPushParser createFromPdu(byte[] pdu, String sender) {
		try {
			CmccWapPushParser parser = new CmccWapPushParser();
			parser.mSmsSender = sender;
			parser.parsePdu(pdu);
			return parser;
		}
		catch (Throwable e) {
			return null;
		}
	}
    
	public final int getCMWapPushType() {
		return mCMWapPushType;
	}
	/**
	 * 获得配置消息中的多个配置数据
	 */
	public CmccSetting[] getCmccMultiSettings () {
		return mCmccSettingArray;

	}
	/**
	 * 获得配置消息中的单个配置数据
	 */
	public final CmccSetting getCmccSetting() {
		return mCmccSetting;
	}
	public final CmccBombing getCmccBombing() {
		return mCmccBombing;
	}
	public final CmccEmn getCmccEmn() {
		return mCmccEmn;
	}
	public final CmccSync getCmccSync() {
		return mCmccSync;
	}
	public final CmccVersion getCmccVersion() {
		return mCmccVersion;
	}
	public final String getSmsSender() {
		return mSmsSender;
	}
	
	public String getPhoneNumber() {
		return mPhoneNumber;
	}

	public final String getCmccPushChargeLink() {
		return mCmccPushFeeLink;
	}
	
	/**
	 * Returns true when the application id starts with either push mail id and the content type
	 * starts with the setting MIME type; the body is not read, so a single-setting push also
	 * yields true.
	 */
	public static final boolean isPushSettingInMultiSMS(byte[] data) {
		//第1步读取WSP头
		boolean isMultiSettingMessage = false;
		
		IndexByteArrayInputStream pdu = new IndexByteArrayInputStream(data);
		WspHeaderParser wspParser = new WspHeaderParser(pdu);
		
		// Called only to move past the transaction id, PDU type and headers length, since the next
		// two readers expect the stream at the Content-Type.
		wspParser.getWspHeaderLength();
		String contentType = wspParser.getContentType();
		String applicationId = wspParser.getXWapApplicationId();
				
		if (applicationId.startsWith(WAP_APPLICATION_ID_CMCC_PUSH_EMAIL)
				|| applicationId.startsWith(WAP_APPLICATION_ID_OMA_PUSH_EMAIL)) {
			if (contentType.startsWith(MIME_TYPE_CMCC_SETTING)) {
				isMultiSettingMessage = true;
			}
		}
		
		return isMultiSettingMessage;
	}
	
	/**
	 * Skips the WSP header with the same three reads as isPushSettingInMultiSMS and returns every
	 * byte left, e.g. a 50-byte PDU whose header takes 12 bytes gives a 38-byte array, which
	 * createFromMultiSettingData can parse.
	 */
	@NonNull
	public static final byte[] getSettingDataFromSMSData(byte[] data) {
		//第1步读取WSP头
		IndexByteArrayInputStream pdu = new IndexByteArrayInputStream(data);
		WspHeaderParser wspParser = new WspHeaderParser(pdu);
		
		wspParser.getWspHeaderLength();
		wspParser.getContentType();
		wspParser.getXWapApplicationId();
		
		//the Remaining is the Reserved bytes
		byte[] reserve = new byte[pdu.available()]; 
		pdu.read(reserve, 0, reserve.length);
		
		return reserve;
	}
	
	/**
	 * Parses a setting body with no WSP header, so the stream starts at the setting's own header;
	 * parseCmccSetting sets the type to SINGLE_SETTING or MULTI_SETTING, and any failure yields
	 * null.
	 */
	public static final CmccWapPushParser createFromMultiSettingData(byte[] data, String smsSender) {
		try {
			CmccWapPushParser parser = new CmccWapPushParser();
			parser.mSmsSender = smsSender;
			
			IndexByteArrayInputStream pdu = new IndexByteArrayInputStream(data);
			
			parser.parseCmccSetting(pdu);
			pdu.close();
			
			return parser;
			
		}
		catch (Throwable e) {
			return null;
		}
	}

	/**
	 * 解析短信数据包
	 * 1、读取WSP头
	 * 2、检查ApplicationId是否支持,检查MimeType类型
	 * 3、分类型处理具体的消息数据
	 */
	private void parsePdu(byte[] pdu) {
		//第1步读取WSP头
		final IndexByteArrayInputStream inputStream = new IndexByteArrayInputStream(pdu);
		// Must run first: it leaves the stream at the body that the chosen body parser reads next.
		parseWspHeader(inputStream);
		String applicationId = mWspHeader.mApplicationId;
		// Matched by prefix; a header without an X-Wap-Application-Id leaves the id null, so this
		// call throws and createFromPdu returns null.
		if (!applicationId.startsWith(WAP_APPLICATION_ID_CMCC_PUSH_EMAIL)
				&& !applicationId.startsWith(WAP_APPLICATION_ID_OMA_PUSH_EMAIL)) {
			throw new IllegalArgumentException(
					"Unsuport X-Wap-Application-ID: " + mWspHeader.mApplicationId);
		}

		String contentType = mWspHeader.mContentType;
		// Compared by prefix, so a type followed by parameters still matches; the first matching
		// branch wins and anything else throws.
		if (contentType.startsWith(MIME_TYPE_CMCC_EMN)
				|| contentType.startsWith(MIME_TYPE_OMA_EMN)) {
			mCMWapPushType = CMWAPPUSH_TYPE_EMN;
			parseCmccEmn(inputStream);
		} 
		else if (contentType.startsWith(MIME_TYPE_CMCC_SETTING)) {
			mCMWapPushType = CMWAPPUSH_TYPE_SETTING;
			parseCmccSetting(inputStream);
		} 
		else if (contentType.startsWith(MIME_TYPE_CMCC_BOMBING)) {
			mCMWapPushType = CMWAPPUSH_TYPE_BOMBING;
			parseCmccBombing(inputStream);
		} 
		else if (contentType.startsWith(MIME_TYPE_CMCC_SYNC)) {
			mCMWapPushType = CMWAPPUSH_TYPE_SYNC;
			parseCmccSync(inputStream);
		}
		else if (contentType.startsWith(MIME_TYPE_CMCC_EXTENDS)) {
			mCMWapPushType = CMWAPPUSH_TYPE_EXTENDS;
			parseCmccExtends(inputStream);
		}
		else if (contentType.startsWith(MIME_TYPE_CMCC_CHECK_VERSION)) {
			mCMWapPushType = CMWAPPUSH_TYPE_CHECKVERSION;
			parseCmccVersion(inputStream);
		} 
		else {
			throw new IllegalArgumentException(
					"Unsuport Content-Type:  " + contentType);
		}
	}
	
	private void parseWspHeader(IndexByteArrayInputStream inputStream) {
		WspHeaderParser wspParser = new WspHeaderParser(inputStream);
		mWspHeader = new WspHeader();
		mWspHeader.mWspHeaderLength = wspParser.getWspHeaderLength();
		mWspHeader.mContentType = wspParser.getContentType();
		mWspHeader.mApplicationId = wspParser.getXWapApplicationId();		
	}

	private void parseCmccSetting(@NonNull IndexByteArrayInputStream inputStream) {
		
		// The constructor consumes the setting header and chooses the single or multi layout from
		// the byte after the first two.
		CmccSettingParser settingParser = new CmccSettingParser(inputStream);
		
		if (settingParser.mIsMultiSetting) {
			//多配置
			mPhoneNumber = settingParser.mPhoneNumber;
			mCMWapPushType = CMWAPPUSH_TYPE_MULTI_SETTING;
			// One record per account, counted by the byte the constructor read last; a count of
			// zero gives an empty array.
			mCmccSettingArray = new CmccSetting[settingParser.mAccountNum];
			
			for (int i = 0; i < mCmccSettingArray.length; i++) {
				// Each record starts with a 2-byte length that excludes itself; the start index is
				// saved before reading it so the record end can be found below.
				settingParser.mDataStart = settingParser.mPduIn.getIndex();
				settingParser.mDataLength = settingParser.getSettingDataLength();
				
				mCmccSettingArray[i] = new CmccSetting();
				// The getter calls follow the record layout and each advances the shared stream:
				// 6-byte CID, 2-byte reserve, sender, receiver and proxy as 4-byte IP plus 2-byte
				// port, 1-byte SSL flag, then zero-terminated account and APN.
				mCmccSettingArray[i].mServerCid = settingParser.getServerCID();
				
				//multi-setting reserve
				settingParser.getMultiReserve();
				
				mCmccSettingArray[i].mOutServer = settingParser.getSenderIp();
				mCmccSettingArray[i].mOutPort = settingParser.getSenderPort();
			
				mCmccSettingArray[i].mInServer = settingParser.getReceiverIp();
				mCmccSettingArray[i].mInPort = settingParser.getReceiverPort();
			
				mCmccSettingArray[i].mProxyServer = settingParser.getProxyIp();
				mCmccSettingArray[i].mProxyPort = settingParser.getProxyPort();
				mCmccSettingArray[i].mSsl = settingParser.getSSL();
				mCmccSettingArray[i].mEmailAccount = settingParser.getEmailAccount();

				mCmccSettingArray[i].mApn = settingParser.getApn();
				// Jumps to the next record whatever the getters consumed: a record starting at
				// index 20 with length 30 puts the next at 20 + 30 + 2 = 52, the 2 covering the
				// length field.
				settingParser.mPduIn.setIndex(settingParser.mDataStart + settingParser.mDataLength + 2);
			}
			
			
		}
		else {
			//单配置
			mCMWapPushType = CMWAPPUSH_TYPE_SINGLE_SETTING;
		
			mCmccSetting = new CmccSetting();
			// The single layout has no SSL byte; its value is the 2-byte reserve field the
			// constructor already read.
			mCmccSetting.mSsl = settingParser.getReserve();
			mCmccSetting.mMaxMailLength = settingParser.getMaxMailLength();
			mCmccSetting.mOutServer = settingParser.getSenderIp();
			mCmccSetting.mOutPort = settingParser.getSenderPort();
			mCmccSetting.mInServer = settingParser.getReceiverIp();
			mCmccSetting.mInPort = settingParser.getReceiverPort();
			mCmccSetting.mEmailAccount = settingParser.getEmailAccount();
			
			// These three are optional: each returns null once the cursor reaches the end computed
			// by the constructor, so a short body leaves them null.
			mCmccSetting.mSmsNumber = settingParser.getSmsNumber();
			mCmccSetting.mApn = settingParser.getApn();
			mCmccSetting.mServerPassword = settingParser.getServerPassword();
		}
	}

	private void parseCmccBombing(@NonNull IndexByteArrayInputStream inputStream) {
		// The parser constructor skips the body header; MD5, timestamp and account must then be
		// read in this order.
		CmccBombingParser parser = new CmccBombingParser(inputStream);
		
		mCmccBombing = new CmccBombing();
		mCmccBombing.mMd5 = parser.getMd5Bytes();
		mCmccBombing.mTimeStamp = parser.getTimeStampBytes();
		mCmccBombing.mEmailAccount = parser.getEmailAccount();
	}

	private void parseCmccEmn(IndexByteArrayInputStream inputStream) {
		// getMailBox must come before getTimeStamp because both read the stream in sequence.
		CmccEmnParser parser = new CmccEmnParser(inputStream);
		
		mCmccEmn = new CmccEmn();
		mCmccEmn.mMailBox = parser.getMailBox();
		mCmccEmn.mTimeStamp = parser.getTimeStamp();

	}

	private void parseCmccSync(@NonNull IndexByteArrayInputStream inputStream) {
		CmccSyncParser parser = new CmccSyncParser(inputStream);
		
		mCmccSync = new CmccSync();
		mCmccSync.mTimeStamp = parser.getTimeStampBytes();
		mCmccSync.mEmailAccount = parser.getEmailAccount();		
	}

	private void parseCmccExtends(@NonNull IndexByteArrayInputStream inputStream) {
		// Skips 2, 1 and 2 header bytes and the 4-byte timestamp, then reads the link as a
		// zero-terminated string.
		inputStream.read2Bytes();
		inputStream.read();
		inputStream.read2Bytes();  //total length
		inputStream.read4Bytes(); //time_stamp
		mCmccPushFeeLink = inputStream.readString();					
	}

	private void parseCmccVersion(@NonNull IndexByteArrayInputStream inputStream) {
		// Skips five header bytes, then reads platform, version and update link as three
		// consecutive zero-terminated strings.
		inputStream.read2Bytes();

		inputStream.read();
		
		inputStream.read2Bytes();           //datalength
		mCmccVersion = new CmccVersion();
		mCmccVersion.mPlatform = inputStream.readString();
		mCmccVersion.mVersion = inputStream.readString();
		mCmccVersion.mUpdatelink = inputStream.readString();
		
	}

	 /**
     * CMCC Pushmail Setting parser
     */
	static final class CmccSettingParser {
		IndexByteArrayInputStream mPduIn = null;
		
		private int mReserveField;
		
		public int mAccountNum;
		public String mPhoneNumber;   //多帐号的电话号码
		private int mDataLength;
		private int mDataStart;
		
		public boolean mIsMultiSetting = false;

		CmccSettingParser(@NonNull IndexByteArrayInputStream pduIn) {
			mPduIn = pduIn;

			// Saved before any header byte, so the bound for the optional fields is measured from
			// the header start.
			mDataStart = mPduIn.getIndex();
			mPduIn.read2Bytes();
			int newFeatureSign = mPduIn.read();
			if(newFeatureSign == 5){
				//单配置at_set (operator push, single setting)
				mReserveField = mPduIn.read2Bytes();
				// The 4-byte value counts only the body; 9 adds the header read here, 2 + 1 + 2 +
				// 4 bytes. With the header at index 10 and a value of 40, optional fields stop at
				// 10 + 49 = 59.
				mDataLength = mPduIn.read4Bytes() + 9;
			}
			else if (newFeatureSign == 7) {
				//多配置
				//at_set (multi settings)
				mIsMultiSetting = true;
				// 5 adds the 2 + 1 + 2 header bytes read so far. If the sign byte is neither 5 nor
				// 7, mDataLength stays 0, the single layout is used and every optional field comes
				// back null.
				mDataLength = mPduIn.read2Bytes() + 5;
				mPhoneNumber = getMobilePhoneNumber();
				// The phone number's six bytes precede this 1-byte account count, so the two reads
				// cannot swap.
				mAccountNum = mPduIn.read();
			}
		}
		
		/**
		 * Consumes six bytes and keeps the first 11 characters of their TextHelper.toHex text;
		 * getServerCID reads the CID the same way.
		 */
		String getMobilePhoneNumber() {
			byte[] phoneBytes = new byte[6];
			mPduIn.read(phoneBytes, 0, phoneBytes.length);
			String number = TextHelper.toHex(phoneBytes);
			return number.substring(0, 11);
		}
		
		String getServerCID() {
			byte[] cidBytes = new byte[6];
			mPduIn.read(cidBytes, 0, cidBytes.length);
			String cid = TextHelper.toHex(cidBytes);
			return cid.substring(0, 11);
		}
		
		int getSettingDataLength() {
			return mPduIn.read2Bytes();
		}
		
		int getProxyPort() {
			return mPduIn.read2Bytes();
		}
		
		String getProxyIp() {
			byte[] ipBytes = new byte[4];
			mPduIn.read(ipBytes, 0, 4);
			return bytes2Ip(ipBytes, 0);
		}
		
		int getSSL() {
			return mPduIn.read();
		}

		int getMultiReserve() {
			return mPduIn.read2Bytes();
		}
		
		int getReserve() {
			return mReserveField;
		}

		int getMaxMailLength() {
			return mPduIn.read2Bytes();
		}
		
		String getSenderIp() {
			byte[] ipBytes = new byte[4];
			mPduIn.read(ipBytes, 0, ipBytes.length);
			return bytes2Ip(ipBytes, 0);
		}

		int getSenderPort() {
			return mPduIn.read2Bytes();
		}

		String getReceiverIp() {
			byte[] ipBytes = new byte[4];
			mPduIn.read(ipBytes, 0, ipBytes.length);
			return bytes2Ip(ipBytes, 0);
		}

		int getReceiverPort() {
			return mPduIn.read2Bytes();
		}
		
		String getEmailAccount() {
			return mPduIn.readString();
		}
		
		String getSmsNumber() {
			// Returns null without reading once the cursor is at or past mDataStart + mDataLength.
			if (mPduIn.getIndex() >= mDataStart + mDataLength) {
				return null;
			}
			return mPduIn.readString();
		}
		
		String getApn() {
			if (mPduIn.getIndex() >= mDataStart + mDataLength) {
				return null;
			}
			return mPduIn.readString();
		}
		
		String getServerPassword() {
			if (mPduIn.getIndex() >= mDataStart + mDataLength) {
				return null;
			}
			return mPduIn.readString();
		}
	}

	 /**
	 * CMCC Pushmail Server Bombing message parser
	 */
	static final class CmccBombingParser {
		/**
		 * getMd5Bytes throws if fewer than these sixteen bytes remain.
		 */
		static final int MD5_LENGTH = 0X10;
		static final int TIMESTAMP_LENGTH = 20;
		IndexByteArrayInputStream mPduIn = null;

		CmccBombingParser(@NonNull IndexByteArrayInputStream pduIn) {
			mPduIn = pduIn;

			// Skips the 2 + 1 + 2 + 4 header bytes so the MD5 starts right after.
			mPduIn.read2Bytes();
			mPduIn.read();
			mPduIn.read2Bytes();  //datalength
			mPduIn.read4Bytes();  //comd_type
		}

		@NonNull
		byte[] getMd5Bytes() {
			byte[] md5Bytes = new byte[MD5_LENGTH];
			int len;
			len = mPduIn.read(md5Bytes, 0, MD5_LENGTH);
			if (len != MD5_LENGTH) {
				throw new IllegalArgumentException("MD5 string is not valid");
			}
			return md5Bytes;
		}

		@NonNull
		byte[] getTimeStampBytes() {
			byte[] timeBytes = new byte[TIMESTAMP_LENGTH];
			int len;
			len = mPduIn.read(timeBytes, 0, TIMESTAMP_LENGTH);
			if (len != TIMESTAMP_LENGTH) {
				throw new IllegalArgumentException("TimeStamp string is not valid");
			}
			return timeBytes;
		}

		String getEmailAccount() {
			return mPduIn.readString();
		}
	}

	 /**
	 * CMCC Pushmail EMN message parser
	 */
	static final class CmccEmnParser {
		IndexByteArrayInputStream mPduIn = null;

		CmccEmnParser(IndexByteArrayInputStream pduIn) {
			mPduIn = pduIn;
		}

		String getMailBox() {
			// The body must begin with these exact bytes; a short read or any differing byte gives
			// null, with the bytes already consumed.
			byte[] xmlHead = {0x03,0x0D,0x6A,0x00,(byte) 0x85,0x07,0x03};
			byte[] head = new byte[xmlHead.length];

			int len = mPduIn.read(head, 0, head.length);
			if (len != head.length) {
				return null;
			}

			boolean matched = true;
			for (int i = 0; i < head.length; i++) {
				if (xmlHead[i] != head[i]) {
					matched = false;
					break;
				}
			}

			if (!matched) {
				return null;
			}

			final String DOT_COM = ".com";
			final String DOT_EDU = ".edu";
			final String DOT_NET = ".net";
			final String DOT_ORG = ".org";
			final int DOT_COM_CODE = 0X85;
			final int DOT_EDU_CODE = 0X86;
			final int DOT_NET_CODE = 0X87;
			final int DOT_ORG_CODE = 0X88;

			StringBuilder sb = new StringBuilder();
			sb.append(mPduIn.readString());


			int code = mPduIn.peek() & 0xFF;
			switch (code) {
			case DOT_COM_CODE:
				mPduIn.read();
				sb.append(DOT_COM);
				break;
			case DOT_EDU_CODE:
				mPduIn.read();
				sb.append(DOT_EDU);
				break;
			case DOT_NET_CODE:
				mPduIn.read();
				sb.append(DOT_NET);
				break;
			case DOT_ORG_CODE:
				mPduIn.read();
				sb.append(DOT_ORG);
				break;
			}

			return sb.toString();
		}

		String getTimeStamp() {
			// Like getMailBox: a fixed 3-byte prefix must match, else null, and the
			// zero-terminated string after it is returned.
			byte[] xmlHead = {0x05,(byte) 0xC3,0x06};
			byte[] head = new byte[xmlHead.length];
			int len;
			len = mPduIn.read(head, 0, head.length);
			if (len != head.length) {
				return null;
			}

			boolean matched = true;
			for (int i = 0; i < head.length; i++) {
				if (xmlHead[i] != head[i]) {
					matched = false;
					break;
				}
			}

			if (!matched) {
				return null;
			}
			else {
				return mPduIn.readString();
			}
		}
	}

	 /**
	 * CMCC Pushmail Server Sync message parser
	 */
	static final class CmccSyncParser {
		static final int TIMESTAMP_LENGTH = 20;
		IndexByteArrayInputStream mPduIn = null;

		CmccSyncParser(@NonNull IndexByteArrayInputStream pduIn) {
			mPduIn = pduIn;

			// Skips the 2 + 1 + 2 header bytes; timestamp then account follow.
			mPduIn.read2Bytes();
			mPduIn.read();
			mPduIn.read2Bytes();
		}

		@NonNull
		byte[] getTimeStampBytes() {
			byte[] timeBytes = new byte[TIMESTAMP_LENGTH];
			int len;
			len = mPduIn.read(timeBytes, 0, TIMESTAMP_LENGTH);
			if (len != TIMESTAMP_LENGTH) {
				throw new IllegalArgumentException("TimeStamp string is not valid");
			}
			return timeBytes;
		}

		String getEmailAccount() {
			return mPduIn.readString();
		}
	}

	 /**
	 * WSP push header parser
	 *
	 *   transaction id + pdu type (0x6) + headers length + Content-Type + X-Wap-Application-Id
	 */
	static final class WspHeaderParser {
		private static final int WAP_PDU_TYPE_PUSH = 0x6;
		private static final byte X_WAP_APPLICATION_ID = 0x2f;

		private IndexByteArrayInputStream mPduIn = null;

		WspHeaderParser(IndexByteArrayInputStream pduIn) {
			mPduIn = pduIn;
		}

		/**
		 * Must be the first read: it consumes the transaction id, the PDU type, which must equal
		 * 0x6, and the uintvar headers length, leaving the stream at the Content-Type.
		 */
		int getWspHeaderLength() {
			int wspHeaderLength = 2;

			//Transaction ID
			mPduIn.read();

			//Check next byte is PUSH
			int pduType = mPduIn.read();
			if (pduType != WAP_PDU_TYPE_PUSH) {
				throw new IllegalArgumentException(
						"Received non-PUSH WAP PDU. Type = " + pduType);
			}

			//Headers Length
			int headerLength = readUintvar(mPduIn);

			// The 2 counts the id and type bytes; the uintvar's own bytes are not added, so a
			// headers length of 133 gives 135.
			return (wspHeaderLength + headerLength);
		}

		String getContentType() {
			String contentType = null;
			// The first byte picks the form: 0 to 31 starts a length-prefixed value, 32 to 127 an
			// inline string, 128 and above a short integer code that decodeMimeType maps.
			int nextByte = mPduIn.peek();
			if (nextByte <= 31) { //0  <= ? <= 31
				int start = mPduIn.getIndex();
				int length = readFieldLength(mPduIn);
				nextByte = mPduIn.peek();
				if (nextByte > 31 && nextByte < 128) {  //31 <  ? < 128
					contentType = readString(mPduIn);
				} else {
					// A count that does not fit inside the length means the first byte was the
					// count of a bare long integer.
					if (nextByte <= 31 && nextByte + 1 > length) {
						mPduIn.setIndex(start);
					}
					contentType = decodeMimeType(readInteger(mPduIn));
				}
			} else if (nextByte < 128) { //31 < ? < 128
				contentType = readString(mPduIn);
			} else { //128 ~
				contentType = decodeMimeType(readInteger(mPduIn));
			}

			return contentType;
		}

		String getXWapApplicationId() {
			String applicationId = null;
			// Masking with 0x7F accepts the header code with or without the high bit; any other
			// header is left unconsumed and null is returned.
			int nextByte = (mPduIn.peek() & 0x7F);
			if (nextByte == X_WAP_APPLICATION_ID) {
				mPduIn.read();
				nextByte = mPduIn.peek();
				if (nextByte <= 31) { //0 <= ? <= 31
					int start = mPduIn.getIndex();
					int length = readFieldLength(mPduIn);
					nextByte = mPduIn.peek();
					if (nextByte > 31 && nextByte < 128) { //31 < ? < 128
						applicationId = readString(mPduIn);
					} else {
						// An integer that does not fill the length exactly means the first byte was
						// the count of a bare long integer.
						if ((nextByte <= 31 ? nextByte + 1 : 1) != length) {
							mPduIn.setIndex(start);
						}
						applicationId = decodeApplicationId(readInteger(mPduIn));
					}
				} else if (nextByte < 128) { //31 < ? < 128
					applicationId = readString(mPduIn);
				} else { //128 ~
					applicationId = decodeApplicationId(readInteger(mPduIn));
				}
			}

			return applicationId;
		}

		/**
		 * Reads a count byte and that many bytes as a big-endian number; counts above 30 throw.
		 * Bytes 0x02 0x90 0x26 give 0x90 × 256 + 0x26 = 36902. At the end of data the count is -1
		 * and 0 is returned.
		 */
		private static long readLongInteger(@NonNull IndexByteArrayInputStream pduDataStream) {
			int count = pduDataStream.read();
			long longInt = 0x0;
			ByteArrayOutputStream tempOutput = new ByteArrayOutputStream();

			if (count > 30) {
				throw new IllegalArgumentException(
						"Octet-count > 30: " + count);
			}

			for (int i = 0; i < count; i++) {
				tempOutput.write(pduDataStream.read());
			}
			byte[] byteArray = tempOutput.toByteArray();
			int multiplier = 1;

			for (int i = byteArray.length - 1; i >= 0; --i) {
				longInt += ((byteArray[i] < 0 ? byteArray[i] + 256 : (int) byteArray[i]) * multiplier);
				multiplier *= 256;
			}

			return longInt;
		}

		private static int readInteger(@NonNull IndexByteArrayInputStream pduDataStream) {
			int nextByte = pduDataStream.peek();

			// Below 31 is a long integer's count byte, 31 to 127 throws, and 128 or more is a
			// short integer whose low 7 bits are the value, e.g. 0x8E gives 14.
			if (nextByte < 31) {
				return (int) readLongInteger(pduDataStream);
			} else if (nextByte <= 127) {
				throw new IllegalArgumentException(
						"Not an Integer field: " + nextByte);
			} else {
				return (pduDataStream.read() & 0x7F);
			}
		}

		private static String readString(@NonNull IndexByteArrayInputStream pduDataStream) {
			StringBuilder stringBuffer = new StringBuilder();
			int nextByte = pduDataStream.peek();

			// A leading quote byte, 127 or 34, is dropped before the text.
			if (nextByte == 127/* Quote */
					|| nextByte == 34/* Quote */) {
				pduDataStream.read();
			}

			int c;
			// stop at the terminating 0 or at the end of the data
			while ((c = pduDataStream.read()) != 0 /* End of Text */ && c >= 0) {
				stringBuffer.append((char) c);
			}

			return stringBuffer.toString();
		}

		private static int readFieldLength(@NonNull IndexByteArrayInputStream pduDataStream) {
			int length = pduDataStream.read();
			// 31 means the real length follows as a uintvar; smaller values are the length itself.
			if (length == 31) { //LENGTH_QUOTE == 31
				length = readUintvar(pduDataStream);
			} else if (length > 31) {
				throw new IllegalArgumentException("Invalid Length, should <=31, " + length);
			}

			return length;
		}

		/**
		 * Read the next uintvar value out of the input stream.
		 *
		 * @return An int which is extracted from the PDU stream.
		 * @throws IllegalArgumentException if there are more than 5 bytes in the
		 *                          stream to be decoded.
		 */
		private static int readUintvar(@NonNull IndexByteArrayInputStream pduDataStream) {
			// Each octet adds its low 7 bits and a set high bit means more follow: 0x81 0x05 gives
			// (1 << 7) | 5 = 133. If the first five octets all have the high bit set, a sixth is
			// read and the method throws.
			int length = 0;
			int octetCount = 0;
			int octet;
			do {
				octetCount++;
				octet = pduDataStream.read();
				length = (length << 7) | (octet & 0x7F);
			} while (((octet & 0x80) != 0) && octetCount <= 5);

			if (octetCount > 5) {
				throw new IllegalArgumentException("More than 5 octets found in uintvar");
			}

			return length;
		}

		/**
		 * Codes other than these two give null.
		 */
		private static String decodeApplicationId(int code) {
			switch (code) {
			case 0x00009026:
				return WAP_APPLICATION_ID_CMCC_PUSH_EMAIL;

			case 0x09:
				return WAP_APPLICATION_ID_OMA_PUSH_EMAIL;

			default:
				return null;
			}
		}

		/**
		 * Only the setting, bombing and OMA EMN types have integer codes here; other codes give
		 * null.
		 */
		private static String decodeMimeType(int code) {
			switch(code) {
			case 0x030E:
				return MIME_TYPE_CMCC_SETTING;

			case 0x030F:
				return MIME_TYPE_CMCC_BOMBING;

			case 0x030A:
				return MIME_TYPE_OMA_EMN;

			default:
				return null;
			}
		}
	}

	private static String bytes2Ip(byte[] b, int off) {
		return Integer.toString((int) b[off] & 0xFF) + "." +
			   Integer.toString((int) b[off + 1] & 0xFF) + "." +
			   Integer.toString((int) b[off + 2] & 0xFF) + "." +
			   Integer.toString((int) b[off + 3] & 0xFF);
	}
}
