package in.fennelia.fennelia.responseModels.kotiDeepotsavamVideosPlaylist;

/**
 * One video of a page of a Koti Deepotsavam playlist (type 16).
 */
public class Item {

    private String videoTitle;
    private String thumbnail;
    private String videoId;

    public String getVideoTitle() {
        return videoTitle;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getVideoId() {
        return videoId;
    }
}
