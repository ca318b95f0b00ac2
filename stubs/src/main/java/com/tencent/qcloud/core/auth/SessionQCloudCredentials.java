/** Stand-in for the Tencent COS SDK (not served here): temporary credentials (seconds since the epoch for start and expiry). */
package com.tencent.qcloud.core.auth;

public class SessionQCloudCredentials {
    public final String secretId, secretKey, token;
    public final long start, expired;

    public SessionQCloudCredentials(String secretId, String secretKey, String token, long start, long expired) {
        this.secretId = secretId;
        this.secretKey = secretKey;
        this.token = token;
        this.start = start;
        this.expired = expired;
    }
}
