/** Stand-in for the Tencent COS SDK (not served here): starts uploads; each is one HTTP PUT of the file's bytes. */
package com.tencent.cos.xml.transfer;

import com.tencent.cos.xml.CosXmlSimpleService;
import com.tencent.cos.xml.model.object.PutObjectRequest;

import okhttp3.OkHttpClient;

public class TransferManager {
    private final CosXmlSimpleService service;
    private final OkHttpClient client = new OkHttpClient();

    public TransferManager(CosXmlSimpleService service, TransferConfig config) {
        this.service = service;
    }

    /** uploadId (resuming a multipart upload) is not supported: every upload starts afresh. */
    public COSXMLUploadTask upload(PutObjectRequest request, String uploadId) {
        return new COSXMLUploadTask(client, service.config, request);
    }
}
