package video.live;

import java.nio.ByteBuffer;

/**
 * Audio can arrive as data or as buffers; bufferType says which one to read.
 */
public class AudioFrame {
    /// 音频帧数据。
    public byte[] data;

    /// 音频帧数据的大小，单位为字节。
    public int frameSize;

    /// 音频的声道数。
    public int channels;

    /// 音频的采样精度，单位 bit。
    public int bitDepth;

    /// 音频的采样率，单位 Hz。
    public int sampleRate;

    /// 数据的时间戳。
    public long timestamp;

    /// ByteBuffer 形式的音频数据。
    public ByteBuffer[] buffers;

    /// 选择数据结构。
    public PlayerTypes.AudioBufferType bufferType;
}
