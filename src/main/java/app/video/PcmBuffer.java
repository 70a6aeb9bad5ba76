/*
 * Holds PCM samples with their sample rate, channel count and timestamp.
 */
package app.video;

/**
 * 重采样状态：源采样率、声道数、上一帧采样与小数位置。
 */
public final class PcmBuffer {
    public int sampleRate = 44100;
    public int channelCount = 2;
    public short[] samples;
    public double timestampUs;
}
