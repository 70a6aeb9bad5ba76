// Stand-in for the TTSDK live player (core player, licence, settings, AppLog wrapper): not the real SDK; see README "Stand-ins".
package com.prirovio.common;

/** The SDK's configuration parameters. */
public class Parameter {
}
