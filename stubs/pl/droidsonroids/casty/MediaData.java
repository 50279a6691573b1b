/* Stand-in for Casty's MediaData: what the stand-in device is asked to play. */
package pl.droidsonroids.casty;

public class MediaData {
    public static final int STREAM_TYPE_BUFFERED = 1;
    public static final int MEDIA_TYPE_MOVIE = 1;

    final String url;
    String title;
    String contentType;

    private MediaData(String url) {
        this.url = url;
    }

    public static class Builder {
        private final MediaData data;

        public Builder(String url) {
            data = new MediaData(url);
        }

        public Builder setStreamType(int streamType) {
            return this;
        }

        public Builder setContentType(String contentType) {
            data.contentType = contentType;
            return this;
        }

        public Builder setMediaType(int mediaType) {
            return this;
        }

        public Builder setTitle(String title) {
            data.title = title;
            return this;
        }

        public Builder setSubtitle(String subtitle) {
            return this;
        }

        public Builder addPhotoUrl(String url) {
            return this;
        }

        public MediaData build() {
            return data;
        }
    }
}
