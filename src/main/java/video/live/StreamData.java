/*
 * Holds the sources LivePlayerImpl plays: lists of main and backup URL entries, each with a
 * resolution, bitrate, format and stream type. It also holds the switches and defaults that a new
 * instance starts with.
 */
package video.live;

import java.util.List;

/** The streams to play: main and backup URLs per resolution, and how to choose among them. */
public class StreamData {
    public boolean abrEnabled = false;
    public boolean backupEnabled = false;
    public PlayerTypes.QualityLevel defaultResolution = new PlayerTypes.QualityLevel(PlayerTypes.QualityLevel.ORIGIN);
    public PlayerTypes.StreamFormat defaultFormat = PlayerTypes.StreamFormat.VeLivePlayerFormatFLV;
    public PlayerTypes.Protocol defaultProtocol = PlayerTypes.Protocol.VeLivePlayerProtocolTCP;
    /**
     * May be null. LivePlayerImpl matches quality levels against this list by resolution name, and
     * the quality index it returns is a position in this list.
     */
    public List<PlayUrlEntry> mainStreams;
    public List<PlayUrlEntry> backupStreams;

    /** One stream URL. */
    public static class PlayUrlEntry {
        public String url;
        public PlayerTypes.QualityLevel resolution = new PlayerTypes.QualityLevel(PlayerTypes.QualityLevel.ORIGIN);
        public int bitrate;
        public PlayerTypes.StreamFormat format = PlayerTypes.StreamFormat.VeLivePlayerFormatFLV;
        public PlayerTypes.StreamType streamType = PlayerTypes.StreamType.VeLivePlayerStreamTypeMain;
    }
}
