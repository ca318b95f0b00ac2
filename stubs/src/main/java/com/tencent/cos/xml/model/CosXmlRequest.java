/** Stand-in for the Tencent COS SDK (not served here): base type of the requests passed back to result listeners. */
package com.tencent.cos.xml.model;

public abstract class CosXmlRequest {
}
