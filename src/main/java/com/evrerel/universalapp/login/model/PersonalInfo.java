/*
 * Keeps the current user's profile in one process-wide instance. That instance is created when the
 * class loads and reached through getInstance, because the constructor is private. Most members
 * are plain accessors, but some setters normalise their input (gender codes, a null IM family id)
 * or set a derived flag (the province check). The name getters fall back from nickname to phoneNo.
 * saveAll merges a subset of the fields into an encrypted JSON record that must already exist
 * under the "PersonalInfo" key in CommonResource's shared preferences, so it updates that record
 * and never creates it.
 */
package com.evrerel.universalapp.login.model;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.evrerel.universalapp.resourcestore.CommonResource;
import com.evrerel.universalapp.util.CmccUtil;

public class PersonalInfo {

    /**
     * These role values are stored in roleflag, and saveAll writes roleflag as the plain int.
     */
    public static final int ROLE_CREATOR = 0;


    public static final int ROLE_MEMBER = 1;


    public static final int ROLE_UNKONOWN = -1;

    /**
     * Created at class load, so every caller of getInstance shares this one object and its mutable
     * fields for as long as the process runs.
     */
    private static PersonalInfo personalInfo = new PersonalInfo();

    /**
     * Starts at ROLE_UNKONOWN until a caller sets it. getFamilyName2 builds a default name only
     * for ROLE_CREATOR and ROLE_MEMBER.
     */
    private int roleflag = ROLE_UNKONOWN;

    /**
     * Derived rather than saved. setProvince overwrites this flag on every call, so a value set
     * directly through setShowSmartHardware lasts only until the next setProvince.
     */
    private boolean isShowSmartHardware = false;

    /**
     * Kept in memory only; saveAll does not store the bitmap.
     */
    private Bitmap mPersonHeadBitmap = null;

    public boolean isShowSmartHardware() {
        return isShowSmartHardware;
    }

    public void setShowSmartHardware(boolean isShowSmartHardware) {
        this.isShowSmartHardware = isShowSmartHardware;
    }

    public int getFamilyScore() {
        return familyScore;
    }

    public void setFamilyScore(int familyScore) {
        this.familyScore = familyScore;
    }

    private int familyScore;

    public int getRoleflag() {
        return roleflag;
    }

    public void setRoleflag(int roleflag) {
        this.roleflag = roleflag;
    }


    public static PersonalInfo getInstance() {
        return personalInfo;
    }

    private int locationIsVisible;
    private int deviceIsVisible;

    private String token;

    private String phoneNo;
    private String nickname;
    private String headUrl;
    private String fid;
    private String imFamilyId;
    private String familyName;
    private String familyUrl;
    private String creatorName;

    private String passId;

    private String gender;
    private String birthday;
    private String updateTime;
    private String registerTime;

    private String province;
    private String city ;
    private String cityCode;
    private String cityCodeStatic;
    private String cityStatic;

    private boolean firstloginflag;
    private boolean isGetPrivacy;

    private boolean isLogin;

    public boolean isFirstloginflag() {
        return firstloginflag;
    }

    public void setFirstloginflag(boolean firstloginflag) {
        this.firstloginflag = firstloginflag;
    }

    private String provinceCodeByLocation;

    //上一次登陆的设备 udn
    private String lastUDN;

    private String provCode;
    private String provCodeStatic;

    public String getProvinceCodeByLocation() {
        return provinceCodeByLocation;
    }

    public void setProvinceCodeByLocation(String provinceCodeByLocation) {
        this.provinceCodeByLocation = provinceCodeByLocation;
    }


    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
        // The match is exact and case-sensitive on the whole string. Any other value, including
        // null, turns the flag off.
        if ("甘肃".equals(province))
            setShowSmartHardware(true);
        else
            setShowSmartHardware(false);
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getCityStatic() {
        return cityStatic;
    }

    public void setCityStatic(String cityStatic) {
        this.cityStatic = cityStatic;
    }

    public String getCityCodeStatic() {
        return cityCodeStatic;
    }

    public void setCityCodeStatic(String cityCodeStatic) {
        this.cityCodeStatic = cityCodeStatic;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }


    public String getRegisterTime() {
        return registerTime;
    }

    public void setRegisterTime(String registerTime) {
        this.registerTime = registerTime;
    }


    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getFamilyId() {
        // Returns the same fid field as getFid; there is no separate family id field behind it.
        return fid;
    }

    public String getImFamilyId() {
        return imFamilyId;
    }

    public void setImFamilyId(String imFamilyId) {
        // A null input is replaced by an empty string, so after this setter runs getImFamilyId
        // does not return null.
        this.imFamilyId = imFamilyId == null ? "" : imFamilyId;
    }

    //性别
    public String getGender() {

        return gender;
    }

