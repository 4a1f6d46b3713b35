package in.fennelia.fennelia.responseModels.pravachanaKartaluPlaylist;

/**
 * One playlist of a speaker (type 6); videoUrl is the playlist id.
 */
public class PravachanaKartaluPlaylist {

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
