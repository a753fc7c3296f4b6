/*
 * Shows the personal "mine" page: a header with avatar, nickname and medal, plus entries for
 * recent reading, coupons, subscriptions and help. On view creation it fills fields from cached
 * preferences, binds them, then requests the page from the server. The response is parsed into the
 * same fields, written back to preferences and bound again. Clicks on the three web entries pass
 * through a login check that opens login instead when no user is logged in. A successful login
 * started here, or the provider callback, reruns the server request.
 */
package com.obletec.miguread.mine.ui.mgreadminemain;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obletec.mgprotocol.MiguModuleServiceManager;
import com.obletec.mgprotocol.MiguServiceLauncher;
import com.obletec.mgprotocol.model.LoginAgent;
import com.obletec.mgprotocol.service.IModuleProvider;
import com.obletec.mgreadsdkbase.preference.LoginPreferences;
import com.obletec.mgreadsdkbase.preference.MgReadSdkPreference;
import com.obletec.mgreadsdkbase.utils.StringUtil;
import com.obletec.mgsdk.network.base.RequestResultListener;
import com.obletec.mgsdk.network.image.views.CMCircleImageView;
import com.obletec.mgsdk.network.image.views.CMImageView;
import com.obletec.miguread.mine.R;
import com.obletec.miguread.mine.callbacks.MgMineCallBack;
import com.obletec.miguread.mine.presenter.GetMyselfPagePresenter;
import com.obletec.miguread.mine.provider.MiguReadMineProvider;
import com.obletec.miguread.mine.response.GetMyselfPageResponse;
import com.obletec.miguread.mine.response.UserAsset;
import com.obletec.miguread.mine.response.UserBahavior;
import com.obletec.sdk.web.CommonWebPage;
import com.obletec.sdk.web.ExternalWebPage;
import com.obletec.sdk.web.config.BUrlUtil;

import java.util.List;

/**
 * Implements MgMineCallBack so the mine provider can call doFreshAfterLogin once initView has
 * registered this instance.
 */
public class MgReadMineMainFragment extends Fragment implements MgMineCallBack {
    private LayoutInflater mInflater;
    
    private View mRootView;
    
    private RelativeLayout mRecentlyReadLayout;
    
    private RelativeLayout mPassTicketLayout;
    
    private RelativeLayout mMySubscribeLayout;
    
    private RelativeLayout mHelpFeedbackLayout;
    
    private LinearLayout mUserInfoLayout;
    
    private CMCircleImageView mHeadIcon;
    
    private TextView mUserName;
    
    private CMImageView mMedalImage;
    
    private CMImageView mMySubscribeIconImageView;
    
    private CMImageView mHelpFeedBackIconImageView;
    
    /**
     * Holds the latest successful response; parsing and binding work from the string fields it
     * fills, not from this reference.
     */
    private GetMyselfPageResponse mGetMyselfPageResonse;
    
    private String mUserInfoUrlString;
    
    private String mHeadIconUrlString;
    
    private String mUserNameString;
    
    private String mMedalImageUrlString;
    
    
    private String mMySubscribeIconUrlString;
    
    private String mPassTicketIconUrlString;
    
    private String mHelpFeedBackIconUrlString;
    
    private String mRecentlyReadIconUrlString;
    
    
    /**
     * Targets of the three web entries, empty until a cached or parsed value arrives; the coupon
     * URL is only ever set to the fixed BUrlUtil constant.
     */
    private String mSubscribeUrl;
    
    private String mPassTicketUrl = BUrlUtil.MY_SUPER_COUPON_URL;
    
    private String mHelpFeedBackUrl;
    
    /**
     * Same request parameters and values that MainDataFromServer sends.
     */
    private String portalType = "7";
    
    private String headColor = "3e8aff";

    public static final String PERSONAL_DATA_VERSION = "6";
    
    public MgReadMineMainFragment() {
    }