    public void setGender(String gender) {
        // Codes are matched ignoring case and mapped: U becomes empty, and M and F become the
        // Chinese words for male and female. Anything else, including null or a word that is
        // already mapped, is stored unchanged. saveAll writes the mapped value under the key sex.
        if ("U".equalsIgnoreCase(gender))
            this.gender = "";
        else if ("M".equalsIgnoreCase(gender))
            this.gender = "男";
        else if ("F".equalsIgnoreCase(gender))
            this.gender = "女";
        else
            this.gender = gender;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public String getNickname() {
        // TextUtils.isEmpty treats null and an empty string alike, so either one falls back to the
        // phone number.
        if (TextUtils.isEmpty(nickname)) {
            if (TextUtils.isEmpty(phoneNo)) {
                return null;
            } else {
                // Returns the characters after the first seven. For example, a phoneNo of
                // 12345678901 (11 characters) gives 8901. A number of seven or fewer characters
                // gives null instead of an empty substring.
                if (phoneNo.length() > 7) {
                    return phoneNo.substring(7);
                } else {
                    return null;
                }
            }
        } else {
            return nickname;
        }
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }


    public String getNickname2() {
        // Returns the raw field with no phone-number fallback, so it can be null or empty in cases
        // where getNickname returns text.
        return this.nickname;
    }


    //显示名
    public String getDisplayName() {
        // Uses the same phone-number fallback as getNickname, but a nickname that is set gets
        // shortened.
        if (TextUtils.isEmpty(nickname)) {

            if (TextUtils.isEmpty(phoneNo)) {
                return null;
            } else {
                if (phoneNo.length() > 7) {
                    return phoneNo.substring(7);
                } else {
                    return null;
                }
            }
        } else {
            if (nickname.length() <= 2)
                return nickname;
            // Keeps only the last two characters: a nickname of abcde gives de. A nickname of one
            // or two characters is returned whole by the check above.
            return nickname.substring(nickname.length() - 2);
        }
    }


    public String getDisplayNameHead() {
        // Unlike the other name getters, this falls back to the whole phoneNo rather than its
        // tail, and it returns the nickname without cutting it.
        if (TextUtils.isEmpty(nickname)) {

            if (TextUtils.isEmpty(phoneNo)) {
                return null;
            } else {
                return phoneNo;
            }
        } else {
            return nickname;
        }
    }

    public String getPassId() {
        return passId;
    }

    public void setPassId(String passId) {
        this.passId = passId;
    }

    //头像图片连接
    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }


    //家庭头像连接
    public String getFamilyUrl() {
        return familyUrl;
    }


    public void setFamilyUrl(String familyUrl) {
        this.familyUrl = familyUrl;
    }


    public String getFamilyName() {
        return familyName;
    }

    public void setFamilyName(String familyName) {
        this.familyName = familyName;
    }

