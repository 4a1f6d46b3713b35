package in.fennelia.fennelia.responseModels.pravachanaKartaluPlaylistVideos;

/**
 * One video of a page of a speaker's playlist (type 7).
 */
public class Item {

    private String title;
    private String thumb;
    private String videoId;

    public String getTitle() {
        return title;
    }

    public String getThumb() {
        return thumb;
    }

    public String getVideoId() {
        return videoId;
    }
}
