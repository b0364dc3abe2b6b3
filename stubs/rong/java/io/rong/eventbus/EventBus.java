// Stand-in for RongCloud's bundled io.rong.eventbus.EventBus (not served on Maven Central): hands on to the served de.greenrobot EventBus 2.4.0.
package io.rong.eventbus;

/**
 * The bus the chat and region screens share. Subscribers are found by method name
 * ({@code onEvent}, {@code onEventMainThread} ...), as the served 2.x bus does.
 */
public class EventBus {
    private static final EventBus DEFAULT = new EventBus();

    private final de.greenrobot.event.EventBus bus = new de.greenrobot.event.EventBus();

    public static EventBus getDefault() {
        return DEFAULT;
    }

    public void register(Object subscriber) {
        bus.register(subscriber);
    }

    public void unregister(Object subscriber) {
        bus.unregister(subscriber);
    }

    public void post(Object event) {
        bus.post(event);
    }
}
