package com.obletec.mgprotocol;

import android.content.Context;

import com.obletec.mgprotocol.service.IModuleProvider;
import com.obletec.miguread.login.provider.MiguReadLoginProvider;

import java.lang.reflect.Field;
import java.util.HashMap;

/**
 * Test helper: MiguServiceLauncher.init() resolves its module providers through ARouter, whose
 * route tables are not generated in this build, so tests register the login provider directly.
 */
public final class ModuleProvidersForTest {

    private ModuleProvidersForTest() {
    }

    public static void registerLoginProvider(Context context) throws Exception {
        Field map = MiguServiceLauncher.class.getDeclaredField("mProcessorMap");
        map.setAccessible(true);
        map.set(null, new HashMap<String, IModuleProvider>());
        MiguReadLoginProvider login = new MiguReadLoginProvider();
        login.init(context);
        MiguServiceLauncher.register("/migulogin/login", login);
        Field hasInit = MiguServiceLauncher.class.getDeclaredField("hasInit");
        hasInit.setAccessible(true);
        hasInit.set(null, true);
    }
}
