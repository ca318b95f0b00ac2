/**
 * Stand-in for the Fragmentation library (not served here): an AppCompatActivity whose delegate
 * loads the root fragment into a container.
 */
package com.weikaiyun.fragmentation;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

public class SupportActivity extends AppCompatActivity {
    private final SupportActivityDelegate delegate = new SupportActivityDelegate();

    public SupportActivityDelegate getSupportDelegate() {
        return delegate;
    }

    public class SupportActivityDelegate {
        public void loadRootFragment(int containerId, ISupportFragment root) {
            getSupportFragmentManager().beginTransaction().add(containerId, (Fragment) root).commitAllowingStateLoss();
        }
    }
}
