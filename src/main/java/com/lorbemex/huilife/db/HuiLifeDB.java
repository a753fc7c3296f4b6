/*
 * SQLite helper for the app database file huilife.db at schema version 11, shared through the
 * synchronized getInstance. The nested CityMapTable and CurrentCityTable interfaces hold column
 * names and the create and drop statements built from the outer SQL prefixes. onCreate, onUpgrade
 * and the queries and inserts for cities, used lines, pay companies, pay items and car history are
 * native. The static block passes them to fixHelper when the class loads.
 */
package com.lorbemex.huilife.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ali.fixHelper;
import com.lorbemex.huilife.bean.CarModel;
import com.lorbemex.huilife.bean.PayCompany;
import com.lorbemex.huilife.bean.PayItem;
import com.lorbemex.huilife.bean.UsedLine;
import com.lorbemex.huilife.bean.YunNanCityInfo;

import java.util.List;

public class HuiLifeDB extends SQLiteOpenHelper {
	
	private final static String DATABASE_NAME = "huilife.db";
	
	/**
	 * SQLiteOpenHelper stores this number in the database file: a file with a lower version makes
	 * it call onUpgrade, and a new file gets onCreate.
	 */
	private final static int DATABASE_VERSION = 11;
	
	private Context mContext;
	
	/**
	 * The trailing space is needed because the table name is appended directly, giving for example
	 * "DROP TABLE IF EXISTS citymap".
	 */
	private static final String DROP_TABLE = "DROP TABLE IF EXISTS ";
	
    /**
     * IF NOT EXISTS makes a second run of a create statement do nothing instead of raising an
     * error.
     */
    private static final String CREATE_TABLE = "CREATE table IF NOT EXISTS ";

    static {
        fixHelper.fixfunc(new int[]{10626, 10627, 10628, 10629, 10630, 10631, 10632, 10633, 10634, 10635, 10636, 10637,
                10638, 10639, 10640, 10641, 10642, 10643});
    }
    
    public interface CityMapTable { /** 表名 **/
        public static final String TABLE_NAME ="citymap";
        public static final String CITYCODE = "c_code";
        public static final String CITYNAME = "c_name";
        public static final String CITYBDCODE = "c_bd_code";
        public static final String CITYWEATHERNO = "c_weather_no";

        /**
         * Builds "CREATE table IF NOT EXISTS citymap(c_code TEXT,c_name TEXT,c_bd_code
         * TEXT,c_weather_no TEXT)"; the last column has no trailing comma, which keeps the column
         * list valid.
         */
        public static final String CREATE_TABLE_SQL = CREATE_TABLE
        		+ TABLE_NAME
                + "(" 
                + CITYCODE + " TEXT," 
                + CITYNAME + " TEXT," 
                + CITYBDCODE + " TEXT," 
                + CITYWEATHERNO + " TEXT" 
                 
                + ")";

        public static final String DROP_TABLE_SQL = DROP_TABLE
                + TABLE_NAME;
    }
    
    /**
     * Same four-column layout as CityMapTable, but in table currentcity with cc_-prefixed column
     * names.
     */
    public interface CurrentCityTable { /** 表名 **/
    	public static final String TABLE_NAME ="currentcity";
        public static final String CITYCODE = "cc_code";
        public static final String CITYNAME = "cc_name";
        public static final String CITYBDCODE = "cc_bd_code";
        public static final String CITYWEATHERNO = "cc_weather_no";

        public static final String CREATE_TABLE_SQL = CREATE_TABLE
        		+ TABLE_NAME
                + "(" 
                + CITYCODE + " TEXT," 
                + CITYNAME + " TEXT," 
                + CITYBDCODE + " TEXT," 
                + CITYWEATHERNO + " TEXT" 
                 
                + ")";

        public static final String DROP_TABLE_SQL = DROP_TABLE
                + TABLE_NAME;
    }
	
	
	
	private static HuiLifeDB instance;

	/** 全应用共用一个 HuiLifeDB */
	public static synchronized HuiLifeDB getInstance(Context context) {
		if (instance == null) {
			// Keeps the application context, so the shared helper does not hold on to a caller's
			// shorter-lived Activity context.
			instance = new HuiLifeDB(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * Public, so code can still build separate helpers on the same file instead of using
	 * getInstance.
	 */
	public HuiLifeDB(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public native void onCreate(SQLiteDatabase sqLiteDatabase) ;

	@Override
	public native void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion);
	
	/**
	 * 根据百度编码获取城市信息
	 * @return
	 */
	public native List<YunNanCityInfo> getCityByBDCode(String cityBDCode);
	
	/**
	 * 根据天气编号获取城市信息
	 * @param weatherNo
	 * @return
	 */
	public native List<YunNanCityInfo> getCityByWeatherNo(String weatherNo);
	
	/**
	 * 获取当前城市信息
	 * @return
	 */
	public native YunNanCityInfo getCurrentCity();
	
	/**
	 * 插入当前城市信息
	 */
	public native void insertCurrentCity(YunNanCityInfo ccity);
	
	private native void initData(SQLiteDatabase sqLiteDatabase);
	
	/**
	 * 获取使用过的线路记录
	 * @return
	 */
	public native List<UsedLine> getUsedLines();
	
	/**
	 * 插入使用过的线路
	 */
	public native void insertUsedLine(UsedLine usedLine);
	
	/**
	 * 更新使用过的线路
	 */
	public native void updateUsedLine(UsedLine usedLine);
	
	/**
	 * 通过收费项目名称获取收费单位列表
	 * @param itemName 收费项目名称
	 * @return
	 */
	public native List<PayCompany> selectPayCompanysByItemName(String itemName);
	
	/**
	 * 通过账单类型获取收费单位列表
	 * @param billType 账单类型
	 * @return
	 */
	public native List<PayCompany> selectPayCompanysByBillType(String billType);
	
	/**
	 * 通过城市编码获取收费项目
	 * @param cityId
	 * @return
	 */
	public native List<PayItem> selectPayItemsByCity(String cityId);
	
	/**
	 * 插入收费单位
	 * @param paycompanys
	 */
	public native void insertPayCompanyList(List<PayCompany> paycompanys);
	
	/**
	 * 插入收费项目
	 * @param payItems
	 */
	public native void insertPayItemList(List<PayItem> payItems);
	
	/**
	 * 通过表名删除表中数据
	 * @param tableName
	 * @return
	 */
	public native boolean deleteTableList(String tableName);
	
	/**
	 * 获取车辆历史记录
	 * @return
	 */
	public native List<CarModel> getCarModelHistorys();

}
