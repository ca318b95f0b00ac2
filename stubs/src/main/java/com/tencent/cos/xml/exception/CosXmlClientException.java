/** Stand-in for the Tencent COS SDK (not served here): a failed upload's error code (HTTP status for a refused upload, 10000 bad input, 10001 I/O). */
package com.tencent.cos.xml.exception;

public class CosXmlClientException extends Exception {
    public final int errorCode;

    public CosXmlClientException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }
}
