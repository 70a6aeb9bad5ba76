// Stand-in for the VAP animation library (com.tencent.qgame.animplayer): not the real player; see README "Stand-ins".
package com.tencent.qgame.animplayer.mix;

/** One image or text that a mixed animation names in its config ("src"). */
public class Resource {
    public enum SrcType {
        IMG, TXT
    }

    private final String id;
    private final SrcType type;
    private final String tag;

    public Resource(String id, SrcType type, String tag) {
        this.id = id;
        this.type = type;
        this.tag = tag;
    }

    public String getId() {
        return id;
    }

    public SrcType getType() {
        return type;
    }

    public String getTag() {
        return tag;
    }
}
