/*
 * Builds a static table from integer codes to fully qualified class names once, in a static
 * initializer. It has fifteen entries, for codes -1, 0, 2 through 8 and 13 through 18. Codes 1 and
 * 9 through 12 have no entry, so get returns null for them. It is a plain HashMap with no
 * synchronization.
 */
package com.meltavio.sdk.library.sdkmap;

import java.util.HashMap;
import java.util.Map;

/**
 * sdk类名映射关系
 */
public class SdkClassMap {

    /**
     * Public and non-final, so any caller can replace the map or add and remove entries at
     * runtime.
     */
    public static Map<Integer, String> sdkClassNames;

    static {
        sdkClassNames = new HashMap<Integer, String>();
        sdkClassNames.put(-1, "com.meltavio.mutisdk.library.api.sdk.NullSdk");
        sdkClassNames.put(0, "com.meltavio.mutisdk.library.api.sdk.MeltaVioSdk");
        sdkClassNames.put(2, "com.meltavio.mutisdk.library.api.sdk.UCsdk");
        sdkClassNames.put(3, "com.meltavio.mutisdk.library.api.sdk.YingYongBaoSdk");
        sdkClassNames.put(4, "com.meltavio.mutisdk.library.api.sdk.OppoSdk");
        sdkClassNames.put(5, "com.meltavio.mutisdk.library.api.sdk.VivoSdk");
        sdkClassNames.put(6, "com.meltavio.mutisdk.library.api.sdk.HUAWEISdk");
        sdkClassNames.put(7, "com.meltavio.mutisdk.library.api.sdk.MeizuSdk");
        sdkClassNames.put(8, "com.meltavio.mutisdk.library.api.sdk._360");
        sdkClassNames.put(13, "com.meltavio.mutisdk.library.api.sdk.BaiduSdk");
        sdkClassNames.put(14, "com.meltavio.mutisdk.library.api.sdk.XiaoMISdk");
        sdkClassNames.put(15, "com.meltavio.mutisdk.library.api.sdk.SumsungSdk");
        sdkClassNames.put(16, "com.meltavio.mutisdk.library.api.sdk.JinliSdk");
        sdkClassNames.put(17, "com.meltavio.mutisdk.library.api.sdk.SogouSdk");
        sdkClassNames.put(18, "com.meltavio.mutisdk.library.api.sdk.NubiaSdk");

    }

}
