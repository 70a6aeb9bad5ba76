/*
 * Converts a platform CamcorderProfile into the session's MediaProfile. The duration and file
 * format are copied directly. toAudioTracks and toVideoTracks each wrap the profile's single audio
 * or video setup in a one-element list, with MIME types and the audio profile derived from the
 * codec values.
 */
package app.media;

import android.media.CamcorderProfile;

import camera.session.MediaProfile;

import java.util.ArrayList;
import java.util.List;

public class MediaProfileConverter {

    public static MediaProfile toMediaProfile(CamcorderProfile profile) {
        return MediaProfile.MediaProfileFactory.create(
                profile.duration,
                profile.fileFormat,
                toAudioTracks(profile),
                toVideoTracks(profile)
        );
    }

    public static List<MediaProfile.AudioTrack> toAudioTracks(CamcorderProfile profile) {
        List<MediaProfile.AudioTrack> result = new ArrayList();
        result.add(MediaProfile.AudioTrack.create(
                profile.audioCodec,
                MediaProfile.audioMimeType(profile.audioCodec),
                profile.audioBitRate,
                profile.audioSampleRate,
                profile.audioChannels,
                MediaProfile.audioProfile(profile.audioCodec)
        ));
        return result;
    }

    public static List<MediaProfile.VideoTrack> toVideoTracks(CamcorderProfile profile) {
        List<MediaProfile.VideoTrack> result = new ArrayList();
        // Codec, bit rate, frame rate and frame size come from the profile. The last four
        // arguments are fixed constants and never vary with it.
        result.add(MediaProfile.VideoTrack.create(
                profile.videoCodec,
                MediaProfile.videoMimeType(profile.videoCodec),
                profile.videoBitRate,
                profile.videoFrameRate,
                profile.videoFrameWidth,
                profile.videoFrameHeight,
                -1,
                8,
                0,
                0
        ));
        return result;
    }

}
