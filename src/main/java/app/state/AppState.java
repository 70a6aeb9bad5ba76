/*
 * Lifecycle states an app can be in, ordered from foreground to doze.
 */
package app.state;

public enum AppState {
    STATE_FOREGROUND,

    STATE_BACKGROUND,

    STATE_LIGHT_DOZE,

    STATE_DOZE
}
