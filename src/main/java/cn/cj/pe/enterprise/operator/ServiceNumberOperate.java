/*
 * Keeps an in-memory list of service numbers and matches mail senders against it. The list is
 * filled from the local database by cacheServiceNumber, or from the remote read by
 * updateServiceNumber. Every write goes through setData, which swaps in a copy, and readers take a
 * snapshot copy from getServiceNumberList, so a loop never sees a later replacement. The two
 * lookup methods share a one-time retry flag: the first lookup that finds the memory list empty
 * loads the database once, and later empty lookups do not retry.
 */
package cn.cj.pe.enterprise.operator;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import cn.cj.pe.Account;
import cn.cj.pe.enterprise.EnterpriseManager;
import cn.cj.pe.enterprise.db.dao.ServiceNumberDao;
import cn.cj.pe.enterprise.db.dao.ServiceNumberMenuDao;
import cn.cj.pe.enterprise.modle.ServiceNumber;
import cn.cj.pe.enterprise.modle.ServiceNumberMenu;
import cn.cj.pe.tools.ctc.LoadController;

import com.melteza.managers.SettingManager;

import ralrivia.utils.LogUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * 服务号操作类
 */

public class ServiceNumberOperate extends EnterpriseOperate {

    /**
     * 服务号列表
     */
    @NonNull
    private List<ServiceNumber> mServiceNumberList = new ArrayList<>();

    /**
     * 当内存没缓存的服务号列表时 重试一次以读取本地数据库里面的服务号列表
     */
    private boolean isRetryReadLocal = true;

    public ServiceNumberOperate(Context context) {
        super(context);
    }

    /*---获取和缓存数据----------------------------------------------------------------------------------*/

    /**
     * 获取内存缓存的所有服务号
     *
     * @return 服务号list
     */
    public List<ServiceNumber> getServiceNumberList() {
        // Returns a fresh copy, so callers can iterate or change it while setData replaces the
        // field.
        return new ArrayList<>(mServiceNumberList);
    }

    /**
     * 根据sendId获取服务号
     *
     * @param sendId 服务号发件人sendId
     * @return 服务号
     */
    public ServiceNumber getServiceNumberBySendId(String sendId) {
        List<ServiceNumber> serviceNumberList = getServiceNumberList();
        if (serviceNumberList.isEmpty() && isRetryReadLocal) {   // 当内存缓存的服务号列表为空时 重试一次以读取本地数据库里面的服务号列表
            LogUtil.writeServiceNumber("\u5f53\u5185\u5b58\u7f13\u5b58\u7684\u670d\u52a1\u53f7\u5217\u8868\u4e3a\u7a7a\u65f6\uff0c\u91cd\u8bd5\u4e00\u6b21\u8bfb\u53d6\u6570\u636e\u5e93\u7684\u670d\u52a1\u53f7");
            cacheServiceNumber();
            serviceNumberList = getServiceNumberList();
            LogUtil.writeServiceNumber("\u91cd\u8bd5\u540e\u6570\u636e\uff1a" + serviceNumberList);
            // The flag is cleared even if the database was empty too, so neither lookup method
            // reloads again for the life of this object; only a later setData can refill the list.
            isRetryReadLocal = false;
        }
        for (ServiceNumber serviceNumber : serviceNumberList) {
            // The match is exact and case-sensitive; a null sendId argument matches nothing and
            // the method falls through to return null.
            if (serviceNumber.getSendId().equals(sendId)) {
                return serviceNumber;
            }
        }
        return null;
    }

