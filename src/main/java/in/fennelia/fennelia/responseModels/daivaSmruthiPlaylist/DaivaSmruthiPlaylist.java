package in.fennelia.fennelia.responseModels.daivaSmruthiPlaylist;

/**
 * One playlist of a god (type 9); videoUrl is the playlist id.
 */
public class DaivaSmruthiPlaylist {

    private String videoUrl;
    private String videoName;
    private String videoImage;

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getVideoName() {
        return videoName;
    }

    public String getVideoImage() {
        return videoImage;
    }
}
