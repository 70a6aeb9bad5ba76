// Stand-in for the TTSDK live player (core player, licence, settings, AppLog wrapper): not the real SDK; see README "Stand-ins".
package com.prirovio.common.applog;

/** Told of the event log's data changes. */
public interface IApplogObserver {
}
