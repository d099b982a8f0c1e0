// Stand-in for the Spotify App Remote SDK's Track (com.spotify.protocol.types), which no registry serves;
// only the field the app reads.
package com.spotify.protocol.types

class Track(@JvmField val uri: String)
