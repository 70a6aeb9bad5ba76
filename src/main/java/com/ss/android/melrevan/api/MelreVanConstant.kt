/*
 * Shared string keys and integer codes: result codes, pay-info parameter names, transition
 * animation keys and report keys. It also provides getErrorResult, which builds the failure map
 * that MelreVan passes to callbacks when it rejects input. Results travel as String maps, so every
 * code in them is stored as text.
 */
package com.ss.android.melrevan.api

object MelreVanConstant {

    // 支付的结果码
    const val RESULT_CODE_SUCCESS = 0

    const val RESULT_CODE_CANCEL = 1

    /**
     * getErrorResult writes this code as the text "2" under KEY_RESULT_CODE.
     */
    const val RESULT_CODE_FAILED = 2

    const val RESULT_CODE_PROCESSING = 3

    const val RESULT_CODE_LOGIN_OPT = 201

    const val RESULT_CODE_LOGIN_OPT_HOTSOON = 202

    const val RESULT_CODE_DUPLICATED_BLOCK = 103
    // 返回的结果码和错误信息
    const val KEY_RESULT_MSG = "errorMsg"

    /**
     * A result map holds its code under this key and its message under KEY_RESULT_MSG, both as
     * strings.
     */
    const val KEY_RESULT_CODE = "resultCode"

    // 支付参数的key
    const val KEY_PAY_INFO = "payInfo"
    const val KEY_TOKEN = "token"
    const val KEY_VERSION = "version"

    const val K_PAY_INFO_PARAM_APPID = "appid"
    const val K_PAY_INFO_PARAM_PARTNERID = "partnerid"
    const val K_PAY_INFO_PARAM_PREPAYID = "prepayid"
    const val K_PAY_INFO_PARAM_NONCESTR = "noncestr"
    const val K_PAY_INFO_PARAM_TIMESTAMP = "timestamp"
    const val K_PAY_INFO_PARAM_SIGN = "sign"
    const val K_PAY_INFO_PARAM_PACKAGE = "package"

    const val K_PAY_INFO_PARAM_PRE_ENTRUSTWEB_ID = "pre_entrustweb_id"
    const val K_PAY_INFO_PAYSCORE_APPLY_TOKEN = "payscore_apply_token"

    const val K_PAY_INFO_PARAM_EVOKE_URL = "evoke_url"

    // 页面跳转动画的key
    const val DY_PAY_SDK_ACTIVITY_FADE_IN_ANIMATION_KEY = "dy_pay_sdk_activity_fade_in_animation_key"
    const val DY_PAY_SDK_ACTIVITY_FADE_OUT_ANIMATION_KEY = "dy_pay_sdk_activity_fade_out_animation_key"
    const val DY_PAY_SDK_ACTIVITY_ADD_IN_ANIMATION_KEY = "dy_pay_sdk_activity_add_in_animation_key"
    const val DY_PAY_SDK_ACTIVITY_REMOVE_OUT_ANIMATION_KEY = "dy_pay_sdk_activity_remove_out_animation_key"

    const val KEY_SHOW_LOADING = "showLoading"

    // 支付来源
    const val KEY_PAY_SOURCE = "pay_source"

    const val V_PAY_SOURCE_OUTER_BDPAY = "outer_bdpay"

    const val CJ_PAY_SDK_VERSION_ERROR = 100
    const val KEY_USER_UNIQUE_ID: String = "user_unique_id"
    // 拓展参数
    const val KEY_EXTRA_PARAMS: String = "extraParams"

    // 启动时间
    const val KEY_START_TIME: String = "startTime"

    /**
     * The key under which MelreVan's availability report carries the device id.
     */
    const val KEY_OUTER_DID: String = "outer_did"

    /**
     * Builds a new two-entry map on each call; for example, getErrorResult("x") gives
     * resultCode="2" and errorMsg="x".
     */
    public fun getErrorResult(errorMsg: String = ""): Map<String, String> {
        val resultMap: Map<String, String> = mapOf(
            KEY_RESULT_CODE to RESULT_CODE_FAILED.toString(),
            KEY_RESULT_MSG to errorMsg
        )
        return resultMap
    }
}
