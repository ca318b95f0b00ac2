/** Stand-in for the Fragmentation library (not served here): marker of fragments it manages. */
package com.weikaiyun.fragmentation;

public interface ISupportFragment {
}
