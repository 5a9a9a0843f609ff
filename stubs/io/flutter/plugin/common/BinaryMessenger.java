// Stand-in for the Flutter embedding's BinaryMessenger. There is no Dart VM and no codec: channels
// register their handlers here, and the Dart side (a test or the launcher) calls them through
// invokeMethod, listen and cancel, getting the replies and events back as plain objects.
package io.flutter.plugin.common;

import java.util.HashMap;
import java.util.Map;

public class BinaryMessenger {
    private final Map<String, Object> handlers = new HashMap<>();

    public void setMessageHandler(String channel, Object handler) {
        if (handler == null) handlers.remove(channel); else handlers.put(channel, handler);
    }

    /** The Dart side's MethodChannel.invokeMethod: the reply reaches {@code reply}; an unhandled channel is notImplemented. */
    public void invokeMethod(String channel, String method, Object arguments, MethodChannel.Result reply) {
        Object handler = handlers.get(channel);
        if (handler instanceof MethodChannel.MethodCallHandler) {
            ((MethodChannel.MethodCallHandler) handler).onMethodCall(new MethodCall(method, arguments), reply);
        } else {
            reply.notImplemented();
        }
    }

    /** The Dart side starts listening on an event channel. */
    public void listen(String channel, Object arguments, EventChannel.EventSink events) {
        ((EventChannel.StreamHandler) handlers.get(channel)).onListen(arguments, events);
    }

    /** The Dart side stops listening on an event channel. */
    public void cancel(String channel, Object arguments) {
        ((EventChannel.StreamHandler) handlers.get(channel)).onCancel(arguments);
    }
}
