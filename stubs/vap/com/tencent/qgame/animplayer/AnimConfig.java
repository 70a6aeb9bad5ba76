// Stand-in for the VAP animation library (com.tencent.qgame.animplayer): not the real player; see README "Stand-ins".
package com.tencent.qgame.animplayer;

import com.tencent.qgame.animplayer.mix.Resource;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** The animation's description, read from the JSON of the file's "vapc" box. */
public class AnimConfig {
    private final int width;
    private final int height;
    private final int videoWidth;
    private final int videoHeight;
    private final int totalFrames;
    private final int fps;
    private final List<Resource> resources = new ArrayList<>();

    /**
     * Only the sizes, the frame count, the fps and the sources are read here, while VAP's config
     * also reads where the alpha and colour halves sit in each frame.
     */
    AnimConfig(JSONObject json) throws JSONException {
        JSONObject info = json.getJSONObject("info");
        width = info.getInt("w");
        height = info.getInt("h");
        videoWidth = info.getInt("videoW");
        videoHeight = info.getInt("videoH");
        totalFrames = info.getInt("f");
        fps = info.optInt("fps", 0);
        JSONArray sources = json.optJSONArray("src");
        for (int i = 0; sources != null && i < sources.length(); i++) {
            JSONObject src = sources.getJSONObject(i);
            Resource.SrcType type = "img".equals(src.optString("srcType")) ? Resource.SrcType.IMG : Resource.SrcType.TXT;
            resources.add(new Resource(src.getString("srcId"), type, src.optString("srcTag")));
        }
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public int getTotalFrames() {
        return totalFrames;
    }

    public int getFps() {
        return fps;
    }

    /** True when the animation has resources (images, texts) mixed into it. */
    public boolean isMix() {
        return !resources.isEmpty();
    }

    public List<Resource> getResources() {
        return resources;
    }
}
