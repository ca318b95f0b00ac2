/** Stand-in for the Tencent COS SDK (not served here): transfer settings (the defaults: one plain PUT per upload). */
package com.tencent.cos.xml.transfer;

public class TransferConfig {
    public static class Builder {
        public TransferConfig build() {
            return new TransferConfig();
        }
    }
}
