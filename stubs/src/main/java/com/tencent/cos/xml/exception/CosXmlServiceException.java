/** Stand-in for the Tencent COS SDK (not served here): a failed upload's message (HTTP status and reason, or the I/O error). */
package com.tencent.cos.xml.exception;

public class CosXmlServiceException extends Exception {
    public CosXmlServiceException(String message) {
        super(message);
    }
}