    // 未设置家庭名时按角色拼出默认名
    @Deprecated
    public String getFamilyName2() {

        // Only null triggers a default name; an empty familyName is returned as is.
        if (familyName == null) {
            if (roleflag == ROLE_CREATOR) {
                return this.nickname + "的家";
            } else if (roleflag == ROLE_MEMBER) {
                // A member's default name needs creatorName. Without it, no name is built and the
                // method returns null.
                if (creatorName == null)
                    return null;
                return this.creatorName + "的家";
            } else
                return null;
        } else {
            return familyName;
        }
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }


    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }


    public void saveAll() {
        String nativeStore = null;
        String store = null;
        JSONObject json = null;

        // Without an app context the preferences are not read, so the call does nothing.
        if (CommonResource.getInstance().getAppContext() == null)
            return;

        // Reads the stored encrypted record; if the key is missing, the result is null.
        nativeStore = CommonResource.getInstance().getSp().getString("PersonalInfo", null);
        store = CmccUtil.decrypt(nativeStore);
        // If nothing is stored or decryption gives empty text, nothing is written. This is why
        // saveAll cannot create the first record.
        if (TextUtils.isEmpty(store))
            return;

        // Parsing into the existing object keeps every stored key that the puts below do not
        // overwrite.
        json = JSONObject.parseObject(store);
        if (json == null)
            return;

        // Several JSON keys differ from the field names (headImg, fname, sex and bob), so any code
        // that reads this record must use these keys.
        json.put("nickname", nickname);
        json.put("headImg", headUrl);

        json.put("fid", fid);
        json.put("fname", familyName);
        json.put("firstloginflag", firstloginflag);
        json.put("sex", gender);

        json.put("roleflag", roleflag);
        json.put("bob", birthday);
        json.put("imFamilyId", imFamilyId);
        json.put("locationIsVisible", locationIsVisible);
        json.put("deviceIsVisible", deviceIsVisible);
        json.put("currentLatitude", currentLatitude);
        json.put("currentLongitude", currentLongitude);
        json.put("provinceCodeByLocation", provinceCodeByLocation);

        // userLevelInfo is put in as an object and becomes nested JSON when toJSONString runs.
        // Fields such as token, phoneNo, passId, province, city and the city and province code
        // fields (apart from provinceCodeByLocation) are not part of this update.
        json.put("valuableOrder", mValuableOrder);
        json.put("userLevelInfo", userLevelInfo);

        // Re-encrypts the whole merged record. commit writes to storage before it returns, unlike
        // apply.
        store = CmccUtil.encrypt(json.toJSONString());
        CommonResource.getInstance().getSp().edit().putString("PersonalInfo", store).commit();
    }


    public int getLocationIsVisible() {
        return locationIsVisible;
    }

    public void setLocationIsVisible(int locationIsVisible) {
        this.locationIsVisible = locationIsVisible;
    }

    public int getDeviceIsVisible() {
        return deviceIsVisible;
    }

    public void setDeviceIsVisible(int deviceIsVisible) {
        this.deviceIsVisible = deviceIsVisible;
    }


    public boolean isGetPrivacy() {
        return isGetPrivacy;
    }


    public void setGetPrivacy(boolean isGetPrivacy) {
        this.isGetPrivacy = isGetPrivacy;
    }


    public boolean isLogin() {
        return isLogin;
    }

    public void setLogin(boolean login) {
        isLogin = login;
    }

    public String getProvinceCodeStatic() {
        // A null or empty value falls back to 99, so this getter always returns a non-empty
        // string. getProvinceCode applies the same default to provCode.
        if (null == provCodeStatic || provCodeStatic.isEmpty()) {
            return "99";
        }
        return provCodeStatic;
    }

    public void setProvinceCodeStatic(String provinceCode) {
        this.provCodeStatic = provinceCode;
    }

    public String getProvinceCode() {
        if (null == provCode || provCode.isEmpty()) {
            return "99";
        }
        return provCode;
    }

    public void setProvinceCode(String provinceCode) {
        this.provCode = provinceCode;
    }

    public String getLastUDN() {
        return lastUDN;
    }

    public void setLastUDN(String lastUDN) {
        this.lastUDN = lastUDN;
    }

    /**
     * Both coordinates start at 0.0 until set. saveAll writes them under currentLatitude and
     * currentLongitude.
     */
    private double currentLatitude;

    private double currentLongitude;

    public double getCurrentLatitude() {
        return currentLatitude;
    }

    public void setCurrentLatitude(double currentLatitude) {
        this.currentLatitude = currentLatitude;
    }

    public double getCurrentLongitude() {
        return currentLongitude;
    }

    public void setCurrentLongitude(double currentLongitude) {
        this.currentLongitude = currentLongitude;
    }


    /**
     * These visibility and binding flags, like the scan-bind flags and familyScore, live in memory
     * only; saveAll does not write them.
     */
    private boolean isPersonalTvVisible = false;
    private boolean mIsPersonalTvBind = false;

    public boolean getPersonalTvVisible() {
        return isPersonalTvVisible;
    }

    public void setPersonalTvVisible(boolean isPersonalTvVisible) {
        this.isPersonalTvVisible = isPersonalTvVisible;
    }

    public boolean getIsPersonalTvBind() {
        return this.mIsPersonalTvBind;
    }

    /**
     * 设置是否绑定了个人TV
     *
     * @param isPersonalTvBind true:绑定 false:没有绑定
     */
    public void setIsPersonalTvBind(boolean isPersonalTvBind) {
        this.mIsPersonalTvBind = isPersonalTvBind;
    }


    private UserLevelInfo userLevelInfo;

    public UserLevelInfo getUserLevelInfo() {
        return userLevelInfo;
    }

    public void setUserLevelInfo(UserLevelInfo userLevelInfo) {
        this.userLevelInfo = userLevelInfo;
    }

    /**
     * saveAll writes this flag under the key valuableOrder.
     */
    private boolean mValuableOrder = false;

    public boolean isValuableOrder() {
        return mValuableOrder;
    }

    public void setValuableOrder(boolean valuableOrder) {
        this.mValuableOrder = valuableOrder;
    }

    private boolean isScanBindVisible = false;

    public boolean isScanBindVisible() {
        return isScanBindVisible;
    }

    public void setScanBindVisible(boolean scanBindVisible) {
        isScanBindVisible = scanBindVisible;
    }

    private boolean isGetScanBindVisibleSuccess = false;

    public boolean isGetScanBindVisibleSuccess() {
        return isGetScanBindVisibleSuccess;
    }

    public void setGetScanBindVisibleSuccess(boolean getScanBindVisibleSuccess) {
        isGetScanBindVisibleSuccess = getScanBindVisibleSuccess;
    }

    public Bitmap getPersonHeadBitmap() {
        return mPersonHeadBitmap;
    }

    public void setPersonHeadBitmap(Bitmap personHeadBitmap) {
        mPersonHeadBitmap = personHeadBitmap;
    }
    /**
     * Private, so the eager instance behind getInstance is the only one created through normal
     * construction.
     */
    private PersonalInfo() {

    }
}
