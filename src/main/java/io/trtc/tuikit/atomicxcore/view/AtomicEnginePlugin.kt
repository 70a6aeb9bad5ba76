package io.trtc.tuikit.atomicxcore.view

import io.flutter.embedding.engine.plugins.FlutterPlugin

/** The engine's Flutter plugin: registers the factory of its video platform views. */
class AtomicEnginePlugin : FlutterPlugin {
    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        binding.platformViewRegistry.registerViewFactory(AtomicVideoViewFactory.VIEW_TYPE, AtomicVideoViewFactory(binding.binaryMessenger))
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    }
}
