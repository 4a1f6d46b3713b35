package in.fennelia.fennelia.responseModels.livetv;

/**
 * One live channel (type 1); tvUrl is a YouTube watch URL.
 */
public class LiveTv {

    private String tvName;
    private String tvUrl;

    public String getTvName() {
        return tvName;
    }

    public String getTvUrl() {
        return tvUrl;
    }
}