    /***
     * 根据发件人邮箱匹配service number 前提是账户是139邮箱账户 并且senderEmail非空
     */
    public ServiceNumber getServiceNumber(Account account, @NonNull String senderEmail) {
        List<ServiceNumber> serviceNumberList = getServiceNumberList();
        if (serviceNumberList.isEmpty() && isRetryReadLocal) {
            // 当内存缓存的服务号列表为空时 重试一次以读取本地数据库里面的服务号列表
            LogUtil.writeServiceNumber("\u5f53\u5185\u5b58\u7f13\u5b58\u7684\u670d\u52a1\u53f7\u5217\u8868\u4e3a\u7a7a\u65f6\uff0c\u91cd\u8bd5\u4e00\u6b21\u8bfb\u53d6\u6570\u636e\u5e93\u7684\u670d\u52a1\u53f7");
            cacheServiceNumber();
            serviceNumberList = getServiceNumberList();
            LogUtil.writeServiceNumber("\u91cd\u8bd5\u540e\u6570\u636e\uff1a" + serviceNumberList);
            isRetryReadLocal = false;
        }
        // Delegates to the private overload, which first rejects non-139 accounts and empty
        // addresses.
        return getServiceNumber(account, senderEmail, serviceNumberList);
    }

    /**
     * 自动缓存服务号
     */
    public void cacheServiceNumber() {
        LogUtil.writeServiceNumber("\u7f13\u5b58\u670d\u52a1\u53f7\u5217\u8868");
        // Replaces the memory list with the database contents, menus attached; an empty database
        // gives an empty list, which setData stores.
        setData(readLocalServiceNumbers());
    }

    /**
     * 检测邮箱发件人地址是否是服务号列表其中一个
     *
     * @param account        账户对象
     * @param senderEmail    邮箱地址
     * @param serviceNumbers 服务号列表
     * @return 服务号
     */
    private ServiceNumber getServiceNumber(Account account, @NonNull String senderEmail,
                                           @NonNull List<ServiceNumber> serviceNumbers) {

        // Only 139 accounts get service-number matching; a null account or an empty sender returns
        // null before the list is scanned.
        if (account == null || !account.is139Account() || TextUtils.isEmpty(senderEmail)) {
            return null;
        }

        if (senderEmail.contains(";[*]")) {
            //截取第一段的邮箱地址再做判断
            senderEmail = senderEmail.split(";")[0];
        }
        //service number
        int size = serviceNumbers.size();
        for (int i = 0; i < size; i++) {
            ServiceNumber sn = serviceNumbers.get(i);
            String emails = sn.getSenders();
            if (!TextUtils.isEmpty(emails)) {
                String[] emailArray = emails.split(",");
                for (String email : emailArray) {
                    if (email.equals(senderEmail)) {
                        return sn;
                    }
                }
            }
        }
        return null;
    }

    /*---获取和更新服务号列表----------------------------------------------------------------------------------*/

    /**
     * 同步服务号列表
     *
     * @param tag      标识
     * @param callBack 同步结果的回调
     */
    public void updateServiceNumber(Object tag, IUpdateDataCallback<List<ServiceNumber>> callBack) {
        LogUtil.writeServiceNumber("\u83b7\u53d6\u670d\u52a1\u53f7\u5217\u8868");
        List<ServiceNumber> serviceNumberList = readRemoteServiceNumbers();
        LogUtil.writeServiceNumber("\u83b7\u53d6\u670d\u52a1\u53f7\u5217\u8868\u7ed3\u679c\uff1a" + serviceNumberList);
        // Null means the remote read could not run; an empty list still counts as success and
        // empties the cache.
        if (serviceNumberList != null) {
            setData(serviceNumberList);

            // The sync time and the first-update flag are written only on success, so after a
            // failed sync the first-update marker stays set.
            SettingManager.getInstance().setUpdateServiceNumberTime(System.currentTimeMillis());
            SettingManager.getInstance().saveFirstUpdateEnterprise(false);//同步过服务号后，取消首次获取服务号的标记

            if (callBack != null) {
                callBack.onUpdateDataSuccess(tag, serviceNumberList);
            }
        } else {
            if (callBack != null) {
                callBack.onUpdateDataFailed(tag, null);
            }
        }
    }

    /**
     * 缓存服务号列表的内容
     *
     * @param serviceNumberList 需要内存缓存的服务号list
     */
    public synchronized void setData(List<ServiceNumber> serviceNumberList) {
        // A null list is ignored and the old cache kept; otherwise the field is replaced by a
        // copy, so later changes to the caller's list do not reach the cache. It locks this
        // object, as readLocalServiceNumbers does.
        if (serviceNumberList != null) {
            mServiceNumberList = new ArrayList<>(serviceNumberList);
        }
    }

