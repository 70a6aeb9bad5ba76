// Stand-in for the TTSDK live player (core player, licence, settings, AppLog wrapper): not the real SDK; see README "Stand-ins".
package video.live;

import android.view.Surface;

import com.ss.videoarch.liveplayer.log.LiveError;

import java.nio.ByteBuffer;

import org.json.JSONObject;

/** What the core player reports: a is an error, b is prepared; the others it never sends here. */
public interface ErrorListener2 {
    void a(LiveError error);

    void b();

    default void c() {
    }

    default void d(PlayerTypes.QualityLevel oldResolution, PlayerError error, PlayerTypes.ResolutionSwitchMode reason) {
    }

    default void e() {
    }

    default void f(int tag) {
    }

    default void g(int tag, String desc) {
    }

    default void h(boolean needPlay, int seekPos) {
    }

    default void i(int state) {
    }

    default void j(float x, float y, float z, float w, float t1, float t2, float t3) {
    }

    default void k() {
    }

    default void l(JSONObject stat, String streamSdk) {
    }

    default void m(PlayerInfo info) {
    }

    default void n(int arg1, String arg2) {
    }

    default void o(FrameTime frameTime) {
    }

    default void onCompletion() {
    }

    default void p(ByteBuffer buffer) {
    }

    default void q(Surface surface) {
    }

    default void r(boolean enable) {
    }

    default void s(String url) {
    }

    default void t(String streamId, int error) {
    }

    default void u(int currentTime, int targetTime) {
    }

    default void v(String streamId) {
    }
}
