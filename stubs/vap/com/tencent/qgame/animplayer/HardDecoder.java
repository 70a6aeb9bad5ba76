// Stand-in for the VAP animation library (com.tencent.qgame.animplayer): not the real player; see README "Stand-ins".
package com.tencent.qgame.animplayer;

import com.tencent.qgame.animplayer.inter.IAnimListener;

/**
 * Plays a parsed animation on its own thread: reports start, each frame at the animation's fps
 * and completion, once per loop. It decodes and draws nothing.
 */
public class HardDecoder {
    private final AnimPlayer player;
    private IRenderListener render;
    private int playLoop = 1;
    private int fps;
    private volatile Thread thread;

    public HardDecoder(AnimPlayer player) {
        this.player = player;
    }

    public AnimPlayer getPlayer() {
        return player;
    }

    public IRenderListener getRender() {
        return render;
    }

    public void setRender(IRenderListener render) {
        this.render = render;
    }

    public void setPlayLoop(int playLoop) {
        this.playLoop = playLoop;
    }

    public void setFps(int fps) {
        this.fps = fps;
    }

    public boolean isRunning() {
        return thread != null;
    }

    synchronized void start(AnimConfig config) {
        stop();
        int rate = fps > 0 ? fps : config.getFps() > 0 ? config.getFps() : 30;
        int loops = playLoop;
        Thread worker = new Thread(() -> {
            IAnimListener listener = player.getAnimListener();
            if (listener != null) {
                listener.onVideoStart();
            }
            try {
                for (int loop = 0; loops <= 0 || loop < loops; loop++) {
                    for (int frame = 0; frame < config.getTotalFrames(); frame++) {
                        // Each frame here is only a fixed sleep of 1000/rate ms (33 ms at 30 fps,
                        // using integer division) followed by onVideoRender, whereas VAP's
                        // HardDecoder decodes the video's frames with MediaCodec.
                        Thread.sleep(1000L / rate);
                        if (listener != null) {
                            listener.onVideoRender(frame, config);
                        }
                    }
                }
            } catch (InterruptedException stopped) {
                return;
            } finally {
                synchronized (this) {
                    if (thread == Thread.currentThread()) {
                        thread = null;
                    }
                }
            }
            if (listener != null) {
                listener.onVideoComplete();
            }
        }, "anim_render_thread");
        thread = worker;
        worker.start();
    }

    synchronized void stop() {
        Thread worker = thread;
        thread = null;
        if (worker != null) {
            worker.interrupt();
        }
    }
}
