/*
 * Builds and sends the GET request for platform information. It stamps the tag with the business
 * type and builds the URL from that type and the action URL. The response goes to a
 * PlatformInformationHttpListener, which posts the result on the event bus; the data is not
 * returned here.
 */
package com.evrerel.universalapp.webview;

import com.evrerel.universalapp.base.http2.HttpConstant;
import com.evrerel.universalapp.base.http2.HttpController;
import com.evrerel.universalapp.base.http2.HttpTask;
import com.evrerel.universalapp.base.http2.Request;
import com.evrerel.universalapp.base.http2.URLBuilder;
import com.evrerel.universalapp.base.http2extension.BaseRequestTag;
import com.evrerel.universalapp.base.http2extension.UrlBuilderFactory;

import org.greenrobot.eventbus.EventBus;

public class PlatformInformationDataSource implements IPlatformInformationDataSource {

    private HttpController controller;

    private EventBus bus;

    public PlatformInformationDataSource(HttpController controller, EventBus bus) {
        this.controller = controller;
        this.bus = bus;
    }

    @Override
    public HttpTask getInformation(BaseRequestTag tag, String passId, String actionUrl) {

        HttpConstant.BUSINESSTYPE businesstype = HttpConstant.BUSINESSTYPE.HTTP_REQ_TYPE_PLATFORM_INFORMATION;
        // This sets the type on the caller's own tag object, which travels with the request and
        // comes back inside the response event.
        tag.setType(businesstype);

        URLBuilder urlBuilder = UrlBuilderFactory.getHttpUrlBuilder(businesstype, actionUrl);
        Request.Builder builder = new Request.Builder()
                .methord("GET")
                .url(urlBuilder.build())
                .tag(tag);

        return controller.sendRequestSync(builder.build(), new PlatformInformationHttpListener(bus));
    }
}
