package sensor;

/** A camera's lens kind, as app.camera.CameraCharacteristicsKt classifies it by focal length. */
public enum SensorType {
    WIDEANGLE, ULTRAWIDEANGLE, TELEPHOTO, UNKNOWN
}
