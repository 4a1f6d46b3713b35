package in.fennelia.fennelia.responseModels.prathidinam;

/**
 * One daily playlist (type 11); videoUrl is the playlist id.
 */
public class Prathidinam {

    private String videoTitle;
    private String videoImage;
    private String videoUrl;

    public String getVideoTitle() {
        return videoTitle;
    }

    public String getVideoImage() {
        return videoImage;
    }

    public String getVideoUrl() {
        return videoUrl;
    }
}
