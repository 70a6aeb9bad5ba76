package sensor;

/** Which way a camera faces, as app.camera.CameraCharacteristicsKt reports it. */
public enum SensorPosition {
    BACK, FRONT
}
