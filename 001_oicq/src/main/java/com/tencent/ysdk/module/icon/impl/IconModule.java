/*
 * Shows the floating icon after a successful login. init registers the module as a login listener
 * with UserApi. Each successful login then sends an immersive icon menu request that carries the
 * platform, open id and access token, with this module as its callback. onResponse shows the icon
 * with the menu's JSON, but only when the reply's ret is 0 and the menu has items.
 */
package com.tencent.ysdk.module.icon.impl;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.framework.hotfix.impl.Fix;
import com.tencent.ysdk.framework.request.RequestCallback;
import com.tencent.ysdk.framework.request.RequestManager;
import com.tencent.ysdk.module.BaseModule;
import com.tencent.ysdk.module.immersiveicon.impl.request.ImmersiveIconMenuRequest;
import com.tencent.ysdk.module.immersiveicon.impl.request.ImmersiveIconMenuResponse;
import com.tencent.ysdk.module.user.UserApi;
import com.tencent.ysdk.module.user.UserInnerLoginListener;
import com.tencent.ysdk.module.user.UserLoginRet;

/**
 * The floating icon's module: after each successful login it asks the backend for the user's
 * menu, and shows the floating icon when the menu has items.
 */
public class IconModule extends BaseModule implements UserInnerLoginListener, RequestCallback {

    public IconModule() {
        name = "icon";
        // reference to the hotfix class
        Class fixClass = Fix.class;
    }

    @Override
    public void init() {
        super.init();
        UserApi.setUserInnerLoginListener(this);
    }

    @Override
    public void onUserLogin(UserLoginRet ret) {
        // Both ret and flag must be 0. A failed login or a null result sends nothing, so no icon
        // appears.
        if (ret != null && 0 == ret.ret && 0 == ret.flag) {
            RequestManager.getInstance().sendRequest(new ImmersiveIconMenuRequest(ePlatform.getEnum(ret.platform),
                    ret.open_id, ret.getAccessToken(), this));
        }
    }

    @Override
    public void onResponse(Object response) {
        ImmersiveIconMenuResponse menu = (ImmersiveIconMenuResponse) response;
        if (0 == menu.ret && !menu.menuItems.isEmpty()) {
            IconController.getInstance().showIcon(menu.menuListJson);
        }
    }
}
