package in.fennelia.fennelia.responseModels.playlist;

/**
 * One video of a horoscope playlist (type 4); the title reads "name||dates".
 */
public class PlaylistResponse {

    private String thumb;
    private String title;
    private String videoId;

    public String getThumb() {
        return thumb;
    }

    public String getTitle() {
        return title;
    }

    public String getVideoId() {
        return videoId;
    }
}
