package com.obletec.sdk.web.provider;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

/**
 * 路由组 "miguweb": MiguReadWebProvider 的 @Route, 以 ARouter 注解处理器生成的形式写出, 由 MiguServiceLauncher 启动时注册
 */
public class RouteGroup implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/miguweb/web", RouteMeta.build(RouteType.PROVIDER, MiguReadWebProvider.class, "/miguweb/web", "miguweb", null, -1, -2147483648));
    }
}
