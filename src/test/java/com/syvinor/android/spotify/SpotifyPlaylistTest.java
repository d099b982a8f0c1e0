/*
 * Checks that a trimmed playlist JSON is parsed by Gson into SpotifyPlaylist and its nested types,
 * and that the result survives Java serialization. The JSON goes through Gson, out to an in-memory
 * byte array and back in, and the assertions read fields off the deserialized copy. Any nested
 * object that is not serializable makes writeObject throw, so the test also covers every type
 * reachable from the playlist.
 */
package com.syvinor.android.spotify;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SpotifyPlaylistTest {

    // Shaped like the Web API's GET /playlists/{id} answer, trimmed.
    private static final String PLAYLIST = "{\"collaborative\":false,\"description\":\"Songs\","
            + "\"external_urls\":{\"spotify\":\"https://open.spotify.com/playlist/p1\"},"
            + "\"followers\":{\"href\":null,\"total\":42},\"href\":\"h\",\"id\":\"p1\","
            + "\"images\":[{\"height\":640,\"url\":\"https://i.example/cover.jpg\",\"width\":640}],"
            + "\"name\":\"Kids\",\"owner\":{\"display_name\":\"o\",\"id\":\"o1\"},\"primary_color\":null,"
            + "\"public\":true,\"snapshot_id\":\"s\",\"tracks\":{\"href\":\"t\",\"items\":[{\"added_at\":\"2020-01-01T00:00:00Z\","
            + "\"track\":{\"album\":{\"name\":\"Farm Songs\",\"artists\":[{\"name\":\"A\"}]},\"duration_ms\":125000,"
            + "\"name\":\"Old MacDonald\",\"uri\":\"spotify:track:t1\"}}],\"limit\":100,\"next\":null,"
            + "\"offset\":0,\"previous\":null,\"total\":1},\"type\":\"playlist\",\"uri\":\"spotify:playlist:p1\"}";

    @Test
    public void playlistJsonReadsIntoTheModelsAndSurvivesSerialization() throws Exception {
        SpotifyPlaylist playlist = new Gson().fromJson(PLAYLIST, SpotifyPlaylist.class);

        // SpotifyPlaylist objects are written with Java serialization; every nested type must take part.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // try-with-resources closes the stream, which flushes its buffered bytes before
        // toByteArray is read below.
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(playlist);
        }
        SpotifyPlaylist copy = (SpotifyPlaylist) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();

        // The copy must equal the parsed original after a full write and read.
        assertEquals(playlist, copy);
        // The path mirrors the JSON: tracks.items[0].track, the only item in that array.
        PlaylistTrack track = copy.getTracks().getItems().get(0).getTrack();
        assertEquals("Old MacDonald", track.getName());
        assertEquals("Farm Songs", track.getAlbum().getName());
        // duration_ms is compared as a long: 125000 ms is two minutes and five seconds.
        assertEquals(125000L, track.getDuration_ms());
        assertEquals("spotify:track:t1", track.getUri());
        // 42 is followers.total; the null href next to it also went through both parsing and
        // serialization.
        assertEquals(42, copy.getFollowers().getTotal());
        assertEquals("https://i.example/cover.jpg", copy.getImages().get(0).getUrl());
    }
}
