package pb0

/** One call of the hybrid JSON API: the api's name and its parameters. */
data class ApiRequest(
    val api: String,
    val params: Map<String, Any?>? = null
)
