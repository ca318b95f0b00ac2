/**
 * Stand-in for the Fragmentation library (not served here): an AppCompatActivity whose delegate
 * loads the root fragment into a container and remembers that container for SupportFragment.start.
 */
package com.weikaiyun.fragmentation;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

public class SupportActivity extends AppCompatActivity {
    int rootContainerId;
    private final SupportActivityDelegate delegate = new SupportActivityDelegate();

    public SupportActivityDelegate getSupportDelegate() {
        return delegate;
    }

    public class SupportActivityDelegate {
        public void loadRootFragment(int containerId, ISupportFragment root) {
            rootContainerId = containerId;
            getSupportFragmentManager().beginTransaction().add(containerId, (Fragment) root).commitAllowingStateLoss();
        }
    }
}
