package com.tencent.cloud.tuikit.flutter.tuichatkit.audiorecorder.audiorecorderimpl

/**
 * What AudioRecorderInternalInterface.setListener takes. Nothing in the tree calls a member of it,
 * so it has none.
 */
interface RecorderListener
