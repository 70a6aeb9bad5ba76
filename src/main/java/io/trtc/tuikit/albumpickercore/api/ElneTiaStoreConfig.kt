package io.trtc.tuikit.albumpickercore.api

/*
 * 相册选择器配置类
 * 用于配置相册选择器的各项参数，包括选择数量、视频时长限制、文件大小限制等
 */
data class ElneTiaStoreConfig(
    /*
     * 最大选择数量
     * 默认值：9
     */
    var maxSelectionCount: Int = 9,

    /*
     * 最大视频时长（单位：秒）
     * 0表示无限制
     * 默认值：600（10分钟）
     */
    var maxVideoDurationInSeconds: Int = 600,

    /*
     * 最大输出文件大小（单位：MB）
     * 默认值：100
     */
    var maxOutputFileSizeInMB: Int = 100,

    /*
     * 压缩质量等级
     * 默认值：CompressQuality.STANDARD
     */
    var compressQuality: CompressQuality = CompressQuality.STANDARD
)
