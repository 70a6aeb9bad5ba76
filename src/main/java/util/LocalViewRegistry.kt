package util

/** The render view (its engine pointer, as text) that shows the local user's camera in a call; "" when none. */
object LocalViewRegistry {
    @Volatile
    var localView: String = ""
}
