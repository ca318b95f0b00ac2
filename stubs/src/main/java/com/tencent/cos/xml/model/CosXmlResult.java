/** Stand-in for the Tencent COS SDK (not served here): a finished request's result; accessUrl is the uploaded object's URL. */
package com.tencent.cos.xml.model;

public class CosXmlResult {
    public String accessUrl;
}
