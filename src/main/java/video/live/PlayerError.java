package video.live;

/** A player error: its code and message. */
public class PlayerError {
    public int code;
    public String message;

    public PlayerError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
