package camera.pigeon

data class AndroidFocusSettings (
  val autoCancelDurationInMillis: Long
)
{
  companion object {
    /**
     * Position 0 must match what toList writes. A missing or non-numeric entry throws.
     */
    fun fromList(list: List<Any?>): AndroidFocusSettings {
      // Numbers may arrive as Int or Long depending on their size
      val autoCancelDurationInMillis = list[0].let { if (it is Int) it.toLong() else it as Long }
      return AndroidFocusSettings(autoCancelDurationInMillis)
    }
  }
  fun toList(): List<Any?> {
    return listOf(
      autoCancelDurationInMillis,
    )
  }
}
