package parcel

/** Marks a model that is written to and read from a Parcel by hand. */
@Target(AnnotationTarget.CLASS)
annotation class ParcelableModel
