package in.fennelia.fennelia.responseModels.daivaSmruthiPlaylistVideo;

/**
 * One video of a page of a god's playlist (type 10).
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
