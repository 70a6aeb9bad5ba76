package io.trtc.tuikit.atomicxcore.api.login

/**
 * What LoginStore.addLoginListener takes. Nothing in the tree calls a member of it, so it has none.
 */
interface LoginListener