    /**
     * 获取服务号列表
     */
    public void getServiceNumberList(Object tag, IGetDataCallback<List<ServiceNumber>> getDataCallback) {
        // Tries three sources in order (memory, local database, remote) and moves on whenever
        // isEmptyMenu reports the current list as incomplete.
        if (getDataCallback != null) {
            getDataCallback.onGetDataStart(tag);
        }

        LogUtil.writeServiceNumber("\u83b7\u53d6\u670d\u52a1\u53f7\u5217\u8868-getServiceNumberList");
        List<ServiceNumber> serviceNumberList = getServiceNumberList();
        if (isEmptyMenu(serviceNumberList)) {
            LogUtil.writeServiceNumber("\u83b7\u53d6\u672c\u5730\u670d\u52a1\u53f7\u5217\u8868-getServiceNumberList");
            serviceNumberList = readLocalServiceNumbers();
            // The database result is stored even when it is still incomplete, so memory mirrors
            // the database before the remote attempt.
            setData(serviceNumberList);
        }

        // Example: the database returns two numbers, one of them without menus; isEmptyMenu gives
        // true, so the remote read runs even though the list is not empty.
        if (isEmptyMenu(serviceNumberList)) {
            LogUtil.writeServiceNumber("\u83b7\u53d6web\u670d\u52a1\u53f7\u5217\u8868-getServiceNumberList");
            serviceNumberList = readRemoteServiceNumbers();
            // 同步服务号失败
            if (serviceNumberList == null) {
                if (getDataCallback != null) {
                    getDataCallback.onGetDataFailed(tag, "\u83b7\u53d6\u670d\u52a1\u53f7\u5931\u8d25");
                }
                // On failure only onGetDataFailed is called, and the memory list keeps whatever
                // the database step stored.
                return;
            }
            setData(serviceNumberList);
        }

        LogUtil.writeServiceNumber("\u83b7\u53d6\u670d\u52a1\u53f7\u5217\u8868-getServiceNumberList\uff1a" + serviceNumberList);
        // Success is reported with whichever list ended the chain; a list that came from the
        // remote read may still be incomplete.
        if (getDataCallback != null) {
            getDataCallback.onGetDataSuccess(tag, serviceNumberList);
        }
    }

    /**
     * 检查服务号列表是否为空或存在无菜单项的服务号
     *
     * @param serviceNumberList 服务号集合
     * @return true列表为空或有服务号无菜单项 false所有服务号都有菜单项
     */
    public boolean isEmptyMenu(List<ServiceNumber> serviceNumberList) {
        // Gives true for null, for empty, or when any service number has a null or empty menu
        // list; e.g. [A with 2 menus, B with 0] gives true, [A with 2, B with 1] gives false.
        boolean isEmptyMenu = false;
        if (serviceNumberList == null || serviceNumberList.isEmpty()) {
            return true;
        }
        for (ServiceNumber serviceNumber : serviceNumberList) {
            List<ServiceNumberMenu> mMenuList = serviceNumber.getMenu();
            if (mMenuList == null || mMenuList.isEmpty()) {
                isEmptyMenu = true;
                break;
            }
        }
        return isEmptyMenu;
    }

    /**
     * 从数据库获取服务号列表
     *
     * @return 服务号列表
     */
    @NonNull
    private synchronized List<ServiceNumber> readLocalServiceNumbers() {
        ServiceNumberDao serviceNumberDao = ServiceNumberDao.getInstance(mContext);
        ServiceNumberMenuDao menuDao = ServiceNumberMenuDao.getInstance(mContext);
        List<ServiceNumberMenu> menuList = menuDao.queryAll();
        // 按sendId对菜单项分组
        HashMap<String,List<ServiceNumberMenu>> bakMenuList = new HashMap();
        for (ServiceNumberMenu menu : menuList) {
            String sendId  = menu.getSendId();
            List<ServiceNumberMenu> listTemp = bakMenuList.get(sendId);
            if (listTemp == null) {
                listTemp = new ArrayList();
                bakMenuList.put(sendId,listTemp);
            }
            if (!listTemp.contains(menu)) {
                listTemp.add(menu);
            }

        }
        List<ServiceNumber> serviceNumberList = serviceNumberDao.queryAll();
        for (ServiceNumber serviceNumber : serviceNumberList) {
            // A service number with no menu rows gets null from the map, which isEmptyMenu counts
            // as missing menus.
            serviceNumber.setMenu(bakMenuList.get(serviceNumber.getSendId()));
        }

        return serviceNumberList;
    }