    public static MgReadMineMainFragment newInstance() {
        return new MgReadMineMainFragment();
    }

    /**
     * Order matters: initView inflates and looks up the views that initEvent and bindDataToPage
     * dereference, and initDefaultData must fill the fields before the first bind so cached data
     * shows before the network reply replaces it.
     */
    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mInflater = inflater;
        initView();
        initEvent();
        initDefaultData();
        bindDataToPage();
        refreshData();
        return mRootView;
    }
    @Override
    public void onResume() {
    	super.onResume();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    public void  initView() {
        mRootView = mInflater.inflate(R.layout.mg_read_sdk_mine_main_fragment, null, false);
        mUserInfoLayout = (LinearLayout)mRootView.findViewById(R.id.user_inifo_layout);
        mRecentlyReadLayout = (RelativeLayout)mRootView.findViewById(R.id.recently_read_layout);
        mPassTicketLayout = (RelativeLayout)mRootView.findViewById(R.id.pass_ticket_layout);
        mMySubscribeLayout = (RelativeLayout)mRootView.findViewById(R.id.my_subscribe_layout);
        mMySubscribeIconImageView = (CMImageView)mRootView.findViewById(R.id.my_subscribe_icon);
        mHelpFeedbackLayout = (RelativeLayout)mRootView.findViewById(R.id.help_feedback_layout);
        mHelpFeedBackIconImageView = (CMImageView)mRootView.findViewById(R.id.help_feedback_icon);
        mUserName = (TextView)mRootView.findViewById(R.id.user_name);
        mHeadIcon = (CMCircleImageView)mRootView.findViewById(R.id.user_head_circle_image);
        // The default avatar is set before any URL is known, so it is what a logged-out user sees.
        mHeadIcon.setDefaultImage(R.mipmap.slip_img_userhead);
        mMedalImage =  (CMImageView)mRootView.findViewById(R.id.medal_image);
        // Registers for doFreshAfterLogin only when the provider at this path is a
        // MiguReadMineProvider; with any other provider the fragment gets no such callback.
        IModuleProvider moduleProviderImpl = MiguServiceLauncher.getInstance().getModuleProvider("/migumine/mine");
        if (moduleProviderImpl instanceof MiguReadMineProvider) {
        	((MiguReadMineProvider) moduleProviderImpl).setBookStoreCallBack(this);
        }
    }
    
    
    public void initEvent() {
        mRecentlyReadLayout.setOnClickListener(new View.OnClickListener(){
        
            @Override
            public void onClick(View view) {
                MiguModuleServiceManager.startRecentlyRead(getActivity());
            }
        });
        
        // Tapping the header does nothing while logged in; when logged out it opens login, reloads
        // the page on success and ignores failure.
        mUserInfoLayout.setOnClickListener(new View.OnClickListener(){
        
            @Override
            public void onClick(View view) {
                if(!MiguModuleServiceManager.isLogin()){
                	MiguModuleServiceManager.startLoginActivityWithAgent(getContext(), new LoginAgent() {
                		
                		@Override
                		public void onLoginSuccess() {
                			refreshData();
                		}
                		
                		@Override
                		public void onLoginFail(String message) {
                		}
                	});
                }
            }
        });
        
        mPassTicketLayout.setOnClickListener(new View.OnClickListener(){
        
            @Override
            public void onClick(View view) {
                // A true result means the login screen was launched instead; the coupon page is
                // not opened, and a later successful login only refreshes data.
                if (isAndProcessLongTokenInvalid()) {
                    return;
                }
                Intent intent = new Intent(getContext(), CommonWebPage.class);
                intent.putExtra("URL", mPassTicketUrl);
                startActivity(intent);
            }
        });
        
        mMySubscribeLayout.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View view) {
                if (isAndProcessLongTokenInvalid()) {
                    return;
                }
                Intent intent = new Intent(getContext(), CommonWebPage.class);
                intent.putExtra("URL", mSubscribeUrl);
                intent.putExtra("is_need_refresh", true);
                intent.putExtra("is_from_personal_page", true);
                startActivity(intent);
            }
        });
        mHelpFeedbackLayout.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View view) {
                if (isAndProcessLongTokenInvalid()) {
                    return;
                }
                // Help opens ExternalWebPage and passes its URL under LOADING_URL_TAG rather than
                // the "URL" key used by the other two entries.
                Intent intent = new Intent(getContext(), ExternalWebPage.class);
                intent.putExtra("LOADING_URL_TAG", mHelpFeedBackUrl);
                intent.putExtra("isFromMyspace", true);
                intent.putExtra("supportRefresh", false);
                intent.putExtra("hide_title_bar", true);
                intent.putExtra("load_nointernethtml", true);
                startActivity(intent);
            }
        });
    }
    
    public void refreshData() {
        getPersonalDataFromServer();
    }
    
    /**
     * Clears the name, avatar, medal, link and icon fields first, so a logged-out user sees
     * nothing left from an earlier state. The icon URLs stay empty even when logged in, so local
     * drawables show until a response supplies remote icons.
     */
    public void initDefaultData() {
        mUserNameString = "";
        mHeadIconUrlString = "";
        mMedalImageUrlString = "";
        mSubscribeUrl = "";
        mPassTicketUrl = BUrlUtil.MY_SUPER_COUPON_URL;
        mHelpFeedBackUrl = "";
        mMySubscribeIconUrlString = "";
        mHelpFeedBackIconUrlString = "";
        if (MiguModuleServiceManager.isLogin()) {
            mUserNameString = LoginPreferences.getNickName();
            mHeadIconUrlString = MgReadSdkPreference.getUserHeadUrl();
            mMedalImageUrlString = MgReadSdkPreference.getPersonalMedalImageUrll();
            mSubscribeUrl = MgReadSdkPreference.getPersonalMySubscribeUrl();
            mMySubscribeIconUrlString = "";
            mPassTicketUrl = BUrlUtil.MY_SUPER_COUPON_URL;
            mHelpFeedBackUrl = MgReadSdkPreference.getPersonalHelpFeedbackUrl();
            mHelpFeedBackIconUrlString = "";
        }
    }
    
    /**
     * Avatar and name are overwritten only by non-empty values, so an empty one leaves whatever
     * the view already shows.
     */
    public void bindDataToPage() {
        if (!StringUtil.isNullOrEmpty(mHeadIconUrlString) && mHeadIcon != null) {
            mHeadIcon.setDefaultImage(R.mipmap.slip_img_userhead);
            mHeadIcon.setFailureImage(R.mipmap.slip_img_userhead);
            mHeadIcon.setImageUrl(mHeadIconUrlString);
        }
        
        if (!StringUtil.isNullOrEmpty(mUserNameString) && mUserName != null) {
            mUserName.setText(mUserNameString);
        }
        // The login check runs last in this condition, so it is reached, and may open the login
        // screen, only when a medal URL exists and the view was found; when logged out the medal
        // is hidden.
        if (!StringUtil.isNullOrEmpty(mMedalImageUrlString)
                && mMedalImage != null && !isAndProcessLongTokenInvalid()) {
            mMedalImage.setImageUrl(mMedalImageUrlString);
            mMedalImage.setVisibility(View.VISIBLE);
        } else {
            mMedalImage.setVisibility(View.GONE);
        }
        // The local icon is set first, and a remote URL, when present, loads over it with the same
        // drawable as placeholder and failure image.
        mMySubscribeIconImageView.setImageResource(R.drawable.personal_item_icon_subscribed);
        if (!StringUtil.isNullOrEmpty(mMySubscribeIconUrlString) && mMySubscribeIconImageView != null) {
            mMySubscribeIconImageView.setImageResource(R.drawable.personal_item_icon_subscribed);
            mMySubscribeIconImageView.setDefaultImage(R.drawable.personal_item_icon_subscribed);
            mMySubscribeIconImageView.setFailureImage(R.drawable.personal_item_icon_subscribed);
            mMySubscribeIconImageView.setImageUrl(mMySubscribeIconUrlString);
        }
        // Same local-then-remote pattern for the help icon.
        mHelpFeedBackIconImageView.setImageResource(R.drawable.personal_item_icon_help_and_feedback);
        if (!StringUtil.isNullOrEmpty(mHelpFeedBackIconUrlString) && mHelpFeedBackIconImageView != null) {
            mHelpFeedBackIconImageView.setImageResource(R.drawable.personal_item_icon_help_and_feedback);
            mHelpFeedBackIconImageView.setDefaultImage(R.drawable.personal_item_icon_help_and_feedback);
            mHelpFeedBackIconImageView.setFailureImage(R.drawable.personal_item_icon_help_and_feedback);
            mHelpFeedBackIconImageView.setImageUrl(mHelpFeedBackIconUrlString);
        }
    }
    
    /**
     * Unlike MainDataFromServer, this request is sent whatever the login state and carries no
     * headers map.
     */
    public void getPersonalDataFromServer() {
        // 155: action id of the "my page" request
        GetMyselfPagePresenter request = new GetMyselfPagePresenter(
                155, new RequestResultListener() {

                    @Override
                    public void onSuccess(int actionId, String requestId, Object obj, Bundle param) {

                        // A null or differently typed result is dropped, leaving fields and views
                        // as they were.
                        if (obj == null || !(obj instanceof GetMyselfPageResponse)) {
                            return;
                        }
                        mGetMyselfPageResonse = (GetMyselfPageResponse)obj;
                        // Parsing runs before binding so the views read the freshly updated
                        // fields.
                        parseDataFromResponse(mGetMyselfPageResonse);
                        bindDataToPage();
                    }
                }, GetMyselfPageResponse.class);

        Bundle bundle = new Bundle();
        bundle.putString("portalType", portalType);
        bundle.putString("headColor", headColor);
        bundle.putString("portalVersion", PERSONAL_DATA_VERSION);
        request.sendRequest(bundle);
    }
    
    /**
     * Head image and nickname update both the field and the cached preference only when non-empty,
     * so a blank reply keeps the last known values for this page and later launches. The
     * "ForOther" variants go to preferences only.
     */
    public void parseDataFromResponse(GetMyselfPageResponse mGetMyselfPageResonse) {
        if (mGetMyselfPageResonse == null) {
            return;
        }

        if (!StringUtil.isNullOrEmpty(mGetMyselfPageResonse.getUserHead())) {
            MgReadSdkPreference.setUserHeadUrl(mGetMyselfPageResonse.getUserHead());
            mHeadIconUrlString = mGetMyselfPageResonse.getUserHead();
        }

        if (!StringUtil.isNullOrEmpty(mGetMyselfPageResonse.getUserHeadForOther())) {
            MgReadSdkPreference.setUserHeadUrlForOther(mGetMyselfPageResonse.getUserHeadForOther());
        }

        if (!StringUtil.isNullOrEmpty(mGetMyselfPageResonse.getNickName())) {
            LoginPreferences.setNickName(mGetMyselfPageResonse.getNickName());
            mUserNameString = mGetMyselfPageResonse.getNickName();
        }

        if (!StringUtil.isNullOrEmpty(mGetMyselfPageResonse.getNickNameForOther())) {
            LoginPreferences.setNickNameForOther(mGetMyselfPageResonse.getNickNameForOther());
        }

        // The medal label is copied as received, with no empty check, and an empty label makes
        // bindDataToPage hide the medal.
        MgReadSdkPreference.setPersonalMedalImageUrl(mGetMyselfPageResonse.getMedalLabel());
        mMedalImageUrlString = mGetMyselfPageResonse.getMedalLabel();
        
        getMySubscribe(mGetMyselfPageResonse);
        getHelpFeedBack(mGetMyselfPageResonse);
    }
    
    /**
     * Scans every asset, and if several carry id "6" the last one wins. Example: assets [id "3",
     * id "6" with url u and icon i] set mSubscribeUrl to u, store u in preferences and set the
     * icon field to i.
     */
    public void getMySubscribe(GetMyselfPageResponse mGetMyselfPageResonse) {
        if (mGetMyselfPageResonse == null) {
            return;
        }
        
        List<UserAsset> list = mGetMyselfPageResonse.getUserAssetList();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                // asset id "6" is the subscription entry
                if ("6".equals(list.get(i).getAssetId())) {
                    // The field takes the URL even when it is empty, but the preference then keeps
                    // its previous value, so the next logged-in initDefaultData restores the old
                    // link.
                    mSubscribeUrl = list.get(i).getAssetUrl();
                    if (!StringUtil.isNullOrEmpty(mSubscribeUrl)) {
                        MgReadSdkPreference.setPersonalMySubscribeUrl(mSubscribeUrl);
                    }
                    mMySubscribeIconUrlString = list.get(i).getIcon();
                }
            }
        }
    }
    
    /**
     * Looks for behaviour id "7" (MY_ONLINESERVER) to fill the help link and icon, with the same
     * field-versus-preference rule as getMySubscribe; if no entry matches, the old values stay.
     */
    public void getHelpFeedBack(GetMyselfPageResponse mGetMyselfPageResonse) {
        if (mGetMyselfPageResonse == null) {
            return;
        }
        
        List<UserBahavior> mBehaviorList = mGetMyselfPageResonse.getUserBahaviorList();
        
        if (mBehaviorList != null && mBehaviorList.size() > 0) {
            for (int i = 0; i < mBehaviorList.size(); i++) {
                if (DataMoudleFlag.MY_ONLINESERVER.equals(mBehaviorList.get(i).getBehavorId())) {
                    mHelpFeedBackUrl = mBehaviorList.get(i).getBehaviorUrl();
                    if (!StringUtil.isNullOrEmpty(mHelpFeedBackUrl)) {
                        MgReadSdkPreference.setPersonalHelpFeedbackUrl(mHelpFeedBackUrl);
                    }
                    mHelpFeedBackIconUrlString = mBehaviorList.get(i).getIcon();
                }
                // Every id is parsed with Integer.valueOf, so a null or non-decimal id throws
                // NumberFormatException out of the loop and back through onSuccess, skipping the
                // bind. An id of "1001" unboxes to 1001 and sets mUserInfoUrlString.
                if (DataMoudleFlag.MY_USER_INFO_URL == Integer.valueOf(mBehaviorList.get(i).getBehavorId())) {
                    mUserInfoUrlString = mBehaviorList.get(i).getBehaviorUrl();
                }
            }
        }
    }
    
    /**
     * 判断是否需要要重新登录
     * @return false：已登录，去做业务操作；true：未登录，去重登录
     */
    public boolean isAndProcessLongTokenInvalid() {
        // Login state alone decides the result. When no user is logged in, each call starts a new
        // login screen, and a successful login reruns refreshData rather than the caller's action.
        boolean isLongTokenInvalid = !MiguModuleServiceManager.isLogin();
        if (isLongTokenInvalid) {
            MiguModuleServiceManager.startLoginActivityWithAgent(getContext(), new LoginAgent() {
            	
            	@Override
            	public void onLoginSuccess() {
            		refreshData();
            	}
			});
        }
        return isLongTokenInvalid;
    }

	/**
	 * Reached through the MgMineCallBack registration made in initView; it only reruns the server
	 * request.
	 */
	@Override
	public void doFreshAfterLogin() {
		refreshData();
		
	}
}
