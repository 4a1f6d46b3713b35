package in.fennelia.fennelia.responseModels.parvadinaPrathyekam;

/**
 * One festival playlist (type 13); videoUrl is the playlist id.
 */
public class ParvadinaPrathyekam {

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
