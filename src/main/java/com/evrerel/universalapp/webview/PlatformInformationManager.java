/*
 * Application-wide manager that issues platform-information requests and receives their replies
 * over EventBus. startUp registers it as a subscriber and shutDown removes it. getInformation tags
 * each request with the caller's key and the user's pass id before handing it to the data source.
 * Replies come back to onEvent, which only makes sure a status is present.
 */
package com.evrerel.universalapp.webview;

import com.evrerel.universalapp.base.http2extension.BaseRequestTag;
import com.evrerel.universalapp.base.http2extension.ErrorMap;
import com.evrerel.universalapp.base.http2extension.Result;
import com.evrerel.universalapp.base.http2extension.Status;
import com.evrerel.universalapp.login.model.PersonalInfo;
import com.evrerel.universalapp.util.MyLogger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PlatformInformationManager implements IPlatformInformationUseCase {

    private static MyLogger LOGGER = MyLogger.getLogger(PlatformInformationManager.class.getSimpleName());

    private static IPlatformInformationUseCase instance;

    private IPlatformInformationDataSource dataSource;

    private PersonalInfo personalInfo;

    private EventBus bus;

    private boolean isStartUP;


    public static IPlatformInformationUseCase getInstance() {
        return instance;
    }

    /**
     * The first call wins and later calls are ignored; getInstance returns null before the first
     * call.
     */
    public static void init(PersonalInfo personalInfo, IPlatformInformationDataSource dataSource, EventBus bus) {
        if (instance == null) {
            instance = new PlatformInformationManager(personalInfo, dataSource, bus);
        }
    }

    private PlatformInformationManager(PersonalInfo personalInfo, IPlatformInformationDataSource dataSource, EventBus bus) {
        this.dataSource = dataSource;
        this.personalInfo = personalInfo;
        this.bus = bus;
    }

    public void startUp() {
        // The isRegistered check makes repeated startUp calls harmless, since EventBus throws on a
        // second registration of the same subscriber. shutDown uses the same check.
        if (!bus.isRegistered(this)) {
            bus.register(this);
        }
        isStartUP = true;
    }

    public void shutDown() {
        if (bus.isRegistered(this)) {
            bus.unregister(this);
        }
        isStartUP = false;
    }

    @Override
    public void getInformation(String key, String actionUrl) {

        checkStartUpState();

        String passId = personalInfo.getPassId();
        BaseRequestTag tag = new BaseRequestTag();
        // The key becomes the sequence id, so a reply can be traced to its request. The pass id
        // also travels in the tag's data.
        tag.setSeqId(key);
        tag.setData(passId);
        dataSource.getInformation(tag, passId, actionUrl);
    }

    /**
     * Priority 2 delivers this handler ahead of lower-priority main-thread subscribers, so they
     * already see the status filled in.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 2)
    @Override
    public void onEvent(PlatformInformationEventRepertory.WebViewGetInformation param) {
        checkEvent(param);
    }


    protected BaseRequestTag checkEvent(Result eventData) {
        BaseRequestTag tag = eventData.getTag();
        if (eventData.getStatus() == null) {
            // A missing status is replaced by a generic error status, so later handlers can always
            // read one.
            eventData.setStatus(new Status("error", ErrorMap.getInstance().getMessage("error", "")));
        }
        return tag;
    }


    private boolean checkStartUpState() {
        if (!isStartUP) {
            LOGGER.e("checkStartUpState -> the manager is not start up");
        }
        return isStartUP;
    }
}
