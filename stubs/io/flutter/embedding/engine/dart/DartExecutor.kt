// Stand-in for Flutter's DartExecutor (an engine: not rebuilt).
package io.flutter.embedding.engine.dart

import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

class DartExecutor : BinaryMessenger {
    private val handlers = HashMap<String, MethodChannel.MethodCallHandler>()

    val binaryMessenger: BinaryMessenger get() = this

    override fun setMessageHandler(channel: String, handler: MethodChannel.MethodCallHandler) {
        handlers[channel] = handler
    }

    override fun send(channel: String, call: MethodCall, result: MethodChannel.Result) {
        // Runs this side's own handler at once, whereas Flutter's DartExecutor.send delivers to
        // Dart instead.
        handlers[channel]?.onMethodCall(call, result) ?: result.notImplemented()
    }
}
