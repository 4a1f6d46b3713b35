package in.fennelia.fennelia.responseModels.videosKotiDeepotsavam;

/**
 * One Koti Deepotsavam video category (type 15); videoId is the playlist id.
 */
public class VideosKotiDeepotsavam {

    private String videoId;
    private String videoCategory;
    private String videoImage;

    public String getVideoId() {
        return videoId;
    }

    public String getVideoCategory() {
        return videoCategory;
    }

    public String getVideoImage() {
        return videoImage;
    }
}
