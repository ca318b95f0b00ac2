/** Stand-in for the Tencent COS SDK (not served here): the service a TransferManager uploads through. */
package com.tencent.cos.xml;

import android.content.Context;

public class CosXmlSimpleService {
    public final CosXmlServiceConfig config;

    public CosXmlSimpleService(Context context, CosXmlServiceConfig config) {
        this.config = config;
    }
}
