package in.fennelia.fennelia.responseModels.panchangam;

/**
 * The thidi of a day (type 19); description and videoTitle are HTML, video is a YouTube video id.
 */
public class Thidi {

    private String thidiImage;
    private String description;
    private String videoTitle;
    private String videoImage;
    private String video;

    public String getThidiImage() {
        return thidiImage;
    }

    public String getDescription() {
        return description;
    }

    public String getVideoTitle() {
        return videoTitle;
    }

    public String getVideoImage() {
        return videoImage;
    }

    public String getVideo() {
        return video;
    }
}