    /**
     * 从web获取服务号列表
     *
     * @return 服务号列表
     */
    private List<ServiceNumber> readRemoteServiceNumbers() {
        List<ServiceNumber> serviceNumbers;
        LoadController loadController = LoadController.getInstance();
        // Returns null when LoadController.isLoad() is false; callers treat null as failure and
        // any non-null list, even an empty one, as success.
        if (loadController.isLoad()) {
            serviceNumbers = new ArrayList<>();
        } else {
            return null;
        }

        return serviceNumbers;
    }

    /**
     * 将服务号取到本地
     *
     * @param serviceNumbers 服务号
     * @return true操作成功 false操作失败
     */
    private synchronized boolean insertServiceNumberData(
            @NonNull List<ServiceNumber> serviceNumbers) {

        LogUtil.writeServiceNumber("\u8bf7\u6c42\u5b8c\u6210\u540e\u5c06\u6570\u636e\u63d2\u5165\u6570\u636e\u5e93");
        ServiceNumberDao serviceNumberDao = ServiceNumberDao.getInstance(mContext);
        serviceNumberDao.deleteAll();
        boolean isInsertOk = serviceNumberDao.insert(serviceNumbers);
        LogUtil.writeServiceNumber("\u670d\u52a1\u53f7\u5217\u8868\u63d2\u5165\u6570\u636e\u5e93: isInsertOk=" + isInsertOk);
        if (!isInsertOk) {
            serviceNumberDao.deleteAll();
            return false;
        }

        ServiceNumberMenuDao menuDao = ServiceNumberMenuDao.getInstance(mContext);
        menuDao.deleteAll();
        for (ServiceNumber serviceNumber : serviceNumbers) {
            List<ServiceNumberMenu> menuList = serviceNumber.getMenu();
            isInsertOk = menuDao.insert(serviceNumber.getSendId(), menuList);
            LogUtil.writeServiceNumber("\u670d\u52a1\u53f7\u83dc\u5355\u63d2\u5165\u6570\u636e\u5e93: isInsertOk=" + isInsertOk);
            if (!isInsertOk) {
                break;
            }
        }

        if (!isInsertOk) {   // 插入失败时 清除插入的服务号
            serviceNumberDao.deleteAll();
            menuDao.deleteAll();
            return false;
        }

        return true;
    }

    /**
     * 获取所有服务号的发件人邮箱地址
     *
     * @return 服务号邮件地址列表(若获取不到返回空列表)
     */
    @NonNull
    public List<String> getServiceNumberEmailList(boolean withBillSevice) {
        List<String> emailList = new ArrayList<>();
        List<ServiceNumber> serviceNumberList = getServiceNumberList();
        for (ServiceNumber serviceNumber : serviceNumberList) {
            // The bill service number, found by EnterpriseManager.SENDID_BILL, is skipped unless
            // withBillSevice is true.
            if (withBillSevice|| !EnterpriseManager.SENDID_BILL.equals(serviceNumber.getSendId())) {
                String emails = serviceNumber.getSenders();
                String[] emailArray = null;
                if (emails != null) {
                    // Addresses are split on commas and added as they are. Duplicates across
                    // service numbers are kept, a null senders value adds nothing, and an empty
                    // senders string adds one empty entry, because split returns [""] for it.
                    emailArray = emails.split(",");
                }
                if (emailArray != null) {
                    List<String> emailTempList = Arrays.asList(emailArray);
                    emailList.addAll(emailTempList);
                }
            }
        }
        return emailList;
    }

    public void init() {

    }
}
