package app.baseurl;

/**
 * Points the app's fixed server URLs (hosts under .example, the Spotify Web API host, the
 * reachability check's www.google.com and YouTube's thumbnail host i.ytimg.com) at the server named
 * by the system property syvinor.backend, e.g. http://127.0.0.1:8080 for the stand-in in stubs/backend. The original
 * host becomes the first path segment (https://content.example/a.php -> BACKEND/content.example/a.php),
 * so the server knows which host was asked; path and query stay. Unset, every URL stays as given.
 */
public class BackendUrl {

    public static String rewrite(String url) {
        String backend = System.getProperty("syvinor.backend");
        int start = url == null ? -1 : url.indexOf("://");
        if (backend == null || backend.isEmpty() || start < 0) {
            return url;
        }
        int end = start + 3;
        while (end < url.length() && "/?#".indexOf(url.charAt(end)) < 0) {
            end++;
        }
        String host = url.substring(start + 3, end);
        if (host.endsWith(".example") || host.equals("api.spotify.com") || host.equals("www.google.com")
                || host.equals("i.ytimg.com")) {
            return backend + "/" + host + url.substring(end);
        }
        return url;
    }
}
