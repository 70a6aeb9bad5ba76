package pushtoken

/** The outcome of one push token request: the vendor's token, or why there is none. */
interface PushTokenListener {
    fun onSuccess(token: String, manufacturer: String)

    fun onError(code: Int, message: String)
}
