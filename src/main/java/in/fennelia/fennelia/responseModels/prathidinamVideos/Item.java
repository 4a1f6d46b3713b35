package in.fennelia.fennelia.responseModels.prathidinamVideos;

/**
 * One video of a page of a playlist (type 12).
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
