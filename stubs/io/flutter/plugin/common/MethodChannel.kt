// Stand-in for Flutter's channel API (an engine: not rebuilt); calls pass as objects, not bytes.
package io.flutter.plugin.common

interface BinaryMessenger {
    fun setMessageHandler(channel: String, handler: MethodChannel.MethodCallHandler)

    // The Dart side's end: sends a call on a channel and gets the answer through result.
    fun send(channel: String, call: MethodCall, result: MethodChannel.Result)
}

class MethodCall(val method: String)

class MethodChannel(private val messenger: BinaryMessenger, private val name: String) {
    fun interface MethodCallHandler {
        fun onMethodCall(call: MethodCall, result: Result)
    }

    interface Result {
        fun success(result: Any?)
        fun notImplemented()
    }

    fun setMethodCallHandler(handler: MethodCallHandler) = messenger.setMessageHandler(name, handler)
}
