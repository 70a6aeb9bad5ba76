/*
 * Gathers the value types the player API passes around: enums for mode, line, format, protocol,
 * switching, effects, buffer and pixel formats, fill, rotation, mirroring, status and sharpening,
 * plus a string-based quality holder, integer bit flags and mutable defaults. Nothing here holds
 * per-player state, and the only instance data lives in QualityLevel objects.
 */
package video.live;

/**
 * Acts only as a namespace; the outer class declares no members of its own, and every nested type
 * is reached as PlayerTypes.Name.
 */
public class PlayerTypes {
    /**
     * Both fields are public static and not final, so any code can change them, and the new value
     * is seen by every later reader in the process.
     */
    public static class Defaults {
        /// 默认流数量
        public static int  maxStreamCount = 5;

        /// 默认重试次数：3次
        public static int maxRetryCount = 3;
    }

    /// 直播模式。
    public enum LiveMode {
        /**
         * Declaration order fixes ordinal(): NONE is 0, LLASH 1 and RTM 2, so reordering changes
         * any value stored or compared by ordinal.
         */
        NONE,
        LLASH,
        RTM
    }

    /// 流的线路类型。
    public enum StreamType {
        ///  主线路。
        VeLivePlayerStreamTypeMain,
        ///  备线路。
        VeLivePlayerStreamTypeBackup
    }

    /// 清晰度取值类型。
    public static class QualityLevel {
        /// 原画。
        public static final String ORIGIN = "origin";

        /// 超高清。
        public static final String UHD = "uhd";

        /// 高清。
        public static final String HD = "hd";

        /// 标清。
        public static final String SD = "sd";

        /// 流畅。
        public static final String LD = "ld";

        /// 纯音频。
        public static final String AO = "ao";

        /**
         * Stores the name as given without checking it against the constants above, so any string,
         * including null, is accepted.
         */
        public QualityLevel(String name) {
            this.name = name;
        }

        /// 清晰度名称。
        public String name;
    }

    /// 流格式类型。
    public enum StreamFormat {
        /// FLV 格式。
        VeLivePlayerFormatFLV,
        ///  HLS 格式。
        VeLivePlayerFormatHLS,
        ///  RTM 格式。
        VeLivePlayerFormatRTM,
        ///  CMAF 格式。
        VeLivePlayerFormatCMAF
    }

    /// 流协议类型。
    public enum Protocol {
        /// TCP 传输协议。
        VeLivePlayerProtocolTCP,
         ///QUIC 传输协议。
        VeLivePlayerProtocolQUIC,
         ///TLS 传输协议。
         VeLivePlayerProtocolTLS,
         ///HTTP2 传输协议。
         VeLivePlayerProtocolHTTP2
    }

    /// 清晰度的切换方式。
    public enum ResolutionSwitchMode {
        ///  自动切换分辨率。
        VeLiveplayerResolutionSwitchByAuto,
        /// 手动切换分辨率。
        VeLiveplayerResolutionSwitchByManual
    }

    /// 位标志。
    public class ChannelFlags {
        /**
         * Each flag is a distinct power of two, so flags can be OR-ed into one int and tested with
         * &: for example, FLAG_1 | FLAG_4 is 5, and 5 & FLAG_4 is non-zero while 5 & FLAG_2 is 0.
         */
        public static final int FLAG_1 = 1;
        public static final int FLAG_2 = 2;
        public static final int FLAG_4 = 4;
        /**
         * With all four flags set, the combined value is 15.
         */
        public static final int FLAG_8 = 8;
    }

    /// 播放器特效类型。
    public enum EffectType {
        /**
         * Declared first, so the unknown effect has ordinal 0, ahead of the real effects.
         */
        VeLivePlayerEffectUnknown,
        ///  音频平衡效果。
        VeLivePlayerEffectAudioBalance,
        ///  音频指标效果。
        VeLivePlayerEffectAudioMetric
    }

