// Stand-in for the Spotify App Remote SDK's PlayerState (com.spotify.protocol.types), which no registry
// serves; only the fields the app reads.
package com.spotify.protocol.types

class PlayerState(@JvmField val track: Track?, @JvmField val isPaused: Boolean)
