// Stand-in for the RongCloud IMKit SDK (not served on Maven Central): observer of the unread message count.
package io.rong.imkit.manager;

public interface IUnReadMessageObserver {
    void onCountChanged(int count);
}
