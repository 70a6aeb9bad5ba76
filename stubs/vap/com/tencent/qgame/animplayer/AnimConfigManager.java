// Stand-in for the VAP animation library (com.tencent.qgame.animplayer): not the real player; see README "Stand-ins".
package com.tencent.qgame.animplayer;

import com.tencent.qgame.animplayer.file.IFileContainer;

import org.json.JSONObject;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/** Finds the top-level MP4 box "vapc" of a file and parses its JSON into the current config. */
public class AnimConfigManager {
    private AnimConfig config;

    public AnimConfig getConfig() {
        return config;
    }

    /** Returns the config, or null when the file has no readable "vapc" box. */
    AnimConfig parse(IFileContainer container) throws IOException {
        config = null;
        try (InputStream stream = container.openStream()) {
            DataInputStream in = new DataInputStream(stream);
            while (true) {
                long size = in.readInt() & 0xffffffffL;
                byte[] type = new byte[4];
                in.readFully(type);
                long header = 8;
                if (size == 1) {
                    size = in.readLong();
                    header = 16;
                }
                if (size != 0 && size < header) {
                    return null;
                }
                if (new String(type, StandardCharsets.US_ASCII).equals("vapc")) {
                    byte[] body = new byte[(int) (size - header)];
                    in.readFully(body);
                    config = new AnimConfig(new JSONObject(new String(body, StandardCharsets.UTF_8)));
                    return config;
                }
                if (size == 0) {
                    return null;
                }
                in.skipNBytes(size - header);
            }
        } catch (EOFException e) {
            return null;
        } catch (org.json.JSONException e) {
            return null;
        }
    }
}
