// Stand-in for Flutter's FlutterEngine (an engine: not rebuilt).
package io.flutter.embedding.engine

import io.flutter.embedding.engine.dart.DartExecutor

class FlutterEngine {
    val dartExecutor = DartExecutor()
}
