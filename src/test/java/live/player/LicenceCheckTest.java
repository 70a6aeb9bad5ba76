/*
 * Checks how the live player treats a ByteVC1 stream. Alone, it is refused with one error report
 * and the player does not play. With an H.264 backup, LiveUrlBuilder's stream info already puts
 * the backup URL in the main slot, and playing it reports only "prepared". Each test builds a
 * player whose listener appends every report to one list, so the list's size and first entry
 * describe the outcome.
 */
package live.player;

import app.livestream.LiveUrlBuilder;

import com.ss.videoarch.liveplayer.log.LiveError;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import video.live.DrmHttpClient;
import video.live.ErrorListener2;
import video.live.VideoLiveManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The ByteVC1 licence checks: the licence stand-in always refuses. */
@RunWith(RobolectricTestRunner.class)
public class LicenceCheckTest {
    /**
     * JUnit makes a new test instance per method, so this list starts empty in each test.
     */
    private final List<Object> reports = new ArrayList<>();

    @Test
    public void byteVc1StreamIsRefusedWhenItHasNoBackup() {
        LiveUrlBuilder urls = new LiveUrlBuilder();
        // Only a main ByteVC1 URL, under the "origin" key in flv format.
        urls.addUrl("http://127.0.0.1:9/live/hevc.flv", "origin", LiveUrlBuilder.bytevc1Codec, LiveUrlBuilder.mainType, "flv");
        VideoLiveManager player = build();
        player.setStreamInfo(urls.getStreamInfo());
        player.play();
        // Exactly one report, and it must be the error, with no "prepared" before it.
        assertEquals(1, reports.size());
        assertEquals(-100, ((LiveError) reports.get(0)).code);
        assertFalse(player.isPlaying());
    }

    @Test
    public void byteVc1StreamIsSwappedForItsH264Backup() throws Exception {
        LiveUrlBuilder urls = new LiveUrlBuilder();
        urls.addUrl("http://127.0.0.1:9/live/hevc.flv", "origin", LiveUrlBuilder.bytevc1Codec, LiveUrlBuilder.mainType, "flv");
        urls.addUrl("http://127.0.0.1:9/live/avc.flv", "origin", LiveUrlBuilder.h264Codec, LiveUrlBuilder.backupType, "flv");
        String info = urls.getStreamInfo();
        // The swap happens in getStreamInfo itself: the H.264 URL, added as a backup, already
        // fills the main flv slot of the "origin" entry before the player sees the info.
        assertEquals("http://127.0.0.1:9/live/avc.flv", new JSONObject(info).getJSONObject("data").getJSONObject("origin").getJSONObject("main").getString("flv"));
        VideoLiveManager player = build();
        player.setStreamInfo(info);
        player.play();
        assertEquals(1, reports.size());
        assertEquals("prepared", reports.get(0));
    }

    private VideoLiveManager build() {
        // Both listener callbacks write into reports: each error as it arrives, and the
        // no-argument callback as the string "prepared".
        return LivePlayerBuilder.create(RuntimeEnvironment.getApplication()).setListener(new ErrorListener2() {
            @Override
            public void a(LiveError error) {
                reports.add(error);
            }

            @Override
            public void b() {
                reports.add("prepared");
            }
        }).setNetworkClient(new DrmHttpClient() {
        }).build();
    }
}
