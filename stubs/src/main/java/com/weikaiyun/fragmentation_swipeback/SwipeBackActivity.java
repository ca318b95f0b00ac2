/** Stand-in for the Fragmentation swipe-back module (not served here): a SupportActivity, no gesture. */
package com.weikaiyun.fragmentation_swipeback;

import com.weikaiyun.fragmentation.SupportActivity;

public class SwipeBackActivity extends SupportActivity {
}
