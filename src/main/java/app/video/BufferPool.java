package app.video;

import java.util.concurrent.atomic.AtomicLong;

/**
 * 音视频进度时钟（毫秒），供音频转码背压使用；Long.MIN_VALUE 表示尚未设置。
 */
public final class BufferPool {
    /** Time of the last video frame decoded. */
    public final AtomicLong sourceClock = new AtomicLong(Long.MIN_VALUE);
    /** Time of the last audio frame encoded. */
    public final AtomicLong sinkClock = new AtomicLong(Long.MIN_VALUE);
}