    /// 视频的自定义渲染模式。
    public enum VideoBufferType {
        /**
         * The unknown type is ordinal 0; the three concrete buffer types follow as 1 to 3.
         */
        VeLivePlayerVideoBufferTypeUnknown,
        ///  Java ByteBuffer。
        VeLivePlayerVideoBufferTypeByteBuffer,
        ///  byte[] 数组格式。
        VeLivePlayerVideoBufferTypeByteArray,
        ///  Texture 纹理格式。
        VeLivePlayerVideoBufferTypeTexture
    }

    /// 视频的自定义像素格式。
    public enum PixelFormat {
        /**
         * The unknown format is ordinal 0, before the RGBA, texture and I420 entries.
         */
        VeLivePlayerPixelFormatUnknown,
        ///  RGBA
        VeLivePlayerPixelFormatRGBA32,
        ///   Texture 纹理格式
        VeLivePlayerPixelFormatTexture,
        ///   原始 YUV 数据
        VeLivePlayerPixelFormatI420
    }

    /// 音频的自定义渲染模式。
    public enum AudioBufferType {
        /**
         * The unknown type is ordinal 0, so a byte array is 1 and a ByteBuffer is 2.
         */
        VeLivePlayerAudioBufferTypeUnknown,
        ///  byte[] 数组格式。
        VeLivePlayerAudioBufferTypeByteArray,
        ///  Java ByteBuffer。
        VeLivePlayerAudioBufferTypeByteBuffer
    }

    /// 视频画面填充模式。
    public enum FillMode {
        /// 按照视频的原比例进行缩放。
        VeLivePlayerFillModeAspectFit,
         ///拉伸视频以完全填充容器，但不保持宽高比。
         VeLivePlayerFillModeFullFill,
        ///  视频在保持宽高比的同时进行缩放以完全填充容器，确保容器填满时不出现黑边。
         VeLivePlayerFillModeAspectFill
    }

    /// 视频画面顺时针旋转角度
    public enum RotationAngle {
        /**
         * The angles are listed in clockwise 90-degree steps, so ordinal times 90 gives the angle:
         * Rotation270 has ordinal 3, and 3 × 90 = 270.
         */
        VeLivePlayerRotation0,
        VeLivePlayerRotation90,
        VeLivePlayerRotation180,
        VeLivePlayerRotation270
    }

    /// 视频画面翻转方式。
    public enum MirrorMode {
        /**
         * The no-flip entry comes first, with ordinal 0, before the horizontal and vertical flips.
         */
        VeLivePlayerMirrorNone,
        ///  画面水平翻转（左右翻转）。
        VeLivePlayerMirrorHorizontal,
        ///  画面垂直翻转（上下翻转）。
        VeLivePlayerMirrorVertical
    }

    /// 播放器当前状态。
    public enum PlayerStatus {
        ///  已停止。
        VeLivePlayerStatusStopped,
        ///  已暂停。
        VeLivePlayerStatusPaused,
        ///  播放准备。
        VeLivePlayerStatusPrepared,
        ///  播放中。
        VeLivePlayerStatusPlaying,
        ///  播放错误。
        VeLivePlayerStatusError
    }

    /// 锐化等级。
    public enum SharpenLevel {
        /// 未知的锐化等级
        VeLivePlayerSharpenLevelUnknown,

        /// 锐化等级很弱
        VeLivePlayerSharpenLevelVeryWeak,

        /// 锐化等级偏弱
        VeLivePlayerSharpenLevelWeak,

        /// 锐化等级中等
        VeLivePlayerSharpenLevelMedium,

        /// 锐化等级较强
        VeLivePlayerSharpenLevelStrong,

        /// 游戏场景下锐化等级_1
        VeLivePlayerSharpenLevelGAME1,

        /// 游戏场景下锐化等级_2
        VeLivePlayerSharpenLevelGAME2
    }
}
