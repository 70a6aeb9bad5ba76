package io.trtc.tuikit.atomicxcore.api.live

/** The pusher reports the same video/audio figures as the player. */
typealias PusherStatistics = PlayerStatistics
