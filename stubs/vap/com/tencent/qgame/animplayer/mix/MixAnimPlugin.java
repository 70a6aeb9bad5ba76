// Stand-in for the VAP animation library (com.tencent.qgame.animplayer): not the real player; see README "Stand-ins".
package com.tencent.qgame.animplayer.mix;

import com.tencent.qgame.animplayer.AnimConfig;
import com.tencent.qgame.animplayer.inter.IFetchResource;
import com.tencent.qgame.animplayer.inter.OnResourceClickListener;

import kotlin.Unit;

/** Asks the fetcher for each resource that the config names; what it answers is drawn nowhere. */
public class MixAnimPlugin {
    private IFetchResource resourceRequest;
    private OnResourceClickListener resourceClickListener;

    public void setResourceRequest(IFetchResource resourceRequest) {
        this.resourceRequest = resourceRequest;
    }

    public void setResourceClickListener(OnResourceClickListener resourceClickListener) {
        this.resourceClickListener = resourceClickListener;
    }

    /** Called by the player when a config is ready. */
    public void fetchResources(AnimConfig config) {
        IFetchResource request = resourceRequest;
        if (request == null) {
            return;
        }
        for (Resource resource : config.getResources()) {
            if (resource.getType() == Resource.SrcType.IMG) {
                request.fetchImage(resource, bitmap -> Unit.INSTANCE);
            } else {
                request.fetchText(resource, text -> Unit.INSTANCE);
            }
        }
    }
}
